/*
 * Flattens role groups into one row list, with each RoleGroup followed by its roles. Group rows
 * bind as plain titles; role rows bind as single-choice rows with an oval colour swatch. The
 * checked state comes only from selectedRoleId, which the adapter never changes itself. Whoever
 * changes it must call notifyRoleChanged for the old and new ids to redraw those rows. Clicking a
 * role only forwards it to the callbacks.
 */
package pickercore;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import colorpicker.ColorPickerCallbacks;
import colorpicker.Role;
import colorpicker.RoleGroup;

import java.util.ArrayList;
import java.util.List;

// The roles tab: each group's title row followed by its roles; picking a role hands it to the callbacks.
public final class RolesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds RoleGroup and Role objects mixed together; adapter positions index straight into this
     * list.
     */
    public final ArrayList<Object> rows = new ArrayList<>();
    public final ColorPickerCallbacks callbacks;
    public String selectedRoleId;

    public RolesAdapter(List roleGroups, ColorPickerCallbacks callbacks) {
        this.callbacks = callbacks;
        // Unchecked cast: every element must be a RoleGroup, or the loop throws
        // ClassCastException.
        for (RoleGroup group : (List<RoleGroup>) roleGroups) {
            rows.add(group);
            rows.addAll(group.roles);
        }
    }

    // Redraws the row of the role with this id.
    public void notifyRoleChanged(String roleId) {
        // A null id is ignored; otherwise every row whose id matches is redrawn, including
        // duplicates.
        if (roleId == null) return;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof Role && roleId.equals(((Role) rows.get(i)).id)) notifyItemChanged(i);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks role rows and 0 marks group titles; onCreateViewHolder picks the layout
        // from this value.
        return rows.get(position) instanceof Role ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType == 1
                ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1, parent, false);
        return new RecyclerView.ViewHolder(v) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof RoleGroup) {
            TextView title = (TextView) holder.itemView;
            title.setText(((RoleGroup) row).title);
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(((RoleGroup) row).iconRes, 0, 0, 0);
            return;
        }
        Role role = (Role) row;
        CheckedTextView view = (CheckedTextView) holder.itemView;
        view.setText(role.label);
        // The role's id must be non-null; a null selectedRoleId leaves every row unchecked.
        view.setChecked(role.id.equals(selectedRoleId));
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(role.color);
        // The swatch is 20 dp square; at density 2.0 that is 40 px, with 20 px of padding before
        // the label.
        int size = Math.round(20 * view.getResources().getDisplayMetrics().density);
        swatch.setSize(size, size);
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(swatch, null, null, null);
        view.setCompoundDrawablePadding(size / 2);
        // The listener is set again on every bind because holders are recycled across positions.
        view.setOnClickListener(v -> callbacks.onRoleSelected(role));
    }
}
