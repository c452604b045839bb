package app.sync;

/** Shared values of the sync code. */
public abstract class CollectionUtil {
    /** The last window offset sent to the watch; a request without one reuses it. */
    public static long lastOffset = 0;

    /** True when the Outlook item (Graph JSON) starts at begin and ends at end. */
    public static boolean matchesTimeRange(org.json.JSONObject item, long begin, long end) {
        return outlookMillis(item.optJSONObject("start"), item.optBoolean("isAllDay")) == begin
                && outlookMillis(item.optJSONObject("end"), item.optBoolean("isAllDay")) == end;
    }

    private static long outlookMillis(org.json.JSONObject time, boolean allDay) {
        if (time == null) return Long.MIN_VALUE;
        try {
            String text = time.optString("dateTime");
            java.time.ZoneId zone = java.time.ZoneId.of(time.optString("timeZone", "UTC"), java.time.ZoneId.SHORT_IDS);
            if (allDay) return java.time.LocalDate.parse(text.substring(0, 10)).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli();
            return java.time.LocalDateTime.parse(text.substring(0, 19)).atZone(zone).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return Long.MIN_VALUE;
        }
    }
}
