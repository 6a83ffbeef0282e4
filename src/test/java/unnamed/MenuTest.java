/*
 * The menu, About, Help and the screens' back history are driven through key presses on the phone.
 * Menu state is read from fixed pixels in the colours MENU and SELECTOR, and the menu items are 30
 * pixels apart at y 197, 227 and 257.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 10, 11 and 12: the menu, About and Help. */
public class MenuTest {
    private static final int MENU = 0x304060;
    private static final int SELECTOR = 0x5070A0;

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    @Test
    public void menuOpensChoosesAndCloses() throws Exception {
        Phone.press(Phone.RIGHT_SOFT);
        int[] screen = Phone.paint();
        assertEquals(MENU, Phone.pixel(screen, 125, 185));
        assertEquals(SELECTOR, Phone.pixel(screen, 131, 197));
        Phone.press(Canvas.DOWN);
        screen = Phone.paint();
        assertEquals(SELECTOR, Phone.pixel(screen, 131, 227));
        assertEquals(MENU, Phone.pixel(screen, 131, 197));
        // From the second item, two UP presses go to the first item and then wrap to the last,
        // which sits at y 257.
        Phone.press(Canvas.UP, Canvas.UP);
        assertEquals(SELECTOR, Phone.pixel(Phone.paint(), 131, 257));
        Phone.press(Phone.LEFT_SOFT);
        assertFalse(MENU == Phone.pixel(Phone.paint(), 125, 185));
        // The left soft key closes the menu and returns to the player screen.
        assertSame(MainCanvas.infoView, MainCanvas.instance.currentItem());
    }

    @Test
    public void aboutShowsItsLinesAndGoesBack() throws Exception {
        // FIRE on the first menu item opens About.
        Phone.press(Phone.RIGHT_SOFT, Canvas.FIRE);
        assertSame(MainCanvas.instance.aboutView, MainCanvas.instance.currentItem());
        assertSame(Theme.helpItems, ListView.items);
        assertTrue(Phone.count(Phone.paint(), Theme.helpTextColor, 0, 40, 240, 200) > 0);
        Phone.press(Phone.LEFT_SOFT);
        assertSame(MainCanvas.infoView, MainCanvas.instance.currentItem());
    }

    /**
     * Rows 300 to 314 of the screen, compared whole to tell whether the page indicator changed.
     */
    private static int[] pageNumber() throws Exception {
        int[] screen = Phone.paint();
        return Arrays.copyOfRange(screen, 300 * 240, 315 * 240);
    }

    @Test
    public void helpTabsPagesAndGoesBack() throws Exception {
        // One DOWN puts the selector on the second menu item, which opens Help.
        Phone.press(Phone.RIGHT_SOFT, Canvas.DOWN, Canvas.FIRE);
        PagedListScreen help = (PagedListScreen) MainCanvas.instance.helpView;
        assertSame(help, MainCanvas.instance.currentItem());
        assertSame(Theme.tabLines[0], LineListScreen.lines);
        int[] firstPage = pageNumber();
        Phone.press(Canvas.DOWN);
        // The first tab has 16 lines; DOWN scrolls by 10, and a second DOWN stays at 10 because
        // the rest already fits on screen.
        assertEquals(10, help.scrollStart);
        assertFalse(Arrays.equals(firstPage, pageNumber()));
        Phone.press(Canvas.DOWN);
        assertEquals(10, help.scrollStart);
        // KEY_NUM2 scrolls like UP and KEY_NUM8 like DOWN, and going back to 0 restores the first
        // page indicator.
        Phone.press(Canvas.KEY_NUM2);
        assertEquals(0, help.scrollStart);
        assertTrue(Arrays.equals(firstPage, pageNumber()));
        Phone.press(Canvas.KEY_NUM8);
        assertEquals(10, help.scrollStart);

        // Changing tab resets the scroll to 0.
        Phone.press(Canvas.RIGHT);
        assertSame(Theme.tabLines[1], LineListScreen.lines);
        assertEquals(0, help.scrollStart);
        Phone.press(Canvas.KEY_NUM6);
        assertSame(Theme.tabLines[2], LineListScreen.lines);
        // From tab 2, KEY_NUM4 goes to tab 1, LEFT to tab 0, and a second LEFT wraps round to tab
        // 3.
        Phone.press(Canvas.KEY_NUM4, Canvas.LEFT, Canvas.LEFT);
        assertSame(Theme.tabLines[3], LineListScreen.lines);
        Phone.press(Canvas.DOWN);
        // The last tab has 8 lines, which fit on one screen, so DOWN leaves the scroll at 0.
        assertEquals(0, help.scrollStart);
        assertTrue(Phone.count(Phone.paint(), Theme.listTextColor, 20, 30, 200, 250) > 0);

        Phone.press(Phone.LEFT_SOFT);
        assertSame(MainCanvas.infoView, MainCanvas.instance.currentItem());
    }

    /**
     * History keeps each visit, even of a screen seen before. After about, info and help, back
     * goes to info, then about, then info. After a, b, a, b, two backs give a and then b.
     */
    @Test
    public void backRetracesScreensThatCameTwice() throws Exception {
        MainCanvas canvas = MainCanvas.instance;
        BaseScreen host = new BaseScreen("", canvas);
        BaseScreen a = new BaseScreen("", host);
        BaseScreen b = new BaseScreen("", host);
        host.addChild(a);
        host.addChild(b);
        // Runs on the phone's event thread so that the switches do not race key handling and
        // painting.
        Phone.onPhone(() -> {
            canvas.showAbout();
            canvas.switchTo(MainCanvas.infoView);
            canvas.showHelp();
            canvas.goBack();
            canvas.goBack();
            assertSame(canvas.aboutView, canvas.currentItem());
            canvas.goBack();
            assertSame(MainCanvas.infoView, canvas.currentItem());

            host.switchTo(a);
            host.switchTo(b);
            host.switchTo(a);
            host.switchTo(b);
            host.goBack();
            host.goBack();
            assertSame(b, host.getCurrent());
        });
    }
}
