package picker;

import android.os.Bundle;

import java.util.Locale;

import app.calvitec.actions.CalviTecActionCallback;
import app.theme.HourNumbersOption;
import colorpicker.ColorPickerResult;

/** Takes the designer's colour picker results: the picked colour goes to the theme option the picker was opened for. */
public final class ColorPickerHelper {
    public final CalviTecActionCallback callback;

    public ColorPickerHelper(CalviTecActionCallback callback) {
        this.callback = callback;
    }

    public void onResult(Bundle bundle) {
        ColorPickerResult result = bundle.getParcelable("l27_colorpicker_result_event");
        if (result == null) return;
        for (HourNumbersOption option : HourNumbersOption.values()) {
            if (option.key.equals(result.targetId)) {
                callback.widget.applyColorChange(option, String.format(Locale.ROOT, "#%08X", result.color));
                return;
            }
        }
    }
}
