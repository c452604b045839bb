/*
 * Immutable holder that pairs a widget instance with a version number, a validity flag and its
 * calendar settings. Each field is set once, in the constructor.
 */
package app.widget.draft;

import app.eventeditor.CalendarSettings;

public final class CachedWidget{
    public final WidgetInstance owner;
    public final long version;
    public final boolean valid;
    public final CalendarSettings settings;
    
    public CachedWidget(WidgetInstance owner,long version,boolean valid,
                        CalendarSettings settings){
        this.owner=owner;
        this.version=version;
        this.valid=valid;
        this.settings=settings;
    }
}
