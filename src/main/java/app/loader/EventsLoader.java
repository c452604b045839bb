package app.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

/** The instances of a day range (uri) queried off the main thread and posted to its observers. */
public final class EventsLoader extends MutableLiveData<Cursor> {
    public final Uri uri;

    public EventsLoader(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void setValue(Cursor value) {
        Cursor old = getValue();
        super.setValue(value);
        if (old != null && old != value) {
            old.close();
        }
    }

    public void load(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                postValue(context.getContentResolver().query(uri, null, null, null, null));
            }
        }).start();
    }
}
