package app.tasks;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import laboratory27.sectograph.calvitec.CalviTec;

import app.widget.support.MultiTaskHandler;

import app.theme.SeedColor;

import app.themes.restore.RestoreListener;
import app.themes.restore.ThemeRecord;

import app.checks.Preconditions;

public final class Task implements RestoreListener {

    public Object lock;
    public final Object dispatcher;
    public Object result;
    public Object exception;
    public boolean complete;

    @Override
    public void onSuccess(Object object) {
        ThemeRecord themeRecord = (ThemeRecord) object;
        CalviTec calviTec = (CalviTec) this.exception;
        MultiTaskHandler multiTaskHandler = CalviTec.SHARED_COUNTERS;
        boolean transferIdle = calviTec.isTransferIdle();
        if (transferIdle) {
            calviTec.onUserThemeSaved(themeRecord,
                    (SeedColor) this.lock,
                    false,
                    this.complete,
                    (Runnable) this.result,
                    (Runnable) this.dispatcher);
        }
    }

    public Task(int i) {
        switch (i) {
            case 1:
                this.lock = Excluder.DEFAULT;
                this.result = new HashMap<>();
                this.dispatcher = new ArrayList<>();
                this.exception = new ArrayList<>();
                this.complete = false;
                return;
            default:
                this.lock = new Object();
                this.dispatcher = new ObserverQueue();
        }
    }

    public com.google.gson.Gson buildGson() {
        ArrayList arrayList = (ArrayList) this.dispatcher;
        int size = arrayList.size();
        ArrayList arrayList2 = (ArrayList) this.exception;
        ArrayList arrayList3 = new ArrayList<>(arrayList2.size() + size + 3);
        arrayList3.addAll(arrayList);
        Collections.reverse(arrayList3);
        ArrayList arrayList4 = new ArrayList(arrayList2);
        Collections.reverse(arrayList4);
        arrayList3.addAll(arrayList4);
        return new com.google.gson.Gson((Excluder) this.lock, (HashMap) this.result, this.complete, arrayList3);
    }

    public Task(CalviTec calviTec, SeedColor seedColor, boolean enabled, Runnable runnable, Runnable runnable2) {
        this.exception = calviTec;
        this.lock = seedColor;
        this.complete = enabled;
        this.result = runnable;
        this.dispatcher = runnable2;
    }

    public Exception getException() {
        Object obj;
        synchronized (this.lock) {
            obj = this.exception;
        }

        return (Exception) obj;
    }

    public Object getResult() {
        Object obj;
        synchronized (this.lock) {
            Preconditions.checkState("Task is not yet complete", this.complete);
            Exception exception = (Exception) this.exception;
            if (exception != null) {
                throw new ParcelReadException(exception);
            }
            obj = this.result;
        }
        return obj;
    }

    public boolean isSuccessful() {
        synchronized (this.lock) {
            boolean z = this.complete;
            boolean z2 = false;
            if (z && this.exception == null) {
                z2 = true;
            }
            return z2;
        }
    }

    public void notifyListeners() {
        synchronized (this.lock) {
            if (!this.complete) {
                return;
            }
        }
        ((ObserverQueue) this.dispatcher).drain(this);
    }

    @Override
    public void onError(Throwable th) {
        CalviTec calviTec = (CalviTec) this.exception;
        MultiTaskHandler multiTaskHandler = CalviTec.SHARED_COUNTERS;
        boolean transferIdle = calviTec.isTransferIdle();
        if (transferIdle) {
            calviTec.onApplyFailed(th);
            CalviTec.runIfPresent((Runnable) this.dispatcher);
        }
    }

    public void registerAdapter(Object obj, Type type) {
        ArrayList arrayList = (ArrayList) this.dispatcher;
        boolean z = obj instanceof JsonSerializer;
        $Gson$Preconditions.checkArgument(z || (obj instanceof JsonDeserializer) || (obj instanceof TypeAdapter));
        if (z || (obj instanceof JsonDeserializer)) {
            arrayList.add(TreeTypeAdapter.newFactoryWithMatchRawType(TypeToken.get(type), obj));
        }
        if (obj instanceof TypeAdapter) {
            arrayList.add(TypeAdapters.newFactory(TypeToken.get(type), (TypeAdapter) obj));
        }
    }

    public void checkNotComplete() {
        if (this.complete) {
            boolean complete;
            synchronized (this.lock) {
                complete = this.complete;
            }

            IllegalStateException error;
            if (complete) {
                Exception exception = this.getException();
                String state = exception == null ? this.isSuccessful() ? "result ".concat(String.valueOf(this.getResult())) : "unknown issue" : "failure";
                error = new TaskStateException("Complete with: ".concat(state), exception);
            } else {
                error = new IllegalStateException("DuplicateTaskCompletionException can only be created from completed Task.");
            }
            throw error;
        }
    }
}
