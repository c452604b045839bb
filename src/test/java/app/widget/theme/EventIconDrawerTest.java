/*
 * Renders an event icon with native graphics, with BaseCanvas's text calls shadowed so they record
 * text instead of drawing it. The test draws an event whose title is fourteen short words followed
 * by one very long word. It keeps only the recorded pieces found in the word list, and those
 * pieces must join back into the word list in its original order.
 */
package app.widget.theme;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.BaseCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNativeBaseCanvas;

import java.util.ArrayList;
import java.util.List;

import helpers.ContextHelper;
import laboratory27.commons.SEvent;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EventIconDrawerTest.TextRecorder.class)
public class EventIconDrawerTest {

    /** Records the text the app draws instead of drawing it. */
    @Implements(value = BaseCanvas.class, isInAndroidSdk = false)
    public static class TextRecorder extends ShadowNativeBaseCanvas {
        /**
         * Static, so the static native hooks can add to it. It must be cleared before each
         * drawing.
         */
        public static final List<String> drawn = new ArrayList<>();

        @Implementation
        protected static void nDrawText(long canvas, String text, int start, int end, float x, float y, int flags, long paint) {
            // Only the start..end range of the string is recorded, which is the part actually
            // drawn.
            drawn.add(text.substring(start, end));
        }

        @Implementation
        protected static void nDrawTextOnPath(long canvas, String text, long path, float h, float v, int flags, long paint) {
            // Text drawn along a path is recorded whole.
            drawn.add(text);
        }
    }

    /** The selected event drawn on the dial (MainActivity's sector click) keeps its title lines in order before a long word. */
    @Test
    public void titleLinesStayInOrderBeforeLongWord() {
        Application app = RuntimeEnvironment.getApplication();
        SEvent e = SEvent.newInstance();
        e.id = "1";
        e.startMillis = e.startMillis_origin = System.currentTimeMillis();
        e.endMillis = e.endMillis_origin = e.startMillis + 3_600_000;
        String words = "one two three four five six seven eight nine ten eleven twelve thirteen fourteen";
        // The title is the fourteen words plus one 78-letter word.
        e.title = words + " Abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyz";
        // Clears text left over from any earlier drawing.
        TextRecorder.drawn.clear();
        EventIconDrawer.drawEventIcon(app, e, 100, ContextHelper.scaledSize(app, 100), ContextHelper.accentColor3_Widget);
        StringBuilder lines = new StringBuilder();
        // Drawn pieces not found inside words are skipped, so pieces of the long word are left
        // out.
        for (String s : TextRecorder.drawn) if (words.contains(s.trim())) lines.append(s.trim()).append(' ');
        // The kept pieces must join to exactly words, so every word appears once and in order.
        assertEquals(words, lines.toString().trim());
    }
}
