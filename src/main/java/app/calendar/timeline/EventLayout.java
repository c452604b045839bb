/*
 * Turns a timed event's start and end minutes into a pixel rectangle for one Julian day, and tests
 * such rectangles against a clip rect. Callers set minHeight, pixelsPerHour, pixelsPerMinute and
 * columnGap before calling layout. layout writes left, top, right and bottom into the EventItem
 * and reports whether it placed the event.
 */
package app.calendar.timeline;

import android.graphics.Rect;

import app.calendar.events.EventItem;

public final class EventLayout {
    public float minHeight,pixelsPerHour,pixelsPerMinute;
    public int columnGap;

    /**
     * Рассчитывает прямоугольник события для указанного юлианского дня.
     */
    public final boolean layout(int day, int left, int top, int width, EventItem item) {
        // All-day items and items that do not span day are left untouched, and layout returns
        // false for them.
        if (!item.isAllDay()) {
            float ppm = pixelsPerMinute;
            int start = item.startJulian, end = item.endJulian;
            if (start <= day && end >= day) {
                int startMinute = item.startMinute, endMinute = item.endMinute;
                // Multi-day events are clipped to this day: on later days they start at minute 0,
                // and on earlier days they end at minute 1440.
                if (start < day) {
                    startMinute = 0;
                }
                if (end > day) {
                    endMinute = 24 * 60;
                }
                int column = item.column, maxColumn = item.columnCount;
                int startHour = startMinute / 60;
                int endHour = endMinute / 60;

                // Событие, заканчивающееся ровно в начале часа, относится к предыдущему часу.
                if(endHour*60==endMinute) endHour=endHour-1;

                // Each full hour before the point adds pixelsPerHour on top of the per-minute
                // offset. For example, minute 90 with ppm 1 and pixelsPerHour 2 gives 90 + 1*2 =
                // 92.
                float newTop = top + (int) (startMinute * ppm) + (startHour * pixelsPerHour);
                // The bottom sits one pixel above the computed end. An end at minute 120 uses
                // endHour 1, not 2.
                item.bottom = top + (int) (endMinute * ppm) + (endHour * pixelsPerHour)-1f;
                item.top = newTop;
                float minBottom = newTop + minHeight;
                if (item.bottom < minBottom) {
                    item.bottom = minBottom;
                }

                int pad = maxColumn + 1, tw = columnGap;
                // The width is split evenly into columnCount columns after removing columnCount+1
                // gaps. For example, width 100, 2 columns and gap 4 give (100-12)/2 = 44, so
                // column 1 starts at left + 48.
                float w = (float) (width - (pad * tw)) / maxColumn;
                item.left = left + ((tw + w) * column);
                item.right = item.left + w;

                return true;
            }
        }
        return false;
    }

    /**
     * Проверяет, пересекается ли событие с прямоугольником.
     */
    public static boolean intersects(EventItem item, Rect rect) {
        // An item touching rect.left or rect.top counts as intersecting, but one that starts
        // exactly at rect.right or rect.bottom does not.
        return ((item.left < rect.right) && (item.right >= rect.left))
                && ((item.top < rect.bottom) && (item.bottom >= rect.top));
    }
}
