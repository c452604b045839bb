/*
 * Bundles several unrelated roles into one class, and the int kind field picks which role an
 * instance plays. The owner and data fields hold that role's objects, and each method casts them
 * to the types it expects. The roles are callbacks that pass on only their first result or error,
 * widget-config preference helpers, an installed-widget provider check, theme rename and preview
 * results, pin-apply job results posted to a service handler, and search-list clicks. A caller
 * must build each instance through the constructor that gives kind, owner and data the shape its
 * later methods cast to.
 */
package app.widget.support;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.e3_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import laboratory27.sectograph.CalendarViewer.searchEvents.SearchActivity;
import laboratory27.sectograph.WidgetProvider;
import laboratory27.sectograph.calvitec.CalviTec;
import laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity;
import laboratory27.sectograph.widgetconfig.HomeWidgetPinApplyJobService;

import prox.lab.calclock.R;

import app.widget.draft.DraftListener;
import app.widget.draft.PinJobScheduler;
import app.widget.draft.ResultSink;
import app.widget.draft.TaskListener;
import app.widget.draft.ThemeSnapshot;

import app.themes.restore.LegacyThemeMigrator;
import app.themes.restore.RestoreListener;
import app.themes.restore.ThemeDao;
import app.themes.restore.ThemeJournalCallable;
import app.themes.restore.ThemeRecord;
import app.themes.restore.WidgetThemeController;

import widgettheme.OperationCallback;

import app.util.ActivityHelper;
import app.watchface.WidgetPrefs;
import app.sequential.EventItem;
import app.sequential.OnEventItemListener;
import filter.WidgetFilter;
import app.theme.SeedColor;
import app.theme.ThemeReference;
import app.widget.theme.ThemeEditor;
import app.widget.theme.ThemeListAdapter;
import app.widget.theme.WidgetThemeSheetFragment;
import scheduling.UpdateScheduler;
import app.calvitec.actions.CalviTecActionCallback;
import app.wear.remote.ActionDispatcher;
import util.WidgetHelpersKt;

/**
 * Only runPending, onSuccess and onError switch on kind, and onResult returns early unless kind is
 * 9. Every other method casts owner and data directly, so calling it on an instance built for
 * another role throws ClassCastException.
 */
public final class MultiTaskHandler implements OnEventItemListener, RestoreListener, CompletionObserver, PinResultListener, TaskListener, ThemeRecordListener, DraftListener, ResultCallback, app.callbacks.ResultCallback, PopupMenu.OnMenuItemClickListener {

      // selects which of the merged behaviours this instance performs
      public int kind;
      /**
       * owner and data have no fixed type: each constructor fills them for one kind, and the
       * methods for that kind read them back with casts.
       */
      public Object owner;
      public Object data;

    /**
     * Wraps callback in a kind-25 guard that shares the delivered flag, then submits a
     * ThemeJournalCallable for the entries to the controller held in repository.secondary. The
     * result is routed through a ThemeSnapshot(9, wrapper). Any exception in this setup, such as
     * null entries or a failed cast, is sent to callback.onError, but only if the wrapper has not
     * already delivered.
     */
    public static void acknowledgeOutbox(OutboxTask task, MultiTaskHandler callback) {
        AtomicBoolean delivered = new AtomicBoolean(false);

        try {
            MultiTaskHandler wrapper = new MultiTaskHandler(delivered, callback, 25, false);
            ThemeDao repository = (ThemeDao) task.repository;
            List entries = (List) task.entries;
            WidgetThemeController controller = (WidgetThemeController) repository.secondary;
            ThemeSnapshot resultCallback = new ThemeSnapshot(9, wrapper);
            Objects.requireNonNull(entries, "Outbox entries to acknowledge are not provided");
            // Copies the entries before wrapping them, so later changes to the caller's list do
            // not alter the submitted batch.
            List list = Collections.unmodifiableList(new ArrayList<>(entries));
            controller.submit(new ThemeJournalCallable(controller, null, list, 3), resultCallback);
        } catch (Throwable throwable) {
            // This is the same flag the wrapper sets, so an error thrown after the wrapper has
            // already reported is dropped.
            if (delivered.compareAndSet(false, true)) {
                callback.onError(throwable);
            }
        }
    }

      /**
       * For a positive id, builds the key with WidgetHelpersKt.concatInt from the fixed prefix and
       * the id. For zero or a negative id, passes a message to e3_2.o and returns null.
       */
      public static String getConfiguredPrefKey(int widgetId) {
      if (widgetId > 0) {
         return WidgetHelpersKt.concatInt("PREF_HOME_WIDGET_CONFIG_CONFIGURED_", widgetId);
      } else {
         String message = WidgetHelpersKt.concatInt("Некорректный ID виджета: ", widgetId);
         e3_2.o(message);
         return null;
      }
   }

      /**
       * The boolean is not stored; only kind, data and owner are set.
       */
      public MultiTaskHandler(Object data, Object owner, int kind, boolean flag) {
      this.kind = kind;
      this.data = data;
      this.owner = owner;
   }

      public MultiTaskHandler(int kind, Object owner, Object payload) {
      this.kind = kind;
      this.owner = owner;
      this.data = payload;
   }

   // kind 9: a theme row's preview bitmap, shown if the row still waits for this key
   @Override
   public void onResult(Object result) {
      // Every other kind ignores results here.
      if (kind != 9) return;
      app.widget.theme.ThemeViewHolder holder = (app.widget.theme.ThemeViewHolder) owner;
      // data is the cache key this loader was started for. If the holder has since been rebound to
      // another key, the late bitmap is dropped. data must be non-null.
      if (data.equals(holder.cacheKey)) {
         // Clearing loader marks the row as no longer waiting for a preview.
         holder.loader = null;
         holder.preview.setImageBitmap((android.graphics.Bitmap) result);
      }
   }

   /**
    * The switch has only a default branch, and initPreferences overwrites kind with 15. Whatever
    * requestId is passed, the instance ends as a kind-15 preference helper.
    */
   public MultiTaskHandler(Context context, int requestId) {
      this.kind = requestId;
      switch(this.kind) {
      default:
         // Checks the context before getApplicationContext is called on it, so a null argument
         // fails with this message instead of a bare NullPointerException.
         Objects.requireNonNull(context, "Context не задан");
         // same setup as the (Context, SharedPreferences) constructor
         initPreferences(context.getApplicationContext(), PrefsNames.defaultPreferences(context.getApplicationContext()));
      }

   }

      /**
       * Only kind 9 allocates its two AtomicLong counters; any other kind leaves owner and data
       * null.
       */
      public MultiTaskHandler(int counterKind) {
      this.kind = counterKind;
      switch(this.kind) {
      case 9:
         this.data = new AtomicLong();
         this.owner = new AtomicLong();
         break;
      }

   }

      public MultiTaskHandler(Context context, SharedPreferences secure) {
      initPreferences(context, secure);
   }

   /**
    * Sets up the kind-15 role. data holds the application context rather than the context passed
    * in, and owner holds the preferences that markConfigured and copyWidgetSettings write to.
    */
   private void initPreferences(Context context, SharedPreferences secure) {
      this.kind = 15;
      Objects.requireNonNull(context, "Context не задан");
      this.data = context.getApplicationContext();
      Objects.requireNonNull(secure, "Preferences не заданы");
      this.owner = secure;
   }

   /**
    * The kind-14 role. data is a kind-13 checker whose fields match what isWidgetOfProvider reads:
    * AppWidgetManager in data and the WidgetProvider component in owner. owner is a WidgetFilter
    * around a kind-15 helper built on the default preferences.
    */
   public MultiTaskHandler(HomeWidgetConfigActivity activity) {
      this.kind = 14;
      Context applicationContext = activity.getApplicationContext();
      AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(applicationContext);
      ComponentName widgetProviderComponent = new ComponentName(applicationContext, WidgetProvider.class);
      this.data = new MultiTaskHandler(appWidgetManager, widgetProviderComponent, 13, false);
      MultiTaskHandler preferenceHelper = new MultiTaskHandler(applicationContext, 15);
      this.owner = new WidgetFilter(19, preferenceHelper);
   }

   /**
    * Kind 17 keeps the controller in data and the DAO in owner.
    */
   public MultiTaskHandler(ThemeSnapshot callback, WidgetThemeController backupRunner, ThemeDao database) {
      this.kind = 17;
      this.data = backupRunner;
      this.owner = database;
   }

   /**
    * The kind-12 role used by reportResultOnce: a fresh false flag in owner and the listener to
    * report to in data.
    */
   public MultiTaskHandler(TaskListener callback) {
      this.kind = 12;
      this.owner = new AtomicBoolean(false);
      this.data = callback;
   }

      @Override
      public void runPending() {
      switch(this.kind) {
      // Acts only while the host has no transfer running. It refreshes controls, asks for a widget
      // update, and then runs the runnable held in data.
      case 8:
         CalviTec host = (CalviTec)((ThemeDao)this.owner).view;
         if (host.isTransferIdle()) {
            host.refreshControls();
            host.updateScheduler.requestUpdate();
            ((androidx.activity.r_2)this.data).run();
         }
         break;
      // data is the flag shared with acknowledgeOutbox, so only the first of completion or error
      // reaches the wrapped handler.
      case 25:
         if (((AtomicBoolean)this.data).compareAndSet(false, true)) {
            ((MultiTaskHandler)owner).runPending();
         }
         break;
      // Forwards completion to the observer in owner at most once, guarded by the flag in data.
      default:
         if (((AtomicBoolean)this.data).compareAndSet(false, true)) {
            ((CompletionObserver)this.owner).runPending();
         }
      }

   }

      @Override
      public void onErrorOnce(Throwable throwable) {
        // There is no kind check here: data must be an AtomicBoolean and owner a ResultCallback.
        // Only the first error is forwarded.
        if (((AtomicBoolean) data).compareAndSet(false, true)) {
            ((ResultCallback) owner).onErrorOnce(throwable);
        }
    }

   @Override
   public void scheduleJob() {
      // Posts the job's handling to the service's Handler, so it runs on that handler's looper
      // thread instead of the caller's thread.
      Handler handler = ((HomeWidgetPinApplyJobService)owner).handler;
      PinJobScheduler job = (PinJobScheduler)data;
      handler.post(new androidx.activity.r_2(13, this, job));
   }

   // kind 16: the pin-apply job as the commit's task view
   @Override
   public void finish() {
      scheduleJob();
   }

   @Override
   public void reportStatus(int status) {
      // Forwards to reportJobResult, which posts the status to the service's handler.
      reportJobResult(status);
   }

   @Override
   public void onThemeLoaded(ThemeRecord record) {
      onThemeRecord(record);
   }

   @Override
   public void onThemeRecord(ThemeRecord record) {
      // owner is a ThemeSnapshot whose payload is the parent handler, and the parent's owner is
      // the ThemeDao. The request sink is wrapped twice, in ThemeSnapshot kinds 1 and 0, before
      // sync is started.
      MultiTaskHandler parent = (MultiTaskHandler)((ThemeSnapshot)this.owner).payload;
      ResultSink request = (ResultSink)this.data;
      ThemeSnapshot requestCallback = new ThemeSnapshot(1, request);
      ((ThemeDao)parent.owner).sync(new ThemeSnapshot(0, requestCallback));
   }

      @Override
      public void onSuccess(Object any) {
         switch(this.kind) {
         // Kind 7 handles a successful theme rename for the CalviTec host, with an
         // OperationCallback in data.
         case 7:
            ThemeRecord record = (ThemeRecord)any;
            CalviTec widget = (CalviTec)this.owner;
            ThemeReference reference = CalviTec.parseThemeRef(widget.themeEditor.name);
            // The editor is reloaded only when it currently points at a type-2 reference whose
            // identifier equals the renamed record's id. Otherwise an open busy state is simply
            // ended.
            if (reference != null && reference.type == 2 && record.id.equals(reference.identifier)) {
               SeedColor seed = ActivityHelper.parseThemePayload(record.payloadJson);
               ThemeEditor editor = widget.themeEditor;
               String newRef = reference.encode();
               long updatedAt = record.updatedAt;
               // The reference is re-encoded and stored as the name. Both the saved and draft
               // themes come from the same parsed seed, so the editor shows no unsaved changes.
               // Setting state 2 and clearing the draft fields finishes any pending edit.
               editor.name = newRef;
               editor.savedTheme = app.appearance.ThemeHelper.asTheme(seed);
               editor.draftTheme = app.appearance.ThemeHelper.asTheme(seed);
               editor.timestamp = updatedAt;
               editor.state = 2;
               editor.stateBeforeBusy = 2;
               editor.draftName = null;
               editor.draftTitle = null;
               editor.pendingTheme = null;
               editor.draftTimestamp = 0L;
               widget.basePayload = seed;
            } else if (widget.themeEditor.isBusy()) {
               widget.themeEditor.endBusy();
            }

            // Whichever branch ran, the record is stored, the preview cache is emptied so
            // thumbnails redraw, and an update is requested. A short toast (duration 0) confirms
            // the rename.
            widget.putUserTheme(record);
            widget.previewCache.evictAll();
            widget.refreshControls();
            widget.updateScheduler.requestUpdate();
            Toast.makeText(widget, R.string.widget_theme_renamed, 0).show();
            ((OperationCallback)this.data).setBusy(false);
            return;
         default:
            // Other kinds expect a Context in data and a LegacyThemeMigrator in owner; success
            // starts the migrator's repository initialization.
            Context context = (Context)this.data;
            ((LegacyThemeMigrator)this.owner).initializeFromRepository(new ThemeSnapshot(context, 5));
            return;
         }
   }

      @Override
      public void onError(Throwable throwable) {
      switch(this.kind) {
      // On a rename failure, any busy state ends and the host is refreshed before the error text
      // is shown through the callback in data.
      case 7:
         CalviTec widget = (CalviTec)this.owner;
         if (widget.themeEditor.isBusy()) {
            widget.themeEditor.endBusy();
         }

         widget.refreshControls();
         widget.updateScheduler.requestUpdate();
         ((OperationCallback)this.data).showMessage(widget.errorMessage(throwable));
         break;
      // The message is shown through the DAO's secondary callback only while the host has no
      // transfer running; otherwise the error is not shown.
      case 8:
         ThemeDao dao = (ThemeDao)this.owner;
         CalviTec host = (CalviTec)dao.view;
         if (host.isTransferIdle()) {
            ((OperationCallback)dao.secondary).showMessage(host.errorMessage(throwable));
         }
         break;
      // The request sink is failed with code 5, whatever the throwable was.
      case 18:
         ((ResultSink)this.data).fail(5);
         break;
      // Like runPending: the shared flag lets only the first outcome through to the wrapped
      // handler.
      case 25:
         if (((AtomicBoolean)this.data).compareAndSet(false, true)) {
            ((MultiTaskHandler)owner).onError(throwable);
         }
         break;
      case 26:
         if (((AtomicBoolean)this.data).compareAndSet(false, true)) {
            ((CompletionObserver)this.owner).onError(throwable);
         }
         break;
      // Kinds without their own branch pass the error to ErrorReporter.report.
      default:
         ErrorReporter.report(throwable);
      }

      }

   // kind 8: a theme row's menu in the theme sheet, handled as the designer's own theme menu
   @Override
   public boolean onMenuItemClick(MenuItem item) {
      // Walks from the adapter to its sheet fragment to reach the controller that owns the
      // CalviTec host.
      WidgetThemeSheetFragment picker = ((ThemeListAdapter)this.owner).source.owner;
      UpdateScheduler controller = picker.controller;
      // Without a controller, the sheet shows its notice and the click is still reported as
      // handled.
      if (controller == null) {
         picker.showControllerMissing();
         return true;
      }
      CalviTec host = controller.host;
      // data is the theme row's item. The click is passed to an ActionDispatcher bound to the
      // host, and its return value decides whether the click counts as handled.
      return new ActionDispatcher(host, this.data, new CalviTecActionCallback(host, 1), 8).onMenuItemClick(item);
   }

   @Override
   public void onItemClick(int position) {
      // The owner's field i holds the SearchActivity, and data holds the list of shown items.
      SearchActivity activity = (SearchActivity)((com.google.android.gms.internal.play_billing.t0_2)this.owner).i;
      ArrayList items = (ArrayList)this.data;
      // position + 1 <= size is the same as position < size. With 3 items, positions 0 to 2 are
      // handled and 3 is ignored.
      if (position + 1 <= items.size()) {
         activity.selectedPosition = position;
         EventItem item = activity.eventsAdapter.getItem(position);
         // Taps are ignored while the activity is in selection mode.
         if (item != null && !activity.isSelecting) {
            // When the search was opened from MainActivity, returns the event start relative to
            // baseMillis as "resetData" with result code -1, then closes. For example, start 1000
            // and base 400 give 600.
            if (activity.callerName.equals("MainActivity")) {
               long resetData = item.startMillis - activity.baseMillis;
               Intent resultIntent = new Intent();
               resultIntent.putExtra("resetData", resetData);
               activity.setResult(-1, resultIntent);
               activity.finish();
               return;
            }
            // Otherwise it first tries the helper's web-link call with the event's original times.
            // Only when that returns false does the activity handle the tap itself.
            if (!ActivityHelper.openOutlookWebLink(activity, item.eventId, item.originStartMillis, item.originEndMillis)) {
                activity.onItemClick(position);
            }
         }
      }
   }

   @Override
   public void onSettingsClick(View view, int position) {
      SearchActivity activity = (SearchActivity)((com.google.android.gms.internal.play_billing.t0_2)this.owner).i;
      ArrayList items = (ArrayList)this.data;
      if (position + 1 <= items.size()) {
         EventItem item = activity.eventsAdapter.getItem(position);
         if (item != null) {
            activity.onSettingsClick(view, position);
         }
      }
   }

   @Override
   public void onItemLongClick(View view, int position) {
      SearchActivity activity = (SearchActivity)((com.google.android.gms.internal.play_billing.t0_2)this.owner).i;
      ArrayList items = (ArrayList)this.data;
      if (position + 1 <= items.size()) {
         EventItem item = activity.eventsAdapter.getItem(position);
         if (item != null) {
            // A long press goes to the same activity handler as the settings button.
            activity.onSettingsClick(view, position);
         }
      }
   }

      /**
       * Returns true only for a positive id whose installed provider equals the stored
       * ComponentName. An unknown id makes getAppWidgetInfo return null, which gives false.
       */
      public boolean isWidgetOfProvider(int widgetId) {
      if (widgetId > 0) {
         AppWidgetProviderInfo appWidgetInfo = ((AppWidgetManager)this.data).getAppWidgetInfo(widgetId);
         if (appWidgetInfo != null && ((ComponentName)this.owner).equals(appWidgetInfo.provider)) {
            return true;
         }
      }
      return false;
   }

      /**
       * Rejects non-positive ids first, for which getConfiguredPrefKey would return null. commit
       * writes synchronously and returns whether the write succeeded.
       */
      public boolean markConfigured(int widgetId) {
      if (widgetId <= 0) {
         return false;
      }
      return ((SharedPreferences)this.owner).edit().putBoolean(getConfiguredPrefKey(widgetId), true).commit();
   }

      /**
       * Only the first call forwards its code; later codes are dropped.
       */
      public void reportResultOnce(int code) {
      if (((AtomicBoolean)this.owner).compareAndSet(false, true)) {
         ((TaskListener)this.data).reportStatus(code);
      }
   }

   @Override
   public void onCompleteOnce() {
      // Forwards completion at most once, using the flag in data.
      if (((AtomicBoolean)this.data).compareAndSet(false, true)) {
         ((ResultCallback)this.owner).onCompleteOnce();
      }
   }

   @Override
   public void reportJobResult(int result) {
      Handler handler = ((HomeWidgetPinApplyJobService)this.owner).handler;
      PinJobScheduler job = (PinJobScheduler)this.data;
      // Posts the job and its result code to the service's handler, as scheduleJob does for the
      // job alone.
      handler.post(new androidx.activity.o(this, job, result, 4));
   }

   /**
    * Moves the hour mode, full-day flag and configured flag from the source widget to the target
    * in one editor, then removes the source's keys. Returns the commit result, or false for
    * non-positive ids.
    */
   public boolean copyWidgetSettings(int sourceId, int targetId) {
      SharedPreferences prefs = (SharedPreferences)this.owner;
      if (sourceId > 0 && targetId > 0) {
         SharedPreferences.Editor editor = prefs.edit();
         String key;
         if (prefs.contains(WidgetPrefs.widgetHourModeKey(sourceId))) {
            // Defaults to 12. A stored value replaces it only if isValidHour accepts it, and a
            // value stored with another type falls back to 12.
            int savedHourMode = 12;
            if (WidgetPrefs.isValidId(sourceId)) {
               try {
                  int saved = prefs.getInt(WidgetPrefs.widgetHourModeKey(sourceId), 12);
                  if (WidgetPrefs.isValidHour(saved)) {
                     savedHourMode = saved;
                  }
               } catch (ClassCastException savedHourModeError) {
                  savedHourMode = 12;
               }
            }

            WidgetPrefs.saveHourMode(editor, targetId, savedHourMode);
         }

         if (prefs.contains(WidgetPrefs.widgetFullDayKey(sourceId))) {
             boolean saved;
             if (WidgetPrefs.isValidId(sourceId)) {
                 try {
                     saved = prefs.getBoolean(WidgetPrefs.widgetFullDayKey(sourceId), false);
                 } catch (ClassCastException savedError) {
                     saved = false;
                 }
             } else {
                 saved = false;
             }

             // An early return here drops the editor, so nothing put on it so far is written.
             if (editor == null) {
                 e3_2.o("Editor не задан");
                 return false;
             }
             // An invalid target id stops the whole move with false, and nothing is committed.
             if (!WidgetPrefs.isValidId(targetId)) {
                 String message = WidgetHelpersKt.concatInt("Некорректный ID виджета: ", targetId);
                 e3_2.o(message);
                 return false;
             }
             editor.putBoolean(WidgetPrefs.widgetFullDayKey(targetId), saved);
         }

         // The source key is kept so it can be removed below.
         key = getConfiguredPrefKey(sourceId);
         if (prefs.contains(key)) {
            String targetKey = getConfiguredPrefKey(targetId);
            boolean copiedValue;

            if (sourceId > 0) {
                try {
                    copiedValue = prefs.getBoolean(getConfiguredPrefKey(sourceId), false);
                } catch (ClassCastException copiedValueError) {
                    copiedValue = false;
                }
            } else {
                copiedValue = false;
            }

            editor.putBoolean(targetKey, copiedValue);
         }

         // The source keys are removed through the same editor, so the copy and the removal land
         // together in one commit.
         if (editor != null) {
            if (WidgetPrefs.isValidId(sourceId)) {
               editor.remove(WidgetPrefs.widgetHourModeKey(sourceId));
            }

            if (WidgetPrefs.isValidId(sourceId)) {
               editor.remove(WidgetPrefs.widgetFullDayKey(sourceId));
            }

            editor.remove(key);
            return editor.commit();
         }

         e3_2.o("Editor не задан");
      }
      return false;
   }

}
