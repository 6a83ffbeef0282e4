/*
 * Screen that draws a shared array of text lines, centred one per row below the title, starting at
 * row scrollStart. lines is static, so setLines on any instance changes what every instance
 * paints.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 提供类似于列表的内容滚动显示功能
 */
public class LineListScreen extends BaseScreen {
    public int scrollStart;
    public static String lines[] = null;

    /**
     * Constructor
     * @param appName String
     * @param parent ScreenHost
     */
    public LineListScreen(String appName, ScreenHost parent) {
        super(appName, parent);
        scrollStart = 0;
    }

    /**
     * 设置字符
     * @param s String[]
     */
    public void setLines(String s[]) {
        lines = s;
    }

    /**
     * 行数
     * @return int
     */
    public int visibleRowCount() {
        if (lines == null || lines.length <= 0)
            return 0;
        int lineHeight = titleFont.getHeight();
        //屏幕能显示的行数
        int rows = (super.height / lineHeight) - 1;
        return rows;
    }

    /**
     * 绘制此屏幕
     * @param g Graphics
     */
    public void paint(Graphics g) {
        drawSplash(g);
        drawTitle(g);

        if (lines == null || lines.length <= 0) 
        {
            return;
        }
        int lineHeight = titleFont.getHeight();
        int rows = this.visibleRowCount();
        //水平中心,垂直是上面
        int x = super.width / 2, y = lineHeight + 4;
        for (int i = scrollStart; i < lines.length; i++) 
        {
        	g.drawString(lines[i], x, y, Graphics.HCENTER | Graphics.TOP);
            y += lineHeight;
            // Stops once rows lines have been drawn, counting from scrollStart rather than from 0.
            if (i - scrollStart + 1 >= rows)
                break;
        }
    }

    /**
     * Reset scroll
     */
    public void resetScroll() {
        scrollStart = 0;
    }
    
}
