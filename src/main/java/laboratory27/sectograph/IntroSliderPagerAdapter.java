/*
 * Builds the four onboarding pages for a ViewPager. Each page is inflated from one layout and
 * filled from parallel arrays of image, title and text resources, indexed by position. Page 0 gets
 * a large gradient heading, and pages 1 and 2 get a smaller one. Page 2 moves its image into a
 * second holder over a patterned background. Page 3 swaps the description for a switcher that
 * cycles quoted reviews on a colored background with white text. Each page view is added in
 * instantiateItem and removed in destroyItem.
 */
package laboratory27.sectograph;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.button.MaterialButton;

import prox.lab.calclock.R;

class IntroSliderPagerAdapter extends PagerAdapter {
    Context context;
    LayoutInflater inflater;

    //list of images
    public int[] slideImages = {
            R.drawable.app_icon_white_circle_bg,
            R.drawable.demo_intro_widget_watch_png,
            R.drawable.demo_intro_widget,
            R.drawable.new_3_page_3_2
    };

    //list of titles
    public int[] slideTitles = {
            R.string.learn_page_1_title,
            R.string.learn_page_2_title_new,
            R.string.learn_page_3_title,
            R.string.learn_page_4_title
    };

    //list of description
    public int[] slideTexts = {
            R.string.learn_page_1_text_new,
            R.string.learn_page_2_text_new,
            R.string.learn_page_3_text,
            R.string.learn_page_4_text
    };


    public IntroSliderPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * The page count comes from slideTitles alone, so slideImages and slideTexts need at least as
     * many entries, because all three are indexed by position.
     */
    @Override
    public int getCount() {
        return slideTitles.length;
    }

    /**
     * The review shown on page 3. It lives on the adapter, so it keeps its value when that page is
     * rebuilt, and both comment buttons share it.
     */
    int currentCommentIndex = 0;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The review strings are rebuilt on every call, though only page 3 uses them. Each is HTML
        // for Html.fromHtml: quoted review text, an attribution, a line break and a star line in a
        // colored font tag.
        final String[] comments = new String[4];
        comments[0] = new StringBuilder().append("“")
                .append(this.context.getResources().getString(R.string.learn_page_4_comment_4))
                .append("” - Alex M.")
                .append("<br><font color=#ffd250>★★★★★</font>")
                .toString();
        comments[1] = new StringBuilder().append("“")
                .append(this.context.getResources().getString(R.string.learn_page_4_comment_2))
                .append("” - Chris T.")
                .append("<br><font color=#ffd250>★★★★★</font>")
                .toString();
        comments[2] = new StringBuilder().append("“")
                .append(this.context.getResources().getString(R.string.learn_page_4_comment_1))
                .append("” - Pat L.")
                .append("<br><font color=#ffd250>★★★★★</font>")
                .toString();
        comments[3] = new StringBuilder().append("“")
                .append(this.context.getResources().getString(R.string.learn_page_4_comment_3))
                .append("” - Robin S.")
                .append("<br><font color=#ffd250>★★★★★</font>")
                .toString();


        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is false because the view is added to the container at the end of this
        // method.
        View view = inflater.inflate(R.layout.item_introslider, container, false);

        ImageView slideImageView = (ImageView) view.findViewById(R.id.slide_image);
        ImageView slideImageView3 = (ImageView) view.findViewById(R.id.slide_image_3);
        LinearLayout slideImageView3LineLayout = (LinearLayout) view.findViewById(R.id.slide_image_3_layout);

        TextView slideHeading = (TextView) view.findViewById(R.id.slide_heading);
        TextView slideDescription = (TextView) view.findViewById(R.id.slide_desc);

        RelativeLayout slideBackground = (RelativeLayout) view.findViewById(R.id.slider_item_container);

        final LinearLayout commentsBlock = (LinearLayout) view.findViewById(R.id.comments_block);
        // On the last page, the description is hidden and the comments block with its switcher is
        // shown, sliding in from the left and out to the right.
        if (position == 3) {
            commentsBlock.setVisibility(View.VISIBLE);
            slideDescription.setVisibility(View.GONE);
            final TextSwitcher commentsSwitcher = (TextSwitcher) view.findViewById(R.id.commentsSwitcher);
            commentsSwitcher.setInAnimation(context, android.R.anim.slide_in_left);
            commentsSwitcher.setOutAnimation(context, android.R.anim.slide_out_right);

            // The switcher opens on the review that currentCommentIndex holds.
            commentsSwitcher.setText(Html.fromHtml(comments[currentCommentIndex]));

            MaterialButton nextCommentButton = (MaterialButton) view.findViewById(R.id.btn_next_comment);
            MaterialButton prevCommentButton = (MaterialButton) view.findViewById(R.id.btn_prev_comment);

            nextCommentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Wraps forward: with four reviews, index 3 becomes 4, which equals the length
                    // and resets to 0.
                    currentCommentIndex++;
                    if (currentCommentIndex == comments.length) {
                        currentCommentIndex = 0;
                    }
                    commentsSwitcher.setText(Html.fromHtml(comments[currentCommentIndex]));
                }
            });

            prevCommentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Wraps backward: index 0 becomes -1 and is set to length - 1, which is 3.
                    currentCommentIndex--;
                    if (currentCommentIndex < 0) {
                        currentCommentIndex = comments.length - 1;
                    }
                    commentsSwitcher.setText(Html.fromHtml(comments[currentCommentIndex]));
                }
            });
        }

        slideImageView.setVisibility(View.VISIBLE);
        slideImageView.setImageResource(slideImages[position]);

        // The shader runs from the origin to (measured text width, text size). With null
        // positions, the colors are spread evenly: four colors sit at 0, 1/3, 2/3 and 1, so the
        // accent fills the first third. CLAMP holds the end colors beyond that span.
        if (position == 0) {
            slideHeading.setTextSize(40);
            float textWidth = slideHeading.getPaint().measureText(context.getString(slideTitles[position]));
            int accentColor = IntroSlider.ACCENT_COLOR;
            Shader textShader = new LinearGradient(
                    0,
                    0,
                    textWidth,
                    slideHeading.getTextSize(),
                    new int[]{accentColor, accentColor, Color.parseColor("#F79017"), Color.parseColor("#F9535B")},
                    null, Shader.TileMode.CLAMP);
            slideHeading.getPaint().setShader(textShader);
        } else if (position != 3) {
            float textWidth = slideHeading.getPaint().measureText(context.getString(slideTitles[position]));
            int accentColor = IntroSlider.ACCENT_COLOR;
            Shader textShader = new LinearGradient(
                    0,
                    0,
                    textWidth,
                    slideHeading.getTextSize(),
                    new int[]{accentColor, accentColor, Color.parseColor("#F9535B")},
                    null, Shader.TileMode.CLAMP);
            slideHeading.getPaint().setShader(textShader);
        }

        if (position == 3) {
            slideBackground.setBackgroundColor(Color.parseColor("#00AFEE"));
            slideHeading.setTextColor(Color.WHITE);
            slideDescription.setTextColor(Color.WHITE);
        }

        // The titles are set after the shader, which stays on the heading's paint.
        slideHeading.setText(slideTitles[position]);
        slideDescription.setText(slideTexts[position]);

        // Converts 350 dp to pixels and rounds to the nearest pixel: at density 2, 350*2+0.5 is
        // 700.5, which truncates to 700. The top margin of 70 is in raw pixels and is not scaled.
        // Any exception, such as non-RelativeLayout params, leaves the image at its layout size.
        if (position == 3) {
            slideHeading.setTextSize(25);
            try {
                final float scale = this.context.getResources().getDisplayMetrics().density;
                int pixels = (int) (350 * scale + 0.5f);
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) slideImageView.getLayoutParams();
                imageParams.width = imageParams.height = pixels;
                imageParams.setMargins(0, 70, 0, 0);
                slideImageView.setLayoutParams(imageParams);
            } catch (Exception e) {
            }
        }

        // Page 2 hides the main image and shows the same drawable in the second holder instead.
        if (position == 2) {
            slideImageView.setVisibility(View.GONE);
            slideImageView3LineLayout.setVisibility(View.VISIBLE);
            slideImageView3.setImageResource(slideImages[position]);

            RelativeLayout devBG = (RelativeLayout) view.findViewById(R.id.learn_page_dev_bg);
            devBG.setBackground(ContextCompat.getDrawable(this.context, R.drawable.ic_bg_triangles));
        }

        // The view itself is returned as the page key, which isViewFromObject compares by
        // identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of item_introslider to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View v, Object object) {
        return v == (RelativeLayout) object;
    }
}
