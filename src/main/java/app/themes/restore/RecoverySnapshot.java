/*
 * Immutable pair of recovery rows and correction outbox entries. Each input list is copied and
 * wrapped unmodifiable, so later changes to the caller's lists do not show through.
 */
package app.themes.restore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class RecoverySnapshot {
    public final List recoveryRows;
    public final List correctionOutbox;

    public RecoverySnapshot(List recoveryRows, List correctionOutbox) {
        // A null list fails at once with a NullPointerException carrying the given message.
        this.recoveryRows = Collections.unmodifiableList(new ArrayList<>(Objects.requireNonNull(recoveryRows, "Recovery rows are not provided")));
        this.correctionOutbox = Collections.unmodifiableList(new ArrayList<>(Objects.requireNonNull(correctionOutbox, "Correction outbox is not provided")));
    }
}
