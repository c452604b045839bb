/*
 * Runs app-wide initialization at startup, but only in the process whose name equals the package
 * name.
 */
package laboratory27.sectograph;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Build;

import java.util.List;

import init.AppInitializer;

import tasks.AppTask;

public class SectographApplication extends Application {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate() {
        super.onCreate();

        // From API 28 the name comes straight from the platform. On earlier versions it is found
        // by matching this pid in the running process list.
        String processName = null;
        {
            if(Build.VERSION.SDK_INT >= 28){
                processName = Application.getProcessName();
            }else{
                ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processes = activityManager == null ? null : activityManager.getRunningAppProcesses();
                if(processes != null) {
                    final int myPid = android.os.Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo process : processes) {
                        if(process.pid == myPid){ processName = process.processName; break;}
                    }
                }
            }
        }

        // Initialize only in the main application process
        if(!getPackageName().equals(processName)) {return;}
        // If the name stays null, because the service or list was unavailable or no entry matched,
        // the equality check fails and initialization is skipped.
        AppInitializer.initialize(this, new AppTask(1, this));
    }

}
