/* Stand-in for com.google.android.support:wearable WatchFaceStyle (not served): the style values the app sets. */
package android.support.wearable.watchface;

import android.app.Service;
import android.content.ComponentName;

public class WatchFaceStyle {
    /**
     * Values are public final fields here, while the library's WatchFaceStyle gives them through
     * getters such as getCardPeekMode() and getAcceptsTapEvents().
     */
    public final ComponentName component;
    public final int cardPeekMode, backgroundVisibility;
    public final boolean showSystemUiTime, acceptsTapEvents;

    private WatchFaceStyle(Builder b) {
        component = b.component;
        cardPeekMode = b.cardPeekMode;
        backgroundVisibility = b.backgroundVisibility;
        showSystemUiTime = b.showSystemUiTime;
        acceptsTapEvents = b.acceptsTapEvents;
    }

    public static class Builder {
        private final ComponentName component;
        private int cardPeekMode, backgroundVisibility;
        private boolean showSystemUiTime = true, acceptsTapEvents;

        public Builder(Service service) {
            component = new ComponentName(service, service.getClass());
        }

        public Builder setCardPeekMode(int mode) { cardPeekMode = mode; return this; }
        public Builder setBackgroundVisibility(int visibility) { backgroundVisibility = visibility; return this; }
        public Builder setShowSystemUiTime(boolean show) { showSystemUiTime = show; return this; }
        public Builder setAcceptsTapEvents(boolean accepts) { acceptsTapEvents = accepts; return this; }

        public WatchFaceStyle build() {
            return new WatchFaceStyle(this);
        }
    }
}
