/*
 * Serves two kinds of RecyclerView rows, fixed at construction. The no-argument constructor gives
 * viewType 0, a 42-cell month grid of CircleDayViewHolders. Each cell gets a placeholder CircleDay
 * at once and its real content later from a DayLoaderTask thread. The two-argument constructor
 * gives viewType 1, a list of EventItems bound into EventViewHolders. The public fields are shared
 * with the holders and the loader, and items holds DayInfo or EventItem objects to match the mode.
 */
package app.calendar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Locale;

import app.calendar3.DayInfo;
import app.sequential.EventItem;
import app.sequential.EventViewHolder;
import laboratory27.sectograph.CalendarViewer.sequentialEventsList.TimelineSideView;
import laboratory27.sectograph.Graph.CircleDay;

import prox.lab.calclock.R;

public final class CalendarAdapter extends RecyclerView.Adapter {

    /**
     * Set by the constructor and the same for every row. onCreateViewHolder ignores its own
     * viewType argument and switches on this field instead.
     */
    public final int viewType;
    /**
     * Set only in list mode and read only by the list branch of onBindViewHolder, so it stays null
     * in grid mode.
     */
    public Object dateFormatter;

    /**
     * In grid mode this holds the Context, which onBindViewHolder and DayLoaderTask cast back. In
     * list mode it holds the localized all-day string, which is cast to String when binding
     * all-day events.
     */
    public Object allDayLabel;
    public LayoutInflater inflater;
    public ArrayList items;
    /**
     * Never assigned in this class. CircleDayViewHolder casts it to CalendarTask and skips the
     * activity update when it is null.
     */
    public Object host;

    public CalendarAdapter(final Context ctx, ArrayList items) {

        viewType = 1;
        this.items = new ArrayList();
        dateFormatter = DateTimeFormatter.ofPattern("d MMMM, EEEE", Locale.getDefault());

        // Runs before the adapter is attached, because RecyclerView rejects this call once
        // observers are registered.
        setHasStableIds(true);
        inflater = LayoutInflater.from(ctx);
        Resources res = ctx.getResources();
        allDayLabel = res.getString(R.string.code_all_day);

        // Replaces the empty list made above, so from here on the adapter reads the caller's list.
        this.items = items;


    }

    /**
     * Grid mode leaves inflater, allDayLabel and items null. CircleFragment assigns them before
     * setAdapter, and binding fails without them.
     */
    public CalendarAdapter() {
        viewType = 0;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentLayout, int viewType) {


        switch (this.viewType) {
            case 0: {
                // Inflate day cell layout
                View cellView = inflater.inflate(R.layout.z_cl__item_circle_recyclerview_row, parentLayout, false);
                return new CircleDayViewHolder(this, cellView);
            }
            default: {
                View cellView = inflater.inflate(R.layout.z_cl__item_sequential_recyclerview_new_row, parentLayout, false);
                return new EventViewHolder(this, cellView);

            }
        }

    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        switch (this.viewType) {


            case 0: {
                CircleDayViewHolder vh = (CircleDayViewHolder) holder;


                // A CircleDay with no events is put at the front of the frame right away, so the
                // cell shows something before DayLoaderTask builds the version with events.
                CircleDay clone = new CircleDay((Context) allDayLabel, new ArrayList<>(), (DayInfo) items.get(i));
                clone.setTag("tag");
                vh.circleDayFrame.addView(clone, 0);
                // Created on the binding thread, so DayLoaderTask's posted result comes back to
                // that thread.
                Handler mainHandler = new Handler();
                // Starts a new thread for every bind. The holder is passed along so the loader
                // writes its result into this cell.
                Thread loaderThread = new Thread(new DayLoaderTask(this, i, vh, mainHandler));
                loaderThread.start();
                break;
            }
            default: {
                EventViewHolder vh = (EventViewHolder)holder;

                boolean allDay = ((EventItem) this.items.get(i)).allDay;
                int backgroundRes = ((EventItem) this.items.get(i)).backgroundRes;
                int textColor = ((EventItem) this.items.get(i)).textColor;
                boolean inProgress = ((EventItem) this.items.get(i)).inProgress;
                int progress = ((EventItem) this.items.get(i)).progress;
                int progressColor = ((EventItem) this.items.get(i)).progressColor;
                int progressAlpha = ((EventItem) this.items.get(i)).progressAlpha;
                boolean highlightedNow = ((EventItem) this.items.get(i)).highlightedNow;
                int fillColor = ((EventItem) this.items.get(i)).fillColor;
                int barColor = ((EventItem) this.items.get(i)).barColor;
                String title = ((EventItem) this.items.get(i)).title;
                boolean crossed = ((EventItem) this.items.get(i)).crossed;
                boolean hidden = ((EventItem) this.items.get(i)).hidden;
                String timeRange = ((EventItem) this.items.get(i)).timeRange;
                String durationText = ((EventItem) this.items.get(i)).durationText;
                int iconRes = ((EventItem) this.items.get(i)).iconRes;
                String timeText = ((EventItem) this.items.get(i)).timeText;
                float alpha = ((EventItem) this.items.get(i)).alpha;
                int dayEpoch = ((EventItem) this.items.get(i)).dayEpoch;
                boolean selected = ((EventItem) this.items.get(i)).selected;

// ── 1. Resolve all views ──────────────────────────────────────────────────
                TextView titleView = vh.titleView;
                TextView dateView = vh.dateView;
                TextView durationView = vh.durationView;
                TimelineSideView timelineSideView = vh.timelineSideView;
                View itemLayout = vh.itemLayout;

                // ── 2. Text + icon ────────────────────────────────────────────────────────
                titleView.setText(title);

                TextView timeViewaaa = vh.timeView;
                // Both branches set the drawable because holders are recycled and would otherwise
                // keep the previous row's icon.
                if (allDay) {
                    timeViewaaa.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.ic_24hour_icon_mini, 0, 0, 0
                    );
                } else {
                    timeViewaaa.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }
                boolean timelineSideViewaaa = highlightedNow;
                if (timelineSideViewaaa) {
                    timelineSideView.setVisibility(View.VISIBLE);
                    timelineSideView.setPosition(i);
                    timelineSideView.setColor(fillColor);
                } else {
                    timelineSideView.setVisibility(View.GONE);
                }
                if (!allDay) {
                    timeViewaaa.setText(timeRange);
                } else {
                    timeViewaaa.setText((String) allDayLabel);
                    // Here allDayLabel is the all-day string. The 24-hour icon is tinted barColor
                    // at alpha 220 out of 255.
                    ColorStateList csl = ColorStateList.valueOf(barColor).withAlpha(220);

                    timeViewaaa.setCompoundDrawableTintList(csl);
                }


                durationView.setText(durationText);
                durationView.setAlpha(0.9f);

                // ── 3. Divider + layout background / tint ─────────────────────────────────

                vh.delayView.setText(timeText);

// Capture and reapply padding manually
                int start = itemLayout.getPaddingLeft();
                int top = itemLayout.getPaddingTop();
                int end = itemLayout.getPaddingRight();
                int bottom = itemLayout.getPaddingBottom();

                // setBackgroundResource can replace the view's padding with the drawable's own
                // padding, so the values read above are put back right after it.
                itemLayout.setBackgroundResource(backgroundRes);
                itemLayout.setPadding(start, top, end, bottom);

                itemLayout.setBackgroundTintList(ColorStateList.valueOf(textColor));
                vh.colorLine.setBackgroundTintList(ColorStateList.valueOf(barColor));
                vh.settingsButton.setAlpha(alpha);

                // ── 4. In-progress tint + foreground overlay ──────────────────────────────
                itemLayout.setActivated(inProgress);
                // An in-progress item gets a foreground tinted progressColor at progressAlpha.
                // Otherwise the tint is textColor, which resets any earlier progress tint on a
                // recycled view.
                if (inProgress) {
                    itemLayout.setForegroundTintList(ColorStateList.valueOf(progressColor).withAlpha(progressAlpha));
                } else {
                    itemLayout.setForegroundTintList(ColorStateList.valueOf(textColor));

                }
                vh.bottomRow.setAlpha(alpha);
                if (crossed) {
                    titleView.setPaintFlags(titleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    titleView.setPaintFlags(titleView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                }


                if (hidden) {
                    itemLayout.setAlpha(0.5f);
                } else {
                    itemLayout.setAlpha(1f);
                }
                // A negative progress skips this step. Otherwise the background must be a
                // LayerDrawable with a progress_part ClipDrawable layer, or the casts fail. The
                // level runs from 0 to 10000, so 5000 shows half of the layer.
                if (progress >= 0) {
                    ClipDrawable clip = (ClipDrawable) ((LayerDrawable) itemLayout.getBackground())
                            .findDrawableByLayerId(R.id.progress_part);
                    clip.setLevel(progress);
                }

                // ── 7. Date label ─────────────────────────────────────────────────────────
                if (dayEpoch >= 0) {
                    // Reached when dayEpoch is non-negative. The value counts days since the Unix
                    // epoch and is formatted with dateFormatter; a negative value hides the label
                    // instead.
                    dateView.setVisibility(View.VISIBLE);
                    dateView.setText(LocalDate.ofEpochDay(dayEpoch).format((DateTimeFormatter) dateFormatter));
                } else {
                    dateView.setVisibility(View.GONE);
                }

                // ── 8. Selection highlight ────────────────────────────────────────────────
                View redDivider = vh.redDivider;
                if (selected) {
                    redDivider.setVisibility(View.VISIBLE);
                } else {
                    redDivider.setVisibility(View.INVISIBLE);
                }

                break;
            }
        }

    }

    @Override public int getItemCount() {
        switch (this.viewType) {

            case 0: {
                // Always 42 cells, six weeks of seven, matching the six rowOffsets in
                // CalendarLayoutHelper. items must hold at least 42 entries, since binding indexes
                // it by position.
                return 42;
            }
            default: {
                return this.items.size();
            }
        }
    }

    @Override public long getItemId(int position) {
        switch (this.viewType) {

            case 0: {
                return position;
            }
            default: {
                // Stable ID from the event id and its start time
                EventItem item = (EventItem) items.get(position);
                // Combines the hash of the event ID with the hash of the start time, so items with
                // the same event ID but different start times get different IDs. For example, an
                // eventId hash of 1 and a startMillis of 10 give 31 + 10 = 41.
                return item.eventId.hashCode() * 31L + Long.hashCode(item.startMillis);
            }
        }
    }


    public EventItem getItem(int position) {
        // Returns null outside 0 to size − 1 instead of throwing. The cast fails in grid mode,
        // where items holds DayInfo.
        if (position >= 0 && position < items.size()) return (EventItem) items.get(position);
        return null;
    }
}
