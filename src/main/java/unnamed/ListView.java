/*
 * Stores the lines in a static array shared by all instances, so each new ListView replaces them;
 * paint draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ListView extends BaseScreen {
    public static String[] items = null;

    public ListView(String title, ScreenHost owner, String splashImage, String[] lines) {
        super(title, owner, splashImage);
        items = lines;
    }

    public void paint(Graphics g) {
    }

    public final void onShow() {
        this.refresh();
    }
}
