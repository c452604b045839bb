package app.backup.restore;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.BaseBundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsAnimation;

import androidx.activity.l0_2;
import androidx.constraintlayout.core.PriorityGoalRow;
import androidx.constraintlayout.core.SolverVariable;
import androidx.core.graphics.Insets;

import app.widget.restore.ThemeLoadTask;

import widget.calendar.CalendarTask;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.CreationContextFactory;
import com.google.android.datatransport.runtime.backends.MetadataBackendRegistry;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.channels.FileChannel;
import java.nio.channels.spi.AbstractInterruptibleChannel;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import app.accessibility.AccessibilityCollectionHolder;

import app.widget.draft.ThemeSnapshot;

import app.scheduling.DispatchTask;

import app.themes.restore.BackupRecord;
import app.themes.restore.RestoreCallback;
import app.themes.restore.ResultCallback;

import fab.FabSize;
import fab.WrapContentSize;

import mapping.ValueMapper;

import stream.MappedCollector;


// Multi-purpose holder; what primary and secondary hold depends on kind.
public final class RestoreHolder implements app.themes.restore.RestoreListener, Provider, FabSize, Flow {
    public final int kind;
    public Object primary;
    public Object secondary;

    public RestoreHolder(final WindowInsetsAnimation.Bounds bounds) {
        this.kind = 3;
        this.primary = Insets.toCompatInsets(bounds.getLowerBound());
        this.secondary = Insets.toCompatInsets(bounds.getUpperBound());
    }

    @Override
    public int getTargetHeight() {
        final View content = ((WrapContentSize) this.primary).view;
        final ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) this.secondary;
        final int o0 = extendedFloatingActionButton.originalHeight;
        if (o0 == -1) {
            if (!(extendedFloatingActionButton.getParent() instanceof View)) {
                return content.getMeasuredHeight();
            }
            final View view = (View) extendedFloatingActionButton.getParent();
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null && layoutParams.height == -2) {
                return content.getMeasuredHeight();
            }
            final int n = view.getPaddingTop() + view.getPaddingBottom();
            int n2;
            ViewGroup.MarginLayoutParams layoutParams2;
            if (extendedFloatingActionButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                    && (layoutParams2 = (ViewGroup.MarginLayoutParams) extendedFloatingActionButton.getLayoutParams()) != null) {
                n2 = layoutParams2.topMargin + layoutParams2.bottomMargin;
            } else {
                n2 = 0;
            }
            return view.getHeight() - n2 - n;
        }
        if (o0 != 0 && o0 != -2) {
            return o0;
        }
        return content.getMeasuredHeight();
    }

    @Override
    public int getHeightOffset() {
        return ((ExtendedFloatingActionButton) this.secondary).extendedPaddingEnd;
    }

    @Override
    public Object collect(final FlowCollector collector, final Continuation coroutineInterceptor) {
        final Object collect = ((ThemeSnapshot) this.primary).collect(new MappedCollector(collector, (ValueMapper) this.secondary), coroutineInterceptor);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }

    @Override
    public int getWidthOffset() {
        return ((ExtendedFloatingActionButton) this.secondary).extendedPaddingStart;
    }

    @Override
    public int getTargetWidth() {
        final WrapContentSize wrapContentSize = (WrapContentSize) this.primary;
        final View extendedFloatingActionButton = (ExtendedFloatingActionButton) this.secondary;
        if (!(extendedFloatingActionButton.getParent() instanceof View)) {
            return wrapContentSize.getTargetWidth();
        }
        final View view = (View) extendedFloatingActionButton.getParent();
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null && layoutParams.width == -2) {
            return wrapContentSize.getTargetWidth();
        }
        final int n = view.getPaddingLeft() + view.getPaddingRight();
        int n2;
        ViewGroup.MarginLayoutParams layoutParams2;
        if (extendedFloatingActionButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                && (layoutParams2 = (ViewGroup.MarginLayoutParams) extendedFloatingActionButton.getLayoutParams()) != null) {
            n2 = layoutParams2.leftMargin + layoutParams2.rightMargin;
        } else {
            n2 = 0;
        }
        return view.getWidth() - n2 - n;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        final int o0 = ((ExtendedFloatingActionButton) this.secondary).originalHeight;
        int n = -2;
        if (o0 != 0) {
            n = o0;
        }
        return new ViewGroup.LayoutParams(-1, n);
    }

    @Override
    public void onSuccess(final Object o) {
        switch (this.kind) {
            case 0: {
                final Boolean done = (Boolean) o;
                ((RestoreListener) this.primary).onError((Throwable) this.secondary);
                return;
            }
            case 1: {
                final BackupRecord record = (BackupRecord) o;
                final CalendarTask callback = (CalendarTask) this.primary;
                if (record == null) {
                    callback.onComplete();
                } else {
                    ((Executor) ((ThemeLoadTask) this.secondary).workerExecutor).execute(new DispatchTask(this, record, callback, 5));
                }
                return;
            }
            default: {
                ((ResultCallback) this.primary).onResult(o);
                return;
            }
        }
    }

    @Override
    public Object get() {
        final Context context = (Context) ((AccessibilityCollectionHolder) this.primary).value;
        final Object value = ((ThemeSnapshot) this.secondary).get();
        return new MetadataBackendRegistry(context, (CreationContextFactory) value);
    }

    public boolean tryBlock() {
        synchronized (this) {
            if (!((AtomicBoolean) this.secondary).get()) {
                ((AtomicInteger) this.primary).incrementAndGet();
                return true;
            }
        }
        return false;
    }

    public void cancelAndHide() {
        final ValueAnimator valueAnimator = (ValueAnimator) this.secondary;
        this.secondary = null;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.resetView();
    }

    public CctBackendFactory loadBackend(final String key) {
        Map secondary = (Map) this.secondary;
        if (secondary == null) {
            final Context context = (Context) this.primary;
            BaseBundle bundle;
            try {
                final PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                    bundle = null;
                } else {
                    final ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context,
                            TransportBackendDiscovery.class), 128);
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData;
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                        bundle = null;
                    }
                }
            } catch (PackageManager.NameNotFoundException ex) {
                Log.w("BackendRegistry", "Application info not found.");
                bundle = null;
            }
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                secondary = Collections.EMPTY_MAP;
            } else {
                final HashMap backends = new HashMap<>();
                for (final String s : bundle.keySet()) {
                    final Object value = bundle.get(s);
                    if (value instanceof String && s.startsWith("backend:")) {
                        final String[] split = ((String) value).split(",", -1);
                        for (String substring : split) {
                            substring = substring.trim();
                            if (!substring.isEmpty()) {
                                backends.put(substring, s.substring(8));
                            }
                        }
                    }
                }
                secondary = backends;
            }
            this.secondary = secondary;
        }
        final String s2 = (String) secondary.get(key);
        if (s2 == null) {
            return null;
        }
        try {
            return (CctBackendFactory) Class.forName(s2).asSubclass(CctBackendFactory.class).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException ex) {
            Log.w("BackendRegistry", "Class " + s2 + " is not found.", ex);
        } catch (IllegalAccessException ex2) {
            Log.w("BackendRegistry", "Could not instantiate " + s2 + ".", ex2);
        } catch (InstantiationException ex3) {
            Log.w("BackendRegistry", "Could not instantiate " + s2 + ".", ex3);
        } catch (NoSuchMethodException ex4) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(s2), ex4);
        } catch (InvocationTargetException ex5) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(s2), ex5);
        }
        return null;
    }

    public void lockFile() throws IOException {
        final String path = (String) this.primary;
        if (this.secondary == null) {
            try {
                final File file = new File(path);
                final File parentFile = file.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                final FileChannel channel = new FileOutputStream(file).getChannel();
                this.secondary = channel;
                if (channel != null) {
                    channel.lock();
                }
            } catch (Throwable t) {
                final AbstractInterruptibleChannel channel = (FileChannel) this.secondary;
                if (channel != null) {
                    channel.close();
                }
                this.secondary = null;
                throw new IllegalStateException("Unable to lock file: '" + path + "'.", t);
            }
        }
    }

    public void resetView() {
        final View view = (View) this.primary;
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        view.setAlpha(0.0f);
        view.setVisibility(4);
    }

    public void unblock() {
        synchronized (this) {
            ((AtomicInteger) this.primary).decrementAndGet();
            if (((AtomicInteger) this.primary).get() < 0) {
                throw new IllegalStateException("Unbalanced call to unblock() detected.");
            }
        }
    }

    @Override
    public void onError(final Throwable t) {
        switch (this.kind) {
            case 0: {
                final Throwable t2 = (Throwable) this.secondary;
                if (t != t2) {
                    t2.addSuppressed(t);
                }
                ((RestoreListener) this.primary).onError(t2);
                return;
            }
            case 1: {
                ((CalendarTask) this.primary).onError(t);
                return;
            }
            default: {
                final RestoreCallback restoreCallback = (RestoreCallback) this.secondary;
                switch (restoreCallback.kind) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                        restoreCallback.restorer.onInitFailed(restoreCallback.callback, t);
                        break;
                    default:
                        restoreCallback.restorer.onInitFailed(restoreCallback.callback, t);
                        break;
                }
                return;
            }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 3: {
                final StringBuilder sb = new StringBuilder("Bounds{lower=");
                sb.append((Insets) this.primary);
                sb.append(" upper=");
                sb.append((Insets) this.secondary);
                sb.append("}");
                return sb.toString();
            }
            case 7: {
                final SolverVariable variable = (SolverVariable) this.primary;
                String s = "[ ";
                if (variable != null) {
                    for (int i = 0; i < 9; ++i) {
                        final StringBuilder sb2 = new StringBuilder(s);
                        sb2.append(((SolverVariable) this.primary).mGoalStrengthVector[i]);
                        sb2.append(" ");
                        s = sb2.toString();
                    }
                }
                final StringBuilder sb3 = new StringBuilder(s);
                sb3.append("] ");
                sb3.append((SolverVariable) this.primary);
                return sb3.toString();
            }
        }
    }

    public RestoreHolder(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    public RestoreHolder(final l0_2 owner) {
        this.kind = 4;
        this.primary = new AtomicInteger(0);
        this.secondary = new AtomicBoolean(false);
    }

    public RestoreHolder(final Context primary) {
        this.kind = 9;
        this.secondary = null;
        this.primary = primary;
    }

    public RestoreHolder(final View view) {
        this.kind = 8;
        this.primary = view;
        this.resetView();
    }

    public RestoreHolder(PriorityGoalRow secondary) {
        this.kind = 7;
        this.secondary = secondary;
    }

    public RestoreHolder(final String s) {
        this.kind = 5;
        this.primary = s.concat(".lck");
    }

    public RestoreHolder(final String s, final String s2, final LinkedHashMap linkedHashMap) {
        this.kind = 2;
        this.primary = s;
        this.secondary = new HashMap<>(linkedHashMap);
    }

    public RestoreHolder(final Object secondary, final Object primary, final int kind, final boolean flag) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    public RestoreHolder() {
        this.kind = 11;
    }
}
