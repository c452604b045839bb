package app.widget.theme;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import q5.i_2;
import q5.j_2;

public final class WidgetThemeSnackbar extends i_2 {
    public WidgetThemeSnackbar(Context context, ViewGroup viewGroup, View view, j_2 contentCallback) {
        super(context, viewGroup, view, contentCallback);
    }
}
