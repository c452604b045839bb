/*
 * Holds an int and a source object, and each method casts source to one type, so a method works
 * only on an instance built by the constructor that stored that type. As a string scanner,
 * position indexes a JSON text: skipWhitespace, tryConsume and expect advance it, readString
 * decodes one quoted string, and error reports the current position. Other methods wrap an
 * AlertDialog builder, set a BottomSheetBehavior state, look up a StateSet constraint, forward a
 * database upgrade or send a billing override request. deleteDatabaseFile is static and uses
 * neither field.
 */
package app.sync;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.constraintlayout.widget.StateSet;
import androidx.core.util.Preconditions;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ThemeReadResult implements AccessibilityViewCommand {
    // Meaning of both fields depends on the constructor used: a read cursor, a theme,
    // a state id or a request type, together with the object it applies to.
    public int position;
    public final Object source;
    // The (int, Object) form as read by the widget config: code and value.
    public Object value;
    public int code;

    /**
     * Stores the same int and object in both field pairs, so code mirrors position and value
     * mirrors source. perform reads position as the bottom-sheet state and source as the behavior.
     */
    public ThemeReadResult(int i, Object obj) {
        this.source = obj;
        this.position = i;
        this.value = obj;
        this.code = i;
    }

    public ThemeReadResult(ArrayList arrayList) {
        this.position = 0;
        this.source = arrayList;
    }

    /**
     * Rejects a null holder through Preconditions.checkNotNull, and i is kept as the position.
     */
    public ThemeReadResult(DataHolder dataSource, int i) {
        Preconditions.checkNotNull(dataSource);
        this.source = dataSource;
        this.position = i;
    }

    /**
     * Keeps the open-helper callback for registerListener.
     */
    public ThemeReadResult(SupportSQLiteOpenHelper.Callback callback, int i) {
        this.source = callback;
        this.position = i;
    }

    /**
     * Scanner form: source is the JSON text and position starts at 0.
     */
    public ThemeReadResult(String str) {
        this.source = str;
    }

    public ThemeReadResult(Context context) {
        this(context, 0);
    }

    /**
     * Wraps a new AlertDialog.Builder that uses i as its theme resource; the one-argument form
     * passes 0.
     */
    public ThemeReadResult(Context context, int i) {
        this.source = new AlertDialog.Builder(context, i);
        this.position = i;
    }

    /**
     * Position 1 over an immutable one-element list holding null.
     */
    public ThemeReadResult() {
        this.position = 1;
        this.source = Collections.singletonList(null);
    }

    /**
     * Builds a StateSet from the XML parser for resolveStateId.
     */
    public ThemeReadResult(Context context, XmlResourceParser xmlResourceParser) {
        this.position = -1;
        this.source = new StateSet(context, xmlResourceParser);
    }

    public static void deleteDatabaseFile(String databasePath) {
        // An in-memory database has no file; the name is matched case-insensitively.
        if (!databasePath.equalsIgnoreCase(":memory:")) {
            int length = databasePath.length() - 1;
            int start = 0;
            boolean end = false;
            // Trims from both ends, treating any char up to and including space as whitespace,
            // like String.trim. For a path of two spaces, start reaches 2, past length 1, so the
            // trimmed text is empty and nothing is deleted.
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
            // The untrimmed path is the one logged and deleted. A failed delete is only logged,
            // never thrown.
            Log.w("SupportSQLite", "deleting the database file: ".concat(databasePath));
            try {
                SQLiteDatabase.deleteDatabase(new File(databasePath));
            } catch (Exception e) {
                Log.w("SupportSQLite", "delete failed: ", e);
            }
        }
    }

    /**
     * Sets the bottom sheet to the stored state and always reports the command as handled.
     */
    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        ((BottomSheetBehavior) this.source).setState(this.position);
        return true;
    }

    /**
     * Advances past expected only when it is the current char. At the end of the text or on a
     * mismatch, position stays put and false is returned.
     */
    public boolean tryConsume(char expected) {
        String source = (String) this.source;
        if (this.position >= source.length() || source.charAt(this.position) != expected) {
            return false;
        }
        this.position++;
        return true;
    }

    public AlertDialog createDialog() {
        return ((AlertDialog.Builder) this.source).create();
    }

    /**
     * Returns rather than throws, so callers write throw error(...). The message ends with the
     * current position, as in Unterminated JSON string at position 12.
     */
    public IllegalArgumentException error(String message) {
        return new IllegalArgumentException(new StringBuilder(message).append(" at position ").append(this.position).toString());
    }

    /**
     * Like tryConsume, but a mismatch or the end of the text throws, with position left on the
     * unmatched char.
     */
    public void expect(char expected) {
        if (!tryConsume(expected)) {
            throw error("Expected character '" + expected + "'");
        }
    }

    /**
     * Wraps the raw database for the support-library callback and passes i and i2 as its old and
     * new versions.
     */
    public void registerListener(SQLiteDatabase listener, int i, int i2) {
        ((SupportSQLiteOpenHelper.Callback) this.source).onUpgrade(new FrameworkSQLiteDatabase(listener), i, i2);
    }

    /**
     * Must start on the opening quote, and returns the decoded text with position just past the
     * closing quote. The six chars quote, a, backslash, n, b, quote yield a, newline, b, and
     * position ends at 6.
     */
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
                // A backslash as the last char of the text is rejected before any escape letter is
                // read.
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
                        // Needs four more chars. The text 0041 parses base 16 to 65, giving A, and
                        // non-hex digits raise Invalid Unicode escape.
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
        // Reached when the text ends before a closing quote.
        throw error("Unterminated JSON string");
    }

    public void setPositiveButton(CharSequence userName, DialogInterface.OnClickListener listener) {
        ((AlertDialog.Builder) this.source).setPositiveButton(userName, listener);
    }

    /**
     * Each call creates a new dialog from the builder and shows it.
     */
    public void show() {
        createDialog().show();
    }

    /**
     * Advances past every char that Character.isWhitespace accepts and stops at the end of the
     * text.
     */
    public void skipWhitespace() {
        String json = (String) this.source;
        while (this.position < json.length() && Character.isWhitespace(json.charAt(this.position))) {
            this.position++;
        }
    }

    /**
     * Passes -1 for both size arguments of stateGetConstraintID.
     */
    public int resolveStateId(int i) {
        return ((StateSet) this.source).stateGetConstraintID(i, -1, -1);
    }

    /**
     * Sends a one-way request over the override service binder and returns at once. The int answer
     * arrives later through BillingOverrideCallback, which completes callback. Position is the
     * request type: 2 to 6 map to the names below, and any other value maps to
     * QUERY_PRODUCT_DETAILS_ASYNC.
     */
    public String requestBillingOverride(CallbackToFutureAdapter.Completer callback) {
        BillingClient gate = (BillingClient) this.source;
        int requestType = this.position;
        IBinder proxy;
        BillingOverrideCallback billingOverrideCallback;
        Parcel parcel;
        String method;
        try {
            // throw null raises a NullPointerException, so a missing service takes the catch path
            // like any other failure.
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
            parcel = Parcel.obtain();
            // The write order is interface token, package name, method name, then the callback
            // binder the service replies to.
            parcel.writeInterfaceToken(proxy.getInterfaceDescriptor());
            parcel.writeString(packageName);
            parcel.writeString(method);
            parcel.writeStrongBinder(billingOverrideCallback);
            try {
                // Code 1 with flag 1, FLAG_ONEWAY, so no reply parcel is needed and the call does
                // not wait.
                proxy.transact(1, parcel, null, 1);
            } finally {
                // Recycled even when transact throws.
                parcel.recycle();
            }
        } catch (Exception exception) {
            // On any failure the error is logged and callback completes with 0, so this path never
            // leaves the future pending.
            gate.logEvent(95, 28, BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ERROR).setDebugMessage("An error occurred while retrieving billing override.").build());
            Log.w("BillingClientTesting", "An error occurred while retrieving billing override.", exception);
            callback.set(0);
        }
        // The returned text is the same whether or not the request was sent.
        return "billingOverrideService.getBillingOverride";
    }
}
