/*
 * Shows one of four tabs of text lines, taken from Theme.tabLines, with a tab header, a return
 * button and a page counter. pageDown and pageUp cycle the tab and reload its lines. moveDown and
 * moveUp scroll within a tab in steps of ten lines, over at most two pages. The lines live in the
 * static LineListScreen.lines, so setLines changes what every LineListScreen reads.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// 分页列表界面
public final class PagedListScreen extends LineListScreen {
    /**
     * One-based page number shown by the counter; the move methods keep it in 1..2.
     */
    private int pageIndex = 1;
    /**
     * Current tab, 0..3; it picks both the header tab image and the Theme.tabLines entry.
     */
    private int tabIndex = 0;
    
    public PagedListScreen(String title, ScreenHost host) {
        super(title, host);
    }
    
    public final void setLines(String[] nLines) {
        LineListScreen.lines = nLines;
    }
    
    public final int visibleRowCount() {
        if (LineListScreen.lines == null || LineListScreen.lines.length <= 0) {
            return 0;
        }
        int lineHeight = titleFont.getHeight();
        // Three rows are kept back for header and footer; height 320 with a 20-pixel font gives 16
        // - 3 = 13 rows.
        return this.height / lineHeight - 3;
    }
    
    public final void paint(Graphics g) {
        if (this.stack != null && this.stack.size() > 0) {
            getCurrent().paint(g);
            return;
        }
        drawSplash(g);
        drawTextLines(g);
        drawFooter(g);
        this.drawPageIndicator(g);
        System.gc();
    }
    
    public final void drawSplash(Graphics g) {
        UiImages.drawTitleBar(g);
        UiImages.drawSubHeader(g);
        UiImages.drawTab(g, tabIndex);
    }

    public final void drawFooter(Graphics g) {
        UiImages.drawReturnButtonLeft(g);
    }
    
    public final void drawTextLines(Graphics g) {
        int savedColor = g.getColor();
        if (LineListScreen.lines != null && LineListScreen.lines.length > 0) {
            int lineHeight = titleFont.getHeight();
            int visibleRows = this.visibleRowCount();
            int startY = lineHeight + 15;
            g.setColor(Theme.color(Theme.listTextColor));
            for (int i = this.scrollStart; i < LineListScreen.lines.length; ++i) {
                g.drawString(LineListScreen.lines[i], 20, startY, Graphics.TOP | Graphics.LEFT);
                startY += lineHeight + 1;
                // Stops once visibleRows lines have been drawn from scrollStart; scrollStart 10
                // with 13 rows draws indexes 10 to 22, or stops earlier at the end of the array.
                if (i - this.scrollStart + 1 >= visibleRows) {
                    break;
                }
            }
            g.setColor(savedColor);
        } else {
            return;

        }
    }
    
    public final void drawPageIndicator(Graphics g) {
        // The width of a sample "8/8" centres the counter, so x stays the same whatever the real
        // digits are.
        String label = "8/8";
        int labelWidth = Theme.pageFont.stringWidth(label);
        int x = this.width / 2 - labelWidth / 2;
        int y = this.height - 20;
        int savedColor = g.getColor();

        // Rounds up, so 25 lines at 13 rows give 2 pages; lines must be non-empty because
        // visibleRowCount() returns 0 otherwise and this divides by it.
        int totalPages = LineListScreen.lines.length / this.visibleRowCount();
        if (LineListScreen.lines.length % this.visibleRowCount() > 0) {
            ++totalPages;
        }
        Font savedFont = g.getFont();

        
        // Draws the counter in white (0xFFFFFF) with the theme page font, then restores the
        // caller's font and colour.
        g.setColor(16777215);
        g.setFont(Theme.pageFont);
        if (this.tabIndex == 3) {
            g.drawString(this.pageIndex + "/" + totalPages, x, y, 0);
        } else {
            g.drawString(this.pageIndex + "/" + totalPages, x, y, 0);
        }
        g.setFont(savedFont);
        g.setColor(savedColor);
    }
    
    public final void moveUp() {
        --this.pageIndex;
        if (this.pageIndex < 1) {
            this.pageIndex = 1;
        }
        this.scrollStart -= 10;
        if (this.scrollStart < 0) {
            this.scrollStart = 0;
        }
        this.requestRepaint();
    }
    
    public final void moveDown() {
        // On the last tab, moving down only resets the counter; it does not scroll or repaint.
        if (this.tabIndex == 3) {
            this.pageIndex = 1;
            return;
        }
        ++this.pageIndex;
        if (this.pageIndex > 2) {
            this.pageIndex = 2;
        }
        // scrollStart is capped at 10, so only 0 and 10 occur; with 15 lines, from 0 the sum 11 is
        // not above 15 so 10 is added, and from 10 the sum 21 keeps it at 10.
        if (this.scrollStart + 11 > Theme.tabLines[this.tabIndex].length) {
            this.scrollStart = 10;
        } else {
            this.scrollStart += 10;
            if (this.scrollStart > 10) {
                this.scrollStart = 10;
            }
        }
        this.requestRepaint();
    }
    
    public final void pageUp() {
        this.pageIndex = 1;
        this.scrollStart = 0;
        // Tabs wrap from 0 back to 3, so Theme.tabLines needs entries for indexes 0..3.
        --this.tabIndex;
        if (this.tabIndex < 0) {
            this.tabIndex = 3;
        }
        this.setLines(Theme.tabLines[this.tabIndex]);
        this.requestRepaint();
    }
    
    public final void pageDown() {
        this.pageIndex = 1;
        this.scrollStart = 0;
        ++this.tabIndex;
        if (this.tabIndex > 3) {
            this.tabIndex = 0;
        }
        this.setLines(Theme.tabLines[this.tabIndex]);
        this.requestRepaint();
    }
    
    @Override
    public final boolean onOk() {
        if (super.onOk()) {
            return true;
        }
        this.performAction("return");
        return true;
    }
    
    public final boolean onBack() {
        if (super.onBack()) {
            return true;
        }
        return true;
    }
    
    public final void resetScroll() {
        this.scrollStart = 0;
        this.pageIndex = 1;
    }
}
