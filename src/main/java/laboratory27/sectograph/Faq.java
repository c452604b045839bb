/*
 * Shows the FAQ screen: a list of post titles whose taps go to an item listener, plus buttons for
 * a feedback email and a demo action. The nested page activity first runs the same setup, then
 * swaps in its own layout. It picks its body text and an optional image from an integer key in the
 * launching intent's extras. Both screens send the action bar's home arrow to the back dispatcher.
 */
package laboratory27.sectograph;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.FaqItemClickListener;

import base.BaseActivity;

import prox.lab.calclock.R;

import app.theme2.ThemeHelper;

import app.ui.DispatchClickListener;
import app.ui.HtmlImageGetter;

import app.ui.util.ViewUtils;

public class Faq extends BaseActivity{

    public static final int NO_POSITION = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyAppTheme(this);
        setContentView(R.layout.activity_main_faq);

        View rootView = findViewById(android.R.id.content);
        ViewUtils.applyWindowInsetsPadding(rootView);

        // Any failure to enable the up arrow, such as a missing action bar, is ignored so the
        // screen still opens.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }catch(Exception ignore){}

        ListView listView = findViewById(R.id.faq_posts_1);
        String[] faq_post_names = getResources().getStringArray(R.array.faq_post_names);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, faq_post_names);
        listView.setAdapter(adapter);
        // The list shows the names from the string array in resource order, and item taps are left
        // to the listener built with code 2.
        listView.setOnItemClickListener(new FaqItemClickListener(2, this));

        Button feedback_btn = findViewById(R.id.feedback_from_faq);
        String version = ViewUtils.getAppVersion(getBaseContext());
        // The app version is read once here and goes into the feedback mail subject. Passing this
        // Faq selects the FAQ branch of the listener.
        feedback_btn.setOnClickListener(new FeedbackClickListener(this, version));

        Button demo_btn = findViewById(R.id.demo_from_faq);
        demo_btn.setOnClickListener(new DispatchClickListener(6, this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        int i = item.getItemId();
        // The home arrow is handled like back. Every other item goes to the superclass, and its
        // result is returned.
        if (android.R.id.home == i) {
            getOnBackPressedDispatcher().onBackPressed();
        }else res = super.onOptionsItemSelected(item);
        return res;
    }

    /**
     * Runs the full Faq setup first, so its list and buttons are built on the FAQ layout before
     * setContentView replaces that layout with the text page.
     */
    public static class faq_text_page extends Faq {
        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main_faqtext);

            TextView this_text = findViewById(R.id.base_text);
            TextView this_text_1 = findViewById(R.id.dop_text_1);
            TextView this_text_2 = findViewById(R.id.dop_text_2);
            ImageView this_image_1 = findViewById(R.id.faq_image_1);
            // The image starts hidden, and only keys 1 and 2 show it.
            this_image_1.setVisibility(View.GONE);

            Bundle extras = getIntent().getExtras();
            int key;
            String title;
            // Without extras the page falls back to key 0 and the title FAQ. Key 0 matches no
            // branch below, so the body stays empty.
            if (extras != null) {
                key = extras.getInt("key");
                title = extras.getString("title");
            }else{
                key = 0;
                title = "FAQ";
            }

            // Each key picks its text in a separate check. Keys 7 and 10, and any value above 11,
            // match nothing and leave the body empty. Keys 4, 8 and 9 join several strings in
            // order.
            String text = "";
            if(key == 1){text = getResources().getString(R.string.faq_page_1);
                this_image_1.setVisibility(View.VISIBLE);
                this_image_1.setImageResource(R.drawable.intro_schematic_widget_light);}
            if(key == 2){text = getResources().getString(R.string.faq_page_2);
                this_image_1.setVisibility(View.VISIBLE);
                this_image_1.setImageResource(R.drawable.faq_widget_scheme__1000x1000);}
            if(key == 3){text = getResources().getString(R.string.faq_page_3);}
            if(key == 4){text = getResources().getString(R.string.faq_page_4_1) +
                    getResources().getString(R.string.faq_page_4_2) +
                    getResources().getString(R.string.faq_page_4_android_8) +
                    getResources().getString(R.string.faq_page_4_android_9_10_11) +
                    getResources().getString(R.string.faq_page_4_xiaomi);}
            if(key == 5){text = getResources().getString(R.string.faq_page_5);}
            if(key == 6){text = getResources().getString(R.string.faq_page_6);}
            if(key == 8){text = getResources().getString(R.string.info_modal_google_sync) +
                    getResources().getString(R.string.info_modal_google_sync_2);}
            if(key == 9){text = getResources().getString(R.string.info_modal_google_sync_under_link_1) +
                    getResources().getString(R.string.info_modal_google_sync_2) +
                    getResources().getString(R.string.faq_page_9_1) +
                    getResources().getString(R.string.faq_page_9_2) +
                    getResources().getString(R.string.faq_page_9_3);
                        // Only key 9 fills the extra text view, styling it as an underlined
                        // coloured link whose click goes to a FAQ link listener.
                        this_text_1.setText(android.text.Html.fromHtml(getResources().getString(R.string.faq_page_9_5)));
                        this_text_1.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | this_text_1.getPaintFlags());
                        this_text_1.setTextColor(Color.parseColor("#00AFEE"));
                        this_text_1.setOnClickListener(new FaqLinkClickListener(this));
                    }
            if(key == 11){text = getResources().getString(R.string.faq_page_11);}

            setTitle(title);
            // The body is parsed as HTML, and embedded images are resolved by an image getter
            // bound to this activity.
            this_text.setText(android.text.Html.fromHtml(text,
                    new HtmlImageGetter(faq_text_page.this), null));

            try {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }catch(Exception ignore){}
        }
    }

}
