/*
 * Drives a month calendar screen: a pager of month grids centred on page 50, a second full-size
 * pager, a day timeline fragment or a sequential event list below, and a header for the selected
 * day. Paging calls updateDateView. It derives the month from the page's distance from 50, moves
 * the selector cell and updates the static selectedDate. When that date changed, it reloads the
 * timeline through loadFragment and refreshes the header. State is shared through static fields
 * such as selectedDate, selectedDayIndex, containerLayout and progressBar, so other classes can
 * read and change it. Loads and refreshes are posted to handlers, some delayed and cancelled
 * before reposting so that quick changes collapse into one load.
 */
package laboratory27.sectograph.CalendarViewer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.b2_2;
import androidx.appcompat.widget.u_2;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji2.text.m_2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import b0.TouchConsumer;

import com.google.android.material.button.MaterialButton;

import base.NavigationGate;
import base.BaseActivity;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.calendar.callbacks.CalendarRefreshTask;
import app.calendar.callbacks.CalendarToggleClickListener;
import app.calendar.callbacks.DateHolder;
import app.calendar.callbacks.EventLoadTask;
import app.calendar.callbacks.FragmentRefreshTask;
import app.calendar.callbacks.LayoutListenerRunner;
import app.calendar.callbacks.LayoutMarginListener;
import app.calendar.callbacks.MotionStateListener;
import app.calendar.callbacks.OneShotLayoutListener;
import app.calendar.callbacks.PageChangeListener;
import app.calendar.callbacks.SelectorFrameTask;

import app.calendar.CalendarAdapter;
import app.calendar.CalendarLayoutHelper;
import app.calendar.CalendarPagerAdapter;
import app.calendar.CircleFragment;
import app.calendar.timeline.DayTimelineFragment;
import app.themes.restore.WidgetThemeController;
import app.ui.util.ViewUtils;
import app.watchface.WidgetPrefs;
import calendar.sync.CalendarCreator;
import app.theme2.ThemeHelper;
import events.EventProvider;
import events.TimezoneUtil;
import widget.calendar.CalendarTask;

import laboratory27.sectograph.CalendarPicker.CalendarPicker;

import prox.lab.calclock.R;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class ClMainActivity extends BaseActivity implements SearchView.OnQueryTextListener {
    /**
     * Day, month and year of the selected day; month is zero-based, as it is passed straight to
     * Calendar.MONTH in updateHeader and compared with cal.get(2) in updateDateView.
     */
    public static DateHolder selectedDate;
    public static MotionLayout containerLayout;
    /**
     * Read and cleared in onResume, which then calls refreshEvents once.
     */
    public static boolean pendingRefresh;
    /**
     * True between onStart and onStop.
     */
    public static boolean isStarted;
    /**
     * MotionLayout state captured on every onResume.
     */
    public static int savedLayoutState;
    public boolean pendingRecreate = false;
    /**
     * Cell index of the selected day in the 42-cell, six-week month grid, or -1 before any
     * selection; updateDateView reads the old value to hide the previous selector.
     */
    public static int selectedDayIndex    = -1;
    /**
     * Main pager page, where 50 is the current month and each step is one month; targetPosition is
     * the page the full pager is put on.
     */
    public int     currentPosition = 0;
    public int     targetPosition  = 0;
    public static ProgressBar progressBar;
    public static boolean hasPendingUpdate   = false;
    public static long    lastEventTime      = 0L;
    public static DateHolder   todayDate;
    public boolean searchActive = false;
    public Runnable emptyRunnable = new m_2(7);
    public Handler fragmentHandler, mainHandler, dayHandler, scrollHandler, updateHandler;
    public Context context;
    public ClMainActivity activity;
    public String      colorName     = "black";
    public SharedPreferences preferences;
    public WidgetThemeController eventObserver;
    public TextView    dayNumberView, monthWeekView;
    public ViewPager2  viewPager, viewPagerFull;
    public MaterialButton changeListViewButton;
    public Handler     pageHandler;
    public ImageView            noEventIcon;
    public RecyclerView         sequentialList;
    public RelativeLayout       timeLineList, sequentialListContainer;
    public MenuItem             searchMenuItem;
    public int orientation;
    /**
     * Page last handled by updateDateView, used there to find the previous page's fragment before
     * it is overwritten.
     */
    public int currentPageIndex;
    public SearchView           searchView;
    public boolean            isCompactMode = false;
    public CalendarRefreshTask refreshTask;
    public CalendarAdapter helper;
    public EventProvider eventLauncher;
    public final m_2 dayAdapter = new m_2(8);
    public final Handler mainLooperHandler = new Handler(Looper.getMainLooper());
    public final DefaultItemAnimator dateProvider = new DefaultItemAnimator();
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final ZoneId zoneId = ZoneId.systemDefault();
    /**
     * Receiver for the time broadcasts registered in onCreate and unregistered in onDestroy.
     */
    public final NavigationGate timeChangeReceiver = new NavigationGate(1, this);
    /**
     * Callback currently registered on viewPagerFull, kept so setupFullPager can unregister it
     * before adding a new one.
     */
    private PageChangeListener fullPageCallback;

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Collapses the action view first, then hands the query to EventProvider together with
        // this component's name.
        searchMenuItem.collapseActionView();
        eventLauncher.sendEvent(this, 256L, null, null, null, 0, 0L, query, getComponentName());
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to SearchView's default handling; only submission starts a
        // search.
        return false;
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request that returns RESULT_OK reloads events, including the calendar picker started
        // with request code 1.
        if (resultCode == RESULT_OK) {
            refreshEvents();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Restarts the activity with its own intent only when the reported orientation equals the
        // one recorded in onCreate; otherwise only the base handling runs.
        if (orientation == newConfig.orientation) {
            finish();
            startActivity(getIntent());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.applyLanguage(getBaseContext());

        EdgeToEdge.enable(this);
        new ThemeHelper(true, this);
        setContentView(R.layout.z_cl__activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        colorName = ThemeHelper.getUiTheme(getBaseContext());
        RelativeLayout calendarView = findViewById(R.id.calendarView);
        ConstraintLayout toolListBlock = findViewById(R.id.tool_list_block);
        MaterialButton expandCollapse = findViewById(R.id.expand_collapse);
        ConstraintLayout headerOfList = findViewById(R.id.header_of_list);
        context = getBaseContext();
        activity = this;
        containerLayout = findViewById(R.id.containerClMainActivity);
        sequentialList = findViewById(R.id.sequential_line_list);
        sequentialListContainer = findViewById(R.id.sequential_line_list_container);
        noEventIcon = findViewById(R.id.no_event_icon_sequential);
        timeLineList = findViewById(R.id.time_line_list);
        viewPager = findViewById(R.id.viewpager);
        viewPagerFull = findViewById(R.id.viewpager_full);
        dayNumberView = findViewById(R.id.header_day_number);
        monthWeekView = findViewById(R.id.header_month_and_week);
        progressBar = findViewById(R.id.progressBarMotion);
        changeListViewButton = findViewById(R.id.change_list_view_type);
        LinearLayout listcontainer = findViewById(R.id.list_container);

        mainHandler = new Handler();
        fragmentHandler = new Handler();
        new Handler();
        scrollHandler = new Handler();
        dayHandler = new Handler();
        updateHandler = new Handler();
        pageHandler = new Handler();
        eventObserver = new WidgetThemeController(context);
        eventLauncher = EventProvider.getInstance(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        orientation = getResources().getConfiguration().orientation;
        isCompactMode = WidgetPrefs.isDemoMode(context);

        // Listens for minute ticks and for manual clock or time-zone changes.
        IntentFilter timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(timeChangeReceiver, timeFilter);

        // Set before updateHeader and loadFragment run below; those skip the header or fall back
        // to a default timeline fragment when it is null.
        selectedDate = new DateHolder();
        todayDate = new DateHolder();
        // Applies the stored list type without flipping it; with forceSave false the timeline
        // height is also left alone.
        toggleListType(false);

        ViewUtils.applyWindowInsetsMargins(findViewById(R.id.containerClMainActivity), true, false, true);
        // hand the callback to a global layout listener, or post it if the observer is no longer alive
        View timeLineView = timeLineList;
        u_2 timeLineCallback = new u_2(4, this);
        ViewTreeObserver timeLineObserver = timeLineView.getViewTreeObserver();
        if (timeLineObserver.isAlive()) {
            timeLineObserver.addOnGlobalLayoutListener(new OneShotLayoutListener(timeLineView, timeLineCallback, 0));
        } else {
            timeLineView.post(new LayoutListenerRunner(timeLineCallback, 0));
        }
        // Same one-shot layout hook as above, here for the no-event icon with a margin callback.
        View iconView = noEventIcon;
        LayoutMarginListener iconCallback = new LayoutMarginListener(0, this);
        ViewTreeObserver iconObserver = iconView.getViewTreeObserver();
        if (iconObserver.isAlive()) {
            iconObserver.addOnGlobalLayoutListener(new OneShotLayoutListener(iconView, iconCallback, 0));
        } else {
            iconView.post(new LayoutListenerRunner(iconCallback, 0));
        }
        // The spinner is made visible before the pager and the event loads are set up and posted
        // below.
        progressBar.setVisibility(ProgressBar.VISIBLE);
        // LLLL is the standalone month name, so the title is month and year; setTitleDate then
        // capitalizes it.
        SimpleDateFormat format = new SimpleDateFormat("LLLL y");
        setTitleDate(format.format(new Date()));

        int japColor2 = ThemeHelper.textColor;
        Calendar.getInstance(Locale.getDefault());
        // Compared with Calendar day numbers below, where 1 is Sunday and 2 is Monday.
        int systemFirstDay = ViewUtils.firstDayOfWeek(getBaseContext());

        int[] dayIds = {R.id.weekDay_1, R.id.weekDay_2, R.id.weekDay_3, R.id.weekDay_4, R.id.weekDay_5, R.id.weekDay_6, R.id.weekDay_7};
        String[] dayNames = new String[7];
        // DateUtils numbers days like Calendar, 1 for Sunday to 7 for Saturday, so dayNames[0] is
        // Sunday and dayNames[6] is Saturday.
        for (int i = 1; i <= 7; i++) {
            dayNames[i - 1] = DateUtils.getDayOfWeekString(i, DateUtils.LENGTH_SHORT).toUpperCase();
        }

        TextView tvDay1 = findViewById(dayIds[0]);
        tvDay1.setVisibility(View.GONE);

        // Rotates the names so the first column is the system's first day. With a Monday start (2)
        // the offset is 0, and columns 1 to 7 get indices 1 to 6 then 0, Monday through Sunday.
        // With a Sunday start (1) the offset is -1 and the columns get 0 to 6.
        int offset = systemFirstDay - 2;

        for (int i = 1; i < 8; i++) {
            TextView tvDay = findViewById(dayIds[i - 1]);
            if (i < 8) {
                int nameIdx = (offset + i) % 7;
                tvDay.setText(dayNames[nameIdx]);
                tvDay.setVisibility(View.VISIBLE);

                // Indices 6 and 0 are Saturday and Sunday and are drawn bold; every column gets
                // the same theme text color.
                if (nameIdx == 6) {
                    tvDay.setTextColor(japColor2);
                    tvDay.setTypeface(tvDay.getTypeface(), Typeface.BOLD);
                } else if (nameIdx == 0) {
                    tvDay.setTextColor(japColor2);
                    tvDay.setTypeface(tvDay.getTypeface(), Typeface.BOLD);
                } else {
                    tvDay.setTextColor(japColor2);
                }
            } else {
                tvDay.setVisibility(View.GONE);
            }
        }
        updateHeader();
        CalendarPagerAdapter adapter = new CalendarPagerAdapter(this, 0);
        viewPager.setAdapter(adapter);
        // Page 50 is the current month; updateDateView turns any page into a month offset of
        // position minus 50, so lower pages are earlier months and higher ones later.
        viewPager.setCurrentItem(50, false);
        currentPageIndex = viewPager.getCurrentItem();
        currentPosition = viewPager.getCurrentItem();

        // The first event load is posted, so it runs after onCreate returns and the pager is set.
        pageHandler.post(new EventLoadTask(this, 0));

        // registers the page change callback on the pager
        viewPager.registerOnPageChangeCallback(new PageChangeListener(this, 0));
        // Builds the timeline fragment for selectedDate and posts its immediate load;
        // setupFullPager(true) then puts the full pager on page 50 as well.
        loadFragment(true);
        setupFullPager(true);

        changeListViewButton.setOnClickListener(new CalendarToggleClickListener(this, 0));
        expandCollapse.setOnClickListener(new CalendarToggleClickListener(this, 1));
        calendarView.setOnTouchListener(new TouchConsumer(2));
        headerOfList.setOnTouchListener(new b2_2(2, this));
        containerLayout.setTransitionListener(new MotionStateListener(this, 0));
        CalendarCreator.createDeviceCalendarIfNeeded(getBaseContext());
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cl_toolbar_menu, menu);
        // Menus built by AppCompat are MenuBuilder instances; this makes item icons show in the
        // overflow list too.
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // When the action view is null, search is left unwired and the query callbacks never fire.
        if (searchView != null) {
            TimezoneUtil.setupSearchView(searchView, this);
            searchView.setOnQueryTextListener(this);
        }
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        unregisterReceiver(timeChangeReceiver);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        if (id == R.id.action_set_now) {
            // The spinner is shown only when the full pager was last on a page other than 50, the
            // current month; on page 50 it is hidden.
            if (currentPageIndex != 50) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            new Handler().post(new CalendarRefreshTask(this, 0));
            return true;
        } else if (id == R.id.action_add_event) {
            DateHolder dateHolder = selectedDate;
            // Builds the start from the selected date at the current hour. Calendar fields 5, 2
            // and 1 are DAY_OF_MONTH, MONTH and YEAR. Fields 12 and 13, MINUTE and SECOND, are
            // zeroed, while milliseconds stay as they were.
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            calendar.set(5, dateHolder.day);
            calendar.set(2, dateHolder.month);
            calendar.set(1, dateHolder.year);
            calendar.set(12, 0);
            calendar.set(13, 0);
            long startMs = calendar.getTimeInMillis();
            // End is the start plus the default duration from WidgetPrefs, added as milliseconds.
            long endMs = WidgetPrefs.defaultDuration(context) + startMs;
            eventLauncher.sendEventForRange(this, 1L, -1L, startMs, endMs, 0L, -1L);
            return true;
        } else if (id == R.id.action_refresh_all) {
            refreshEvents();
            return true;
        } else if (id == R.id.action_open_my_calendars) {
            Intent calendarList = new Intent(this, CalendarPicker.class);
            startActivityForResult(calendarList, 1);
            return true;
        } else if (id == R.id.action_search) {
            // Returning false lets the search action view expand instead of handling the tap here.
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The loader runs only between onResume and onPause.
        eventObserver.stopLoader();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restored state is dropped in favour of a fresh selection, with both pagers back on page
        // 50.
        super.onRestoreInstanceState(savedInstanceState);
        selectedDate = new DateHolder();
        viewPager.setCurrentItem(50, false);
        setupFullPager(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        savedLayoutState = containerLayout.getCurrentState();
        eventObserver.startLoader();
        // Each flag is cleared before it is acted on, so the action runs once per setting;
        // recreate is checked before the refresh.
        if (pendingRecreate) {
            pendingRecreate = false;
            recreate();
        }
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshEvents();
        }
    }

    @Override
    public final boolean onSearchRequested() {
        MenuItem menuItem = searchMenuItem;
        if (menuItem != null) {
            menuItem.expandActionView();
        }
        return false;
    }

    @Override
    public final void onStart() {
        super.onStart();
        isStarted = true;
    }

    @Override
    public final void onStop() {
        super.onStop();
        isStarted = false;
    }

    /**
     * Posts two refresh passes over the fragments, one right away and one 800 ms later, both using
     * the same FragmentManager.
     */
    public final void refreshEvents() {
        progressBar.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        new Handler().post(new FragmentRefreshTask(this, fragmentManager, 0));
        new Handler().postDelayed(new FragmentRefreshTask(this, fragmentManager, 1), 800);
    }

    /**
     * Capitalizes only the first character and lowercases the rest, so "MARCH" becomes "March"; an
     * empty string would make substring(0, 1) throw.
     */
    public final void setTitleDate(String dateStr) {
        String first = dateStr.substring(0, 1).toUpperCase();
        String rest = dateStr.substring(1).toLowerCase();
        setTitle(first + rest);
    }

    /**
     * A new adapter is set on every call, so the full pager's pages are rebuilt; with resetToMonth
     * false it returns to targetPosition instead of 50.
     */
    public final void setupFullPager(boolean resetToMonth) {
        viewPagerFull.setAdapter(new CalendarPagerAdapter(this, 1));
        if (resetToMonth) {
            targetPosition = 50;
            viewPagerFull.setCurrentItem(50, false);
        } else {
            viewPagerFull.setCurrentItem(targetPosition, false);
        }
        currentPageIndex = viewPagerFull.getCurrentItem();
        // Removing the old callback keeps repeated calls from stacking page listeners on
        // viewPagerFull.
        if (fullPageCallback != null) {
            viewPagerFull.unregisterOnPageChangeCallback(fullPageCallback);
        }
        fullPageCallback = new PageChangeListener(this, 1);
        viewPagerFull.registerOnPageChangeCallback(fullPageCallback);
    }

    public final void updateHeader() {
        DateHolder dateHolder = selectedDate;
        // The header stays unchanged until selectedDate exists.
        if (dateHolder != null) {
            dayNumberView.setText(String.valueOf(dateHolder.day));
            DateHolder sysTime = selectedDate;
            // Only day, month and year are replaced, so the time stays the current one. The
            // pattern gives the month name and weekday, which are then capitalized like the title.
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            calendar.set(5, sysTime.day);
            calendar.set(2, sysTime.month);
            calendar.set(1, sysTime.year);
            Date targetDate = calendar.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM,  EEEE", Locale.getDefault());
            String dateText = sdf.format(Long.valueOf(targetDate.getTime()));
            String formattedDate = dateText.substring(0, 1).toUpperCase() + dateText.substring(1).toLowerCase();
            monthWeekView.setText(formattedDate);
        }
    }

    public final void toggleListType(boolean forceSave) {
        // 1 means the timeline view and 2 the sequential list; 1 is also the default when nothing
        // is stored.
        int listType = preferences.getInt("pref_event_list_type", 1);
        if (forceSave) {
            // Flips between 1 and 2 and commits synchronously, so the new value is stored before
            // the views change.
            listType = listType == 1 ? 2 : 1;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("pref_event_list_type", listType);
            editor.commit();
        }
        if (listType == 1) {
            sequentialListContainer.setVisibility(View.GONE);
            changeListViewButton.setIconResource(R.drawable.ic_notes_24);
            timeLineList.setVisibility(View.VISIBLE);
            if (forceSave) {
                ViewGroup.LayoutParams timeLineParams = timeLineList.getLayoutParams();
                // Only on a user toggle, the timeline takes the sequential container's last
                // laid-out height minus the top margin dimension. That height still holds right
                // after setVisibility(GONE), because layout has not run again yet.
                timeLineParams.height = (int) (sequentialListContainer.getHeight() - getResources().getDimension(R.dimen.bottom_list_full_margin_top));
                timeLineList.setLayoutParams(timeLineParams);
            }
        } else {
            sequentialListContainer.setVisibility(View.VISIBLE);
            changeListViewButton.setIconResource(R.drawable.ic_dashboard_24);
            timeLineList.setVisibility(View.GONE);
        }
    }

    public final void loadFragment(boolean immediate) {
        DayTimelineFragment timelineFragment;
        if (selectedDate != null) {
            int day = selectedDate.day;
            int month = selectedDate.month;
            int year = selectedDate.year;
            Time fragTime = new Time();
            Time nowTime = new Time();
            nowTime.setToNow();
            // For today the fragment time keeps the current clock. For any other day,
            // Time.set(second, minute, hour, day, month, year) puts it at 08:00 of that day.
            if (nowTime.monthDay == day && nowTime.month == month && nowTime.year == year) {
                fragTime.setToNow();
                fragTime.monthDay = day;
                fragTime.month = month;
                fragTime.year = year;
            } else {
                fragTime.set(0, 0, 8, day, month, year);
            }
            timelineFragment = new DayTimelineFragment(fragTime);
        } else {
            timelineFragment = new DayTimelineFragment();
        }
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Replaces whatever is in the timeline container; commitAllowingStateLoss lets this
            // run even after the activity state has been saved.
            transaction.replace(timeLineList.getId(), timelineFragment, null);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) { }
        // Immediate loads are posted at once. Other loads first cancel every pending callback on
        // updateHandler and wait 100 ms, so rapid date changes while paging trigger only the last
        // load.
        if (immediate) {
            fragmentHandler.post(new EventLoadTask(this, 3));
        } else {
            updateHandler.removeCallbacksAndMessages(null);
            updateHandler.postDelayed(new EventLoadTask(this, 2), 100);
        }
    }

    public final void updateDateView(boolean fromScroll) {
        // Month offset of the page from the current month: page 53 gives +3, page 48 gives -2.
        int pageOffset = (50 - currentPosition) * -1;
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        // Field 2 is Calendar.MONTH. Today's day of month is kept after the shift, or lowered by
        // Calendar to the last day when the target month is shorter.
        cal.add(2, pageOffset);
        int day = cal.get(5);
        int month = cal.get(2);

        // Moves to the 1st to find the grid column of the month's first day; field 7 is
        // DAY_OF_WEEK, 1 for Sunday to 7 for Saturday.
        cal.set(5, 1);
        int systemFirstDay = ViewUtils.firstDayOfWeek(getBaseContext());
        int dayOfWeek = cal.get(7);
        // For a Monday start the number is shifted so that Monday is 1 and Sunday 7; any other
        // start keeps the Sunday-based value. A month starting on Wednesday gives 4, or 3 with a
        // Monday start.
        if (systemFirstDay == 2) {
            if (dayOfWeek == 1) dayOfWeek = 7;
            else dayOfWeek--;
        }
        int firstDayOfMonth = dayOfWeek;
        SimpleDateFormat format = new SimpleDateFormat("LLLL y");
        setTitleDate(format.format(cal.getTime()));

        // Drops pending messages with code 0 on mainHandler before a new delayed load may be
        // posted.
        mainHandler.removeMessages(0);

        // A load is scheduled after 600 ms only while the main pager is on a page other than the
        // full pager's target.
        if (currentPosition != targetPosition) {
            mainHandler.postDelayed(new EventLoadTask(this, 1), 600);
        }
        // Fragments are found by the tag "f" plus the page position; the old one uses
        // currentPageIndex before the next line overwrites it.
        CircleFragment newFragment = (CircleFragment) getSupportFragmentManager().findFragmentByTag("f" + viewPager.getCurrentItem());
        CircleFragment oldFragment = (CircleFragment) getSupportFragmentManager().findFragmentByTag("f" + currentPageIndex);
        currentPageIndex = viewPager.getCurrentItem();

        if (newFragment != null) {
            // The new page's adapter gets a fresh CalendarTask host bound to this activity on
            // every call.
            newFragment.adapter.host = new CalendarTask(9, this);
            int oldSelection = selectedDayIndex;
            // Hides the selector on the previous page's cell at the old index; a cell that is off
            // screen or not bound has no holder and is skipped.
            if (oldSelection >= 0 && oldFragment != null) {
                RecyclerView oldRv = oldFragment.recyclerView;
                RecyclerView.ViewHolder oldHolder = oldRv != null ? oldRv.findViewHolderForLayoutPosition(oldSelection) : null;
                if (oldHolder != null) {
                    oldHolder.itemView.findViewById(R.id.selectorFrame).setVisibility(View.GONE);
                }
            }

            // Scrolling to any month other than the current one selects that month's 1st, at cell
            // firstDayOfMonth - 1, and shows its selector directly if the holder is bound.
            if (pageOffset != 0 && fromScroll) {
                selectedDayIndex = (firstDayOfMonth - 1);
                MotionLayout rowLayout = containerLayout;
                CalendarLayoutHelper.adjustRowOffset(0, getBaseContext(), rowLayout);
                try {
                    newFragment.recyclerView.findViewHolderForLayoutPosition(selectedDayIndex).itemView.findViewById(R.id.selectorFrame).setVisibility(View.VISIBLE);
                } catch (Exception e) { }
            } else {
                if (!fromScroll) {
                    // When the page's month differs from the selected date's, the selected day
                    // lies in the grid's spill-over cells. A day above 15 belongs to the previous
                    // month and becomes zero or negative: the 30th after a 31-day month gives -1.
                    // A day up to 15 belongs to the next month: the 2nd after a 30-day month gives
                    // 32.
                    if (month != selectedDate.month) {
                        Calendar temp = (Calendar) cal.clone();
                        if (selectedDate.day > 15) {
                            temp.add(2, -1);
                            int daysInPrevMonth = temp.getActualMaximum(5);
                            day = selectedDate.day - daysInPrevMonth;
                        } else {
                            int daysInCurrentMonth = temp.getActualMaximum(5);
                            day = selectedDate.day + daysInCurrentMonth;
                        }
                    } else {
                        day = selectedDate.day;
                    }
                }

                // Cell index is the column of the 1st plus the days after it. With the 1st in
                // column 3, day 10 lands on cell 11 and day -1 on cell 0. Anything outside the 42
                // cells falls back to 0.
                int totalIndexFixed = (firstDayOfMonth - 1) + (day - 1);
                selectedDayIndex = totalIndexFixed;
                if (selectedDayIndex >= 42 || selectedDayIndex < 0) {
                    selectedDayIndex = 0;
                }
                MotionLayout rowLayout2 = containerLayout;
                CalendarLayoutHelper.adjustRowOffset(selectedDayIndex, getBaseContext(), rowLayout2);
                // SelectorFrameTask runs on the new page's fragment after a 100 ms delay.
                pageHandler.postDelayed(new SelectorFrameTask(newFragment, 0), 100);
            }

            // The selection and the timeline change only when the page's date differs from the
            // selected one, and always when the call is not from a scroll.
            if (selectedDate.month != cal.get(2) || selectedDate.year != cal.get(1) || selectedDate.day != day || !fromScroll) {
                if (fromScroll) {
                    // From a scroll, page 50 gets a no-argument DateHolder. Other pages get the
                    // page's 1st, since cal was moved to day 1 above.
                    if (pageOffset == 0) {
                        selectedDate = new DateHolder();
                    } else {
                        DateHolder dateHolder = new DateHolder(0);
                        dateHolder.day = cal.get(5);
                        dateHolder.month = cal.get(2);
                        dateHolder.year = cal.get(1);
                        selectedDate = dateHolder;
                    }
                }
                // loadFragment(false) debounces the timeline load through updateHandler.
                loadFragment(false);
                updateHeader();
            }
        }
    }
}
