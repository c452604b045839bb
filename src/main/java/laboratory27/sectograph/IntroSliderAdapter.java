/*
 * Builds each intro page on demand from the resource arrays the host activity fills, with layout
 * tweaks per position. Every heading gets a gradient shader sized to its measured text. The last
 * page replaces its description with a review switcher wired to two switch listeners, and the
 * third page shows its image in a separate container. The review index is a shared field that the
 * switch listeners change and the activity saves.
 */
package laboratory27.sectograph;

import android.content.Context;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.button.MaterialButton;

import prox.lab.calclock.R;

public final class IntroSliderAdapter extends PagerAdapter {

    /**
     * images, titles and texts are indexed by page position and must be at least as long as
     * titles, since titles alone sets the count.
     */
    public int images[];
    public int titles[];
    public int texts[];
    /**
     * Index into the four review strings, 0 to 3, read whenever the last page is built.
     */
    public int currentComment = 0;
    public IntroSlider host;

    @Override
    public final int getCount() {
        return titles.length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated root view itself, so an identity check suffices. The cast
        // requires that root to be a RelativeLayout.
        return view == (RelativeLayout) object;
    }

    @Override
    public final View instantiateItem(ViewGroup pager, int position) {

        // comments refers to the images array itself; no separate array is built.
        int[] comments = images;
        // Four HTML review strings, each a quoted resource line followed by a signature and a star
        // row. They match the four indices CommentSwitchListener cycles through.
        String[] comments_show = new String[]{
            "* * *<br>“"+ host.getResources().getString(R.string.learn_page_4_comment_3)+"” - Alex M.<br><font color=#F59E0B>★★★★★</font>"
            ,"* * *<br>“"+host.getResources().getString(R.string.learn_page_4_comment_1)+"” - Chris T.<br><font color=#F59E0B>★★★★★</font>"
                ,"* * *<br>“"+host.getResources().getString(R.string.learn_page_4_comment_2)+"” - Morgan L.<br><font color=#F59E0B>★★★★★</font>"
                ,"* * *<br>“"+host.getResources().getString(R.string.learn_page_4_comment_4)+"” - Robin S.<br><font color=#F59E0B>★★★★★</font>"
        };

        LayoutInflater inflater = (LayoutInflater) host.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching; the view is added to the pager explicitly at the end.
        View view = inflater.inflate(R.layout.item_introslider, pager, false);

        ImageView slideImage = view.findViewById(R.id.slide_image);
        ImageView slideImage3 = view.findViewById(R.id.slide_image_3);
        LinearLayout slideImage3Pack = view.findViewById(R.id.slide_image_3_layout);
        TextView slideHeading = view.findViewById(R.id.slide_heading);
        TextView slideDescription = view.findViewById(R.id.slide_desc);
        RelativeLayout slideBackground = view.findViewById(R.id.slider_item_container);

        LinearLayout pack_comments = view.findViewById(R.id.comments_block);
        int app_color_1 = android.graphics.Color.parseColor("#4da3d1");
        int app_color_2 = android.graphics.Color.parseColor("#F79017");
        int app_color_3 = android.graphics.Color.parseColor("#F9535B");
        View.OnClickListener nextComment;
        View.OnClickListener backComment;
        TextSwitcher ts = view.findViewById(R.id.commentsSwitcher);
        MaterialButton next = view.findViewById(R.id.btn_next_comment);
        MaterialButton back = view.findViewById(R.id.btn_prev_comment);
        TextView ok2 = view.findViewById(R.id.ok_btn2);

        // Only the last page shows the review block. Its description is hidden even though its
        // text is still set below.
        if (position == 3) {
            pack_comments.setVisibility(View.VISIBLE);
            slideDescription.setVisibility(View.GONE);

            // Shows the stored index, so a restored or previously chosen review reappears when the
            // page is rebuilt.
            ts.setText(android.text.Html.fromHtml(comments_show[currentComment]));
            nextComment = new CommentSwitchListener(this, ts, comments_show, 0);
            next.setOnClickListener(nextComment);
            backComment = new CommentSwitchListener(this, ts, comments_show, 1);
            back.setOnClickListener(backComment);
        }

        slideImage.setVisibility(View.VISIBLE);
        slideImage.setImageResource(comments[position]);

        // The gradient runs from the origin to the measured title width across and the text size
        // down. Beyond that point CLAMP holds the end colour.
        if (position != 0) {
            float textWidth = slideHeading.getPaint().measureText(host.getString(titles[position]));
            Shader textShader = new android.graphics.LinearGradient(0, 0, textWidth, slideHeading.getTextSize(),
                    new int[]{app_color_3, app_color_2, app_color_1}, null, Shader.TileMode.CLAMP);
            slideHeading.getPaint().setShader(textShader);
        } else {
            // The first page resizes its text for orientation before measuring, so the gradient
            // width matches the new heading size.
            boolean isLandscape = host.getResources().getConfiguration().orientation
                    == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
            slideHeading.setTextSize(isLandscape ? 27f : 37f);
            slideDescription.setTextSize(isLandscape ? 18f : 25f);
            float textWidth = slideHeading.getPaint().measureText(host.getString(titles[position]));
            Shader textShader = new android.graphics.LinearGradient(0, 0, textWidth, slideHeading.getTextSize(),
                    new int[]{app_color_1, app_color_1, app_color_2, app_color_3}, null, Shader.TileMode.CLAMP);
            slideHeading.getPaint().setShader(textShader);
        }

        slideHeading.setText(titles[position]);
        slideDescription.setText(texts[position]);

        if (position == 3) {
            slideHeading.setTextSize(22f);
            if(host.getResources().getConfiguration().orientation
                   != android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                // A failed cast or layout update is ignored, and the image keeps its layout size.
                try{
                    float density = host.getResources().getDisplayMetrics().density;
                    // Converts 350 dp to pixels with rounding: at density 2.0 this gives 350 * 2 +
                    // 0.5 = 700.5, truncated to 700.
                    int dp = (int) (350 * density + 0.5f);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slideImage.getLayoutParams();
                    // The top margin of 100 is in pixels, not dp.
                    params.width = dp; params.height = dp; params.setMargins(0,100,0,0);
                    slideImage.setLayoutParams(params);
                }catch(Exception ignore){}
            }
        }

        // Page 2 hides the main image and shows the same resource in the third container. In
        // portrait it also gets a triangle background.
        if (position == 2) {
            slideImage.setVisibility(View.GONE);
            slideImage3Pack.setVisibility(View.VISIBLE);

            slideImage3.setImageResource(comments[position]);

            if(host.getResources().getConfiguration().orientation
                    != android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                RelativeLayout bg = view.findViewById(R.id.learn_page_dev_bg);
                bg.setBackground(host.getDrawable(R.drawable.ic_bg_triangles));
            }
        }


        // Adding the view here and returning it as the key is what isViewFromObject and
        // destroyItem rely on.
        pager.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup pager, int position, Object object) {pager.removeView((RelativeLayout) object);
    }
}
