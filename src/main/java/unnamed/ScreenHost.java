package unnamed;

// 界面接口
public interface ScreenHost {
    public void repaint2();
    
    public boolean handleKey(BaseScreen screen);
    
    public int getWidth();
    
    public int getHeight();
    
    public int getMarginX();
    
    public int getMarginY();
    
    public void refresh();
    
    public boolean performAction(String action);
}
