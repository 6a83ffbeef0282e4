/*
 * Callbacks a screen uses to reach its container: redraw requests, current-screen checks, display
 * size, margins and named actions.
 */
package unnamed;

// 界面接口
public interface ScreenHost {
    public void requestRepaint();
    
    public boolean isCurrent(BaseScreen screen);
    
    public int getWidth();
    
    public int getHeight();
    
    public int getMarginX();
    
    public int getMarginY();
    
    public void refresh();
    
    public boolean performAction(String action);
}
