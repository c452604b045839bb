/*
 * Serves two roles. Its abstract methods form the curve type that createInterpolator returns,
 * picking a single-point, monotonic or piecewise curve from the method code and the point count.
 * Its static helpers manage reminder rows: addReminderRow inflates a row and registers it in
 * mRemindersView, updateAddButton hides the add button at the limit, and collectReminders maps
 * each row's spinner positions back to values. Each value list must stay index-aligned with its
 * label list across these calls. The rest format reminder and relative-day text, look up theme
 * names and cursor columns, and format messages leniently for the ArcTextUtils checks.
 */
package app.widget.theme;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.e3_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.curve.MonotonicCurve;
import app.curve.PiecewiseCurve;
import app.curve.SinglePointCurve;
import app.database.StringUtils;
import app.reminder.ReminderEntry;
import androidx.sqlite.SQLiteStatement;
import app.theme.ThemeReference;
import app.ui.util.ViewUtils;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import prox.lab.calclock.R;

public abstract class CursorUtils {

    public abstract double[] getTimePoints();
    public abstract double valueAt(double t);
    public abstract void slopesAt(double t, double[] point);
    public abstract void positionsAt(double t, double[] point);
    public abstract void positionsAtFloat(double t, float[] pointf);
    public abstract double slopeAt(double t);

    /**
     * Does nothing once mRemindersView already holds maxRemindersAllowed rows. Otherwise it
     * inflates a row into reminder_items_container, wires its remove button, fills both spinners
     * from the label lists and preselects the entries matching initialValues. The row is added to
     * mRemindersView last; that list is what collectReminders and updateAddButton read.
     */
    public static void addReminderRow(Activity activity, View containerView,
                                         View.OnClickListener removeListener,
                                         ArrayList<ConstraintLayout> mRemindersView,
                                         ArrayList<Integer> mAvailMinutes, ArrayList<String> mAvailMinutesLabels,
                                         ArrayList<Integer> mAvailMethods, ArrayList<String> mAvailMethodsLabels,
                                         ReminderEntry initialValues, int maxRemindersAllowed) {
        int size = mRemindersView.size();
        if(size >= maxRemindersAllowed) {
            return;
        } else {
            LayoutInflater inflater = activity.getLayoutInflater();
            LinearLayout layoutReminders = (LinearLayout)containerView.findViewById(R.id.reminder_items_container);
            ConstraintLayout l = (ConstraintLayout)inflater.inflate(R.layout.z_cl__item_edit_reminder, null);
            layoutReminders.addView(l);
            Button b = (Button)l.findViewById(R.id.reminder_remove);
            b.setOnClickListener(removeListener);
            Spinner spinner = (Spinner)l.findViewById(R.id.reminder_minutes_value);
            spinner.setPrompt(activity.getResources().getString(R.string.reminders_label));
            ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, mAvailMinutesLabels);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinnerArrayAdapter);
            int index = 0;
            int minutes = initialValues.minutes;
            // minutes is boxed to Integer, so indexOf compares by value. A value missing from
            // mAvailMinutes is logged and the first entry is selected instead.
            index = mAvailMinutes.indexOf(minutes);
            if(index == -1) {
                Log.e("EventViewUtils", "Cannot find minutes (" + minutes + ") in list");
                index = 0;
            }

            spinner.setSelection(index);
            spinner = (Spinner)l.findViewById(R.id.reminder_method_value);
            spinner.setPrompt(activity.getResources().getString(R.string.reminders_label));
            spinnerArrayAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, mAvailMethodsLabels);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinnerArrayAdapter);
            // An unknown method also falls back to the first entry, but without logging.
            index = mAvailMethods.indexOf(Integer.valueOf(initialValues.method));
            if(index == -1) {
                index = 0;
            }

            spinner.setSelection(index);
            mRemindersView.add(l);
        }
    }

    /**
     * Searches first for the exact name, then for the name wrapped in backticks, so "title" also
     * matches a column reported as "`title`". Returns -1 when neither form exists.
     */
    public static final int getColumnIndex(SQLiteStatement cursor, String name) {
        // Throws NullPointerException at once for a null cursor.
        cursor.getClass();
        int columnCount = cursor.getColumnCount();

        for(int i = 0; i < columnCount; ++i) {
            if(name.equals(cursor.getColumnName(i))) {
                return i;
            }
        }

        String quoted = "`" + name + "`";
        int quotedColumnCount = cursor.getColumnCount();

        for(int j = 0; j < quotedColumnCount; ++j) {
            if(quoted.equals(cursor.getColumnName(j))) {
                return j;
            }
        }

        return -1;
    }

    /**
     * Picks the largest whole unit. Negative minutes give the no-reminder text. A non-zero
     * multiple of 60 becomes weeks if divisible by 10080, days if divisible by 1440, otherwise
     * hours. Everything else, including 0 and 90, stays in minutes. Examples: 120 gives 2 hours,
     * 2880 gives 2 days, 20160 gives 2 weeks.
     */
    public static String formatReminderTime(Context context, int minutes) {
        Resources res = context.getResources();
        if (minutes < 0) {
            int pluralId = R.string.no_reminder_label;
            return String.format(res.getString(pluralId, 0), 0);
        } else if (minutes % 60 == 0 && minutes != 0) {
            final int pluralId;
            if (minutes % 1440 != 0) {
                minutes /= 60;
                pluralId = R.plurals.Nhours;
            } else if (minutes % 10080 != 0) {
                minutes /= 1440;
                pluralId = R.plurals.Ndays;
            } else {
                minutes /= 10080;
                pluralId = R.plurals.Nweeks;
            }

            return String.format(res.getQuantityString(pluralId, minutes), minutes);
        } else {
            int pluralId = R.plurals.Nminutes;
            return String.format(res.getQuantityString(pluralId, minutes), minutes);
        }
    }

    /**
     * x[i] is paired with the value row y[i]. A single point always yields a SinglePointCurve,
     * whatever the method. Otherwise 0 yields a MonotonicCurve, and 1 or any unrecognised code
     * takes the PiecewiseCurve branch, whose slopes array is sized to y[0].length.
     */
    public static CursorUtils createInterpolator(int method, double[] x, double[][] y) {
        if(x.length == 1) {
            method = 2;
        }

        switch(method) {
            case 0:
                return new MonotonicCurve(x, y);
            case 1:
            default:
                PiecewiseCurve spline = new PiecewiseCurve();
                spline.slopes = new double[y[0].length];

                spline.xs = x;
                spline.ys = y;
                if(y[0].length > 2) {
                    double previousY = 0.0;

                    for(int ii = 0; ii < x.length; ++ii) {
                        double ly = y[ii][0];
                        if(ii > 0) {
                            Math.hypot(ly - previousY, ly - previousY);
                        }

                        previousY = ly;
                    }
                }

                return spline;
            // Keeps only the first point: x[0] with its value row y[0].
            case 2:
                SinglePointCurve linear;
                linear = new SinglePointCurve();
                linear.x = x[0];
                linear.ys = y[0];
                return linear;
        }
    }

    /**
     * Looks up the label by the key "kind label:identifier", e.g. a wear theme with identifier
     * dark1 gives "wear:dark1". Only the eight listed keys are known; any other theme goes to
     * e3_2.n and null is returned, so callers must handle null.
     */
    public static final CharSequence getBuiltInThemeName(Context context, ThemeReference theme) {
        String kindLabel = theme.kind.label;

        int textResId;
        switch(new StringBuilder(kindLabel).append(':').append(theme.identifier).toString()) {
            case "wear:dark1":
                textResId = R.string.widget_theme_builtin_wear_dark1;
                return context.getText(textResId);
            case "wear:light1":
                textResId = R.string.widget_theme_builtin_wear_light1;
                return context.getText(textResId);
            case "wear:light2":
                textResId = R.string.widget_theme_builtin_wear_light2;
                return context.getText(textResId);
            case "home:dark":
                textResId = R.string.widget_theme_builtin_home_dark;
                return context.getText(textResId);
            case "home:gray":
                textResId = R.string.widget_theme_builtin_home_gray;
                return context.getText(textResId);
            case "home:light":
                textResId = R.string.widget_theme_builtin_home_light;
                return context.getText(textResId);
            case "notification:dark":
                textResId = R.string.widget_theme_builtin_notification_dark;
                return context.getText(textResId);
            case "notification:light":
                textResId = R.string.widget_theme_builtin_notification_light;
                return context.getText(textResId);
            default:
                e3_2.n(theme, "Unknown built-in theme: ");
                return null;
        }
    }

    /**
     * Reads the lead time, stored as a string, with "10" used when it is unset. Any failure, such
     * as a non-numeric string or a value stored under another type, returns 1 rather than 10.
     */
    public static int getDefaultReminderMinutes(Context context) {
        try {
            SharedPreferences prefs = ViewUtils.getPrefs(context);
            String reminderStr = String.valueOf(10);
            reminderStr = prefs.getString("PREF_reminder_default_time", reminderStr);
            return Integer.parseInt(reminderStr);
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Formats at day granularity in abbreviated style. Only a result equal to "tomorrow", ignoring
     * case, is shortened to "tmrw"; other wording passes through unchanged.
     */
    public static String getRelativeDayLabel(long dateMillis) {
        String timeString = DateUtils.getRelativeTimeSpanString(
                dateMillis,
                System.currentTimeMillis(),
                DateUtils.DAY_IN_MILLIS,
                android.text.format.DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        if (timeString.equalsIgnoreCase("tomorrow"))
            timeString = "tmrw";
        return timeString;
    }

    /**
     * Substitutes each %s in order and interprets no other specifier. Every element of args is
     * first replaced in place by its string form: null becomes "null", and a throwing toString
     * becomes a "<class@hash threw ExceptionClass>" marker after a logged warning. Extra arguments
     * are appended in brackets, and missing ones leave %s literal: ("a %s", 1, 2) gives "a 1 [2]",
     * and ("%s and %s", 1) gives "1 and %s".
     */
    public static String lenientFormat(String template, Object... args) {
        int i;
        for(i = 0; i < args.length; ++i) {
            Object arg = args[i];
            String argString;
            if(arg == null) {
                argString = "null";
            } else {
                try {
                    argString = arg.toString();
                } catch (Exception e) {
                    String objectToString = arg.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(arg));
                    Logger.getLogger("com.google.common.base.Strings").log(Level.WARNING, "Exception during lenientFormat for ".concat(objectToString), e);
                    StringBuilder threwBuilder = StringUtils.concatToBuilder("<", objectToString, " threw ").append(e.getClass().getName()).append(">");
                    argString = threwBuilder.toString();
                }
            }

            args[i] = argString;
        }

        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int templateStart = 0;

        String result;
        for(i = 0; i < args.length; ++i) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if(placeholderStart == -1) {
                break;
            }

            builder.append(template, templateStart, placeholderStart);
            builder.append(args[i]);
            templateStart = placeholderStart + 2;
        }

        builder.append(template, templateStart, template.length());
        // i stops at the first argument without a placeholder; that argument and all later ones go
        // into the bracketed tail.
        if(i < args.length) {
            builder.append(" [");
            builder.append(args[i]);

            for(int j = i + 1; j < args.length; ++j) {
                builder.append(", ");
                builder.append(args[j]);
            }

            builder.append(']');
        }

        result = builder.toString();
        return result;
    }

    /**
     * Rebuilds ReminderEntry values in row order by mapping each spinner's selected position
     * through mAvailMinutes and mAvailMethods. Those lists must therefore be index-aligned with
     * the label lists the spinners were filled from.
     */
    public static ArrayList<ReminderEntry> collectReminders(ArrayList<ConstraintLayout> mRemindersView,
                                              ArrayList<Integer> mAvailMinutes, ArrayList<Integer> mAvailMethods) {
        ArrayList reminders = new ArrayList(mRemindersView.size());

        for(int i = 0; i < mRemindersView.size(); ++i) {
            ConstraintLayout l = mRemindersView.get(i);
            Spinner spinnerMinutes = (Spinner)l.findViewById(R.id.reminder_minutes_value);
            Spinner spinnerMethod = (Spinner)l.findViewById(R.id.reminder_method_value);
            int minutes = ((Integer)mAvailMinutes.get(spinnerMinutes.getSelectedItemPosition())).intValue();
            int method = ((Integer)mAvailMethods.get(spinnerMethod.getSelectedItemPosition())).intValue();
            reminders.add(new ReminderEntry(minutes, method));
        }
        return reminders;
    }

    /**
     * Disables the add button and sets it GONE (8) at the limit; otherwise enables it and sets it
     * VISIBLE (0). A container without the button is left untouched.
     */
    public static void updateAddButton(View containerView, ArrayList<?> mRemindersView, int maxRemindersAllowed) {
        View addButton = containerView.findViewById(R.id.reminder_add);
        if(addButton != null) {
            int size = mRemindersView.size();
            if(size >= maxRemindersAllowed) {
                addButton.setEnabled(false);
                addButton.setVisibility(8);
            } else {
                addButton.setEnabled(true);
                addButton.setVisibility(0);
            }
        }
    }

    /**
     * Gives the same output as lenientFormat, but converts each argument only when it is used and
     * leaves the args array unchanged. Leftover arguments go through lenientToString into the
     * bracketed tail.
     */
    public static String formatMessage(String template, Object... args) {
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int templateStart = 0;

        int i;
        Object arg;
        String argString;
        for(i = 0; i < args.length; ++i) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if(placeholderStart == -1) {
                break;
            }

            builder.append(template, templateStart, placeholderStart);
            arg = args[i];
            if(arg == null) {
                argString = "null";
            } else {
                try {
                    argString = arg.toString();
                } catch (Exception e) {
                    String objectToString = arg.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(arg));
                    Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(objectToString), e);
                    argString = "<" + objectToString + " threw " + e.getClass().getName() + ">";
                }
            }

            builder.append(argString);
            templateStart = placeholderStart + 2;
        }

        builder.append(template, templateStart, template.length());
        if(i < args.length) {
            builder.append(" [");
            builder.append(lenientToString(args[i]));

            for(int j = i + 1; j < args.length; ++j) {
                builder.append(", ");
                builder.append(lenientToString(args[j]));
            }

            builder.append(']');
        }

        return builder.toString();
    }

    /**
     * An Exception from toString is caught: a WARNING is logged, and "<class@hexIdentityHash threw
     * ExceptionClass>" is returned in place of the text.
     */
    public static String lenientToString(Object o) {
        String result;
        if (o == null) {
            result = "null";
        } else {
            try {
                result = o.toString();
            } catch (Exception e) {
                String objectToString = o.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(o));
                Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(objectToString), e);
                result = "<" + objectToString + " threw " + e.getClass().getName() + ">";
            }
        }

        return result;
    }
}
