package app.widget.support;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.e3_2;
import androidx.cardview.widget.CardView;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.google.android.gms.internal.play_billing.b3_2;
import com.google.android.gms.internal.play_billing.c4_2;
import com.google.android.gms.internal.play_billing.d3_2;
import com.google.android.gms.internal.play_billing.f3_2;
import com.google.android.gms.internal.play_billing.h3_2;
import com.google.android.gms.internal.play_billing.i3_2;
import com.google.android.gms.internal.play_billing.j3_2;
import com.google.android.gms.internal.play_billing.m3_2;
import com.google.android.gms.internal.play_billing.o3_2;
import com.google.android.gms.internal.play_billing.p3_2;
import com.google.android.gms.internal.play_billing.q3_2;
import com.google.android.gms.internal.play_billing.u3_2;
import com.google.android.gms.internal.play_billing.w3_2;
import com.google.android.gms.internal.play_billing.x1_2;
import com.google.android.gms.internal.play_billing.x3;
import com.google.android.gms.internal.play_billing.y2_2;
import com.google.android.gms.internal.play_billing.z2;

import g.m0_2;

import java.io.File;
import java.nio.channels.FileChannel;
import java.nio.channels.spi.AbstractInterruptibleChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

import laboratory27.sectograph.CalendarViewer.searchEvents.SearchActivity;
import laboratory27.sectograph.WidgetProvider;
import laboratory27.sectograph.calvitec.CalviTec;
import laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity;
import laboratory27.sectograph.widgetconfig.HomeWidgetPinApplyJobService;

import p2.c0_2;

import prox.lab.calclock.R;

import app.widget.draft.PinJobScheduler;
import app.widget.draft.ThemeSnapshot;

import app.themes.restore.LegacyThemeMigrator;
import app.themes.restore.RestoreListener;
import app.themes.restore.ThemeDao;
import app.themes.restore.ThemeJournalCallable;
import app.themes.restore.ThemeRecord;
import app.themes.restore.WidgetThemeController;

import widgettheme.OperationCallback;

import app.util.ActivityHelper;
import app.backup.restore.RestoreHolder;
import app.watchface.WidgetPrefs;
import app.sequential.EventItem;
import app.sequential.OnEventItemListener;
import filter.WidgetFilter;
import app.theme.SeedColor;
import app.theme.ThemeReference;
import app.widget.theme.ThemeEditor;
import util.WidgetHelpersKt;

import r1.a1_2;
import r1.y0_2;
import r1.z0_2;

public final class MultiTaskHandler implements PreferenceChangeCallback, OnEventItemListener, com.android.billingclient.api.BillingClientStateListener, c0_2, RestoreListener, CompletionObserver, PinResultListener, ThemeRecordListener, ResultCallback, app.callbacks.ResultCallback, androidx.sqlite.SQLiteDriver {

      // selects which of the merged behaviours this instance performs
      public int kind;
      public Object owner;
      public Object data;

    public static void acknowledgeOutbox(OutboxTask task, MultiTaskHandler callback) {
        AtomicBoolean delivered = new AtomicBoolean(false);

        try {
            MultiTaskHandler wrapper = new MultiTaskHandler(delivered, callback, 25, false);
            ThemeDao repository = (ThemeDao) task.repository;
            List entries = (List) task.entries;
            WidgetThemeController controller = (WidgetThemeController) repository.secondary;
            ThemeSnapshot resultCallback = new ThemeSnapshot(9, wrapper);
            Objects.requireNonNull(entries, "Outbox entries to acknowledge are not provided");
            List list = Collections.unmodifiableList(new ArrayList<>(entries));
            controller.submit(new ThemeJournalCallable(controller, null, list, 3), resultCallback);
        } catch (Throwable throwable) {
            if (delivered.compareAndSet(false, true)) {
                callback.onError(throwable);
            }
        }
    }

      public static String getConfiguredPrefKey(int widgetId) {
      if (widgetId > 0) {
         return WidgetHelpersKt.concatInt("PREF_HOME_WIDGET_CONFIG_CONFIGURED_", widgetId);
      } else {
         String message = WidgetHelpersKt.concatInt("Некорректный ID виджета: ", widgetId);
         e3_2.o(message);
         return null;
      }
   }

   public MultiTaskHandler(Context context, j3_2 details) {
      this.kind = 5;
      m0_2 logger = new m0_2();
      try {
         v2.n_2.b(context);
         a3.c_2 factory = v2.n_2.a().c(t2.a_2.e);
         s2.b_2 encoding = new s2.b_2("proto");
         e3.b_2 transformer = new e3.b_2(23);
         Set supportedEncodings = (Set) factory.e;
         if (!supportedEncodings.contains(encoding)) {
            throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.",
                    encoding, supportedEncodings));
         }
         logger.e = new a3.c_2((v2.i_2) factory.i, encoding, transformer, (v2.n_2) factory.j);
      } catch (Throwable throwable) {
         logger.d = true;
      }
      this.owner = logger;
      this.data = details;
   }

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
      if (kind != 9) return;
      app.widget.theme.ThemeViewHolder holder = (app.widget.theme.ThemeViewHolder) owner;
      if (data.equals(holder.cacheKey)) {
         holder.loader = null;
         holder.preview.setImageBitmap((android.graphics.Bitmap) result);
      }
   }

   
   public MultiTaskHandler(Context context, int requestId) {
      this.kind = requestId;
      switch(this.kind) {
      case 24:
         this.owner = context;
         data = null;
         break;
      default:
         Objects.requireNonNull(context, "Context не задан");
         // same setup as the (Context, SharedPreferences) constructor
         initPreferences(context.getApplicationContext(), PrefsNames.defaultPreferences(context.getApplicationContext()));
      }

   }

      public MultiTaskHandler(int counterKind) {
      this.kind = counterKind;
      switch(this.kind) {
      case 9:
         this.data = new AtomicLong();
         this.owner = new AtomicLong();
         break;
      case 22:
         this.data = new androidx.collection.SimpleArrayMap(0);
         this.owner = new androidx.collection.LongSparseArray();
      }

   }

      public MultiTaskHandler(Context context, SharedPreferences secure) {
      initPreferences(context, secure);
   }

   private void initPreferences(Context context, SharedPreferences secure) {
      this.kind = 15;
      Objects.requireNonNull(context, "Context не задан");
      this.data = context.getApplicationContext();
      Objects.requireNonNull(secure, "Preferences не заданы");
      this.owner = secure;
   }

   public MultiTaskHandler(HomeWidgetConfigActivity activity) {
      this.kind = 14;
      Context applicationContext = activity.getApplicationContext();
      AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(applicationContext);
      ComponentName widgetProviderComponent = new ComponentName(applicationContext, WidgetProvider.class);
      this.data = new MultiTaskHandler(appWidgetManager, widgetProviderComponent, 13, false);
      MultiTaskHandler preferenceHelper = new MultiTaskHandler(applicationContext, 15);
      this.owner = new WidgetFilter(19, preferenceHelper);
   }

      public MultiTaskHandler(s1.r_2 databaseConfig, androidx.sqlite.SQLiteDriver connectionRepository) {
      this.kind = 29;
      this.owner = databaseConfig;
      this.data = connectionRepository;
   }

   
   public MultiTaskHandler(ThemeSnapshot callback, WidgetThemeController backupRunner, ThemeDao database) {
      this.kind = 17;
      this.data = backupRunner;
      this.owner = database;
   }

   
   public MultiTaskHandler(z0_2 provider) {
      this.kind = 21;
      this.data = provider;
      y0_2 boundFlags = new y0_2();
      boundFlags.a = 0;
      this.owner = boundFlags;
   }

   
   public MultiTaskHandler(PinResultListener callback) {
      this.kind = 12;
      this.owner = new AtomicBoolean(false);
      this.data = callback;
   }

   
   public MultiTaskHandler(CardView cardView) {
      this.kind = 20;
      this.owner = cardView;
   }

      @Override
      public void runPending() {
      switch(this.kind) {
      case 8:
         CalviTec host = (CalviTec)((ThemeDao)this.owner).view;
         if (host.isTransferIdle()) {
            host.refreshControls();
            host.updateScheduler.requestUpdate();
            ((androidx.activity.r_2)this.data).run();
         }
         break;
      case 25:
         if (((AtomicBoolean)this.data).compareAndSet(false, true)) {
            ((MultiTaskHandler)owner).runPending();
         }
         break;
      default:
         if (((AtomicBoolean)this.data).compareAndSet(false, true)) {
            ((CompletionObserver)this.owner).runPending();
         }
      }

   }

   
   @Override
   public void onPreferenceUpdated(Preference preference) {
      ((PreferenceGroup)data).setInitialExpandedChildrenCount(Integer.MAX_VALUE);
      ((androidx.preference.PreferenceGroupAdapter)owner).onPreferenceHierarchyChange(preference);
   }

   
   @Override
   public androidx.sqlite.SQLiteConnection open(String databaseName) {
    s1.r_2 manager = (s1.r_2) owner;
    if (!databaseName.equals(":memory:")) {
        databaseName = ((s1.b_2) manager.c).a.getDatabasePath(databaseName).getAbsolutePath();
    }

    boolean useFileLock = !manager.a && !manager.b && !databaseName.equals(":memory:");
    t1.a_2 exclusiveLock = new t1.a_2(databaseName, useFileLock);

    ReentrantLock lock = exclusiveLock.a;
    lock.lock();

    RestoreHolder lockFile = exclusiveLock.b;

    try {
        if (lockFile != null) {
            try {
                lockFile.lockFile();
            } catch (Throwable error) {
                throw new IllegalStateException(
                    "Unable to open database '" + databaseName + "'. Was a proper path / name used in Room's database builder?",
                    error
                );
            }
        }

        androidx.sqlite.SQLiteConnection connection;
        try {
            if (manager.b) {
                throw new IllegalStateException(
                    "Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?"
                );
            }

            connection = ((androidx.sqlite.SQLiteDriver) this.data).open(databaseName);

            if (!manager.a) {
                try {
                    manager.b = true;
                    manager.f(connection);
                } finally {
                    manager.b = false;
                }
            } else {
                s1.r_2.e(connection);

                if (((s1.b_2) manager.c).g == s1.t_2.WRITE_AHEAD_LOGGING) {
                    androidx.sqlite.SQLite.execSQL(connection, "PRAGMA synchronous = NORMAL");
                } else {
                    androidx.sqlite.SQLite.execSQL(connection, "PRAGMA synchronous = FULL");
                }

                ((androidx.emoji2.text.g_2) manager.d).s(connection);
            }
        } finally {
            // the lock file is released whether or not opening succeeded
            if (lockFile != null) {
                AbstractInterruptibleChannel channel = (FileChannel) lockFile.secondary;
                if (channel != null) {
                    try {
                        channel.close();
                    } finally {
                        lockFile.secondary = null;
                    }
                }
            }
        }

        return connection;
    } catch (Throwable error) {
        throw sneakyThrow(error);
    } finally {
        lock.unlock();
    }
   }

      @Override
      public void onErrorOnce(Throwable throwable) {
        if (((AtomicBoolean) data).compareAndSet(false, true)) {
            ((ResultCallback) owner).onErrorOnce(throwable);
        }
    }

   
   @Override
   public void scheduleJob() {
      Handler handler = ((HomeWidgetPinApplyJobService)owner).handler;
      PinJobScheduler job = (PinJobScheduler)data;
      handler.post(new androidx.activity.r_2(13, this, job));
   }

   @Override
   public void onThemeRecord(ThemeRecord record) {
      MultiTaskHandler parent = (MultiTaskHandler)((ThemeSnapshot)this.owner).payload;
      PinRequest request = (PinRequest)this.data;
      ThemeSnapshot requestCallback = new ThemeSnapshot(1, request);
      ((ThemeDao)parent.owner).sync(new ThemeSnapshot(0, requestCallback));
   }

      @Override
      public void onSuccess(Object any) {
         switch(this.kind) {
         case 7:
            ThemeRecord record = (ThemeRecord)any;
            CalviTec widget = (CalviTec)this.owner;
            ThemeReference reference = CalviTec.parseThemeRef(widget.themeEditor.name);
            if (reference != null && reference.type == 2 && record.id.equals(reference.identifier)) {
               SeedColor seed = ActivityHelper.parseThemePayload(record.payloadJson);
               ThemeEditor editor = widget.themeEditor;
               String newRef = reference.encode();
               long updatedAt = record.updatedAt;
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

            widget.putUserTheme(record);
            widget.previewCache.evictAll();
            widget.refreshControls();
            widget.updateScheduler.requestUpdate();
            Toast.makeText(widget, R.string.widget_theme_renamed, 0).show();
            ((OperationCallback)this.data).setBusy(false);
            return;
         default:
            Context context = (Context)this.data;
            ((LegacyThemeMigrator)this.owner).migrate(new j3.g_2(context, 5, false));
            return;
         }
   }

      @Override
      public void onError(Throwable throwable) {
      switch(this.kind) {
      case 7:
         CalviTec widget = (CalviTec)this.owner;
         if (widget.themeEditor.isBusy()) {
            widget.themeEditor.endBusy();
         }

         widget.refreshControls();
         widget.updateScheduler.requestUpdate();
         ((OperationCallback)this.data).showMessage(widget.errorMessage(throwable));
         break;
      case 8:
         ThemeDao dao = (ThemeDao)this.owner;
         CalviTec host = (CalviTec)dao.view;
         if (host.isTransferIdle()) {
            ((OperationCallback)dao.secondary).showMessage(host.errorMessage(throwable));
         }
         break;
      case 18:
         PinRequest request = (PinRequest)this.data;
         if (request.done.compareAndSet(false, true)) {
            request.listener.reportResultOnce(5);
         }
         break;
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
      default:
         ErrorReporter.report(throwable);
      }

      }

      public void setPostInfo(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
      androidx.collection.SimpleArrayMap records = (androidx.collection.SimpleArrayMap)this.data;
      a1_2 record = (a1_2)records.get(viewHolder);
      if (record == null) {
         record = a1_2.a();
         records.put(viewHolder, record);
      }

      record.c = postInfo;
      record.a |= 8;
   }

   
      public androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo takeRecordByFlag(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int what) {
      androidx.collection.SimpleArrayMap records = (androidx.collection.SimpleArrayMap)this.data;
      int index = records.indexOfKey(viewHolder);
      if (index >= 0) {
         a1_2 info = (a1_2)records.valueAt(index);
         if (info != null) {
            int flags = info.a;
            if ((flags & what) != 0) {
               int remaining = info.a = flags & ~what;
               androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo itemInfo;
               if (what == 4) {
                  itemInfo = info.b;
               } else {
                  if (what != 8) {
                     e3_2.o("Must provide flag PRE or POST");
                     return null;
                  }
                  itemInfo = info.c;
               }

               if ((remaining & 12) == 0) {
                  records.removeAt(index);
                  info.a = 0;
                  info.b = null;
                  info.c = null;
                  a1_2.d.c(info);
               }

               return itemInfo;
            }
         }
      }
      return null;
   }

      public void clearPendingUpdate(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder) {
      a1_2 info = (a1_2)((androidx.collection.SimpleArrayMap)this.data).get(viewHolder);
      if (info == null) {
         return;
      }
      info.a &= ~1;
   }

         public void removeViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder) {
        androidx.collection.LongSparseArray childHelper = (androidx.collection.LongSparseArray) owner;

        for (int index = childHelper.size() - 1; index >= 0; --index) {
            if (viewHolder == childHelper.valueAt(index)) {

                childHelper.removeAt(index);

                break;
            }
        }

        androidx.collection.SimpleArrayMap map = (androidx.collection.SimpleArrayMap) data;
        a1_2 record = (a1_2) map.remove(viewHolder);
        if (record != null) {
            record.a = 0;
            record.b = null;
            record.c = null;
            a1_2.d.c(record);
        }
    }

      public void setCardInsets(int left, int top, int right, int bottom) {
      CardView cardView = (CardView)this.owner;
      cardView.j.set(left, top, right, bottom);
      Rect insets = cardView.i;
      CardView.a(cardView, left + insets.left, top + insets.top, right + insets.right, bottom + insets.bottom);
   }

   
   @Override
   public void onItemClick(int position) {
      SearchActivity activity = (SearchActivity)((com.google.android.gms.internal.play_billing.t0_2)this.owner).i;
      ArrayList items = (ArrayList)this.data;
      if (position + 1 <= items.size()) {
         activity.selectedPosition = position;
         EventItem item = activity.eventsAdapter.getItem(position);
         if (item != null && !activity.isSelecting) {
            if (activity.callerName.equals("MainActivity")) {
               long resetData = item.startMillis - activity.baseMillis;
               Intent resultIntent = new Intent();
               resultIntent.putExtra("resetData", resetData);
               activity.setResult(-1, resultIntent);
               activity.finish();
               return;
            }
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
            activity.onSettingsClick(view, position);
         }
      }
   }

      public File getVolleyCacheDir() {
      File cacheDir = (File) data;
      if (cacheDir == null) {
          cacheDir = new File(((Context) owner).getCacheDir(), "volley");
          data = cacheDir;
      }
      return cacheDir;
   }

      public boolean isWidgetOfProvider(int widgetId) {
      if (widgetId > 0) {
         AppWidgetProviderInfo appWidgetInfo = ((AppWidgetManager)this.data).getAppWidgetInfo(widgetId);
         if (appWidgetInfo != null && ((ComponentName)this.owner).equals(appWidgetInfo.provider)) {
            return true;
         }
      }
      return false;
   }

      public boolean markConfigured(int widgetId) {
      if (widgetId <= 0) {
         return false;
      }
      return ((SharedPreferences)this.owner).edit().putBoolean(getConfiguredPrefKey(widgetId), true).commit();
   }

      public void reportResultOnce(int code) {
      if (((AtomicBoolean)this.owner).compareAndSet(false, true)) {
         ((PinResultListener)this.data).reportJobResult(code);
      }
   }

      public View findViewInBounds(int fromIndex, int toIndex, int preferredFlags, int acceptableFlags) {
      y0_2 boundFlags = (y0_2)this.owner;
      z0_2 callback = (z0_2)this.data;
      int parentStart = callback.d();
      int parentEnd = callback.a();
      int step = toIndex > fromIndex ? 1 : -1;
      View acceptableMatch = null;
      for (; fromIndex != toIndex; fromIndex += step) {
         View child = callback.c(fromIndex);
         int childStart = callback.b(child);
         int childEnd = callback.e(child);
         boundFlags.b = parentStart;
         boundFlags.c = parentEnd;
         boundFlags.d = childStart;
         boundFlags.e = childEnd;
         if (preferredFlags != 0) {
            boundFlags.a = preferredFlags;
            if (boundFlags.a()) {
               return child;
            }
         }
         if (acceptableFlags != 0) {
            boundFlags.a = acceptableFlags;
            if (boundFlags.a()) {
               acceptableMatch = child;
            }
         }
      }
      return acceptableMatch;
   }

      public boolean isViewInBounds(View view) {
      y0_2 boundFlags = (y0_2)this.owner;
      z0_2 callback = (z0_2)this.data;
      int parentStart = callback.d();
      int parentEnd = callback.a();
      int childStart = callback.b(view);
      int childEnd = callback.e(view);
      boundFlags.b = parentStart;
      boundFlags.c = parentEnd;
      boundFlags.d = childStart;
      boundFlags.e = childEnd;
      boundFlags.a = 24579;
      return boundFlags.a();
   }

      public void onTypefaceResult(q0.e_2 result) {
      l3.n_2 executor = (l3.n_2)this.owner;
      h0.b_2 callback = (h0.b_2)this.data;
      int reason = result.b;
      if (reason == 0) {
         Typeface typeface = result.a;
         executor.execute(new com.google.android.gms.internal.play_billing.t0_2(21, callback, typeface));
         return;
      }
      executor.execute(new androidx.emoji2.text.i_2(reason, 9, callback));
   }

      @Override
      public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
      com.google.android.gms.internal.play_billing.t_2.g("BillingClient", "Reconnection finished with result: " + billingResult.getResponseCode());
      c4_2 concurrentTaskCompleter = (c4_2)this.data;

      try {
         concurrentTaskCompleter.a(billingResult);
      } catch (Throwable throwable) {
         com.google.android.gms.internal.play_billing.t_2.i("BillingClient", "Exception setting completer.", throwable);
      }

      p2.b_2 billingClient = (p2.b_2)this.owner;
      if (billingClient.B != null) {
         com.google.android.gms.internal.play_billing.t0_2 onBillingSetupFinishedTask = new com.google.android.gms.internal.play_billing.t0_2(20, this, billingResult);
         if (Looper.myLooper() == Looper.getMainLooper()) {
            onBillingSetupFinishedTask.run();
         } else {
            billingClient.e.post(onBillingSetupFinishedTask);
         }
      }

   }

   @Override
   public void onCompleteOnce() {
      if (((AtomicBoolean)this.data).compareAndSet(false, true)) {
         ((ResultCallback)this.owner).onCompleteOnce();
      }
   }

   @Override
   public void reportJobResult(int result) {
      Handler handler = ((HomeWidgetPinApplyJobService)this.owner).handler;
      PinJobScheduler job = (PinJobScheduler)this.data;
      handler.post(new androidx.activity.o(this, job, result, 4));
   }

   @Override
   public boolean m() {
      return ((androidx.sqlite.SQLiteDriver)this.data).m();
   }

   public void logWithParams(b3_2 val, j3_2 details) {
      if (val == null) {
         return;
      } else {
         try {
            p3_2 constructor = q3_2.q();
            constructor.c(details);
            constructor.b();
            q3_2.s((q3_2)constructor.e, val);
            ((m0_2)this.owner).h((q3_2)constructor.a());
         } catch (Throwable throwable) {
            com.google.android.gms.internal.play_billing.t_2.i("BillingLogger", "Unable to log.", throwable);
         }
      }
   }

   
   @Override
   public void onBillingServiceDisconnected() {
      com.google.android.gms.internal.play_billing.t_2.g("BillingClient", "Reconnection attempt failed.");
      c4_2 concurrentTaskCompleter = (c4_2)this.data;

      try {
         concurrentTaskCompleter.a(p2.d0_2.j);
      } catch (Throwable throwable) {
         com.google.android.gms.internal.play_billing.t_2.i("BillingClient", "Exception setting completer.", throwable);
      }

      p2.b_2 billingClient = (p2.b_2)this.owner;
      if (billingClient.B != null) {
         a1.e_2 resetClientSignificantTokenTask = new a1.e_2(28, this);
         if (Looper.myLooper() == Looper.getMainLooper()) {
            resetClientSignificantTokenTask.run();
         } else {
            billingClient.e.post(resetClientSignificantTokenTask);
         }
      }

   }

   public void logEvent(z2 val) {
      try {
         logInternal(val, (j3_2)this.data);
      } catch (Throwable throwable) {
         com.google.android.gms.internal.play_billing.t_2.i("BillingLogger", "Unable to log.", throwable);
      }
   }

   public void logEventWithCode(z2 val, int code, long timestamp) {
      try {
         x1_2 constructor = (i3_2)((j3_2)this.data).l();
         constructor.b();
         j3_2.B((j3_2)constructor.e, code);
         j3_2 details = (j3_2)constructor.a();
         this.data = details;
         if (timestamp != 0L) {
            i3_2 timedBuilder = (i3_2)details.l();
            timedBuilder.e(timestamp);
            details = (j3_2)timedBuilder.a();
         }

         logInternal(val, details);
      } catch (Throwable throwable) {
         com.google.android.gms.internal.play_billing.t_2.i("BillingLogger", "Unable to log.", throwable);
      }
   }

      public void logDetails(w3_2 val) {
      try {
         m0_2 out = (m0_2)owner;
         p3_2 builder = q3_2.q();
         builder.c((j3_2)data);
         builder.b();
         q3_2.o((q3_2)builder.e, val);
         out.h((q3_2)builder.a());
      } catch (Throwable throwable) {
         com.google.android.gms.internal.play_billing.t_2.i("BillingLogger", "Unable to log.", throwable);
      }
   }

   public void logWithDuration(z2 val, long timestamp, boolean flag) {
      z2 updatedVal;
      try {
         x1_2 constructor = (y2_2)val.l();
         x1_2 constructor1 = (m3_2)val.t().l();
         constructor1.b();
         o3_2.p((o3_2)constructor1.e, flag);
         constructor.b();
         z2.o((z2)constructor.e, (o3_2)constructor1.a());
         updatedVal = (z2)constructor.a();
      } catch (Throwable throwable) {
         com.google.android.gms.internal.play_billing.t_2.i("BillingLogger", "Unable to log.", throwable);
         return;
      }

      j3_2 details = (j3_2)this.data;
      try {
         if (timestamp != 0L) {
            i3_2 timedBuilder = (i3_2)details.l();
            timedBuilder.e(timestamp);
            details = (j3_2)timedBuilder.a();
         }

         logInternal(updatedVal, details);
      } catch (Throwable throwable) {
         com.google.android.gms.internal.play_billing.t_2.i("BillingLogger", "Unable to log.", throwable);
      }
   }

   public void logBillingEvent(com.google.android.gms.internal.play_billing.e3_2 val) {
      try {
         p3_2 constructor = q3_2.q();
         constructor.c((j3_2)this.data);
         constructor.b();
         q3_2.t((q3_2)constructor.e, val);
         q3_2 logEntry = (q3_2)constructor.a();
         ((m0_2)this.owner).h(logEntry);
      } catch (Throwable throwable) {
         com.google.android.gms.internal.play_billing.t_2.i("BillingLogger", "Unable to log.", throwable);
      }
   }

   public void logSettings(x3 val) {
      if (val == null) {
         return;
      } else {
         try {
            p3_2 constructor = q3_2.q();
            constructor.c((j3_2)this.data);
            constructor.b();
            q3_2.p((q3_2)constructor.e, val);
            ((m0_2)this.owner).h((q3_2)constructor.a());
         } catch (Throwable throwable) {
            com.google.android.gms.internal.play_billing.t_2.i("BillingLogger", "Unable to log.", throwable);
         }
      }
   }

   public void logInternal(z2 val, j3_2 details) {
      if (val == null) {
         return;
      } else {
         try {
            p3_2 constructor = q3_2.q();
            constructor.c(details);
            constructor.b();
            q3_2.r((q3_2)constructor.e, val);
            q3_2 logEntry = (q3_2)constructor.a();
            ((m0_2)this.owner).h(logEntry);
         } catch (Throwable throwable) {
            com.google.android.gms.internal.play_billing.t_2.i("BillingLogger", "Unable to log.", throwable);
         }
      }
   }

   public void logUpdate(u3_2 val) {
      try {
         p3_2 constructor = q3_2.q();
         constructor.c((j3_2)this.data);
         x1_2 constructor1 = h3_2.o();
         constructor1.b();
         h3_2.r((h3_2)constructor1.e);
         constructor1.b();
         h3_2.t((h3_2)constructor1.e, 2);
         constructor1.b();
         h3_2.s((h3_2)constructor1.e, val);
         constructor.b();
         q3_2.u((q3_2)constructor.e, (h3_2)constructor1.a());
         q3_2 logEntry = (q3_2)constructor.a();
         ((m0_2)this.owner).h(logEntry);
      } catch (Throwable throwable) {
         com.google.android.gms.internal.play_billing.t_2.i("BillingLogger", "Unable to log.", throwable);
      }
   }

   public void logWithDurationAndFlag(z2 val, int code, long timestamp, boolean flag) {
      z2 updatedVal;
      try {
         x1_2 constructor = (i3_2)((j3_2)this.data).l();
         constructor.b();
         j3_2.B((j3_2)constructor.e, code);
         this.data = (j3_2)constructor.a();
         x1_2 constructor1 = (y2_2)val.l();
         x1_2 constructor2 = (m3_2)val.t().l();
         constructor2.b();
         o3_2.p((o3_2)constructor2.e, flag);
         constructor1.b();
         z2.o((z2)constructor1.e, (o3_2)constructor2.a());
         updatedVal = (z2)constructor1.a();
      } catch (Throwable throwable) {
         com.google.android.gms.internal.play_billing.t_2.i("BillingLogger", "Unable to log.", throwable);
         return;
      }

      j3_2 details = (j3_2)this.data;
      try {
         if (timestamp != 0L) {
            i3_2 timedBuilder = (i3_2)details.l();
            timedBuilder.e(timestamp);
            details = (j3_2)timedBuilder.a();
         }

         logInternal(updatedVal, details);
      } catch (Throwable throwable) {
         com.google.android.gms.internal.play_billing.t_2.i("BillingLogger", "Unable to log.", throwable);
      }
   }

   public void logBillingResult(com.android.billingclient.api.BillingResult billingResult, long timestamp) {
      x1_2 actionBuilder;
      p3_2 logBuilder;
      try {
         actionBuilder = h3_2.o();
         actionBuilder.b();
         h3_2.t((h3_2)actionBuilder.e, 4);
         f3_2 action = f3_2.IN_APP_BILLING_RESULT_UPDATE_ACTION;
         actionBuilder.b();
         h3_2.p((h3_2)actionBuilder.e, action);
         if (billingResult != null) {
            x1_2 resultBuilder = d3_2.p();
            int responseCode = billingResult.getResponseCode();
            resultBuilder.b();
            d3_2.o((d3_2)resultBuilder.e, responseCode);
            String debugMessage = billingResult.getDebugMessage();
            resultBuilder.b();
            d3_2.r((d3_2)resultBuilder.e, debugMessage);
            actionBuilder.b();
            h3_2.q((h3_2)actionBuilder.e, (d3_2)resultBuilder.a());
         }

         logBuilder = q3_2.q();
      } catch (Throwable throwable) {
         com.google.android.gms.internal.play_billing.t_2.i("BillingLogger", "Unable to log.", throwable);
         return;
      }

      j3_2 details = (j3_2)this.data;
      try {
         if (timestamp != 0L) {
            i3_2 timedBuilder = (i3_2)details.l();
            timedBuilder.e(timestamp);
            details = (j3_2)timedBuilder.a();
         }

         logBuilder.c(details);
         logBuilder.b();
         q3_2.u((q3_2)logBuilder.e, (h3_2)actionBuilder.a());
         q3_2 logEntry = (q3_2)logBuilder.a();
         ((m0_2)this.owner).h(logEntry);
      } catch (Throwable throwable) {
         com.google.android.gms.internal.play_billing.t_2.i("BillingLogger", "Unable to log.", throwable);
      }
   }

   public boolean copyWidgetSettings(int sourceId, int targetId) {
      SharedPreferences prefs = (SharedPreferences)this.owner;
      if (sourceId > 0 && targetId > 0) {
         SharedPreferences.Editor editor = prefs.edit();
         String key;
         if (prefs.contains(WidgetPrefs.widgetHourModeKey(sourceId))) {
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

             if (editor == null) {
                 e3_2.o("Editor не задан");
                 return false;
             }
             if (!WidgetPrefs.isValidId(targetId)) {
                 String message = WidgetHelpersKt.concatInt("Некорректный ID виджета: ", targetId);
                 e3_2.o(message);
                 return false;
             }
             editor.putBoolean(WidgetPrefs.widgetFullDayKey(targetId), saved);
         }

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

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
