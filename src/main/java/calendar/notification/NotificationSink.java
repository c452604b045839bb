package calendar.notification;

import android.app.Notification;
import android.app.NotificationChannel;

/** Where the event notification and its channel go. */
public abstract class NotificationSink {
    public abstract void createChannel(NotificationChannel channel);

    public abstract void postNotification(int id, Notification notification);
}
