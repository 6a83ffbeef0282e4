package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 3: LEFT/RIGHT page the browser by nine rows and keep a full page in view. */
public class BrowserPagingTest {
    /**
     * Colour of the focus frame. It is sampled at x=235 on each row.
     */
    private static final int DIALOG = 0x304870;

    /** The visible row, 0 to 9, that the focus frame is on. */
    private static int focusedRow() throws Exception {
        int[] screen = Phone.paint();
        for (int row = 0; row < 10; row++) {
            // Visible rows start at y=37 and are 25 px apart.
            if (Phone.pixel(screen, 235, 37 + 25 * row) == DIALOG) {
                return row;
            }
        }
        return -1;
    }

    @Test
    public void pagesAndStopsAtTheEnds() throws Exception {
        Phone.start();
        // From a long name scrolled past the length of the other page's name, which scrolls too.
        String longer = "很长很长很长很长很长很长很长很长很长很长很长很长很长很长.mp3";
        String shorter = "长长长长长长长长长长长长长长长长长长长长.mp3";
        File folder = new File(Phone.card, "long");
        Phone.put("long/" + longer, new byte[1]);
        Phone.put("long/" + shorter, new byte[1]);
        Phone.press(Canvas.RIGHT, Canvas.FIRE);
        int page = Canvas.RIGHT;
        // File.list gives no fixed order. So the focus is first put on the longer name, and page
        // is the key that moves off it.
        if (folder.list()[1].equals(longer)) {
            Phone.press(Canvas.RIGHT);
            page = Canvas.LEFT;
        }
        // The longer name has 32 characters, so the offset is 27. That is past the 24 characters
        // of the shorter name, which the page key then shows.
        MainCanvas.infoView.browser.scrollOffset = longer.length() - 5;
        Phone.press(page);
        Phone.press(Phone.RIGHT_SOFT);
        new File(folder, longer).delete();
        new File(folder, shorter).delete();

        // Twelve files are more than the ten visible rows, so paging has to scroll the view.
        for (int i = 0; i < 12; i++) {
            Phone.put("music/song" + i + ".mp3", new byte[1]);
        }
        Phone.press(Canvas.RIGHT, Canvas.FIRE);
        Phone.press(Canvas.RIGHT);
        assertEquals(8, focusedRow());
        Phone.press(Canvas.RIGHT);
        assertEquals(9, focusedRow());
        Phone.press(Canvas.DOWN);
        // DOWN on the last file leaves the focus where it is.
        assertEquals(9, focusedRow());
        Phone.press(Canvas.LEFT);
        assertEquals(0, focusedRow());
        Phone.press(Canvas.UP);
        assertEquals(0, focusedRow());
    }
}
