package app.billing;

import java.util.HashSet;

// Lets each Pro purchase token through once, so duplicate store callbacks don't repeat the unlock or restart.
public final class SecurityChecker {
    public final int kind;
    private final HashSet processed = new HashSet();
    private final HashSet restarted = new HashSet();

    public SecurityChecker(int kind) {
        this.kind = kind;
    }

    public synchronized boolean shouldProcess(String token, boolean unacknowledged, boolean restore) {
        return processed.add(token) || restore || unacknowledged && !restarted.contains(token);
    }

    public synchronized boolean shouldRestart(String token, boolean acknowledged, boolean restore) {
        return (acknowledged || restore) && restarted.add(token);
    }
}
