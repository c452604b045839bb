/*
 * Opens the FAQ answer page for a tapped row: the row position picks a key from a fixed table, and
 * the row's item text becomes the title, both passed in the intent's extras.
 */
package androidx.appcompat.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import laboratory27.sectograph.Faq;

/** App code left by the shrinker: the FAQ list click listener (kind 2). */
public final class FaqItemClickListener implements AdapterView.OnItemClickListener {
    private static final int[] FAQ_KEYS = {1, 2, 3, 4, 5, 6, 8, 9, 11};
    public final int kind;
    public final Object owner;

    public FaqItemClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the table are ignored, so rows past the ninth open nothing; for
        // example, position 6 sends key 8.
        if (position < 0 || position >= FAQ_KEYS.length) {
            return;
        }
        Faq faq = (Faq) owner;
        Bundle bundle = new Bundle();
        bundle.putInt("key", FAQ_KEYS[position]);
        bundle.putString("title", String.valueOf(parent.getItemAtPosition(position)));
        Intent intent = new Intent(faq, Faq.faq_text_page.class);
        intent.putExtras(bundle);
        faq.startActivity(intent);
    }
}
