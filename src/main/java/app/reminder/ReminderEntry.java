package app.reminder;

/** One event reminder: minutes before the start and the alert method. */
public final class ReminderEntry {
    public final int minutes;
    public final int method;

    public ReminderEntry(int minutes, int method) {
        this.minutes = minutes;
        this.method = method;
    }
}
