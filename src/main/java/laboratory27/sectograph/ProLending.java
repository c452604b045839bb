/*
 * Runs the full-screen upgrade page. It computes card sizes from the display, builds a paged
 * carousel of seven cards and blends the background and first-card visuals as the user swipes. It
 * also starts a billing connection whose price reply arrives later through PriceLoadListener. The
 * sizing values are static fields written in onCreate before the layout is inflated and then read
 * back when the views are sized, so they are shared across instances. Exit routes are the close
 * button and a purchase re-check that ends the process once pro status is found.
 */
package laboratory27.sectograph;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.theme2.ThemeHelper;
import app.calendar.util.CalendarUtils;
import billing.BillingConnector;
import billing.BillingHelper;
import app.util.ActivityHelper;

import prox.lab.calclock.R;

public class ProLending extends AppCompatActivity {

    public static Display display;
    /**
     * computeOffset returns 0, so these start at sidePadding 90 and pageGap 8. onCreate later
     * overwrites sidePadding.
     */
    public static int baseOffset = computeOffset();
    public static float sidePadding = 90 - baseOffset;
    public static int pageGap = 8 - baseOffset * 2;
    public static float cardWidthDp = 250;
    public static float cardWidth = 190;
    public static float cardHeight = 290;
    public static float cardInnerWidth = 190;
    public static float cardMarginLeft = -35;
    public static float spacing = 8;
    public static float headerMargin = 20;
    public static float buttonHeight = 64;
    public static float bottomHeight = 80;
    /**
     * Display width in pixels below which scale drops to 0.9.
     */
    public static float wideScreenWidth = 1080f;
    public static float scale = 1f;
    public Button orderButton;
    public LinearLayout bottomTextGroup;
    public TextView priceText;
    public ProgressBar priceProgress;
    /**
     * Static, unlike the other view fields, so it can be reached without a ProLending reference.
     */
    public static ProgressBar purchaseProgress;
    public FrameLayout headerFrame;
    public TextView unlockText;
    List<ProLending_Model> landingPages;
    ViewPager viewPager;
    ProLending_Adapter pagerAdapter;
    Integer[] pageColors = null;
    int currentPage = 0;
    /**
     * The purchase-check and theme-derived values below are set per instance. activity is kept so
     * anonymous listeners can reach this object.
     */
    Boolean purchaseChecking = false;
    ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    Activity activity;
    private static int computeOffset() {
        return 0;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Constructed before super.onCreate and before the layout is inflated.
        new ThemeHelper(true, this);
        ProLending.display = getWindowManager().getDefaultDisplay();
        // Any exception here leaves the remaining static defaults in place, for example cardHeight
        // 290 or scale 1.
        try {
            Point size = new Point();
            ProLending.display.getSize(size);

            cardHeight = CalendarUtils.pxToDp(size.y/(float)2.52, getBaseContext());

            // sidePadding uses a quarter of the width divided by 2.29. cardInnerWidth is the full
            // width in dp minus both side paddings, both spacings and 2.
            sidePadding = CalendarUtils.pxToDp((size.x/2/2.29f), getBaseContext()) - ProLending.baseOffset;
            cardInnerWidth = CalendarUtils.pxToDp(size.x, getBaseContext()) - sidePadding*2f - spacing*2f - 2f;
            // Takes cardInnerWidth times the ratio of 250 dp, in pixels, to the display width.
            // cardMarginLeft then places the shadow past one padding, one card, the page gap and
            // three spacings (24 dp).
            cardWidth = CalendarUtils.dpToPx(cardWidthDp, getBaseContext()) / (float)size.x * cardInnerWidth;
            cardMarginLeft = sidePadding + cardWidth + pageGap + spacing*3;

            // Example: a 720 px wide display gives scale 0.9. The resize step below then makes the
            // order button 57.6 dp and the bottom group 72 dp tall.
            if(size.x < wideScreenWidth){
                scale = 0.9f;
            }

        }catch (Exception exp){
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_any_prolanding);

        activity = this;

        ImageButton closePageButton = (ImageButton)findViewById(R.id.cancelProLandingPage);
        closePageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageButton checkPurchase = (ImageButton)findViewById(R.id.checkPurchase);
        checkPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reconnects billing and, after 4000 ms on the main thread, rechecks pro status.
                // When pro is now reported, the whole process exits; otherwise a snackbar asks the
                // user to check the Play Store account.
                BillingConnector.getInstance(getBaseContext()).connect();
                Toast.makeText(activity, "Wait, please", Toast.LENGTH_SHORT).show();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(ActivityHelper.isPro(getBaseContext())){
                            System.exit(0);
                        } else {
                            Snackbar.make(activity.findViewById(R.id.bg_content), "Please check that you have purchased and installed the app using the same account in Play Store.", Snackbar.LENGTH_LONG).show();
                        }
                    }
                }, 4000);
            }
        });

        final RelativeLayout cardShadow = (RelativeLayout)findViewById(R.id.card_shadow);
        final TextView buttonText1 = (TextView)findViewById(R.id.text_und_button_1);
        final TextView buttonText2 = (TextView)findViewById(R.id.text_und_button_2);
        orderButton = (Button) findViewById(R.id.btnOrder);
        headerFrame = (FrameLayout)findViewById(R.id.header_frameLayout);
        bottomTextGroup = (LinearLayout)findViewById(R.id.bottom_text_group);
        priceText = (TextView)findViewById(R.id.priceOrder);
        priceProgress = (ProgressBar)findViewById(R.id.progressBar_priceLoad);
        purchaseProgress = (ProgressBar)findViewById(R.id.progressBar_purchase);
        unlockText = (TextView)findViewById(R.id.unblock_all_function);

        String getProLabel = getResources().getString(R.string.modal_pro_alert_ask_get_pro_btn);
        // The two non-breaking spaces sit in front of the label and, unlike ordinary spaces,
        // cannot become a line-break point.
        getProLabel= "\u00A0\u00A0"+getProLabel;

        orderButton.setText(getProLabel);
        Typeface font = FontCache.loadTypeface(getBaseContext(), "fonts/roboto-regular.ttf");
        orderButton.setTypeface(font, Typeface.BOLD);
        priceText.setTypeface(font);

        // fill pages
        landingPages = new ArrayList<>();
        // Pages appear in list order, so model 6 is shown fifth, ahead of models 4 and 5.
        landingPages.add(new ProLending_Model(0));
        landingPages.add(new ProLending_Model(1));
        landingPages.add(new ProLending_Model(2));
        landingPages.add(new ProLending_Model(3));
        landingPages.add(new ProLending_Model(6));
        landingPages.add(new ProLending_Model(4));
        landingPages.add(new ProLending_Model(5));

        // set Adapter
        pagerAdapter = new ProLending_Adapter(landingPages, this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        viewPager.setAdapter(pagerAdapter);
        // A limit of 7 is at least the page count, so every card stays built while swiping.
        viewPager.setOffscreenPageLimit(7);
        int paddingPx = (int)CalendarUtils.dpToPx(sidePadding, getBaseContext());
        int pageMarginPx = (int)CalendarUtils.dpToPx(pageGap, getBaseContext());

        // Equal left and right padding, with the page margin, lets neighbouring cards show at the
        // edges of the current one.
        viewPager.setPadding(paddingPx, 0, paddingPx, 0);
        viewPager.setPageMargin(pageMarginPx);

        // setting background colors
        pageColors = new Integer[] {
                getResources().getColor(R.color.transparent),
                getResources().getColor(R.color.fade_black),
                getResources().getColor(R.color.fade_black),
                getResources().getColor(R.color.fade_black),
                getResources().getColor(R.color.fade_black),
                getResources().getColor(R.color.fade_black),
                getResources().getColor(R.color.fade_black)
        };

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Between two pages the background blends from pageColors[position] to the next
                // entry by positionOffset. For example, an offset of 0.5 between pages 0 and 1
                // gives the midpoint of transparent and fade_black. On the last page, or when the
                // colour array is shorter than the adapter, the last colour is used.
                if (position < (pagerAdapter.getCount() -1) && position < (pageColors.length - 1)) {
                    int colorUpdate = (Integer) colorEvaluator.evaluate(
                            positionOffset,
                            pageColors[position],
                            pageColors[position + 1]
                    );
                    viewPager.setBackgroundColor(colorUpdate);
                } else {
                    viewPager.setBackgroundColor(pageColors[pageColors.length - 1]);
                }

                // fade the first card's shadow and recolor the texts while leaving the first page
                if((currentPage == 0 && position == 0)
                        || (currentPage == 1 && position == 0)){
                    // Doubled so the effect finishes halfway through the swipe. An offset of 0.3
                    // gives 0.6, and 0.7 gives 1.4, clamped to 1, so the shadow is fully gone and
                    // the texts are white.
                    float alpha = positionOffset*2f;
                    if(alpha > 1f) { alpha = 1f; };
                    // Any alpha left outside 0..1 skips both the shadow and text updates.
                    if(alpha < 0f || alpha > 1f) return;
                    try {
                        cardShadow.setAlpha(1f-alpha);
                    } catch (Exception ignored){ }

                    try {
                        // Both texts move from dark grey toward white by the same alpha as the
                        // shadow fades.
                        buttonText1.setTextColor((Integer) colorEvaluator.evaluate(alpha, Color.parseColor("#333333"), Color.parseColor("#ffffff")));
                        buttonText2.setTextColor((Integer) colorEvaluator.evaluate(alpha, Color.parseColor("#333333"), Color.parseColor("#ffffff")));
                    } catch (Exception ignored){ }
                }


            }

            @Override
            public void onPageSelected(int position) {
                // Feeds the first-page condition in onPageScrolled.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        try{
            String info_und = getResources().getString(R.string.pro_landing_gray_desc);
            // The leading space is a placeholder: the ImageSpan over index 0 to 1 replaces it with
            // the icon.
            SpannableStringBuilder ssb = new SpannableStringBuilder(" " + info_und);
            ssb.setSpan(new ImageSpan(getBaseContext(), R.drawable.ic_baseline_beenhere_24px), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            unlockText.setText(ssb, TextView.BufferType.SPANNABLE);
        }catch (Exception ignored){}

        // Set width
        try{
            // The cast assumes the shadow sits in a RelativeLayout. A failure leaves the XML size
            // unchanged.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardShadow.getLayoutParams();
            // Uses the onCreate measurements, so the shadow matches the first card's height, width
            // and offset.
            params.height = (int) CalendarUtils.dpToPx(cardHeight, getBaseContext());
            params.width = (int) CalendarUtils.dpToPx(cardInnerWidth, getBaseContext());
            params.setMargins((int)CalendarUtils.dpToPx(cardMarginLeft, getBaseContext()),0,0,0);
            cardShadow.setLayoutParams(params);
        }catch (Exception exp){
        }
        // Resize layouts
        try{
            // Runs only on narrow displays. The header margin uses a fixed 0.7, giving 14 dp from
            // 20 dp, rather than scale.
            if(  scale < 1){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) orderButton.getLayoutParams();
                params.height = (int) CalendarUtils.dpToPx(buttonHeight*scale, getBaseContext());
                orderButton.setLayoutParams(params);

                LinearLayout.LayoutParams bottomparams = (LinearLayout.LayoutParams) bottomTextGroup.getLayoutParams();
                bottomparams.height = (int) CalendarUtils.dpToPx(bottomHeight*scale, getBaseContext());
                bottomTextGroup.setLayoutParams(bottomparams);

                ViewGroup.MarginLayoutParams headerparams = (ViewGroup.MarginLayoutParams) headerFrame.getLayoutParams();
                headerparams.setMargins(0, (int) CalendarUtils.dpToPx(headerMargin*0.7f, getBaseContext()),0,0);
                headerFrame.setLayoutParams(headerparams);
            }
        }catch (Exception exp){
        }


        //Setting and load  price
        BillingHelper helper = BillingHelper.create(getBaseContext(), Arrays.asList("pro_billing_ind"));
        // The price listener receives this activity and the helper, so it can fill the price views
        // and later launch the purchase.
        helper.setPriceListener(new PriceLoadListener(this, helper));
        helper.startConnection();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
