package b3;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import colorpicker.ColorPickerDialogFragment;

/** App code left by the shrinker: insets listeners (4 the colour picker's sheet keeps clear of the system bars). */
public final class j_2 implements OnApplyWindowInsetsListener {
    public final int a;
    public final Object b;
    public final Object c;

    public j_2(int kind, Object owner, Object view) {
        this.a = kind;
        this.b = owner;
        this.c = view;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        ((ColorPickerDialogFragment) this.b).applySheetInsets((View) this.c, insets.getInsets(WindowInsetsCompat.Type.systemBars()));
        return insets;
    }
}
