/*
 * Supplies four onboarding pages to a ViewPager. Each page is inflated from slide_layout, and its
 * heading and description are picked by position from parallel resource arrays. getCount uses
 * slide_headings, so slide_images and slide_descs must have at least as many entries. Positions 0,
 * 1 and 3 show the standard image. Position 2 instead shows a second image over the device
 * wallpaper, falling back to a triangles drawable. Position 3 replaces the description with a
 * comment carousel, shows an ok button and enlarges its image. instantiateItem adds each view to
 * the container and returns it as the page key. isViewFromObject and destroyItem cast that key
 * back to RelativeLayout, so the layout's root must be one.
 */
package laboratory27.sectograph;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

class SliderAdapter extends PagerAdapter {
    Context context;
    LayoutInflater layoutInflater;

    public SliderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shared by every page's comment buttons and reset when the fourth page is built, so a
     * re-created fourth page starts at comments[0], matching the switcher.
     */
    int currentIndex = 0;
    //ADD IMAES HERE
    public int[] slide_images = {
            R.drawable.new_1_page_4,
            R.drawable.new_2_page_4,
            R.drawable.widget_2_2,
            R.drawable.new_3_page_3
    };

    /**
     * Its length is the page count, so adding a page means adding an entry here and at the same
     * index in slide_images and slide_descs.
     */
    public int[] slide_headings = {
            R.string.learn_page_1_title,
            R.string.learn_page_2_title,
            R.string.learn_page_3_title,
            R.string.learn_page_4_title,
    };

    public int[] slide_descs = {
            R.string.learn_page_1_text,
            R.string.learn_page_2_text,
            R.string.learn_page_3_text,
            R.string.learn_page_4_text
    };

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Rebuilt on every instantiateItem call; the click listeners below capture this array, so
        // each page instance cycles through its own copy.
        final String[] comments = {
                "“" + context.getResources().getString(R.string.learn_page_4_comment_1) + "” - Alex M.",
                "“" + context.getResources().getString(R.string.learn_page_4_comment_2) + "” - Paula S.",
                "“" + context.getResources().getString(R.string.learn_page_4_comment_3) + "” - Owen L.",
                "“" + context.getResources().getString(R.string.learn_page_4_comment_4) + "” - Nora T."
        };

        layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching, because the view is added to the container explicitly just
        // before it is returned.
        View view = layoutInflater.inflate(R.layout.slide_layout, container, false);

        ImageView slideImage = view.findViewById(R.id.slide_image);
        ImageView slideImage3 = view.findViewById(R.id.slide_image_3);
        LinearLayout slideImage3Layout = view.findViewById(R.id.slide_image_3_layout);
        TextView slideHeading = view.findViewById(R.id.slide_heading);
        TextView slideDesc = view.findViewById(R.id.slide_desc);
        LinearLayout comments_block = view.findViewById(R.id.comments_block);
        final TextSwitcher commentsSwitcher = view.findViewById(R.id.commentsSwitcher);
        ImageView nextCommentButton = view.findViewById(R.id.btn_next_comment);
        ImageView prevCommentButton = view.findViewById(R.id.btn_prev_comment);

        //SETUP DESCRIPTION COMMENTS INSTEAD SIMPLY DESCRIPTION FOR 4TH PAGE
        if (position == 3) {
            comments_block.setVisibility(LinearLayout.VISIBLE);
            slideDesc.setVisibility(View.GONE);

            commentsSwitcher.setInAnimation(context, android.R.anim.slide_in_left);
            commentsSwitcher.setOutAnimation(context, android.R.anim.slide_out_right);
            currentIndex = 0;
            // Together with the reset above, a re-created fourth page always opens on the first
            // comment.
            commentsSwitcher.setText(comments[0]);

            nextCommentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Wraps forward: with four comments, index 3 steps to 4 and is reset to 0.
                    currentIndex++;
                    if (currentIndex == comments.length) {
                        currentIndex = 0;
                    }
                    commentsSwitcher.setText(comments[currentIndex]);
                }
            });
            prevCommentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Wraps backward: index 0 steps to -1 and becomes 3, the last comment.
                    currentIndex--;
                    if (currentIndex < 0) {
                        currentIndex = comments.length - 1;
                    }
                    commentsSwitcher.setText(comments[currentIndex]);
                }
            });
        }

        //SETUP IMAGES
        if (position == 0 || position == 1 || position == 3) {
            //SETUP STANDARD IMAGE (FOR POSITION 3 IS SCREENSHOT REVIEWS)
            slideImage.setVisibility(View.VISIBLE);
            // Indexed by position, so page 3 uses the fourth entry of slide_images.
            slideImage.setImageResource(slide_images[position]);
            slideImage3Layout.setVisibility(View.GONE);
        }

        //ZMIENIAJ ROZMIAR WIELKOŚCI TEKSTU W NAGŁÓWKACH
        if (position == 0) {
            // The larger heading size applies only to the first page; each page is inflated fresh,
            // so no other page needs a reset.
            slideHeading.setTextSize(35);
        }

        slideHeading.setText(slide_headings[position]);
        // Set on every page, including page 3 where the description view is already hidden.
        slideDesc.setText(slide_descs[position]);

        //DOLNY BUTTON "ROZUMIEM" NA CZWARTEJ STRONIE
        if (position == 3) {
            final TextView ok_btn = view.findViewById(R.id.ok_btn2);
            ok_btn.setVisibility(View.VISIBLE);
        }

        //OGARNIĘCIE ROZMIARU ZDJĘCIA KT. PRZEDSTAWIA OCENY
        if (position == 3) {
            try {
                final float scale = context.getResources().getDisplayMetrics().density;
                // Converts 350 dp to pixels with rounding; at density 2.0 this is 350 * 2 + 0.5 =
                // 700.5, truncated to 700 px.
                final int pixel = (int) (350 * scale + 0.5f); //350dp

                // The cast throws if the image's parent is not a RelativeLayout; the catch then
                // leaves the layout as inflated.
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slideImage.getLayoutParams();
                layoutParams.width = pixel;
                layoutParams.height = pixel;
                // The top margin of 100 is in raw pixels, not converted from dp like the size.
                layoutParams.setMargins(0, 100, 0, 0);
                slideImage.setLayoutParams(layoutParams);
            } catch (Exception ignore) {
            }
        }

        // SetupPage3
        if (position == 2) {
            slideImage.setVisibility(View.GONE);
            slideImage3Layout.setVisibility(View.VISIBLE);
            // slide_images holds an entry at index 2, so page 2 uses the third image here instead
            // of the standard image view.
            slideImage3.setImageResource(slide_images[position]);

            final RelativeLayout devBg = view.findViewById(R.id.learn_page_dev_bg);

            //try to set wallpaper as background
            try {
                // Any failure here, such as a wallpaper drawable that is not a BitmapDrawable or
                // is null, falls through to the triangles background below.
                final BitmapDrawable bitmapDrawable = ((BitmapDrawable) WallpaperManager.getInstance(context).getDrawable());
                final Bitmap bitmap = bitmapDrawable.getBitmap();
                // Wraps the wallpaper bitmap with the app's resources so it is scaled for this
                // display density, centered rather than stretched.
                Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                ((BitmapDrawable) drawable).setGravity(Gravity.CENTER);

                if (Build.VERSION.SDK_INT >= 16) {
                    devBg.setBackground(drawable);
                } else {
                    try {
                        //noinspection deprecation
                        devBg.setBackgroundDrawable(drawable);
                    } catch (Exception ignore) {
                    }
                }
            }
            //If could not, set own dev triangles background.
            catch (Exception ignore) {
                // The fallback is only applied on API 16 and above; below that the background
                // stays as the layout defines it.
                if (Build.VERSION.SDK_INT >= 16) {
                    devBg.setBackground(
                            ContextCompat.getDrawable(context, R.drawable.ic_bg_triangles));
                }
            }
        }
        // The same view is returned as the page key, which isViewFromObject compares by identity
        // and destroyItem removes.
        container.addView(view);

        return view;
    }

    @Override
    public int getCount() {
        return slide_headings.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison: a page's view matches only the object that instantiateItem returned
        // for it.
        return view == (RelativeLayout) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((RelativeLayout) object);
    }
}
