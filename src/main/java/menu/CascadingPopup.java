package menu;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/** A cascading menu popup's state: its open levels (outermost first) and the handler that times submenu opening on hover. */
public final class CascadingPopup {
    public final Handler handler;
    public final List levels = new ArrayList<>();
    public boolean shouldCloseImmediately;

    public CascadingPopup(Handler handler) {
        this.handler = handler;
    }
}
