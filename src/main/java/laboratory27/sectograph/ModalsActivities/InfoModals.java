package laboratory27.sectograph.ModalsActivities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.calendar.util.PrefsHelper;

import prox.lab.calclock.R;

public abstract class InfoModals extends Activity {
    // Список модальных окон

    public static class Modal_intro extends InfoModals {

        // Вспомогательный метод отображения напоминалки
        public static boolean shouldShowIntro(Context ctx) {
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
            findViewById(R.id.close_button).setOnClickListener(view -> {
                markIntroShown(modal.getBaseContext());
                modal.finish();
            });

        }

    }
}
