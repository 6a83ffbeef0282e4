/*
 * Starts the phone, stores three songs and builds a three-entry playlist. It then paints the
 * screen and checks single pixels and colour counts. These checks follow the DIALOG colour as DOWN
 * and UP move the focus between rows, and confirm that the playing mark stays where it is. Last,
 * it checks that RIGHT presses shift the control slots, that FIRE changes the play mode, and that
 * LEFT with FIRE opens the browser. modeName snapshots a pixel block so the screen before and
 * after the mode change can be compared.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 2: the player's list view, its focus, the playing mark and the control slots. */
public class PlayerListTest {
    private static final int DIALOG = 0x304870;
    private static final int PLAYING_MARK = 0x00A000;

    /**
     * Copies a 100×15 block whose top-left is column 31, row 30 of a screen 240 pixels wide into a
     * flat array, row by row. For example, y = 2 reads from index 32 * 240 + 31 = 7711 and writes
     * to index 200.
     */
    private static int[] modeName(int[] screen) {
        int[] name = new int[100 * 15];
        for (int y = 0; y < 15; y++) {
            System.arraycopy(screen, (30 + y) * 240 + 31, name, y * 100, 100);
        }
        return name;
    }

    @Test
    public void rowsFocusPlayingMarkAndSlots() throws Exception {
        Phone.start();
        for (int i = 0; i < 3; i++) {
            Phone.put("music/song" + i + ".mp3", new byte[1]);
        }
        assertEquals(3, Phone.playlist(3).size());

        int[] screen = Phone.paint();
        assertEquals(DIALOG, Phone.pixel(screen, 235, 57));
        assertTrue(Phone.count(screen, Theme.itemColor, 28, 110, 180, 18) > 0);
        assertEquals(0, Phone.count(screen, Theme.itemColor, 28, 135, 180, 18));

        Phone.press(Canvas.DOWN);
        screen = Phone.paint();
        // After DOWN the DIALOG colour is expected 25 pixels lower (82 against 57), and the old
        // row must lose it.
        assertEquals(DIALOG, Phone.pixel(screen, 235, 82));
        assertFalse(DIALOG == Phone.pixel(screen, 235, 57));
        // The playing mark pixel at (10, 64) is checked after both DOWN and UP, so moving the
        // focus must not move it.
        assertEquals(PLAYING_MARK, Phone.pixel(screen, 10, 64));
        Phone.press(Canvas.UP);
        screen = Phone.paint();
        assertEquals(DIALOG, Phone.pixel(screen, 235, 57));
        assertEquals(PLAYING_MARK, Phone.pixel(screen, 10, 64));

        // From play, RIGHT skips pause, stop and lyrics: browser, then play mode.
        LyricScreen player = MainCanvas.infoView;
        int[] before = modeName(screen);
        Phone.press(Canvas.RIGHT);
        int[] moved = Phone.paint();
        // The colour at x 36 before the press must now be at x 168, 132 pixels to the right, while
        // x 36 itself shows something else.
        assertEquals(Phone.pixel(screen, 36, 275), Phone.pixel(moved, 168, 275));
        assertFalse(Phone.pixel(screen, 36, 275) == Phone.pixel(moved, 36, 275));
        Phone.press(Canvas.RIGHT, Canvas.FIRE);
        // RIGHT then FIRE must have set playMode to 1, and the block modeName copies must differ
        // from before.
        assertEquals(1, player.playMode);
        assertFalse(Arrays.equals(before, modeName(Phone.paint())));
        Phone.press(Canvas.LEFT, Canvas.FIRE);
        assertSame(player.browser, player.getCurrent());
    }
}
