/*
 * Context wrapper whose getApplicationInfo returns a copy of the wrapped context's ApplicationInfo
 * with FLAG_SUPPORTS_RTL set.
 */
package app.widget.draft;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;

// Reports RTL support for this context and every configuration context derived from it
public final class ThemedContextWrapper extends ContextWrapper {

    public final ApplicationInfo appInfo;

    public ThemedContextWrapper(Context source) {
        super(source);
        ApplicationInfo info = source.getApplicationInfo();
        // The copy keeps the flag change off the wrapped context's own ApplicationInfo object.
        appInfo = new ApplicationInfo(info);
        appInfo.flags = appInfo.flags | ApplicationInfo.FLAG_SUPPORTS_RTL;
    }

    @Override
    public final Context createConfigurationContext(Configuration config) {
        Context base = super.createConfigurationContext(config);
        // Without rewrapping, a context made for a new configuration would report the unmodified
        // flags.
        return new ThemedContextWrapper(base);
    }

    @Override
    public final ApplicationInfo getApplicationInfo() {
        return appInfo;
    }
}
