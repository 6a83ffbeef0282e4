/*
 * Shows a fixed list of help lines centred on the screen, with a bottom bar and a left return
 * button. When a child screen is on the stack, paint draws only that child. OK calls
 * performAction("return") once the parent declines the key.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// 帮助界面

public final class HelpScreen extends ListView {
    
    public HelpScreen(String title, ScreenHost host, String splashImage, String[] nodes) {
        super(title, host, splashImage, nodes);
        // items is static on ListView, so this replaces the list that every ListView instance
        // shows.
        ListView.items = nodes;
    }

    public final void paint(Graphics g) {
        if (this.stack != null && this.stack.size() > 0) {
            getCurrent().paint(g);
            return;
        }

        drawSplash(g);
        drawMenuItems(g);
    }
    
    public final void drawSplash(Graphics g) {
        UiImages.drawBottomBar(g);
        UiImages.drawReturnButtonLeft(g);
    }
    
    public final void drawMenuItems(Graphics graphics) {
        int previousColor = graphics.getColor();
        int centerX = width / 2;
        int listHeight = height - Theme.intValue(BaseScreen.barHeight);
        // Rows split height minus 40 evenly, so items must be non-empty; with height 320, a bar
        // height of 30, four items and a 16-pixel font, spacing is 70, padding 27 and startY is 30
        // + 145 - 140 + 27 = 62.
        int itemSpacing = (height - 40) / ListView.items.length;
        int itemPadding = (itemSpacing - graphics.getFont().getHeight()) / 2;
        int startY = Theme.intValue(BaseScreen.barHeight) + listHeight / 2 - itemSpacing * ListView.items.length / 2 + itemPadding;
        graphics.setColor(Theme.color(Theme.helpTextColor));
        for (int i = 0; i < ListView.items.length; ++i)
        {
            graphics.drawString(ListView.items[i], centerX, startY, Graphics.HCENTER | Graphics.TOP);
            startY += itemSpacing;
        }
        graphics.setColor(previousColor);
    }
    
    @Override
    public final boolean onOk() {
        if (super.onOk()) {
            return true;
        }
        this.performAction("return");
        return true;
    }
    
    @Override
    public final boolean onBack() {
        if (super.onBack()) {
            return true;
        }
        // Back is reported as handled whether or not the parent used it.
        return true;
    }
}
