/*
 * Runs the four-page intro. It themes the window edge to edge and fills a pager adapter with
 * title, text and image resources. A row of four dots and the back, next and ok buttons are kept
 * in step with the current page. The current page and the review index are saved across recreation
 * and restored with clamping.
 */
package laboratory27.sectograph;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;

import base.BaseActivity;
import base.StartupTask;

import prox.lab.calclock.R;

import app.theme2.ThemeHelper;

import app.ui.util.ViewUtils;

public class IntroSlider extends BaseActivity {

    public ViewPager viewPager;
    public IntroSliderAdapter slideAdapter;
    public ImageView dot1, dot2, dot3, dot4;
    public MaterialButton backButton, nextButton, okButton;
    public static final int ACCENT_COLOR = Color.parseColor("#55ADD9");


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Both values are read back in onCreate. The review index is taken from the adapter
        // because the review listeners change it there.
        outState.putInt("intro_slider_page", viewPager.getCurrentItem());
        outState.putInt("intro_comment_index", slideAdapter.currentComment);
        super.onSaveInstanceState(outState);
    }

    /**
     * Expects a position from 0 to 3 and the dots already bound. The current dot is opaque and the
     * others are at 20 percent; back hides on the first page, and next swaps for ok on the last.
     */
    public final void updateDots(int position) {
        ImageView[] dots = {dot1, dot2, dot3, dot4};
        for(int i = 0; i < 4; i++) {
            dots[i].setAlpha(i == position ? 1f : 0.2f);
            dots[i].setColorFilter(ACCENT_COLOR);
        }
        backButton.setVisibility(position == 0 ?  View.GONE : View.VISIBLE);
        nextButton.setVisibility(position == 3 ?  View.GONE : View.VISIBLE);
        okButton.setVisibility(position == 3 ?  View.VISIBLE : View.GONE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ThemeHelper(true, this);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main_introslider);

        // Light navigation bar icons are used only for the white theme.
        new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars("white".equals(ThemeHelper.getUiTheme(this)));
        // From API 29 the system is told not to enforce a contrast scrim behind the navigation
        // bar.
        if (Build.VERSION.SDK_INT >= 29) getWindow().setNavigationBarContrastEnforced(false);

        android.content.res.Configuration configuration = getResources().getConfiguration();
        // Landscape installs an insets listener on the whole container, while portrait applies
        // insets as margins to the navigation panel only.
        if(configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE){
            final View parent_view = findViewById(R.id.introSliderContainer);
            ViewCompat.setOnApplyWindowInsetsListener(parent_view, new com.nimbusds.jose.a_2(16));
            ViewCompat.requestApplyInsets(parent_view);
        }else{
            ViewUtils.applyWindowInsetsMargins(findViewById(R.id.sliderNavigationPanel), false, true, true);
        }

        Context context = getApplicationContext();
        // The startup task is posted rather than run, so it executes on this thread's looper after
        // onCreate returns.
        new Handler().post(new StartupTask(context, 1));

        viewPager = findViewById(R.id.slideViewPager);
        LinearLayout dotsLayout = findViewById(R.id.dotsLayout);

        // All adapter arrays and the host must be set before setAdapter, because getCount and
        // instantiateItem read them.
        slideAdapter = new IntroSliderAdapter();
        slideAdapter.titles = new int[]{
            R.string.learn_page_1_title,
                R.string.learn_page_2_title_new,
                R.string.learn_page_3_title,
                R.string.learn_page_4_title
        };
        slideAdapter.texts = new int[]{
                R.string.learn_page_1_text_new,
                R.string.learn_page_2_text_new,
                R.string.learn_page_3_text,
                R.string.learn_page_4_text
        };
        slideAdapter.host = IntroSlider.this;
        // The third image depends on the theme: the black theme gets the dark demo picture, and
        // any other theme gets the light one.
        slideAdapter.images = new int[]{
                R.drawable.app_icon_white_circle_bg,
                R.drawable.intro_schematic_widget_light,
                ThemeHelper.getUiTheme(this).equals("black") ? R.drawable.demo_intro_widget_dark : R.drawable.demo_intro_widget_light,
                R.drawable.intro_last_scheme
        };

        if(savedInstanceState != null) {
            // The saved review index is clamped to 0..3 before the adapter is attached, so the
            // last page first renders the restored review.
            slideAdapter.currentComment = Math.max(0, Math.min(3, savedInstanceState.getInt("intro_comment_index", 0)));
        }
        viewPager.setAdapter(slideAdapter);

        dot1 = findViewById(R.id.dot_1);
        dot2 = findViewById(R.id.dot_2);
        dot3 = findViewById(R.id.dot_3);
        dot4 = findViewById(R.id.dot_4);
        backButton = findViewById(R.id.back_2);
        nextButton = findViewById(R.id.next_2);
        okButton = findViewById(R.id.ok_btn);

        viewPager.addOnPageChangeListener(new IntroPageChangeListener(this));

        int startPage = savedInstanceState != null ? savedInstanceState.getInt("intro_slider_page", 0) : 0;
        // Clamps a saved page to the title count: a saved 7 becomes 3, and a negative value
        // becomes 0.
        startPage = Math.max(0, Math.min(startPage, slideAdapter.titles.length - 1));
        viewPager.setCurrentItem(startPage, false);
        // Dots and buttons are set once here for the start page, after all the views above are
        // bound.
        updateDots(startPage);

        // Back, next and ok get listeners with codes 0, 1 and 2, each holding this activity.
        backButton.setOnClickListener(new IntroButtonClickListener(this, 0));
        nextButton.setOnClickListener(new IntroButtonClickListener(this, 1));
        okButton.setOnClickListener(new IntroButtonClickListener(this, 2));
    }

}
