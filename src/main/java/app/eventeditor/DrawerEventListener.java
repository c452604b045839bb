/*
 * Callbacks for an event's id, data, status and start time, plus close and reset signals.
 */
package app.eventeditor;

import laboratory27.commons.SEvent;

public interface DrawerEventListener {
    void onEvent(long id, SEvent event, String status, long startMs);

    void onClose();

    void onReset();
}
