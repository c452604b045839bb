/*
 * Static helpers for drawing and reading a round dial: they turn timestamps into dial angles,
 * format times, ranges and durations as text, measure and centre text on a Canvas, read device
 * state (RTL layout, 24-hour setting, battery, zone offset), and map touches onto drawn events.
 * getAngleForTime builds its time zone from getGmtOffset and returns angles that can run far past
 * 360, which normalizeAngle folds back; selectVisibleEvents folds stored event angles the same way
 * before comparing them with the touch angle. The response-code predicates feed
 * getTimeFormatHours, which picks the hour-mode preference that applies. The only shared state is
 * scratchBounds, which drawCenteredText reuses on every call.
 */
package app.prefs;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.text.format.DateFormat;
import android.view.View;

import prox.lab.calclock.R;
import app.dial.ArcSpec;
import app.theme.ColorScheme;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import laboratory27.commons.SEvent;

/**
 * Abstract with only static members, so it is used through the class name and never instantiated.
 */
public abstract class WatchUtils
{
	public static float normalizeAngle(float angle) {
		// Only angles above 360 are reduced, by whole turns: 725 becomes 725 - 2*360 = 5, while
		// 360 itself and negative angles come back unchanged.
		if((angle > 360) ) {
			angle =  angle - ((int)(angle / 360))* 360;
		}
		return angle;
	}

	public static float getAngleForTime(long time, EventQuery query) {
		// The zone is a fixed offset taken from the current default-zone offset, so every
		// timestamp is measured with today's offset.
		TimeZone tz = TimeZone.getTimeZone(getGmtOffset());
		int year = Calendar.getInstance(tz).get(Calendar.YEAR);
		Calendar calendar = Calendar.getInstance(tz);
		// The base is midnight on 1 January four years before the current year, so the result
		// counts minutes since that base and grows with time.
		calendar.set(Calendar.YEAR, year - 4);
		calendar.set(Calendar.MONTH, 0);
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		double diff = time - calendar.getTimeInMillis();
		// Milliseconds are floored to whole seconds and then to whole minutes, so partial minutes
		// never move the angle.
		long minutes = (long) Math.floor((long) Math.floor(diff / 1000) / 60.0);
		// For example, with degreesPerMinute 0.5, a time 90 minutes after the base gives 45
		// degrees before the half-turn shift.
		float angle = minutes * query.degreesPerMinute;
		if(query.dialHours < 24)
			query.halfTurnOffset = 0;
		angle -= query.halfTurnOffset * 180;
		return angle;
	}

	public static String formatDuration(long startMillis, long endMillis, Context ctx) {
		// Each unit suffix falls back to a literal when the resource lookup throws.
		String dayChar = "d.";
		try {
			dayChar = ctx.getResources().getString(R.string.day_text);
		}catch(Exception ignore){}
		String hourChar = "h.";
		try {
			hourChar = ctx.getResources().getString(R.string.hour_char);
		}catch(Exception ignore){}
		String minChar = "m.";
		try {
			minChar = ctx.getResources().getString(R.string.min_char);
		}catch(Exception ignore){}
		// Integer division truncates to whole minutes: 90,061,000 ms gives 1501 minutes, 25 hours,
		// 1 day, 1 hour and 1 minute, so "1d. 1h. 1m." with the fallback suffixes.
		long totalMinutes = (endMillis - startMillis) / 1000 / 60;
		long totalHours = totalMinutes / 60;
		long days = totalHours / 24;
		String daysStr = days > 0 ? days + dayChar + " " : "";
		long hours = totalHours % 24;
		String hoursStr = hours != 0 ? hours + hourChar + " " : "";
		long minutes = totalMinutes % 60;
		// Zero parts are left out and trim removes the trailing space, so a duration under one
		// minute gives an empty string.
		return (daysStr + hoursStr + (minutes != 0 ? minutes + minChar : "")).trim();
	}

	// Current value of a Calendar field; the month is returned 1-based
	public static int getCalendarField(int field) {
		// Every supported field reads a fresh Calendar in the default zone; an unsupported field
		// gets 12.
		switch(field) {
			case Calendar.YEAR :
				return Calendar.getInstance().get(Calendar.YEAR);
			case Calendar.MONTH :
				return Calendar.getInstance().get(Calendar.MONTH) + 1;
			case Calendar.DATE :
				return Calendar.getInstance().get(Calendar.DATE);
			case Calendar.DAY_OF_WEEK :
				return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
			case Calendar.DAY_OF_WEEK_IN_MONTH :
				return Calendar.getInstance().get(Calendar.DAY_OF_WEEK_IN_MONTH);
			case Calendar.HOUR_OF_DAY :
				return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			case Calendar.MINUTE :
				return Calendar.getInstance().get(Calendar.MINUTE);
			default :
				return 12;
		}
	}

	/**
	 * Shared by every drawCenteredText call, which writes it twice per call.
	 */
	public static Rect scratchBounds = new Rect();
	
	public static boolean isRightToLeft(Context contextRef) {
		// Any failure while reading the configuration is treated as left-to-right.
		try {
			Resources res = contextRef.getResources();
			Configuration config = res.getConfiguration();
			int layoutDirection = config.getLayoutDirection();
			if(layoutDirection == View.LAYOUT_DIRECTION_RTL) {
				return true;
			}
		}catch(Exception ignore){}
		return false;

	}

	public static String formatTimeRange(
			long startTimeMillis, long endTimeMillis, long offset,
			Context contextRef, boolean allDay, boolean isAllDayReversed
			)
	{
		boolean is24 = WatchUtils.is24HourMode(contextRef);
		// The offset shifts "now", so the same-day test below compares against a moved clock.
		long now = System.currentTimeMillis() + offset;
		String hourFormat;
		String minFormat;
		if(is24) {
			hourFormat = "kk";
			minFormat = "mm";
		}else{
			hourFormat = "hh";
			// In 12-hour mode the AM/PM marker sits in the minute pattern, so it appears after the
			// minutes, as in "03:05 PM".
			minFormat = "mm a";
		}

		boolean months_equal,days_equal;
		String start_date_str;
		String end_date_str;
		// An all-day end usually falls on the following midnight; subtracting 1 ms makes it format
		// as the last day the event covers.
		if(allDay) endTimeMillis = endTimeMillis - 1;

		Calendar now_cal = Calendar.getInstance();
		Calendar event_cal = Calendar.getInstance();
		now_cal.setTimeInMillis(now);

		event_cal.setTimeInMillis(startTimeMillis);
		// Only month and day of month are compared, not the year, so the same date in another year
		// counts as today.
		months_equal = now_cal.get(Calendar.MONTH) == event_cal.get(Calendar.MONTH);
		days_equal = now_cal.get(Calendar.DATE) == event_cal.get(Calendar.DATE);
		Date date = event_cal.getTime();
		String hours = DateFormat.format(hourFormat, date).toString();
		String minutes = DateFormat.format(minFormat, date).toString();
		// With isAllDayReversed, a start not on today's date gets a " (dd Mmm)" suffix;
		// capitalizeFirst also strips periods from the month abbreviation.
		if(isAllDayReversed && !(months_equal && days_equal)) {
			StringBuilder dateBuilder = new StringBuilder();
			dateBuilder.append(" (");
			dateBuilder.append(DateFormat.format("dd", date).toString());
			dateBuilder.append(" ");
			dateBuilder.append(capitalizeFirst(DateFormat.format("MMM", date).toString()));
			dateBuilder.append(")");
			start_date_str = dateBuilder.toString();
		}else{
			start_date_str = "";
		}


		event_cal.setTimeInMillis(endTimeMillis);
		months_equal = now_cal.get(Calendar.MONTH) == event_cal.get(Calendar.MONTH);
		days_equal = now_cal.get(Calendar.DATE) == event_cal.get(Calendar.DATE);
		Date endDate = event_cal.getTime();
		String end_hours = DateFormat.format(hourFormat, endDate).toString();
		String end_minutes = DateFormat.format(minFormat, endDate).toString();
		if(isAllDayReversed && !(months_equal && days_equal)) {
			StringBuilder dateBuilder = new StringBuilder();
			dateBuilder.append(" (");
			dateBuilder.append(DateFormat.format("dd", endDate).toString());
			dateBuilder.append(" ");
			dateBuilder.append(capitalizeFirst(DateFormat.format("MMM", endDate).toString()));
			dateBuilder.append(")");
			end_date_str = dateBuilder.toString();
		}else{
			end_date_str = "";
		}

		String startStr = hours + ":" + minutes;
		String endStr = end_hours + ":" + end_minutes;

		StringBuilder builder;
		if(!allDay) {
			// For a zero-length event only the start time (and its date suffix) is shown.
			if(startTimeMillis == endTimeMillis) {
				builder = new StringBuilder();
				builder.append(hours).append(":").append(minutes);
				builder.append(start_date_str);
				return builder.toString();
			}else{
			// In RTL layouts the end comes first, but only when neither side has a date suffix;
			// otherwise the start-first order is kept.
			if (isRightToLeft(contextRef) &&
					end_date_str.isEmpty() && start_date_str.isEmpty()) {
				builder = new StringBuilder();
				builder.append(endStr);
				builder.append(" — ");
				builder.append(startStr);
				return builder.toString();
			}else{
				builder = new StringBuilder();
				builder.append(startStr);
				builder.append(start_date_str);
				builder.append(" — ");
				builder.append(endStr);
				builder.append(end_date_str);
				return builder.toString();
			} }
		}else{
			// All-day events show dates only; a one-day event with both ends on the same day
			// collapses to a single "dd MMM".
			String start_str = DateFormat.format("dd MMM", date).toString();
			String end_str = DateFormat.format("dd MMM", endDate).toString();
			if(!start_str.equals(end_str))
				return start_str + " — " + end_str;
			else
				return start_str;
		}
	}

	public static boolean isSuccessCode(int responseCode, boolean isCurrent) {
		// 2xx is success; 102 also counts only when isCurrent is true. The next three predicates
		// follow the same pattern with 103 for 3xx and 104 for 4xx.
		return (responseCode >= 200 && responseCode < 300) ||
				(isCurrent && responseCode == 102);
	}

	public static boolean isIdleCode(int responseCode) {
		return responseCode == 100 || responseCode == 101;
	}

	public static boolean isRedirectCode(int responseCode, boolean isCurrent) {
		return (responseCode >= 300 && responseCode < 400) ||
				(isCurrent && responseCode == 103);
	}

	public static boolean isClientErrorCode(int responseCode, boolean isCurrent) {
		return (responseCode >= 400 && responseCode < 500) ||
				(isCurrent && responseCode == 104);
	}


	public static boolean isClientErrorKind300(int responseCode, ColorScheme scheme, boolean isCurrent) {
		// Splits client-error codes by the scheme type: this one holds only for type 300, the next
		// one for every other type.
		return isClientErrorCode(responseCode, isCurrent) && scheme.type == 300;
	}
	public static boolean isClientErrorOtherKind(int responseCode, ColorScheme scheme, boolean isCurrent) {
		return isClientErrorCode(responseCode, isCurrent) && scheme.type != 300;
	}

	public static String formatHoursMinutes(float angle, float widthHoursCount) {
		StringBuilder builder = new StringBuilder();
		// The angle divided by widthHoursCount is read as minutes: 150 with a count of 1 gives
		// "2:30", 65 gives "1:05", and 60 or less is printed as a bare number such as "60".
		angle = angle / widthHoursCount;
		if(angle <= 60){
			builder.append(""+(int)(angle));
		}else{
			double f = angle/60;
			String hours = String.valueOf((int)(Math.floor(f)));
			String min = String.valueOf((int)(angle - Math.floor(f)*60));
			if(min.length() == 1) {
				min = "0" + min;
			}
			builder.append(hours);
			builder.append(":");
			builder.append(min);
		}
		return builder.toString();
	}

	public static String formatMinutes(long millis){
		StringBuilder builder = new StringBuilder();
		// Same formatting as formatHoursMinutes, starting from milliseconds: 3,900,000 ms is 65
		// minutes and gives "1:05".
		float angle = millis/60000f;
		if(angle <= 60){
			builder.append(""+(int)(angle));
		}else{
			double f = angle/60;
			String hours = String.valueOf((int)(Math.floor(f)));
			String min = String.valueOf((int)(angle - Math.floor(f)*60));
			if(min.length() == 1) {
				min = "0" + min;
			}
			builder.append(hours);
			builder.append(":");
			builder.append(min);
		}
		return builder.toString();
	}

	public static boolean is24HourMode(Context c) {
		// If reading the system setting throws, 24-hour mode is assumed.
		boolean is24 = true;
		try {
			is24 = DateFormat.is24HourFormat(c);
			if(is24)
				return true;
			return false;
		}catch(Exception ignore){}
		return is24;
	}

	public static int getTimeFormatHours(Context ctx, int responseCode, int isCurrent){
		// Without the unlock every caller gets 12-hour mode.
		if(!app.util.ActivityHelper.isPro(ctx))
			return 12;
		// The code checks always pass true, so 102, 103 and 104 count as success, redirect and
		// client error here; isCurrent is only forwarded to the screen-widget preference.
		if(isSuccessCode(responseCode, true)) {
			return AppPrefs.getScreenWidgetHourMode(ctx, isCurrent);
		}else if(isRedirectCode(responseCode, true)) {
			boolean phone_24 = PrefsStore.getBoolean(ctx, "PREF_notification_24mode", false);
			if (phone_24) {
				return 24;
			} else {
				return 12;
			}
		}else if(isClientErrorCode(responseCode, true)) {
			return AppPrefs.getWearWidgetHourMode(ctx);
		}else{
			return AppPrefs.getAppWidgetHourMode(ctx);
		}
	}

	public static float textWidth(String text, Paint textPaint) {
		Rect textBounds = new Rect();
		// getTextBounds gives the tight box around the drawn glyphs, not the advance width, so
		// spacing before and after the text is not counted.
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		float lineWidth = textBounds.width();
		return (lineWidth);
	}

	public static Rect textBounds(String text, Paint textPaint) {
		Rect textBounds = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		return textBounds;
	}

	public static float textHeight(String text, Paint textPaint) {
		Rect textBounds = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		float lineHeight = textBounds.height();
		return (lineHeight);
	}

	public static float scaleTextSize(Context ctx, float textSize) {
		int sectors_textSize = AppPrefs.getSectorsTextSize(ctx);
		float scale = 1;
		// Setting 3 and any unknown value use 0.046; for example a size of 1000 with setting 1
		// gives 28.
		switch(sectors_textSize){

			case 1 :
				scale = 0.028f;
				break;
			case 2 :
				scale = 0.036f;
				break;
			case 4 :
				scale = 0.056f;
				break;
			case 5 :
				scale = 0.065f;
				break;
			default :
				scale = 0.046f;
				break;
		}
		textSize = textSize * scale;
		return  textSize;
	}
	public static float scaleDown(float orig) {
		double scale = 1.25;
		// Divides by 1.25, so 10 becomes 8.
		orig = (float)((double)orig/scale);
		return  orig;
	}

	public static void drawCenteredText(Canvas canvas, Paint paint, String text, float y_off) {
		// The clip width and height must be read before the next getTextBounds overwrites the same
		// Rect.
		canvas.getClipBounds(scratchBounds);
		int height = scratchBounds.height();
		int width = scratchBounds.width();
		// Left alignment is forced so that x is the left edge of the text box, as the offsets
		// below assume.
		paint.setTextAlign(Paint.Align.LEFT);
		paint.getTextBounds(text, 0, text.length(), scratchBounds);
		// Subtracting left cancels the glyphs' side bearing, so the ink, not the pen position, is
		// centred horizontally.
		float x = width / 2f - scratchBounds.width() / 2f - scratchBounds.left;
		// The baseline is placed so the text box's vertical middle sits on the clip centre; bottom
		// accounts for descenders.
		float y = height / 2f + scratchBounds.height() / 2f - scratchBounds.bottom;
		canvas.drawText(text, x, y + y_off, paint);
	}

	public static String getGmtOffset(){
		TimeZone timeZone = TimeZone.getDefault();
		Calendar calendar = Calendar.getInstance(timeZone);
		int offset = timeZone.getOffset(calendar.getTimeInMillis());
		// Both parts keep the offset's sign through integer division, so abs is taken after
		// dividing: -12,600,000 ms gives hours -3 and minutes -210 % 60 = -30, printed as
		// "GMT-03:30"; +19,800,000 gives "GMT+05:30".
		return "GMT" + (offset >= 0 ? "+" : "-") + String.format("%02d:%02d",
				Math.abs(offset / (60 * 60 * 1000)),
				Math.abs((offset / (60 * 1000)) % 60));
	}

	public static int getBatteryPercent(Context ctx) {
		int level;
		int scale;
		try {
			IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// With a null receiver, registerReceiver returns the last sticky battery broadcast
			// without registering anything.
			Intent batteryStatus = ctx.registerReceiver(null, ifilter);
			level = (batteryStatus != null) ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
			scale = (batteryStatus != null) ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
		}catch(Exception e){
			return 0;
		}
		// For example level 45 on scale 100 gives 45; a failure while reading the broadcast gives
		// 0.
		return (int)((float)level/(float)scale * 100f);
	}

	public static String stripTrailingPeriod(String str) {
		if (str == null && str == "") return str;
		try {
			// Newlines are removed first, then at most one trailing period, so "Mon.\n" becomes
			// "Mon".
			str = str.replace("\n","");
			String lastChar = str.substring(str.length() - 1);
			if(lastChar.equals("."))
				str = str.substring(0, str.length() - 1);
		}catch(Exception ignore){}
		return  str;
	}

	public static String capitalizeFirst(String str){
		try {
			// Besides upper-casing the first character, this removes every period in the string,
			// so "janv." becomes "Janv"; an empty string makes substring throw and comes back
			// unchanged.
			str = str.substring(0, 1).toUpperCase() + str.substring(1);
			str = str.replace(".", "");
		}catch(Exception ignore){}
		return str;
	}

	public static String firstCharacter(String str) {
		if (str.isEmpty()) return "";
		if (str.length() > 1) {
			char c = str.charAt(0);
			// A leading surrogate pair, such as many emoji, is kept whole instead of being cut
			// into half a character.
			if (Character.isSurrogatePair(c, str.charAt(1))) {
				return str.substring(0, 2);
			}
		}
		return str.substring(0, 1);
	}

	// Picks the events under a touch point given relative to the dial centre:
	// the outer ring selects a sector, the inner area selects timed events
	public static ArrayList selectVisibleEvents(ArcSpec adapter, int touchX, int touchY,
		ArrayList listTime, ArrayList listSectors)
	{
		double cathetus1;
		double cathetus2;
		ArrayList events = new ArrayList();
		// Touches slightly outside the dial radius still count: the sector ring runs from
		// finOuterRing to compensation_factor times the radius, and the timed-event area lies
		// inside finOuterRing; style 400 narrows both bounds.
		float compensation_factor = 1.15f;
		boolean inSide = false;
		boolean inSequence = false;
		int touch_angle = 0;
		float finOuterRing = 0.93f;
		if(adapter.faceType == 400){
			compensation_factor = 1.06f;
			finOuterRing = 0.85f;
		}
		cathetus1 = touchX;
		try {
			cathetus2 = (float) Math.sqrt(Math.pow(cathetus1, 2) + Math.pow(touchY, 2));
			inSide = (cathetus2 < (float)adapter.diameter/2f * compensation_factor && cathetus2 >= (float)adapter.diameter/2f * finOuterRing);
			inSequence = cathetus2 < (float)adapter.diameter/2f * finOuterRing;
		}catch(Exception ignore){}
		try {
			// Angles run clockwise from the positive Y axis: +Y is 0, +X is 90, -Y is 180, -X is
			// 270; a touch on +Y or at the centre keeps the default 0.
			if (touchX > 0 && touchY == 0)
				touch_angle = 90;
			if (touchX == 0 && touchY < 0)
				touch_angle = 180;
			if (touchX < 0 && touchY == 0)
				touch_angle = 270;
			if (touchX > 0 && touchY > 0)
				touch_angle = (int) Math.toDegrees(Math.atan(cathetus1 / touchY));
			if (touchX > 0 && touchY < 0)
				touch_angle = (int) Math.toDegrees(Math.atan((double) touchY / cathetus1) * -1) + 90;
			if (touchX < 0 && touchY < 0)
				touch_angle = (int) Math.toDegrees(Math.atan(cathetus1 / (double) touchY)) + 180;
			if (touchX < 0 && touchY > 0)
				touch_angle = (int) Math.toDegrees(Math.atan((double) touchY / cathetus1) * -1) + 270;
		}catch(Exception ignore){
			touch_angle = 0;
		}

		if(inSide && events.isEmpty()){
			// The ring is split into twelve 30-degree sectors and pos is the 1-based index into
			// listSectors: 45 degrees gives pos 2, 30 gives 1, and 0 gives 0, which selects
			// nothing.
			int pos = (int)Math.ceil(touch_angle/30.0);
			int count = 0;
			for (Object obj : listSectors) {
				if (pos <= 0) break;
				count++;
				if (pos == count) {
					// listSectors must hold only SEvent objects, or this cast throws.
					events.add((SEvent) obj);
				}
			}
		}

		if(inSequence && events.isEmpty()) {
			for (Object obj : listTime) {
				SEvent e = (SEvent) obj;
				float e_end = e.endAngle;
				float e_start = e.startAngle;
				e_start = normalizeAngle(e_start);
				e_end = normalizeAngle(e_end);
				// An event crossing 0 degrees is unwrapped: start 350 and end 20 become 350 to
				// 380.
				if (e_end < e_start) e_end = e_end + 360;
				float better_angle = touch_angle;
				// A match needs touch-8 or touch+8 inside the span, or the whole span inside that
				// 16-degree window, or, for an unwrapped span, touch+360 not past its end: touch
				// 10 against 350..380 passes the last test because 370 <= 380.
				if ((e_start <= better_angle - 8 && e_end >= better_angle - 8) ||
						(e_start <= better_angle + 8 && e_end >= better_angle + 8) ||
						(better_angle - 8 <= e_start && better_angle + 8 >= e_end) ||
						(e_end >= 360 && touch_angle + 360 <= e_end)) {
					ArcSpec a  = adapter;
					// Negating both coordinates leaves the distance unchanged; cathetus2 is reused
					// to hold it.
					cathetus1 = -touchX; cathetus2 = -touchY;
					cathetus2 = Math.sqrt(Math.pow(cathetus1, 2) + Math.pow(cathetus2, 2));
					float ak = a.ringInset;
					float cathetus3 = (float)a.diameter/2f * finOuterRing - ak;
					// pix is the distance in from the ring's outer edge; with a ring radius of
					// 500, innerOffset 100 and a touch 300 from the centre, cathetus3 is 400, pix
					// is 200 and percent below is 500.
					float pix = cathetus3 - (float)(cathetus2 - ak);
					// depth of the touch inside the ring on a 0..1000 scale
					float percent = pix / (cathetus3 / 1000f);
					// The event is kept only when that depth falls between its top and bottom
					// levels.
					if(percent >= e.getTopLevel() && percent <= e.getBottomLevel())
						events.add(e);
				}
			}
		}
		return  events;
	}
}
