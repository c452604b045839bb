/*
 * Static helpers for widget code: a range test, list lookup and positional inserts, string
 * building, and decoding of names into int codes. Each parse method maps the names it knows to
 * codes starting at 1 and gives 0 for null or an unknown name once its message call returns.
 * toConstraintName turns codes 1 to 9 into constraint names.
 */
package util;

import android.content.Context;

import androidx.appcompat.widget.e3_2;

import java.util.ArrayList;


public abstract class WidgetHelpersKt {
    public static boolean isInRange(double mD, float s, float e) {
        // The interval is half-open, [s, e): with s 5 and e 6, 5 is inside and 6 is not.
        return mD >= s && mD < e;
    }
    
    public static Object getFromEnd(int index, ArrayList list) { // index counted from the end, 1 is the last element
        // Index 0, or any index above the size, gives a position outside the list, so
        // ArrayList.get throws IndexOutOfBoundsException.
        return list.get(list.size() - index);
    }

    public static String concatInt(String a, int b) {
        StringBuilder sb = new StringBuilder(a); 
        sb.append(b); 
        return sb.toString();
    }

    public static String concatThree(String a, String b, String c) {
        StringBuilder sb = new StringBuilder(a); 
        sb.append(b); 
        sb.append(c); 
        return sb.toString();
    }

    /**
     * Appends to the caller's builder, which keeps the change, and returns its whole content, not
     * only a and b.
     */
    public static String appendPair(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);

        return sb.toString();
    }

    public static ArrayList addListAndReset(ArrayList a, ArrayList b) {
        // b goes in as a single element, so a holds the list itself, and the caller gets a new
        // empty list to fill next.
        a.add(b);
        return new ArrayList();
    }

    public static void addStringResource(Context context, int resId, ArrayList list, int index) {
        // Inserts and shifts later elements right, so index must lie from 0 to the list's size.
        list.add(index, context.getResources().getString(resId));
    }

    public static void addLongValue(Long a, long b, ArrayList list, int index) {
        // Unboxing a throws NullPointerException when a is null.
        list.add(index, a + b);
    }

    public static void addBooleanAndValue(ArrayList list, int boolIndex, Boolean b, int valueToWrap, int valueIndex) {
        // The second insert sees the list after the first, so on an empty list indexes 0 and 1
        // give [b, value], while 0 and 0 give [value, b].
        list.add(boolIndex, b);
        list.add(valueIndex, Integer.valueOf(valueToWrap));
    }

    public static String toConstraintName(int constraint) {
        switch (constraint) {
            case 6:
                return "BASELINE";
            case 5:
                return "BOTTOM";
            case 7:
                return "CENTER";
            case 8:
                return "CENTER_X";
            case 9:
                return "CENTER_Y";
            case 2:
                return "LEFT";
            case 1:
                return "NONE";
            case 4:
                return "RIGHT";
            case 3:
                return "TOP";
            default:
                // Codes outside 1 to 9, 0 included, throw a NullPointerException.
                throw null;
        }
    }


    public static int parseWidgetApplyError(String name) {
        if (name != null) {
            // An unknown name matches no case and falls through to the message below, so 0 comes
            // back only if that call returns.
            switch (name) {
                case "INVALID_WIDGET_ID":
                    return 1;
                case "ENTITLEMENT_CHANGED":
                    return 2;
                case "STALE_THEME_REFERENCE":
                    return 3;
                case "PREFERENCES_COMMIT_FAILED":
                    return 4;
                case "THEME_COMMIT_FAILED":
                    return 5;
                case "WIDGET_UPDATE_FAILED":
                    return 6;
                case "STATE_LOAD_FAILED":
                    return 7;
            }
        } else {
            com.nimbusds.jose.a_2.q("Name is null");
            return 0;
        }
        String str = "No enum constant laboratory27.sectograph.widgetconfig.HomeWidgetApplyError.";
        e3_2.o(str.concat(name));
        return 0;
    }

    public static int parseHomeWidgetLaunchOrigin(String name) {
        if (name != null) {
            switch (name) {
                case "SYSTEM_HOST":
                    return 1;
                case "INTERNAL":
                    return 2;
            }
        } else {
            com.nimbusds.jose.a_2.q("Name is null");
            return 0;
        }
        String str = "No enum constant laboratory27.sectograph.widgetconfig.HomeWidgetLaunchOrigin.";
        e3_2.o(str.concat(name));
        return 0;
    }

    public static int parseWidgetEditorState(String name) {
        if (name != null) {
            switch (name) {
                case "LOADING":
                    return 1;
                case "CLEAN":
                    return 2;
                case "EDIT_EXISTING":
                    return 3;
                case "NEW_FROM_BASE":
                    return 4;
                case "RANDOM_DRAFT":
                    return 5;
                case "BUSY":
                    return 6;
            }
        } else {
            com.nimbusds.jose.a_2.q("Name is null");
            return 0;
        }
        String str = "No enum constant laboratory27.sectograph.widgetthemes.ui.WidgetThemeEditorSession.State.";
        e3_2.o(str.concat(name));
        return 0;
    }
}
