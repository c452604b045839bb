package power;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public final class ContextHelper {

    // Opens the system battery saver screen, so the user can turn it off
    public static void openBatterySaverSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
