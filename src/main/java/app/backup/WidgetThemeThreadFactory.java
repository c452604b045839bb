/*
 * Creates named daemon threads for the widget-theme executors, with the name chosen by kind: 0
 * backup (used by BackupManager.worker), 1 startup, and any other value transfer.
 */
package app.backup;

import java.util.concurrent.ThreadFactory;

public final class WidgetThemeThreadFactory implements ThreadFactory {

    public final int kind;

    public WidgetThemeThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (kind) {
            case 0: {
                Thread t = new Thread(runnable, "widget-theme-backup");
                // Daemon status means these threads never hold up shutdown of the runtime.
                t.setDaemon(true);
                return t;
            }

            case 1: {
                Thread t = new Thread(runnable, "widget-theme-startup");
                t.setDaemon(true);
                return t;
            }

            default: {
                Thread t = new Thread(runnable, "widget-theme-transfer");
                t.setDaemon(true);
                return t;
            }
        }
    }
}
