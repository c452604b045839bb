/*
 * Immutable pair of a holder and an int type, queued as a task listener after each remote-activity
 * continuation with type 0, 1 or 2 depending on the path.
 */
package app.wear.remote;

import androidx.emoji2.text.o;

public final class TaskRequest {
    public final o target;
    public final int type;

    public TaskRequest(o target, int type) {
        this.type = type;
        this.target = target;
    }
}
