/*
 * Supplies the pages of the Pro landing ViewPager. Every page inflates the same layout and fills
 * its feature descriptions from HTML strings. Pages above position zero also show one numbered
 * child card. Four buttons on each page get click listeners. Page width, child card height and
 * card elevation come from static values on ProLending, and the first page is narrowed to a fixed
 * dp width. The ShowDemoSheet listeners call back into the static showDemoSheet methods here,
 * which open a PurchaseBottomSheet on the host activity's fragment manager.
 */
package laboratory27.sectograph.Pro;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Point;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import app.calendar.util.CalendarUtils;

import pro.demo.DemoBottomSheet;

import prox.lab.calclock.R;

class ProLandingPagerAdapter extends PagerAdapter {

    private List items;
    private int defaultPage = 1;
    private LayoutInflater inflater;
    private ProLending activity;
    /**
     * Reassigned on every instantiateItem call, so it points at the fore image of the page
     * inflated most recently, not of the visible page.
     */
    public ImageView leftForeImage;

    public ProLandingPagerAdapter(List items, ProLending activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Position 0 returns firstPageWidthDp in pixels divided by the display width in pixels. All
     * other positions keep the superclass width.
     */
    @Override
    public float getPageWidth(int position) {

        Point size;
        Display d = ProLending.display;
        float x = CalendarUtils.dpToPx(ProLending.firstPageWidthDp, activity);

        if (position == 0) {
            size = new Point();
            d.getSize(size);
            int width = 0;
            try {
                width = size.x;
            } catch (Exception ex) {
                return 0;
            }
            // The result is a fraction of the pager width. For example, 300 px over a 1080 px
            // display gives about 0.28, so the next page shows beside the first one.
            return x / width; }
        return super.getPageWidth(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated view itself as the page key, so a plain equality
        // check pairs each view with its key.
        return view.equals(o);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem added to the container, so the cast holds.
        Object animator = ((View) object).getTag(R.id.left_fore_card);
        if (animator instanceof ObjectAnimator) {
            ((ObjectAnimator) animator).cancel();
        }
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new LayoutInflater is taken from the activity on each call and stored in the field,
        // although only this method uses it.
        inflater = LayoutInflater.from(this.activity);
        View view = inflater.inflate(R.layout.item_prolanding_viewpager, container, false);

        if (position > 0) {
            // The child card id is looked up by name at runtime, so position 2 looks for
            // "cardView_child_2". The layout must hold a LinearLayout with that id for every
            // position above zero. Otherwise findViewById returns null and the next line throws.
            LinearLayout childCardView = (LinearLayout) view.findViewById(activity.getResources().getIdentifier("cardView_child_" + position, "id", activity.getPackageName()));
            childCardView.setVisibility(View.VISIBLE);

            float _height = ProLending.childCardHeightDp;
            // A value of zero or less keeps the child card's layout height from the XML.
            if (_height > 0) {
                ViewGroup.LayoutParams params = childCardView.getLayoutParams();
                params.height = (int) CalendarUtils.dpToPx(_height, activity);
                childCardView.setLayoutParams(params);
            }
        }

        // All seven descriptions are filled on every page, whatever its position. Only the child
        // card and the body alpha differ between pages.
        TextView textView2 = (TextView) view.findViewById(R.id.desc_card_2),
                textView3 = (TextView) view.findViewById(R.id.desc_card_3),
                textView4 = (TextView) view.findViewById(R.id.desc_card_4),
                textView5 = (TextView) view.findViewById(R.id.desc_card_5),
                textView6 = (TextView) view.findViewById(R.id.desc_card_6),
                textViewArcs = (TextView) view.findViewById(R.id.desc_card_arcs),
                textViewStepped = (TextView) view.findViewById(R.id.desc_card_stepped);

        textView2.setText(Html.fromHtml(this.activity.getString(R.string.pro_landing_s2_text), Html.FROM_HTML_MODE_LEGACY));
        textView3.setText(this.activity.getString(R.string.pro_landing_hour_mode_text));
        textView4.setText(Html.fromHtml(this.activity.getString(R.string.pro_landing_s4_text), Html.FROM_HTML_MODE_LEGACY));
        textView5.setText(Html.fromHtml(this.activity.getString(R.string.pro_landing_s5_text), Html.FROM_HTML_MODE_LEGACY));
        textView6.setText(Html.fromHtml(this.activity.getString(R.string.pro_landing_s6_text), Html.FROM_HTML_MODE_LEGACY));
        textViewStepped.setText(Html.fromHtml(this.activity.getString(R.string.pro_landing_s_stepped_sectors_text), Html.FROM_HTML_MODE_LEGACY));
        textViewArcs.setText(Html.fromHtml(this.activity.getString(R.string.pro_landing_s_colored_arcs_text), Html.FROM_HTML_MODE_LEGACY));

        LinearLayout bodyCard = (LinearLayout) view.findViewById(R.id.body_card);
        if (position == 0) {
            // On the first page the body card is fully transparent, but it stays in the layout.
            bodyCard.setAlpha(0);
        }

        Button paletteBtn = (Button) view.findViewById(R.id.btnShowPalette);
        Button hour24Btn = (Button) view.findViewById(R.id.btnShow24mode);
        Button colorEventBtn = (Button) view.findViewById(R.id.btnShowStepped);
        Button eventTypeBtn = (Button) view.findViewById(R.id.btnShowArcs);

        leftForeImage = (ImageView) view.findViewById(R.id.left_fore_card);
        // With a single value per property, the animator runs from the current translation to 7 px
        // on X and to 0 on Y.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", 7f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", 0f);
        ObjectAnimator animationLeft = ObjectAnimator.ofPropertyValuesHolder(
                leftForeImage, pvhX, pvhY
        );
        animationLeft.setDuration(500);
        // The image sways back and forth until destroyItem cancels it, because the animation repeats
        // without end and reverses each cycle.
        animationLeft.setRepeatCount(ObjectAnimator.INFINITE);
        animationLeft.setRepeatMode(ObjectAnimator.REVERSE);
        animationLeft.start();
        view.setTag(R.id.left_fore_card, animationLeft);

        paletteBtn.setOnClickListener(new ShowPaletteListener(this));
        // The buttons do not match the sheet numbers in order: 24-hour mode opens sheet 3, stepped
        // sectors opens sheet 1 and colored arcs opens sheet 2.
        hour24Btn.setOnClickListener(new ShowDemoSheet3Listener(this));
        colorEventBtn.setOnClickListener(new ShowDemoSheet1Listener(this));
        eventTypeBtn.setOnClickListener(new ShowDemoSheet2Listener(this));

        // Any exception here, such as a missing view or a view of another type, is swallowed. The
        // card then keeps the elevation set in its layout.
        try {
            int maxZ = (int) CalendarUtils.dpToPx(ProLending.cardElevationDp, this.activity);
            CardView cardView = (CardView) view.findViewById(R.id.cardView);
            cardView.setUseCompatPadding(true);
            cardView.setMaxCardElevation(maxZ);
            cardView.setCardElevation(maxZ);
        } catch (Exception ex) {}

        // The page is inserted at index 0 of the container, not appended.
        container.addView(view, 0);
        return view;
    }

    /**
     * The four showDemoSheet methods differ only in the mode number passed to PurchaseBottomSheet.
     * All of them use the same fragment tag, and none of them reads the clicked view.
     */
    public static void showDemoSheet1(ProLandingPagerAdapter adapter, View view) {
        DemoBottomSheet dialogFragment = new DemoBottomSheet(1);
        dialogFragment.show(adapter.activity.getSupportFragmentManager(), "demoBottomSheetFragmentTag");
    }

    public static void showDemoSheet2(ProLandingPagerAdapter adapter, View view) {
        DemoBottomSheet dialogFragment = new DemoBottomSheet(2);
        dialogFragment.show(adapter.activity.getSupportFragmentManager(), "demoBottomSheetFragmentTag");
    }

    public static void showDemoSheet3(ProLandingPagerAdapter adapter, View view) {
        DemoBottomSheet dialogFragment = new DemoBottomSheet(3);
        dialogFragment.show(adapter.activity.getSupportFragmentManager(), "demoBottomSheetFragmentTag");
    }

    public static void showDemoSheet4(ProLandingPagerAdapter adapter, View view) {
        DemoBottomSheet dialogFragment = new DemoBottomSheet(4);
        dialogFragment.show(adapter.activity.getSupportFragmentManager(), "demoBottomSheetFragmentTag");
    }
}
