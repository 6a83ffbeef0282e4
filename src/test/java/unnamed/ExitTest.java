/*
 * Opens the menu with the right soft key, moves down twice and fires. It asserts that
 * MicroEmulator's current MIDlet is then no longer the player's MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 13: Exit in the menu ends the MIDlet. */
public class ExitTest {
    @Test
    public void exitInTheMenuEndsTheMidlet() throws Exception {
        Phone.start();
        MIDlet midlet = MainCanvas.instance.player;
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());
        Phone.press(Phone.RIGHT_SOFT, Canvas.DOWN, Canvas.DOWN, Canvas.FIRE);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
