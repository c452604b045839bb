/*
 * Routes picker UI events into the dialog fragment's shared colour state: slider values, tab
 * selection, role choice and the final result. kind decides which slider onValueChanged drives: 0
 * means alpha and any other value means value. Each colour change first commits any pending hex
 * edit, then writes the state and recomputes it, then notifies the fragment with a change code (4
 * alpha, 3 value, 5 role).
 */
package colorpicker;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationBarView;

import display.SpectrumSelectionListener;
import display.ValueListener;
import display.WheelSelectionListener;

import prox.lab.calclock.R;
import util.ColorMath;

public final class ColorPickerCallbacks implements ValueListener, NavigationBarView.OnItemSelectedListener,
        WheelSelectionListener, SpectrumSelectionListener {

    public final int kind;
    public final ColorPickerDialogFragment fragment;

    public ColorPickerCallbacks(ColorPickerDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(float value, boolean fromTouchUi) {
        switch (kind) {
            case 0:
                fragment.commitHexIfChanged();
                // The slider value is clamped with ColorMath before recompute rebuilds the derived
                // colour. swatchArm is cleared on every slider move.
                fragment.state.alpha = ColorMath.clamp(value);
                fragment.state.recompute();
                fragment.state.swatchArm = null;
                // fromTouchUi is passed through unchanged, so the fragment can tell a drag apart
                // from a programmatic change.
                fragment.notifyColorChanged(4, fromTouchUi);
                return;
            default:
                fragment.commitHexIfChanged();
                fragment.state.value = ColorMath.clamp(value);
                fragment.state.recompute();
                fragment.state.swatchArm = null;
                fragment.notifyColorChanged(3, fromTouchUi);
        }
    }

    // Kind 1: the tab bar selects the palette, spectrum or roles page.
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any item id other than spectrum or roles, including an unknown one, maps to tab 0
        // (palette).
        fragment.state.tab = id == R.id.l27_colorpicker_tab_spectrum ? 1 : id == R.id.l27_colorpicker_tab_roles ? 2 : 0;
        fragment.updateTabVisibility();
        return true;
    }

    // Kind 2: a role row was picked; its colour becomes the current colour.
    public void onRoleSelected(Role role) {
        fragment.commitHexIfChanged();
        fragment.state.setColor(role.color, false);
        // roleId is assigned after setColor and is never cleared here, so the state remembers
        // which role supplied the colour.
        fragment.state.roleId = role.id;
        fragment.notifyColorChanged(5, true);
    }

    public void sendResult(ColorPickerResult result) {
        // Delivered on the parent FragmentManager under the request key the listeners register with.
        FragmentManager fm = fragment.getParentFragmentManager();
        String resultKey = fragment.request.requestKey;
        Bundle bundle = new Bundle();
        // Listeners on the parent FragmentManager read the result parcelable from the bundle under
        // this key.
        bundle.putParcelable("l27_colorpicker_result_event", result);
        fm.setFragmentResult(resultKey, bundle);
    }
}
