/*
 * Groups small activities shown as info dialogs, each a static nested subclass of the abstract
 * base with its own layout. The intro and hour-mode modals record their dismissal in boolean
 * preferences keyed "PREF_MODAL_IS_OPEN_" plus the class name. shouldShowIntro reads that flag so
 * callers can decide whether to launch the intro. The other modals hand button clicks to listener
 * classes built with the activity and an index.
 */
package laboratory27.sectograph.ModalsActivities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.calendar.util.PrefsHelper;
import app.ui.DispatchClickListener;
import app.ui.HourmodeInfoClickListener;

import prox.lab.calclock.R;

public abstract class InfoModals extends Activity {
    // Список модальных окон

    public static class Modal_intro extends InfoModals {

        // Вспомогательный метод отображения напоминалки
        public static boolean shouldShowIntro(Context ctx) {
            // The default false makes this return true on a fresh install, so the intro shows
            // until it is marked.
            return !PrefsHelper.getBooleanPref(ctx, "PREF_MODAL_IS_OPEN_Modal_intro", false);
        }

        // Метод, отмечающий данное окно как уже показанное
        public static void markIntroShown(Context ctx) {
            PrefsHelper.setBooleanPref(ctx, "PREF_MODAL_IS_OPEN_Modal_intro", true);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_intro);

            Modal_intro modal = this;
            // The flag is set only through this button; leaving by back does not mark the intro,
            // so it will show again.
            findViewById(R.id.close_button).setOnClickListener(view -> {
                markIntroShown(modal.getBaseContext());
                modal.finish();
            });

        }

    }

    public static class Modal_hourmode_info extends InfoModals {
        public static final int REQUEST_CODE = 0;

        /**
         * Finishes without writing any preference, unlike z, so this info can appear again.
         */
        public static void y(Modal_hourmode_info modal, View view) {
            modal.finish();
        }

        // Never shows this info again
        public static void z(Modal_hourmode_info modal, View view) {
            // Written through the base context under the same key form as the intro flag.
            PrefsHelper.setBooleanPref(modal.getBaseContext(), "PREF_MODAL_IS_OPEN_Modal_hourmode_info", true);
            modal.finish();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_hourmode_info);
            // Both buttons use one listener class and differ only in the index passed, 0 or 1.
            findViewById(R.id.modal_btn_1).setOnClickListener(new HourmodeInfoClickListener(this, 0));
            findViewById(R.id.modal_btn_2).setOnClickListener(new HourmodeInfoClickListener(this, 1));
        }
    }

    public static class Modal_new_watch_support_info extends InfoModals {
        public static final int REQUEST_CODE = 0;

        /**
         * Only finishes; nothing is persisted, so no "don't show again" state exists for this
         * modal.
         */
        public static void y(Modal_new_watch_support_info modal, View view) {
            modal.finish();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_new_watch_support_info);
            // Uses index 1 with DispatchClickListener, where the calendar-permission modal passes
            // 0 to the same class.
            findViewById(R.id.modal_btn_1).setOnClickListener(new DispatchClickListener(1, this));
        }
    }

    public static class Modal_calendar_permission_info extends InfoModals {
        public static final int REQUEST_CODE = 0;

        public static void y(Modal_calendar_permission_info modal, View view) {
            modal.finish();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.modal_calendar_permission_info);
            findViewById(R.id.modal_btn_1).setOnClickListener(new DispatchClickListener(0, this));
        }
    }
}
