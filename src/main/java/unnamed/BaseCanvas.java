/*
 * Hosts a set of full-canvas screens and shows one at a time: addItem registers a screen, switchTo
 * makes it current and pushes the previous index onto history, and goBack pops that history or
 * exits the app when it is empty. paint fills the background and then draws only the current
 * screen, while keyPressed and commandAction turn device keys and commands into calls on that
 * screen or into navigation. The constructor runs initView, whose onLoad hook lets a subclass
 * register screens, before making the canvas the displayed screen. About and help screens are
 * built lazily through create hooks that return false here.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import main.LyricPlayer;

public class BaseCanvas extends Canvas implements CommandListener, ScreenHost {
    public LyricPlayer player;

    public Command exitCommand = new Command("退出", Command.EXIT, 1);
    public Command helpCommand = new Command("帮助", Command.HELP, 2);
    public Command aboutCommand = new Command("关于", Command.HELP, 3);
    public Command returnCommand = new Command("返回", Command.ITEM, 4);

    public ListView aboutView;
    public LineListScreen helpView;

    public int backgroundColor = 0;
    /**
     * Stack of earlier indices into items, pushed by switchTo and popped by goBack; the top is the
     * last element.
     */
    public Vector history = new Vector();
    private Vector items = new Vector();
    /**
     * Index of the shown screen in items; it is -1 until the first switchTo, and currentItem
     * returns null for any value outside the list.
     */
    public int currentIndex = -1;

    public BaseCanvas(LyricPlayer midlet) {
        this.player = midlet;
        // initView is overridable and runs inside this constructor, so a subclass override
        // executes before that subclass's own instance fields are initialized.
        this.initView();
        this.player.getDisplay().setCurrent(this);
    }

    public void initView() {
        Theme.applyTo(this);
        this.setListener();
        this.onLoad();
    }

    public final void setListener() {
        super.setCommandListener(this);
    }

    public void onLoad() {
    }

    public final int addItem(BaseScreen item) {
        // Each screen gets the whole canvas size at the time it is added; the returned index is
        // its position, and screens are never removed.
        item.setBounds(0, 0, super.getWidth(), super.getHeight());
        this.items.addElement(item);
        return this.items.size() - 1;
    }

    public final void refresh() {
        super.removeCommand(this.exitCommand);
        super.removeCommand(this.aboutCommand);
        super.removeCommand(this.helpCommand);
        super.removeCommand(this.returnCommand);
    }

    public final BaseScreen currentItem() {
        if (this.currentIndex >= 0 && this.currentIndex < this.items.size()) {
            return (BaseScreen) this.items.elementAt(this.currentIndex);
        }
        return null;
    }

    public final void commandAction(Command cmd, Displayable d) {
        if (cmd != this.returnCommand) {
            if (cmd != this.exitCommand) {
                if (cmd != this.aboutCommand) {
                    if (cmd != this.helpCommand) {
                        // Any command other than these four fields is ignored.
                        return;
                    } else {
                        this.showHelp();
                    }
                } else {
                    this.showAbout();
                }
            } else {
                this.exit();
            }
        } else {
            this.goBack();
        }
    }

    public final void paint(Graphics g) {
        this.paintBackground(g);
        int itemCount = this.items.size();
        // With no screens, or no valid current index, only the background is drawn.
        if (itemCount <= 0) {
            return;
        }
        if (this.currentIndex >= 0 && this.currentIndex < this.items.size()) {
            BaseScreen currentItem = (BaseScreen) this.items.elementAt(this.currentIndex);
            currentItem.paint(g);
        }
    }

    public final void paintBackground(Graphics g) {
        // The previous color is restored so the screen painted next starts with the color the
        // Graphics had on entry.
        int lastClr = g.getColor();
        g.setColor(this.backgroundColor);
        g.fillRect(0, 0, super.getWidth(), super.getHeight());
        g.setColor(lastClr);
    }

    public final void requestRepaint() {
        super.repaint();
    }

    /**
     * Negative codes are device soft and special keys, mapped to back, ok and clear actions here.
     */
    public final void keyPressed(int keyCode) {
        if (this.currentItem() == null) {
            return;
        }
        // Codes -37 and -36 are swallowed, -11 triggers full back navigation, -7 and -6 go to the
        // screen's own onBack and onOk, and number keys pass their raw key code; every other key
        // is converted to a game action first.
        switch (keyCode) {
            case -37:
                return;
            case -36:
                return;
            case -11:
                this.goBack();
                break;
            case -8:
                this.currentItem().hasChild();
                break;
            case -7:
                this.handleBack();
                break;
            case -6:
                this.handleOk();
                break;
            case Canvas.KEY_NUM0:
            case Canvas.KEY_NUM1:
            case Canvas.KEY_NUM2:
            case Canvas.KEY_NUM3:
            case Canvas.KEY_NUM4:
            case Canvas.KEY_NUM5:
            case Canvas.KEY_NUM6:
            case Canvas.KEY_NUM7:
            case Canvas.KEY_NUM8:
            case Canvas.KEY_NUM9:
                this.currentItem().handleNumberKey(keyCode);
                break;
            default:
                this.currentItem().handleActionKey(super.getGameAction(keyCode));
        }

    }

    public final boolean isCurrent(BaseScreen section) {
        if (section == this.currentItem()) {
            return true;
        }
        return false;
    }

    public final void switchTo(BaseScreen section) {
        int i;
        // A null screen, or one never passed to addItem, leaves the state unchanged.
        if (section == null) {
            return;
        }
        for (i = 0; i < this.items.size(); ++i) {
            BaseScreen currentItem = (BaseScreen) this.items.elementAt(i);
            if (currentItem == section) {
                // The old index is pushed only if it was valid and differs, so re-selecting the
                // shown screen still calls onShow and repaints but does not grow history; e.g. at
                // index 0, switchTo the item at 2 leaves history [0] and currentIndex 2.
                if (this.currentIndex >= 0 && this.currentIndex != i) {
                    this.history.addElement(new Integer(this.currentIndex));
                }
                this.currentIndex = i;
                section.onShow();
                super.repaint();
                break;
            }
        }

    }

    public final boolean handleOk() {
        if (this.currentItem() != null && this.currentItem().onOk()) {
            return true;
        }
        return false;
    }

    public final boolean handleBack() {
        if (this.currentItem() != null && this.currentItem().onBack()) {
            return true;
        }
        return false;
    }

    public final boolean goBack() {
        // If the current screen's goBack returns true it has consumed the back action and history
        // is left alone.
        if (this.currentItem() != null && this.currentItem().goBack()) {
            return true;
        }

        // With no history left, back exits the application.
        if (this.history.size() == 0) {
            this.player.exitApp();
            return true;
        }
        Integer top = (Integer) this.history.lastElement();
        this.history.removeElementAt(this.history.size() - 1);
        // A popped index outside items is dropped without changing the screen; every path of this
        // method returns true.
        if (top.intValue() >= 0 && top.intValue() < this.items.size()) {
            this.currentIndex = top.intValue();
            BaseScreen currentItem = this.currentItem();
            if (currentItem != null) {
                currentItem.onShow();
            }
            super.repaint();
            return true;
        }
        return true;
    }

    public void exit() {
        this.player.exitApp();
    }

    public final void showAbout() {
        // The view is created on first use; the default hook returns false, so without a subclass
        // override only a message is printed.
        if (this.aboutView == null && !this.createAboutView()) {
            System.out.println("please init the about view.");
            return;
        }
        this.switchTo(this.aboutView);
        this.aboutView.onShow();
    }

    public boolean createAboutView() {
        return false;
    }

    public final void showHelp() {
        if (this.helpView == null && !this.createHelpView()) {
            System.out.println("please init the help view.");
            return;
        }
        this.helpView.resetScroll();
        this.switchTo(this.helpView);
        this.helpView.onShow();
    }

    public boolean createHelpView() {
        return false;
    }

    public final int getMarginX() {
        return 0;
    }

    public final int getMarginY() {
        return 0;
    }

    /**
     * Matches command names case-insensitively and returns false for any other name; a null name
     * throws NullPointerException.
     */
    public boolean performAction(String cmd) {
        if (cmd.equalsIgnoreCase("about")) {
            this.showAbout();
            return true;
        }
        if (cmd.equalsIgnoreCase("help")) {
            this.showHelp();
            return true;
        }
        if (cmd.equalsIgnoreCase("exit")) {
            this.exit();
            return true;
        }
        if (cmd.equalsIgnoreCase("return")) {
            this.goBack();
            return true;
        }
        return false;
    }
}
