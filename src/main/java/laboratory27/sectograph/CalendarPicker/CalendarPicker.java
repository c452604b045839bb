/*
 * Shows the device calendars in a list so the user can pick which ones to use. On create it reads
 * each calendar row from the calendar provider into a string table, then splits that table into
 * per-column arrays assigned directly onto a CalendarListAdapter. The initial checked ids come
 * from the saved "Calendars" string set, or from all calendars when nothing is saved. If an
 * Outlook account preference is set, an extra Outlook row is inflated above the list. Returning
 * from request code 1 rebuilds the activity, and destroying it triggers a Wear sync.
 */
package laboratory27.sectograph.CalendarPicker;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.CalendarItemClickListener;

import app.theme2.ThemeHelper;

import base.BaseActivity;

import widget.calendar.PermissionRequester;

import calendarlist.ClickHandler;
import calendarlist.CalendarListAdapter;

import app.ui.util.ViewUtils;

import app.watchface.WidgetPrefs;

import app.util.ActivityHelper;

import java.util.ArrayList;
import java.util.Set;

import laboratory27.sectograph.MainActivity;

import prox.lab.calclock.R;

public class CalendarPicker extends BaseActivity {
    /**
     * Column order here fixes the row layout: index 0 display name, 1 account, 2 id, 3 color, 4
     * color index, 5 owner account, 6 visible.
     */
    public static final String[] calendarProjection = new String[]{"calendar_displayName", "account_name", "_id", "calendar_color", "calendar_color_index", "ownerAccount", "visible"};
    public CalendarListAdapter adapter;
    public ArrayList calendarIds = new ArrayList();

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Request code 1 recreates the activity, which reruns onCreate and re-queries the
        // calendars.
        if (i == 1) {
            recreate();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ThemeHelper.applyAppTheme(this);
        setContentView(R.layout.modal_any_mycalendars);
        Cursor cursor = null;
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        try {
            // The provider is queried only when the permission check returns 0; otherwise the
            // cursor stays null.
            if (PermissionRequester.checkPermission(this, "android.permission.READ_CALENDAR") == 0) {
                cursor = getApplicationContext().getContentResolver().query(uri, calendarProjection, null, null, "calendar_displayName ASC");
            }
        } catch (Exception e) {
        }
        if (cursor != null) {
            cursor.moveToFirst();
        }
        String[][] calendarRows = new String[0][];
        int i = 0;
        try {
            // A null cursor makes getCount throw here; the exception is caught, so i stays 0, the
            // loop is skipped and calendarRows stays empty.
            i = cursor.getCount();
            calendarRows = new String[i][8];
        } catch (Exception e) {
        }
        if (i != 0) {
            int i2 = 0;
            while (i2 < cursor.getCount()) {
                calendarRows[i2][0] = cursor.getString(0);
                calendarRows[i2][1] = cursor.getString(1);
                calendarRows[i2][2] = cursor.getString(2);
                calendarRows[i2][3] = cursor.getString(3);
                calendarRows[i2][4] = cursor.getString(4);
                calendarRows[i2][5] = cursor.getString(5);
                calendarRows[i2][6] = cursor.getString(6);
                // The cursor advances only while not on the last row, so it never moves past the
                // end; with 3 rows it reads rows 0, 1 and 2.
                if (cursor.isLast() == false) {
                    cursor.moveToNext();
                }
                i2++;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        ((RelativeLayout) findViewById(R.id.cancelCalendarPage)).setOnClickListener(new ClickHandler(this, 1));
        ((Button) findViewById(R.id.add_accounts_btn)).setOnClickListener(new ClickHandler(this, 2));
        CalendarListAdapter calendarListAdapter = new CalendarListAdapter();
        calendarListAdapter.prefKey = "Calendars";
        // The adapter is wired by direct field assignment; initialized is false while its fields
        // are set and true once activity, context and inflater are in place.
        calendarListAdapter.initialized = false;
        calendarListAdapter.activity = this;
        calendarListAdapter.context = this;
        calendarListAdapter.inflater = LayoutInflater.from(this);
        calendarListAdapter.initialized = true;
        ThemeHelper.applyWindowTheme(this);
        this.adapter = calendarListAdapter;
        Context applicationContext = getApplicationContext();
        String[] labels = new String[calendarRows.length];
        // No saved set means first use, so every calendar id from the query starts as selected.
        Set<String> stringSet = ViewUtils.getPrefs(applicationContext).getStringSet("Calendars", null);
        if (stringSet == null) {
            for (int i3 = 0; i3 < calendarRows.length; i3++) {
                this.calendarIds.add(String.valueOf(calendarRows[i3][2]));
            }
        } else {
            // A saved set replaces the list wholesale, so ids are taken from the preference, not
            // from the query.
            this.calendarIds = new ArrayList(stringSet);
        }
        ListView listView = (ListView) findViewById(R.id.CalendarsList);
        String[] displayNames = new String[calendarRows.length];
        String[] accountNames = new String[calendarRows.length];
        String[] ids = new String[calendarRows.length];
        String[] colors = new String[calendarRows.length];
        String[] ownerAccounts = new String[calendarRows.length];
        String[] visibilities = new String[calendarRows.length];
        // Column 4, the color index, is not passed to the adapter; the other six columns are
        // copied in parallel by row.
        for (int i5 = 0; i5 < calendarRows.length; i5++) {
            displayNames[i5] = calendarRows[i5][0];
            accountNames[i5] = calendarRows[i5][1];
            ids[i5] = calendarRows[i5][2];
            colors[i5] = calendarRows[i5][3];
            ownerAccounts[i5] = calendarRows[i5][5];
            visibilities[i5] = calendarRows[i5][6];
        }
        CalendarListAdapter calendarListAdapter2 = this.adapter;
        calendarListAdapter2.displayNames = displayNames;
        calendarListAdapter2.accountNames = accountNames;
        calendarListAdapter2.calendarIds = ids;
        calendarListAdapter2.colors = colors;
        calendarListAdapter2.ownerAccounts = ownerAccounts;
        calendarListAdapter2.visibilities = visibilities;
        listView.setAdapter(calendarListAdapter2);
        listView.setClickable(true);
        listView.setOnItemClickListener(new CalendarItemClickListener(2, this, applicationContext));

        // The Outlook row is built only when the account preference is non-empty.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getString("PREF_outlook_account", "").equals("")) {
            String email = PreferenceManager.getDefaultSharedPreferences(this).getString("PREF_outlook_account", "");
            if (email == null) email = "Outlook";
            LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The Outlook row is inflated with the adapter's inflater and the list item layout, so
            // it looks like a normal calendar row.
            View v = this.adapter.inflater.inflate(R.layout.item_mycalendars_listview, null);
            ImageView itemIcon = (ImageView) v.findViewById(R.id.itemIcon);
            itemIcon.setImageResource(R.drawable.ic_outlook_icon);
            TextView calendarTitle = (TextView) v.findViewById(R.id.calendar_title);
            calendarTitle.setText("Microsoft Outlook");
            // A disabled Outlook calendar is shown struck through instead of being removed.
            if (!WidgetPrefs.isOutlookEnabled(this)) {
                calendarTitle.setPaintFlags(calendarTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            TextView calendarDescription = (TextView) v.findViewById(R.id.calendar_description);
            calendarDescription.setText(email);
            ImageView imageView = (ImageView) v.findViewById(R.id.cal_check_icon);
            imageView.setImageResource(R.drawable.ic_settings_blue_24dp);

            ViewGroup insertPoint = (ViewGroup) findViewById(R.id.outlook_item);
            // Index 0 places the row first inside the outlook_item container.
            insertPoint.addView(v, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((LinearLayout) findViewById(R.id.outlook_item)).setOnClickListener(new ClickHandler(this, 0));

            String outlookAccount = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("PREF_outlook_account", "");
            // This touches MainActivity's static views, which may not exist, so any exception here
            // is ignored.
            try {if (!outlookAccount.equals("")) {MainActivity.outlookImportIcon.setVisibility(View.VISIBLE);MainActivity.toolbar.refreshDrawableState();}} catch (Exception e) {
            }

        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // When the picker closes, the current state is synced to Wear with arguments 1 and 1.
        ActivityHelper.syncToWear(getBaseContext(), 1, 1);
    }
}
