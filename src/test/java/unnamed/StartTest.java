/*
 * Checks startup timing by starting the phone on a second thread and polling the current
 * Displayable. It first waits for the splash canvas, then for the main canvas, and measures the
 * time between them. Last, it paints the player screen and looks for its colour.
 */
package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 1: the splash stays at least two seconds, then the player screen shows. */
public class StartTest {
    private static Displayable current() {
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        return midlet == null ? null : Display.getDisplay(midlet).getCurrent();
    }

    @Test
    public void splashForTwoSecondsThenThePlayer() throws Exception {
        // Phone.start runs on its own thread so this thread can poll the display meanwhile; an
        // exception there ends only that thread, so the test fails only through the awaits below.
        new Thread(() -> {
            try {
                Phone.start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        assertTrue(Phone.await(() -> current() instanceof SplashCanvas));
        long splash = System.currentTimeMillis();
        assertTrue(Phone.await(() -> current() instanceof MainCanvas));
        // The bound is 1800 ms, so up to 200 ms of the two seconds may pass before polling first
        // sees the splash.
        assertTrue(System.currentTimeMillis() - splash >= 1800);
        assertTrue(Phone.await(() -> MainCanvas.instance != null));
        assertSame(MainCanvas.infoView, MainCanvas.instance.currentItem());
        int[] screen = Phone.paint();
        // At least one pixel of 0x102040 must appear anywhere on the whole 240×320 screen.
        assertTrue(Phone.count(screen, 0x102040, 0, 0, 240, 320) > 0);
    }
}
