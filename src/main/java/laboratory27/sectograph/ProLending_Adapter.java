/*
 * Supplies the pages of a horizontal pager, with the page count taken from the model list and
 * every page inflated from the same card layout. Page 0 is a narrow, transparent spacer whose
 * width comes from ProLending.sidePadding, and later pages reveal the child block named after
 * their position. A button on each page flips the card around its Y axis in two 300 ms halves,
 * swapping a rendered widget demo with the third card's text at the midpoint. Sizes come from
 * static values on ProLending, which must be set before the pager asks for pages.
 */
package laboratory27.sectograph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.cardview.widget.CardView;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class ProLending_Adapter extends PagerAdapter {

    private List<ProLending_Model> models;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Which side of the flip card was shown last: 1 for the text side and 2 for the widget demo.
     * One field is shared by all pages.
     */
    private int new_side = 1;

    public ProLending_Adapter(List<ProLending_Model> models, Context context) {
        this.models = models;
        this.context = context;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key, so equality identifies the
        // page.
        return view.equals(o);
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        layoutInflater = LayoutInflater.from(context);
        final View view = layoutInflater.inflate(R.layout.activity_pro_item, container, false);

        // made visible 2-4 card
        if (position > 0) {
            // Positions above 0 show the block whose view id is cardView_child_ plus the position,
            // for example page 2 shows cardView_child_2. The id is looked up by name at runtime.
            String mDrawableName = "cardView_child_" + position;
            int resID = context.getResources().getIdentifier(mDrawableName, "id", context.getPackageName());
            final LinearLayout tt = view.findViewById(resID);
            tt.setVisibility(View.VISIBLE);
            // height
            if (ProLending.cardHeight > 0) {
                ViewGroup.LayoutParams params = tt.getLayoutParams();
                params.height = ((int) Utils.convertDpToPixel(ProLending.cardHeight, context));
                tt.setLayoutParams(params);
            }
        }

        // text cards
        TextView desc_card_2 = view.findViewById(R.id.desc_card_2);
        final TextView desc_card_3 = view.findViewById(R.id.desc_card_3);
        TextView desc_card_4 = view.findViewById(R.id.desc_card_4);
        TextView desc_card_5 = view.findViewById(R.id.desc_card_5);

        desc_card_2.setText(Html.fromHtml(context.getString(R.string.pro_landing_s2_text)));
        desc_card_3.setText(Html.fromHtml(context.getString(R.string.pro_landing_s3_text)));
        desc_card_4.setText(Html.fromHtml(context.getString(R.string.pro_landing_s4_text)));
        desc_card_5.setText(Html.fromHtml(context.getString(R.string.pro_landing_s5_text)));

        // flip
        final LinearLayout body_card = view.findViewById(R.id.body_card);
        // Page 0 keeps its views but draws them fully transparent, so it acts as a spacer.
        if (position == 0) body_card.setAlpha(0);


        // fonts
        Typeface mTypeface = ConfigClass.fontCache.get("fonts/materialIcons-regular.ttf");

        // The icon font is loaded from assets when the cache has none and stored in
        // ConfigClass.fontCache, so later pages reuse it.
        if (mTypeface == null) {
            try {
                mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/materialIcons-regular.ttf");

            } catch (Exception e) {
            }
            ConfigClass.fontCache.put("fonts/materialIcons-regular.ttf", mTypeface);
        }

        final Button btnHowItLook = view.findViewById(R.id.btnHowItLook);
        btnHowItLook.setTypeface(mTypeface);
        // The card's starting camera distance is kept so that each flip scales from it rather than
        // from the previous flip's value. Below API 16 it is 0, and no flip runs.
        final float base_dist = Build.VERSION.SDK_INT >= 16 ? body_card.getCameraDistance() : 0f;

        final ImageView image_card_3 = view.findViewById(R.id.image_card_3);
        final TextView title_card_3 = view.findViewById(R.id.title_card_3);
        final LinearLayout widgetDemo = view.findViewById(R.id.widgetDemo);
        final ImageView widget_designed_img = view.findViewById(R.id.widget_designed_img);

        TextView pay_24_mode_text = null;
        try {
            pay_24_mode_text = view.findViewById(R.id.pay_mode_24_text);
            pay_24_mode_text.setText(Html.fromHtml(context.getString(R.string.pay_24_mode_text_1)));
        } catch (Exception e) {
        }

        btnHowItLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Create demo widget image if not set yet
                if (widget_designed_img.getDrawable() == null) {
                    Bitmap builded_bitmap = Graph_24.getBitmap(context, 0L, 1, "24", "dark_theme");
                    widget_designed_img.setImageBitmap(builded_bitmap);
                }

                if (Build.VERSION.SDK_INT >= 16) {
                    final float scale = context.getResources().getDisplayMetrics().density;
                    // Raises the camera distance so the Y rotation does not distort the card. For
                    // example, with density 2 the distance is multiplied by 4. It is computed from
                    // the card's original distance on every tap.
                    float new_dist = base_dist * (scale / 1.0f + scale);
                    body_card.setCameraDistance(new_dist);
                    // The first half turns the card edge-on to 90 degrees, and the end action
                    // swaps the content while the card is invisible.
                    body_card.animate().withLayer().rotationY(90f).setDuration(300).withEndAction(
                            new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // swap card side on flip
                                        if (widgetDemo.getVisibility() != View.VISIBLE) {
                                            widgetDemo.setVisibility(View.VISIBLE);
                                            image_card_3.setVisibility(View.GONE);
                                            title_card_3.setVisibility(View.GONE);
                                            desc_card_3.setVisibility(View.GONE);
                                            new_side = 2;
                                        } else {
                                            widgetDemo.setVisibility(View.GONE);
                                            image_card_3.setVisibility(View.VISIBLE);
                                            title_card_3.setVisibility(View.VISIBLE);
                                            desc_card_3.setVisibility(View.VISIBLE);
                                            new_side = 1;
                                        }
                                        if (Build.VERSION.SDK_INT >= 16) {
                                            // Jumping to -90 and then turning back to 0 makes the
                                            // second half look like the card continuing its turn
                                            // with the other face showing.
                                            body_card.setRotationY(-90f);
                                            body_card.animate().withLayer().rotationY(0).setDuration(300).start();
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }).start();
                }

            }
        });

        try {
            // Elevation and maximum elevation both come from ProLending.spacing in dp, and compat
            // padding reserves room for the shadow.
            final int card_elevation = (int) Utils.convertDpToPixel(ProLending.spacing, context);
            final CardView cardView = view.findViewById(R.id.cardView);
            cardView.setUseCompatPadding(true);
            cardView.setMaxCardElevation(card_elevation);
            cardView.setCardElevation(card_elevation);
        } catch (Exception e) {
        }

        // Index 0 places the page first among the container's children, and the returned view is
        // the key checked by isViewFromObject.
        container.addView(view, 0);
        return view;
    }

    @Override
    public float getPageWidth(int position) {

        final Display display = ProLending.display;
        // Page 0 is only sidePadding wide, as a fraction of the screen width.
        final float px = Utils.convertDpToPixel(ProLending.sidePadding, context);

        float width;
        // Example: a sidePadding of 60 px on a 1080 px wide display gives a page width of about
        // 0.056. Other pages take the default full width.
        if (position == 0) {
            Point size = new Point();
            display.getSize(size);
            int width_px = size.x;
            try {
                width = px / width_px;
            } catch (Exception e) {
                width = 0;
            }
        } else {
            width = super.getPageWidth(position);
        }

        return width;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,
                            @NonNull Object object) {
        // Removes the view that instantiateItem added, since the view is its own key.
        container.removeView((View) object);
    }
}
