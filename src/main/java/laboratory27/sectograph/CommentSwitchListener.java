/*
 * Steps the shown review on the last intro slide forward or back through four entries. The index
 * is kept in the adapter, so the slide and the saved state read the same value.
 */
package laboratory27.sectograph;

import android.view.View;
import android.widget.TextSwitcher;

import prox.lab.calclock.R;

public final class CommentSwitchListener implements View.OnClickListener{

    public final int way;
    public final IntroSliderAdapter adapter;
    public final TextSwitcher ts_next;
    public final String[] comments;

    public CommentSwitchListener(IntroSliderAdapter adapter, TextSwitcher ts_next, String[] comments, int way) {
        this.way = way;
        this.adapter = adapter;
        this.ts_next = ts_next;
        this.comments = comments;
    }

    @Override
    public final void onClick(View view) {
        // Way 0 moves forward with right-to-left slide animations, and any other way moves back
        // with mirrored ones.
        switch (way){
            case 0: {
                ts_next.setInAnimation(adapter.host, R.anim.slide_in_right);
                ts_next.setOutAnimation(adapter.host, R.anim.slide_out_left);
                adapter.currentComment = adapter.currentComment + 1;
                // Wraps past the end: from index 3 the next step gives 4, which resets to 0. This
                // relies on comments holding exactly four entries.
                if (adapter.currentComment == 4) {
                    adapter.currentComment = 0;
                }
                ts_next.setText(android.text.Html.fromHtml(comments[adapter.currentComment]));
                break;
            }
            default: {
                ts_next.setInAnimation(adapter.host, R.anim.slide_in_left);
                ts_next.setOutAnimation(adapter.host, R.anim.slide_out_right);
                adapter.currentComment = adapter.currentComment - 1;
                // From index 0 a back step gives -1, which wraps to 3.
                if (adapter.currentComment < 0) {
                    adapter.currentComment = 3;
                }
                ts_next.setText(android.text.Html.fromHtml(comments[adapter.currentComment]));
            }
        }

    }

}
