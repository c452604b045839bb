/*
 * Feeds a RecyclerView from a flat list of ThemeEntry items, showing each as a theme row or grid
 * cell, a promotion card, or a section header according to its index and gridMode. Theme entries
 * are built by addThemeItems. onCreateViewHolder inflates the layout for each view type, and
 * onBindViewHolder fills in the card, its accessibility text, its click listeners and its preview
 * image. The shared fields mode, target, enabled and showActions are read on every bind, so a
 * change to them only shows once items are rebound, as setEnabled does. Preview work held by a
 * theme holder is cancelled both on rebind and on recycling.
 */
package app.widget.theme;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.ui.DispatchClickListener;

import prox.lab.calclock.R;

public final class ThemeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ROW = 2;
    private static final int VIEW_TYPE_GRID = 4;
    private static final int VIEW_TYPE_CTA = 5;
    private static final String ID_PREFIX_THEME = "theme:";
    public final Context context;
    public final LayoutInflater inflater;
    public final int mode;
    public final ThemeTaskFactory callbacks;
    public final WidgetThemeAdapterCallbacks source;

    /**
     * Every method casts these elements to ThemeEntry, so any other element type fails with a
     * ClassCastException on binding or id lookup.
     */
    public List items = Collections.emptyList();
    /**
     * Checked against each theme's types to decide the active state, and passed to toKey to choose
     * the preview key.
     */
    public ThemeTarget target;
    public boolean enabled = true;
    public boolean showActions = true;
    // 1 shows theme rows; any other value shows them as grid cells.
    public int gridMode = 1;
    public ThemeListAdapter(
            Context context,
            int mode,
            ThemeTarget target,
            ThemeTaskFactory callbacks,
            WidgetThemeAdapterCallbacks source
    ) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mode = mode;
        this.target = target;
        this.callbacks = callbacks;
        this.source = source;
        // Stable ids need getItemId to return the same value for an entry across list updates,
        // which it does by hashing the entry key.
        setHasStableIds(true);
    }
    /**
     * Appends one row entry per theme, keyed "theme:" plus the theme name, with null header text;
     * two themes with the same name get equal keys and so equal item ids.
     */
    public static void addThemeItems(
            ArrayList out,
            List themes
    ) {
        for (ThemeOption theme : (List<ThemeOption>) themes) {
            out.add(new ThemeEntry(
                    VIEW_TYPE_ROW,
                    ID_PREFIX_THEME + theme.name,
                    theme,
                    null
            ));
        }
    }

    @Override
    public final int getItemViewType(int position) {
        ThemeEntry entry = (ThemeEntry) items.get(position);
        // Only row entries switch to the grid type when gridMode is not 1; every other index is
        // returned as it is and picks its own holder.
        if (entry.index == VIEW_TYPE_ROW && gridMode != 1) {
            return VIEW_TYPE_GRID;
        }
        return entry.index;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int position) {
        ThemeEntry entry = (ThemeEntry) items.get(position);
        return entry.key.hashCode();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        // Rows and grid cells share ThemeViewHolder and differ only in layout and in the flag
        // passed to the holder.
        if (viewType == VIEW_TYPE_GRID || viewType == VIEW_TYPE_ROW) {
            View view = inflater.inflate(
                    viewType == VIEW_TYPE_GRID
                            ? R.layout.item_widget_theme_grid
                            : R.layout.item_widget_theme,
                    parent,
                    false
            );
            return new ThemeViewHolder(this, view, viewType == VIEW_TYPE_GRID);
        }
        if (viewType == VIEW_TYPE_CTA) {
            View view = inflater.inflate(R.layout.view_widget_theme_pro_promo, parent, false);
            // The promotion card's margins are set in code, 12dp at start and end and 8dp at top
            // and bottom, and only when the inflated params support margins.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
                params.setMarginStart(dpToPx(12));
                params.setMarginEnd(dpToPx(12));
                params.topMargin = dpToPx(8);
                params.bottomMargin = dpToPx(8);
                view.setLayoutParams(params);
            }
            return new ThemeProCtaHolder(this, view);
        }
        // Any view type other than row, grid or promotion, such as header index 1, falls through
        // to the section header layout.
        View view = inflater.inflate(R.layout.item_widget_theme_section, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public final void onBindViewHolder(
            RecyclerView.ViewHolder holder,
            int position
    ) {
        ThemeEntry entry = (ThemeEntry) items.get(position);
        if (holder instanceof ThemeViewHolder && entry.value != null) {
            ThemeViewHolder themeHolder = (ThemeViewHolder) holder;
            ThemeListAdapter adapter = themeHolder.adapter;
            ThemeOption theme = entry.value;
            Set targets = theme.types;
            String title = theme.title;
            ImageView preview = themeHolder.preview;
            TextView description = themeHolder.description;
            View moreButton = themeHolder.moreButton;
            MaterialCardView card = themeHolder.card;
            Context adapterContext = adapter.context;
            if (themeHolder.title != null) {
                themeHolder.title.setText(title);
            }
            // Selection and active state are only shown in mode 1.
            boolean selected = adapter.mode == 1 && theme.isDark;
            boolean active = adapter.mode == 1 && targets.contains(adapter.target);
            String text = adapter.buildDescription(theme);
            if (description != null) {
                description.setText(text);
                description.setMaxLines(active ? 2 : 4);
                description.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            }
            if (themeHolder.selectedIcon != null) {
                themeHolder.selectedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
            }
            themeHolder.activeLabel.setVisibility(active ? View.VISIBLE : View.GONE);
            // A selected card gets a 2dp accent stroke, and any other card a 1dp separator-colored
            // stroke.
            card.setStrokeWidth(adapter.dpToPx(selected ? 2 : 1));
            card.setStrokeColor(selected
                    ? adapter.resolveColor(R.attr.colorAccent)
                    : adapter.resolveColor(R.attr.colorSeparator2));
            card.setSelected(selected);
            card.setEnabled(adapter.enabled);
            card.setAlpha(adapter.enabled ? 1.0F : 0.6F);
            // The spoken label joins its parts with ". ", for example a selected theme with
            // description text reads as title, selected label, then text.
            ArrayList parts = new ArrayList<>();
            parts.add(title);
            if (selected) {
                parts.add(adapterContext.getString(R.string.widget_theme_row_state_selected));
            }
            if (active) {
                parts.add(adapterContext.getString(R.string.widget_theme_row_state_active));
            }
            if (!TextUtils.isEmpty(text)) {
                parts.add(text);
            }
            card.setContentDescription(TextUtils.join(". ", parts));
            // Both listeners share one class and differ only in their last argument: 0 for the
            // card and 1 for the more button.
            card.setOnClickListener(new ThemeRowClickListener(themeHolder, theme, 0));
            moreButton.setVisibility(adapter.mode == 1 && adapter.showActions ? View.VISIBLE : View.GONE);
            moreButton.setEnabled(adapter.enabled);
            moreButton.setContentDescription(
                    adapterContext.getString(R.string.widget_theme_more_actions_description, title));
            moreButton.setOnClickListener(new ThemeRowClickListener(themeHolder, theme, 1));
            // A recycled holder may still carry a posted refresher or a running loader from an
            // earlier theme, so both are cleared and the image emptied before the new preview
            // starts.
            preview.removeCallbacks(themeHolder.refresher);
            themeHolder.pendingItem = null;
            themeHolder.pendingKey = null;
            if (themeHolder.loader != null) {
                themeHolder.loader.cancel();
                themeHolder.loader = null;
            }
            themeHolder.cacheKey = null;
            preview.setImageDrawable(null);
            String previewKey = theme.toKey(adapter.target);
            if (themeHolder.selectable) {
                // The preview is sized to the view, so wait until it has been laid out.
                themeHolder.pendingItem = theme;
                themeHolder.pendingKey = previewKey;
                // The width must exceed horizontal padding and the height vertical padding; a view
                // not laid out yet reports 0 and fails this test.
                if (preview.getWidth() > preview.getPaddingStart() + preview.getPaddingEnd()
                        && preview.getHeight() > preview.getPaddingTop() + preview.getPaddingBottom()) {
                    themeHolder.renderPendingPreview();
                    return;
                }
                // The refresher runs after layout and renders whatever pendingItem and pendingKey
                // hold at that time.
                preview.post(themeHolder.refresher);
                return;
            }
            // A holder without the selectable flag renders at a fixed 96dp instead of waiting for
            // layout.
            themeHolder.renderPreview(theme, previewKey, adapter.dpToPx(96));
        } else if (holder instanceof ThemeProCtaHolder) {
            ThemeProCtaHolder ctaHolder = (ThemeProCtaHolder) holder;
            View itemView = ctaHolder.itemView;
            ThemeListAdapter adapter = ctaHolder.adapter;
            itemView.setEnabled(adapter.enabled);
            itemView.setAlpha(adapter.enabled ? 1.0F : 0.6F);
            // The action button is enabled and wired along with the whole card, so tapping either
            // one reaches the same listener.
            itemView.findViewById(R.id.widget_theme_pro_promo_action).setEnabled(adapter.enabled);
            DispatchClickListener listener = new DispatchClickListener(13, ctaHolder);
            itemView.setOnClickListener(listener);
            itemView.findViewById(R.id.widget_theme_pro_promo_action).setOnClickListener(listener);
        } else if (holder instanceof HeaderHolder) {
            // Only index 1 marks a header as an accessibility heading in bold; other header
            // indexes use normal type.
            boolean heading = entry.index == 1;
            TextView view = ((HeaderHolder) holder).titleView;
            view.setText(entry.text);
            ViewCompat.setAccessibilityHeading(view, heading);
            view.setTypeface(null, heading ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        // This repeats the preview teardown from binding, so a holder sitting in the recycled pool
        // keeps no posted refresher or running loader.
        if (holder instanceof ThemeViewHolder) {
            ThemeViewHolder themeHolder = (ThemeViewHolder) holder;
            themeHolder.preview.removeCallbacks(themeHolder.refresher);
            themeHolder.pendingItem = null;
            themeHolder.pendingKey = null;
            if (themeHolder.loader != null) {
                themeHolder.loader.cancel();
                themeHolder.loader = null;
            }
            themeHolder.cacheKey = null;
        }
    }

    public final String buildDescription(ThemeOption item) {
        // Built-in themes and themes with no targets get only the subtitle, or an empty string
        // when the subtitle is null.
        String base = item.subtitle == null ? "" : item.subtitle;
        if (item.isBuiltIn || item.types.isEmpty()) {
            return base;
        }
        ArrayList targets = new ArrayList();
        // Target names always appear in the order home, wear, notification, whatever order the set
        // iterates in; for a theme on HOME and WEAR with subtitle S, the result is S, a newline,
        // and the used-in string filled with both names joined by ", ".
        if (item.types.contains(ThemeTarget.HOME)) {
            targets.add(context.getString(R.string.widget_theme_target_home));
        }
        if (item.types.contains(ThemeTarget.WEAR)) {
            targets.add(context.getString(R.string.widget_theme_target_wear));
        }
        if (item.types.contains(ThemeTarget.NOTIFICATION)) {
            targets.add(context.getString(R.string.widget_theme_target_notification));
        }
        String used = context.getString(
                R.string.widget_theme_used_in,
                TextUtils.join(", ", targets)
        );
        // With no subtitle the used-in line stands alone, so the text never starts with a bare
        // newline.
        if (TextUtils.isEmpty(base)) {
            return used;
        }
        return base + "\n" + used;
    }

    public final int resolveColor(int attrId) {
        TypedValue typedValue = new TypedValue();
        // Returns 0 when the attribute is missing from the theme; a resolved color resource is
        // loaded through getColor, and otherwise the raw data is used as the color.
        if (!context.getTheme().resolveAttribute(
                attrId,
                typedValue,
                true
        )) {
            return 0;
        }
        return typedValue.resourceId != 0
                ? context.getColor(typedValue.resourceId)
                : typedValue.data;
    }

    public final int dpToPx(int dp) {
        // Scales by the display density and rounds, for example 12dp at density 2.0 gives 24px and
        // 96dp at density 1.5 gives 144px.
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        ));
    }

    public final void setEnabled(boolean enabled) {
        // An unchanged value returns early and skips a full rebind; otherwise every item is
        // rebound with no payload so the alpha and enabled state of cards and buttons are
        // refreshed.
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        notifyItemRangeChanged(0, items.size(), null);
    }

}
