/*
 * Full-screen canvas that draws a resource image centered, or pinned to the top-left where it is
 * larger than the canvas, and then a fixed line of text in small bold black system font near the
 * bottom.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** splash screen */
public final class SplashCanvas extends Canvas {
    private String imagePath;

    public SplashCanvas(final String image) {
        this.imagePath = image;
        this.setFullScreenMode(true);
    }

    /** draw */
    public final void paint(final Graphics g) {
        Image img = null;
        try {
            // The image is loaded again on every paint.
            img = Image.createImage(imagePath);
        } catch (final IOException e) {
            System.out.print("Load splah image error");
        }


        // A 200×100 image on a 240×320 canvas is drawn at (20, 110).
        final int startx = (this.getWidth() - img.getWidth()) / 2;
        final int starty = (this.getHeight() - img.getHeight()) / 2;
        g.drawImage(img, startx > 0 ? startx : 0, starty > 0 ? starty : 0, 0);

        final Font tmp = g.getFont();
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        final int oldColor = g.getColor();
        g.setColor(0);
        // Drawn 3 px from the left and 20 px above the bottom; anchor 0 means TOP | LEFT, and the
        // caller's font and colour are restored afterwards.
        g.drawString("以下内容仅供娱乐参考", 3, this.getHeight() - 20, 0);
        g.setColor(oldColor);
        g.setFont(tmp);
    }
}
