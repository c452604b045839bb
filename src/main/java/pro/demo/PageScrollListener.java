/*
 * Drives the ProLending pager visuals during scrolling. The root background blends between
 * neighbouring gradientColors. While the first page is being swiped, the gesture container fades
 * out and the title and description colors shift. onPageSelected stores the page in
 * lending.pageIndex, which onPageScrolled reads to decide whether the fade applies.
 */
package pro.demo;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.pager.PageChangeListener;
import laboratory27.sectograph.Pro.ProLending;

public final class PageScrollListener implements PageChangeListener {
    public final ProLending lending;
    public final RelativeLayout gestureContainer;
    public final TextView titleText;
    public final TextView descriptionText;
    public PageScrollListener(ProLending lending,
                              final RelativeLayout gestureZoomContainer,
                              final TextView titleText,
                              final TextView descriptionText) {
        this.lending = lending;
        this.gestureContainer = gestureZoomContainer;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        ArgbEvaluator evaluator = this.lending.argbEvaluator;

        int tempColor;
        // Both bounds keep position + 1 a valid index. For example, position 0 at offset 0.5 gives
        // the color halfway between gradientColors[0] and gradientColors[1]. The last page, and
        // any page past the end of the color array, gets the final color.
        if (position < lending.pages.size() - 1 && position < lending.gradientColors.length - 1) {
            tempColor = (int) evaluator.evaluate(
                    positionOffset,
                    this.lending.gradientColors[position],
                    this.lending.gradientColors[position + 1]
            );
            this.lending.rootLayout.setBackgroundColor(tempColor);
        } else {
            tempColor = this.lending.gradientColors[this.lending.gradientColors.length - 1];
            this.lending.rootLayout.setBackgroundColor(tempColor);
        }

        // Fade the container from 1 to 0 over the first half of the swipe away from page 0
        if (this.lending.pageIndex == 0 && position == 0 || this.lending.pageIndex == 1 && position == 0) {
            float fadeFraction = positionOffset * 2f; // map 0..0.5 -> 0..1
            // Clamping stops the fade at full transparency: offset 0.25 gives alpha 0.5, and any
            // offset from 0.5 upward gives alpha 0.
            if (fadeFraction > 1f) fadeFraction = 1f;
            // Apply fade only within the mapped region
            if (fadeFraction >= 0f && fadeFraction <= 1f) {
                try {
                    gestureContainer.setAlpha(1f - fadeFraction);
                } catch (Exception ignored) {}
                // animate text colors unless they are fixed
                if (!this.lending.textColorsFixed) {
                    // Title and description take the same blend from the dark color to the light
                    // one. Any exception from the views is swallowed, as in the alpha update.
                    try {
                        int darkTextColor = Color.parseColor("#333333");
                        int lightTextColor = Color.parseColor("#b3ffffff");
                        int blendedTitleColor = ((Integer) evaluator.evaluate(fadeFraction, darkTextColor, lightTextColor));
                        this.titleText.setTextColor(blendedTitleColor);
                        int blendedDescriptionColor = ((Integer) evaluator.evaluate(fadeFraction, darkTextColor, lightTextColor));
                        this.descriptionText.setTextColor(blendedDescriptionColor);
                    } catch (Exception ignored) {}
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The stored page index gates the fade in onPageScrolled.
        this.lending.pageIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
