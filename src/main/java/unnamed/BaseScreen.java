/*
 * Forms a tree of screens: each screen takes its size from its host and keeps child screens in a
 * list. A screen either paints and handles keys itself or hands both to its current child, and
 * which one it does is decided by whether the back stack is non-empty, not by currentChild.
 * switchTo records the previously current index on the back stack and activates the chosen child,
 * and goBack pops that stack to restore an earlier child or the screen itself. Repaint, refresh
 * and named actions travel up through parent to the host. Subclasses fill in the empty navigation
 * hooks to react to keys.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BaseScreen implements ScreenHost {
    /**
     * Computed once when the class loads, from Theme base values through Theme.scale, and shared
     * by every instance; the title bar and splash centering use them instead of the per-instance
     * width and height.
     */
    public static final int barWidth = Theme.scale(Theme.BAR_WIDTH_BASE);
    public static final int barHeight = Theme.scale(Theme.BAR_HEIGHT_BASE);
    public static final int screenWidth = Theme.scale(Theme.SCREEN_WIDTH_BASE);
    public static final int screenHeight = Theme.scale(Theme.SCREEN_HEIGHT_BASE);
    /**
     * Stay 0 until attachTo copies the host's size during construction; addChild later overwrites
     * a child's values with this screen's size.
     */
    public int width = 0;
    public int height = 0;
    public String title;
    public String splashImage;
    public int titleColor = 0xFFFFFF;
    /**
     * Child BaseScreen objects in insertion order; the index returned by addChild is a position
     * here and is what currentChild and the back stack store.
     */
    public Vector children = new Vector();
    /**
     * Holds Integer indices, pushed by switchTo and popped by goBack; while it has any element,
     * paint, the key handlers, onOk and onBack all go to getCurrent().
     */
    public Vector stack = new Vector(); // for back stack 
    /**
     * -1 means no child is current, and getCurrent then returns null.
     */
    public int currentChild = -1;
    public ScreenHost parent = null;
    public Font titleFont;

    /**
     * attachTo reads the host's size straight away, so p must not be null here.
     */
    public BaseScreen(final String t, final ScreenHost p) {
        titleFont = Font.getDefaultFont();
        title = t;
        attachTo(p);
    }

    public BaseScreen(final String t, final ScreenHost p, final String sp) {
        titleFont = Font.getDefaultFont();
        title = t;
        splashImage = sp;
        attachTo(p);
    }

    /**
     * Only width and height take effect, because setBounds drops the x and y it receives.
     */
    public final void attachTo(final ScreenHost p) {
        parent = p;
        this.setBounds(parent.getMarginX(), parent.getMarginY(), parent.getWidth(), parent.getHeight());
    }

    /**
     * x and y are accepted to match the host's shape but are not stored; every screen draws from
     * its own origin.
     */
    public final void setBounds(final int x, final int y, final int w, final int h) {
        width = w;
        height = h;
    }

    /**
     * Reports zero margins, so anything attached to a BaseScreen as its host starts at its
     * top-left corner.
     */
    public final int getMarginX() {
        return 0;
    }

    public final int getMarginY() {
        return 0;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    // draw self
    public void paint(final Graphics g) {
        // draw self or child
        if (stack == null || stack.size() <= 0) {
            // With no child shown, the screen draws itself, splash first so that the title bar
            // lies on top of it.
            drawSplash(g);
            drawTitle(g);
            return;
        }
        // The current child paints the whole area; this screen's own splash and title are not
        // drawn.
        getCurrent().paint(g);
    }

    /**
     * The request climbs the parent chain to whichever host actually repaints; a screen without a
     * parent ignores it.
     */
    public final void requestRepaint() {
        // if no parent, do nothing
        if (parent == null) {
            return;
        }
        parent.requestRepaint();
    }

    // draw splash image at center
    public void drawSplash(final Graphics g) {
        // draw splash image
        if (splashImage != null) {

            // The image is loaded again from the resource path on every paint.
            Image img = null;
            try {
                img = Image.createImage(splashImage);
            } catch (final IOException e) {
                System.out.print("Load splah image error");
            }
            // Centers on the fixed scaled screen size, e.g. a 100 px wide image on a 240 px screen
            // gives startx 70; images larger than the screen give a negative offset, which the
            // next line clamps to 0.
            final int startx = (screenWidth - img.getWidth()) / 2;
            final int starty = (screenHeight - img.getHeight()) / 2;
            // An anchor of 0 is treated by MIDP as TOP | LEFT.
            g.drawImage(img, startx > 0 ? startx : 0, starty > 0 ? starty : 0, 0);
        }
    }

    // draw title
    public final void drawTitle(final Graphics g) {
        // draw title
        if (title != null && title.length() != 0) {

            // save graphics
            final int oldColor = g.getColor();
            // The caller's colour and font are saved so they can be put back after the bar is
            // drawn, leaving later drawing unaffected.
            final Font oldFont = g.getFont();

            // draw bar
            g.setColor(35, 64, 141);
            // The bar is a fixed dark blue block anchored at the top-left, barWidth by barHeight.
            g.fillRect(0, 0, barWidth, barHeight);

            // draw title to Bar center
            final int x = barWidth / 2;
            // Centers the text vertically with a TOP anchor: a 40 px bar and a 16 px font give y =
            // 12; HCENTER at barWidth / 2 centers it horizontally.
            final int y = (barHeight - titleFont.getHeight()) / 2;
            g.setFont(titleFont);
            g.setColor(titleColor);
            g.drawString(title, x, y, Graphics.TOP | Graphics.HCENTER);

            // roll back graphics
            g.setColor(oldColor);
            g.setFont(oldFont);
        }
    }

    /**
     * Keypad 2/8/4/6/5 map to up, down, page up, page down and select; a mapped key triggers a
     * repaint and returns true, and any other key returns false so the host can handle it.
     */
    public boolean handleNumberKey(final int key) {
        if (stack == null || stack.size() <= 0) {
            switch (key) {
            case Canvas.KEY_NUM2:
                moveUp();
                break;

            case Canvas.KEY_NUM8:
                moveDown();
                break;

            case Canvas.KEY_NUM4:
                pageUp();
                break;

            case Canvas.KEY_NUM6:
                pageDown();
                break;

            case Canvas.KEY_NUM5:
                select();
                break;

            default:
                return false;
            }
            // Calls parent directly instead of requestRepaint, so this path needs a parent.
            parent.requestRepaint();
            return true;
        }

        return getCurrent().handleNumberKey(key);
    }

    // move selection to up
    public void moveUp() {}

    // move selection to down
    public void moveDown() {}

    // move page up
    public void pageUp() {}

    // move page down
    public void pageDown() {}

    // process enter key etc.
    public void select() {}

    /**
     * Same mapping for direction codes, except that FIRE returns before the repaint, so select has
     * to ask for its own repaint if it changes anything.
     */
    public boolean handleActionKey(final int dir) {
        if (stack == null || stack.size() <= 0) {
            switch (dir) {
            case Canvas.UP:
                moveUp();
                break;

            case Canvas.DOWN:
                moveDown();
                break;

            case Canvas.LEFT:
                pageUp();
                break;

            case Canvas.RIGHT:
                pageDown();
                break;

            case Canvas.FIRE:
                select();
                return true;

            default:
                return false;
            }
            parent.requestRepaint();
            return true;
        }

        return getCurrent().handleActionKey(dir);
    }

    /**
     * Returns false while no child is shown, so an override can call super first and act only when
     * no child took the key, as MusicBrowser does.
     */
    public boolean onOk() {
        if (stack == null || stack.size() <= 0) {
            return false;
        }
        return getCurrent().onOk();
    }

    public boolean onBack() {
        if (stack == null || stack.size() <= 0) {
            return false;
        }
        return getCurrent().onBack();
    }

    /**
     * Hook called by activate before onShow; it does nothing here.
     */
    public void resetScroll() {}

    // add one child screen
    public final int addChild(final BaseScreen s) {
        // reset bounds
        s.setBounds(0, 0, width, height);
        // The child is resized to this screen's size before it is added; currentChild and the
        // child's parent are left as they are, e.g. a third added child returns 2.
        children.addElement(s);
        return children.size() - 1;
    }

    // get current child
    public final BaseScreen getCurrent() {
        // Returns null while currentChild is -1.
        if (children != null && currentChild >= 0) {
            return (BaseScreen) children.elementAt(currentChild);
        }
        return null;
    }

    /**
     * The deepest screen goes back first: the current child gets the first try, and only if it
     * declines does this screen pop its own back stack. Returns false when there is no current
     * child or nothing to pop, leaving the caller to act.
     */
    public final boolean goBack() {
        final BaseScreen current = getCurrent();
        if (current != null) {
            if (current.goBack()) {
                return true;
            }

            if (stack != null && stack.size() > 0) {
                final Integer last = (Integer) stack.lastElement();
                stack.removeElementAt(stack.size() - 1);
                // An index of -1, pushed when switchTo left the screen itself, fails this check,
                // so control falls through and returns to this screen with no child current.
                if (last.intValue() >= 0 && last.intValue() < children.size()) {
                    currentChild = last.intValue();
                    final BaseScreen back = (BaseScreen) children.elementAt(currentChild);
                    if (back != null) {
                        back.onShow();
                        requestRepaint();
                        return true;
                    }
                }

                currentChild = -1;
                onShow();
                requestRepaint();
                return true;
            }
        }
        return false;
    }

    // if one screen has child
    public final boolean hasChild() {
        final BaseScreen current = getCurrent();
        if (current != null) {
            return current.hasChild();
        }
        return false;
    }

    // whether s is the current child
    public final boolean isCurrent(final BaseScreen s) {
        // Compares by identity, not equals.
        if (s == this.getCurrent()) {
            return true;
        }
        return false;
    }

    // grub control
    public final void switchTo(final BaseScreen s) {
        if (s == null) {
            return;
        }

        // The search is by identity, so only screens added through addChild can be switched to;
        // any other screen is ignored without error.
        for (int i = 0; i < children.size(); i++) {
            final BaseScreen t = (BaseScreen) children.elementAt(i);
            if (t == s) {
                // remember stack
                if (currentChild != i) {
                    // Pushes only on a real change, so switching to the child that is already
                    // current does not grow the stack; the pushed value may be -1.
                    stack.addElement(new Integer(currentChild));
                }

                // change to this screen
                currentChild = i;
                // activate current
                s.activate();
                return;
            }
        }
        // do nothing if not found in children list
    }

    /**
     * resetScroll comes before onShow, so the refresh and repaint that follow see the reset scroll
     * state.
     */
    public final void activate() {
        this.resetScroll();
        this.onShow();
        this.requestRepaint();
    }

    /**
     * By default showing a screen just refreshes through the parent; subclasses may override to do
     * more.
     */
    public void onShow() {
        this.refresh();
    }

    // refresh
    public final void refresh() {
        // Needs a parent; a screen without one fails here, whereas requestRepaint simply returns.
        parent.refresh();
    }

    // pass an action to the parent
    public final boolean performAction(final String action) {
        // Actions are passed up unchanged, so the top host in the chain is the one that interprets
        // the action string.
        return parent.performAction(action);
    }
}
