package app.settings;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import androidx.appcompat.widget.m_2;

import app.checkable.CheckGroup;
import app.checkable.CheckedStateListener;

import com.google.android.material.chip.Chip;

import laboratory27.sectograph.SettingsActivitys.SettingsModals$WatchFaceTapModal;

import app.watchface.WidgetPrefs;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public CheckedChangeHandler(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                WidgetPrefs.isWatchfaceTap(
                        ((SettingsModals$WatchFaceTapModal) target).getBaseContext(), isChecked);
                break;
            default:
                Chip s = (Chip) target;
                CheckedStateListener listener = s.p;
                if (listener != null) {
                    CheckGroup b = (CheckGroup) ((m_2) listener).e;
                    boolean flag = false;
                    if (isChecked) {
                        if (b.check(s)) {
                            flag = true;
                        }
                    } else if (b.uncheck(s, b.selectionRequired)) {
                        flag = true;
                    }
                    if (flag) {
                        b.notifyCheckedStateChanged();
                    }
                }
                CompoundButton.OnCheckedChangeListener p0 = s.o;
                if (p0 != null) {
                    p0.onCheckedChanged(buttonView, isChecked);
                }
                break;
        }
    }
}
