/*
 * The browser is opened with RIGHT then FIRE. An empty card must list no files and show some
 * pixels of 0xFFF000 in the first row. Five files are then written to the card, and the browser is
 * expected to list the three music files. The scan must leave no file connection open. Each of
 * three focus positions is then checked for one active row, the focus frame and lyric
 * highlighting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 3: the file browser lists the card's music and colours the names that have lyrics. */
public class BrowserTest {
    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    /**
     * Counts how many of the first rows have at least one pixel of the colour in a strip from x 30
     * to 209 and 18 pixels high. Rows start at y 40 and are 25 pixels apart.
     */
    private static int rowsIn(int[] screen, int color, int rows) {
        int n = 0;
        for (int i = 0; i < rows; i++) {
            n += Phone.count(screen, color, 30, 40 + 25 * i, 180, 18) > 0 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void listsMusicAndMarksNamesWithLyrics() throws Exception {
        LyricScreen player = MainCanvas.infoView;
        Phone.press(Canvas.RIGHT, Canvas.FIRE);
        assertEquals(0, player.browser.getFileCount());
        assertTrue(Phone.count(Phone.paint(), 0xFFF000, 30, 40, 180, 18) > 0);
        Phone.press(Phone.LEFT_SOFT, Phone.RIGHT_SOFT);

        Phone.put("music/with.mp3", new byte[1]);
        Phone.put("music/with.lrc", new byte[1]);
        Phone.put("music/sub/plain.aac", new byte[1]);
        Phone.put("other.m4a", new byte[1]);
        Phone.put("notes.txt", new byte[1]);
        // Of the five files, the .lrc and .txt are not listed, and the .aac inside a subfolder is,
        // which gives three entries.
        Phone.press(Canvas.RIGHT, Canvas.FIRE);
        assertSame(player.browser, player.getCurrent());
        assertEquals(3, player.browser.getFileCount());
        assertEquals(0, Phone.openFiles());
        int lyricRows = 0;
        for (int i = 0; i < 3; i++) {
            int[] screen = Phone.paint();
            assertEquals(1, rowsIn(screen, Theme.ACTIVE_COLOR, 3));
            assertTrue(Phone.pixel(screen, 235, 40 + 25 * i) == 0x304870);
            lyricRows += rowsIn(screen, Theme.HIGHLIGHT_COLOR, 3);
            Phone.press(Canvas.DOWN);
        }
        // with.mp3 is drawn in ACTIVE_COLOR while it is focused and in HIGHLIGHT_COLOR otherwise,
        // so it counts in two of the three screens.
        assertEquals(2, lyricRows);
    }
}
