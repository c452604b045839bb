package app.sync;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import app.ui.AppListItemClickListener;
import app.ui.CalendarItemClickListener;

import checks.Checks;

import com.google.android.gms.internal.play_billing.c4_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import datasource.DataSource;

import dbapi.SqlDatabase;

import dbwrap.WrappedDatabase;

import dialog.AppDialog;
import dialog.DialogController;
import dialog.DialogParams;
import dialog.ItemAdapter;
import dialog.MultiChoiceAdapter;

import input.DialogKeyListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import layoutstate.LayoutState;
import layoutstate.StateSetStyleable;
import layoutstate.StateVariant;

import org.xmlpull.v1.XmlPullParserException;

import storage.OpenCallback;

public class ThemeReadResult implements AccessibilityViewCommand {
    // Meaning of both fields depends on the constructor used: a read cursor, a theme,
    // a state id or a request type, together with the object it applies to.
    public int position;
    public final Object source;

    public ThemeReadResult(int i, Object obj) {
        this.source = obj;
        this.position = i;
    }

    public ThemeReadResult(ArrayList arrayList) {
        this.position = 0;
        this.source = arrayList;
    }

    public ThemeReadResult(DataSource dataSource, int i) {
        Checks.checkNotNull(dataSource);
        this.source = dataSource;
        this.position = i;
    }

    public ThemeReadResult(OpenCallback callback, int i) {
        this.source = callback;
        this.position = i;
    }

    public ThemeReadResult(String str) {
        this.source = str;
    }

    public ThemeReadResult(Context context) {
        this(context, AppDialog.resolveTheme(context, 0));
    }

    public ThemeReadResult(Context context, int i) {
        this.source = new DialogParams(new ContextThemeWrapper(context, AppDialog.resolveTheme(context, i)));
        this.position = i;
    }

    public ThemeReadResult() {
        this.position = 1;
        this.source = Collections.singletonList(null);
    }

    public ThemeReadResult(Context context, XmlResourceParser xmlResourceParser) {
        this.position = -1;
        this.source = new SparseArray();
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), StateSetStyleable.STATE_SET);
        int indexCount = obtainStyledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            if (index == 0) {
                this.position = obtainStyledAttributes.getResourceId(index, this.position);
            }
        }
        obtainStyledAttributes.recycle();
        try {
            int eventType = xmlResourceParser.getEventType();
            LayoutState currentState = null;
            while (eventType != 1) {
                if (eventType != 2) {
                    if (eventType == 3 && "StateSet".equals(xmlResourceParser.getName())) {
                        return;
                    }
                } else {
                    String name = xmlResourceParser.getName();
                    switch (name.hashCode()) {
                        case 80204913:
                            if (name.equals("State")) {
                                LayoutState state = new LayoutState(context, xmlResourceParser);
                                ((SparseArray) this.source).put(state.id, state);
                                currentState = state;
                                break;
                            }
                            break;
                        case 1301459538:
                            name.equals("LayoutDescription");
                            break;
                        case 1382829617:
                            name.equals("StateSet");
                            break;
                        case 1901439077:
                            if (name.equals("Variant")) {
                                StateVariant variant = new StateVariant(context, xmlResourceParser);
                                if (currentState != null) {
                                    currentState.variants.add(variant);
                                    break;
                                } else {
                                    break;
                                }
                            }
                            break;
                    }
                }
                eventType = xmlResourceParser.next();
            }
        } catch (XmlPullParserException e) {
            Log.e("ConstraintLayoutStates", "Error parsing XML resource", e);
        } catch (IOException e2) {
            Log.e("ConstraintLayoutStates", "Error parsing XML resource", e2);
        }
    }

    public static void deleteDatabaseFile(String databasePath) {
        if (!databasePath.equalsIgnoreCase(":memory:")) {
            int length = databasePath.length() - 1;
            int start = 0;
            boolean end = false;
            while (start <= length) {
                char c = databasePath.charAt(!end ? start : length);
                boolean isWhitespace = c < ' ' || c == ' ';
                if (!end) {
                    if (!isWhitespace) {
                        end = true;
                    } else {
                        start++;
                    }
                } else if (!isWhitespace) {
                    break;
                } else {
                    length--;
                }
            }
            if (databasePath.subSequence(start, length + 1).toString().length() == 0) {
                return;
            }
            Log.w("SupportSQLite", "deleting the database file: ".concat(databasePath));
            try {
                SQLiteDatabase.deleteDatabase(new File(databasePath));
            } catch (Exception e) {
                Log.w("SupportSQLite", "delete failed: ", e);
            }
        }
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        ((BottomSheetBehavior) this.source).setState(this.position);
        return true;
    }

    public boolean tryConsume(char expected) {
        String source = (String) this.source;
        if (this.position >= source.length() || source.charAt(this.position) != expected) {
            return false;
        }
        this.position++;
        return true;
    }

    public AppDialog createDialog() {
        DialogParams dialogParams = (DialogParams) this.source;
        AppDialog dialog = new AppDialog(dialogParams.context, this.position);
        View view = dialogParams.customTitleView;
        DialogController configurator = dialog.controller;
        if (view != null) {
            configurator.customTitleView = view;
        } else {
            CharSequence dialogTitle = dialogParams.title;
            if (dialogTitle != null) {
                configurator.title = dialogTitle;
                TextView titleView = configurator.titleView;
                if (titleView != null) {
                    titleView.setText(dialogTitle);
                }
            }
            Drawable icon = dialogParams.icon;
            if (icon != null) {
                configurator.icon = icon;
                ImageView iconView = configurator.iconView;
                if (iconView != null) {
                    iconView.setVisibility(0);
                    configurator.iconView.setImageDrawable(icon);
                }
            }
        }
        CharSequence message = dialogParams.message;
        if (message != null) {
            configurator.message = message;
            TextView messageView = configurator.messageView;
            if (messageView != null) {
                messageView.setText(message);
            }
        }
        CharSequence positiveButtonText = dialogParams.positiveText;
        if (positiveButtonText != null) {
            configurator.setButton(-1, positiveButtonText, dialogParams.positiveListener);
        }
        CharSequence negativeButtonText = dialogParams.negativeText;
        if (negativeButtonText != null) {
            configurator.setButton(-2, negativeButtonText, dialogParams.negativeListener);
        }
        CharSequence neutralButtonText = dialogParams.neutralText;
        if (neutralButtonText != null) {
            configurator.setButton(-3, neutralButtonText, dialogParams.neutralListener);
        }
        if (dialogParams.items != null || dialogParams.adapter != null) {
            AlertController.RecycleListView listView = (AlertController.RecycleListView) dialogParams.inflater.inflate(configurator.listLayout, null);
            ListAdapter adapter;
            if (dialogParams.isMultiChoice) {
                adapter = new MultiChoiceAdapter(dialogParams, dialogParams.context, configurator.multiChoiceItemLayout, dialogParams.items, listView);
            } else {
                int itemLayout = dialogParams.isSingleChoice ? configurator.singleChoiceItemLayout : configurator.listItemLayout;
                adapter = dialogParams.adapter;
                if (adapter == null) {
                    adapter = new ItemAdapter(dialogParams.context, itemLayout, android.R.id.text1, dialogParams.items);
                }
            }
            configurator.adapter = adapter;
            configurator.checkedItem = dialogParams.checkedItem;
            if (dialogParams.itemClickListener != null) {
                listView.setOnItemClickListener(new CalendarItemClickListener(1, dialogParams, configurator));
            } else if (dialogParams.multiChoiceListener != null) {
                listView.setOnItemClickListener(new AppListItemClickListener(dialogParams, listView, configurator, 1));
            }
            if (dialogParams.isSingleChoice) {
                listView.setChoiceMode(1);
            } else if (dialogParams.isMultiChoice) {
                listView.setChoiceMode(2);
            }
            configurator.listView = listView;
        }
        View footer = dialogParams.view;
        if (footer != null) {
            configurator.view = footer;
            configurator.viewSpacingSpecified = false;
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(dialogParams.onCancelListener);
        dialog.setOnDismissListener(null);
        DialogKeyListener keyListener = dialogParams.keyListener;
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener);
        }
        return dialog;
    }

    public IllegalArgumentException error(String message) {
        return new IllegalArgumentException(new StringBuilder(message).append(" at position ").append(this.position).toString());
    }

    public void expect(char expected) {
        if (!tryConsume(expected)) {
            throw error("Expected character '" + expected + "'");
        }
    }

    public void registerListener(SqlDatabase listener, int i, int i2) {
        ((OpenCallback) this.source).onVersionChange(new WrappedDatabase(listener), i, i2);
    }

    public String readString() {
        String json = (String) this.source;
        expect('"');
        StringBuilder result = new StringBuilder();
        while (this.position < json.length()) {
            char current = json.charAt(this.position++);
            if (current == '"') {
                return result.toString();
            }
            if (current == '\\') {
                char escapedChar;
                if (this.position >= json.length()) {
                    throw error("Incomplete escape sequence");
                }
                switch (json.charAt(this.position++)) {
                    case 'b':
                        escapedChar = '\b';
                        break;
                    case 'f':
                        escapedChar = '\f';
                        break;
                    case 'n':
                        escapedChar = '\n';
                        break;
                    case 'r':
                        escapedChar = '\r';
                        break;
                    case 't':
                        escapedChar = '\t';
                        break;
                    case '"':
                        escapedChar = '"';
                        break;
                    case '/':
                        escapedChar = '/';
                        break;
                    case '\\':
                        escapedChar = '\\';
                        break;
                    case 'u':
                        if (this.position + 4 > json.length()) {
                            throw error("Incomplete Unicode escape");
                        }
                        String unicodeHex = json.substring(this.position, this.position + 4);
                        this.position += 4;
                        try {
                            escapedChar = (char) Integer.parseInt(unicodeHex, 16);
                            break;
                        } catch (NumberFormatException exception) {
                            throw error("Invalid Unicode escape");
                        }
                    default:
                        throw error("Unknown escape sequence");
                }
                result.append(escapedChar);
            } else if (current < ' ') {
                throw error("Invalid control character in string");
            } else {
                result.append(current);
            }
        }
        throw error("Unterminated JSON string");
    }

    public void setPositiveButton(CharSequence userName, DialogInterface.OnClickListener listener) {
        DialogParams dialogParams = (DialogParams) this.source;
        dialogParams.positiveText = userName;
        dialogParams.positiveListener = listener;
    }

    public void show() {
        createDialog().show();
    }

    public void skipWhitespace() {
        String json = (String) this.source;
        while (this.position < json.length() && Character.isWhitespace(json.charAt(this.position))) {
            this.position++;
        }
    }

    public int resolveStateId(int i) {
        SparseArray sparseArray = (SparseArray) this.source;
        int i2 = 0;
        if (-1 == i) {
            LayoutState state;
            if (i == -1) {
                state = (LayoutState) sparseArray.valueAt(0);
            } else {
                state = (LayoutState) sparseArray.get(-1);
            }
            if (state != null) {
                ArrayList arrayList = state.variants;
                while (true) {
                    if (i2 >= arrayList.size()) {
                        i2 = -1;
                        break;
                    }
                    if (((StateVariant) arrayList.get(i2)).matches(-1.0f, -1.0f)) {
                        break;
                    }
                    i2++;
                }
                if (-1 == i2) {
                    return -1;
                }
                if (i2 == -1) {
                    return state.constraintId;
                }
                return ((StateVariant) arrayList.get(i2)).constraintId;
            }
        } else {
            LayoutState state = (LayoutState) sparseArray.get(i);
            if (state != null) {
                ArrayList arrayList = state.variants;
                while (true) {
                    if (i2 >= arrayList.size()) {
                        i2 = -1;
                        break;
                    }
                    if (((StateVariant) arrayList.get(i2)).matches(-1.0f, -1.0f)) {
                        break;
                    }
                    i2++;
                }
                if (i2 == -1) {
                    return state.constraintId;
                }
                return ((StateVariant) arrayList.get(i2)).constraintId;
            }
        }
        return -1;
    }

    public String requestBillingOverride(c4_2 callback) {
        NavigationGate gate = (NavigationGate) this.source;
        int requestType = this.position;
        com.google.android.gms.internal.play_billing.k_2 proxy;
        BillingOverrideCallback billingOverrideCallback;
        Parcel parcel;
        String method;
        try {
            if (gate.overrideService == null) {
                throw null; // Simulation of Objects.requireNonNull
            }
            proxy = gate.overrideService;
            String packageName = gate.context.getPackageName();
            switch (requestType) {
                case 2:
                    method = "LAUNCH_BILLING_FLOW";
                    break;
                case 3:
                    method = "ACKNOWLEDGE_PURCHASE";
                    break;
                case 4:
                    method = "CONSUME_ASYNC";
                    break;
                case 5:
                    method = "IS_FEATURE_SUPPORTED";
                    break;
                case 6:
                    method = "START_CONNECTION";
                    break;
                default:
                    method = "QUERY_PRODUCT_DETAILS_ASYNC";
                    break;
            }
            billingOverrideCallback = new BillingOverrideCallback(callback);
            com.google.android.gms.internal.play_billing.e_2 binderProxy = (com.google.android.gms.internal.play_billing.h) proxy;
            parcel = binderProxy.k();
            parcel.writeString(packageName);
            parcel.writeString(method);
            int ignored = com.google.android.gms.internal.play_billing.g_2.a;
            parcel.writeStrongBinder(billingOverrideCallback);
            try {
                binderProxy.d.transact(1, parcel, null, 1);
            } finally {
                parcel.recycle();
            }
        } catch (Exception exception) {
            gate.logEvent(95, 28, ListViewFactory.OVERRIDE_ERROR);
            com.google.android.gms.internal.play_billing.t_2.i("BillingClientTesting", "An error occurred while retrieving billing override.", exception);
            callback.a(0);
        }
        return "billingOverrideService.getBillingOverride";
    }
}
