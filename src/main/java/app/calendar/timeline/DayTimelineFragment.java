/*
 * Hosts a day timeline inside a ViewSwitcher. onCreateView inflates the layout, and the switcher
 * calls back into this fragment as its factory to build each DayView, which starts at currentTime.
 * The lifecycle callbacks pause and resume the visible DayView and start or stop the theme
 * controller's loader. onCreate must run before makeView, because every DayView receives
 * timelineController. onSaveInstanceState stores the selected time of the visible view in the
 * bundle when one can be read.
 */
package app.calendar.timeline;

import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.calendar.events.EventProvider;
import app.calvitec.actions.DeferredActionRunnable;
import app.themes.restore.WidgetThemeController;

import prox.lab.calclock.R;

/**
 * A fragment that displays the timeline.
 */
public class DayTimelineFragment extends Fragment implements ViewSwitcher.ViewFactory {
    /**
     * Assigned in onCreateView and null before that, which is why onSaveInstanceState checks it.
     */
    public ViewSwitcher switcher;
    public WidgetThemeController timelineController;
    /**
     * Start day for every DayView child. The no-argument constructor sets it to the current
     * moment, and the other constructor keeps the caller's instance as is.
     */
    public final Time currentTime;

    /**
     * Run each time makeView builds a child and again on every resume.
     */
    public final DeferredActionRunnable refreshTask= new DeferredActionRunnable(1, this);

    /**
     * Passed unchanged to every DayView the factory creates.
     */
    public final int mode=1;

    public DayTimelineFragment()
    {
        currentTime = new Time();
        currentTime.setToNow();
    }

    public DayTimelineFragment(Time t)
    {
        new Time();
        currentTime=t;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity=getActivity();
        timelineController =new WidgetThemeController(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.z_cl__fragment_timeline_day, null);
        switcher = (ViewSwitcher) view.findViewById(R.id.switcher);
        // ViewSwitcher.setFactory calls makeView to create its children, and makeView passes
        // switcher to each DayView, so the field is assigned on the line above first.
        switcher.setFactory(this);
        switcher.getCurrentView().requestFocus();
        return view;
    }

    @Override
    public final View makeView() {
        refreshTask.run();
        DayView day = new DayView(getActivity(), EventProvider.getProvider(getActivity()),switcher,  timelineController,mode);
        day.setId(1);
        // -1 is MATCH_PARENT for both dimensions, so the day view fills the switcher frame.
        day.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        day.setStartTime(currentTime);
        return day;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Both children come from makeView, so the casts to DayView hold. Only the current child
        // gets onPause, but both get cancelAlpha.
        DayView day = (DayView)switcher.getCurrentView();
        day.onPause();
        timelineController.stopLoader();
        day.cancelAlpha();

        day = (DayView)switcher.getNextView();
        day.cancelAlpha();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restarts the loader that onPause stopped.
        timelineController.startLoader();
        refreshTask.run();

        if (switcher != null) {
            DayView day = (DayView)switcher.getCurrentView();
            day.clearLastInteraction();
            day.updateTime();
        }

        DayView day = (DayView)switcher.getCurrentView();
        day.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        DayView day = switcher!=null?(DayView)switcher.getCurrentView():null;
        // -1 means there is no view to read from, and in that case nothing is put into the bundle.
        long savedTime = day!=null ?day.getSelectedTimeInMillis():-1;
        if(savedTime!=-1)state.putLong("key_restore_time",savedTime);
    }
}
