/*
 * Holds two different shapes of data in shared Object fields, depending on which constructor ran.
 * The executor constructor builds an insertion-ordered entries map and an access-ordered
 * lruEntries map, and isCurrent reads entries as a map from theme hash to generation. The second
 * constructor stores widget data directly in the same fields, so isCurrent applies only to objects
 * built by the first constructor.
 */
package app.widget.draft;

import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.concurrent.Executor;

import androidx.emoji2.text.ThemeSignature;

import app.eventeditor.CalendarSettings;
import app.theme.ThemeReference;

public final class RenderCache{
    // Поля общие для обоих конструкторов, поэтому хранятся как Object.
    public final Object entries;
    public final Object lruEntries;
    public final Object executor;
    public final Object renderer;
    public final Object listener;
    public long generation;
    public boolean stale;
    
    public RenderCache(Executor executor,MainThreadDispatcher renderer,WidgetConfigCallbacks listener){
        this.entries=new LinkedHashMap<>();
        // The third argument, true, makes iteration follow access order, least recently accessed
        // first.
        this.lruEntries=new LinkedHashMap<>(8,0.75f,true);
        // A null executor throws NullPointerException with this message. renderer and listener may
        // be null.
        this.executor=Objects.requireNonNull(executor,"Render executor не задан");
        this.renderer=renderer;
        this.listener=listener;
    }
    
    public synchronized boolean isCurrent(String themeHash,long currentGeneration){
        Long stored=(Long)((LinkedHashMap)entries).get(themeHash);
        // A stale cache or an unknown hash gives false. Otherwise the stored generation must equal
        // currentGeneration exactly.
        return !stale&&stored!=null&&stored.longValue()==currentGeneration;
    }

    public RenderCache(WidgetInstance owner,long generation,CalendarSettings settings,
                       WidgetAppearance background,ThemeReference reference,
                       ThemeSignature themeSignature,boolean stale){
        this.lruEntries=owner;
        this.generation=generation;
        this.executor=settings;
        this.renderer=background;
        this.listener=reference;
        this.entries=themeSignature;
        this.stale=stale;
    }
}
