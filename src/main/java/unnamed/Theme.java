/*
 * Theme gathers the values the screens draw with: a layout sized for a 240x320 screen, RGB
 * colours, two system fonts with aliases, image names, the About lines and the four help pages.
 * Its helpers hand values back unchanged, except that resource prefixes "/res/" and extension maps
 * only lrcKind to ".lrc". The only mutable state is screenWidth and screenHeight. They hold the
 * base size until applyTo copies a canvas's real size into them, and every reader of these static
 * fields sees that change.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * 界面主题：尺寸、颜色、字体、图片资源和帮助文字
 * The layout is drawn for a 240x320 screen.
 */
public final class Theme {
    /**
     * Bar width equals the screen width base, so a bar spans the full 240-pixel layout.
     */
    public static final int BAR_WIDTH_BASE = 240;
    public static final int BAR_HEIGHT_BASE = 27;
    public static final int SCREEN_WIDTH_BASE = 240;
    public static final int SCREEN_HEIGHT_BASE = 320;
    // 屏幕大小，applyTo 时取自画布
    public static int screenWidth = SCREEN_WIDTH_BASE;
    /**
     * Code that reads screenWidth or screenHeight before applyTo runs gets 240 and 320.
     */
    public static int screenHeight = SCREEN_HEIGHT_BASE;

    // 颜色 (RGB)
    public static final int TEXT_COLOR = 0xFFFFFF;
    /**
     * BrowserTest counts rows in this colour to find files that have lyrics, and counts rows in
     * ACTIVE_COLOR to find the focused file.
     */
    public static final int HIGHLIGHT_COLOR = 0x00FFFF; // 有同名歌词的文件
    public static final int ACTIVE_COLOR = 0xFFFF00; // 选中的文件
    /**
     * Holds the same RGB value as ACTIVE_COLOR and lyricCurrentColor, so these three cannot be
     * told apart by pixel colour.
     */
    public static final int focusColor = 0xFFFF00; // 选中的行
    public static final int selectedColor = 0x00FF00; // 正在播放的行
    public static final int itemColor = 0xFFFFFF;
    public static final int titleColor = 0xFFFFFF;
    public static final int timeColor = 0xFFFFFF;
    public static final int modeColor = 0x00FF00;
    public static final int lyricCurrentColor = 0xFFFF00;
    public static final int lyricPrevColor = 0xA0A0A0;
    public static final int lyricNextColor = 0xA0A0A0;
    public static final int menuTextColor = 0xFFFFFF;
    public static final int menuSelectedColor = 0xFFFF00;
    public static final int helpTextColor = 0xFFFFFF;
    public static final int listTextColor = 0xFFFFFF;

    // 字体
    public static final Font baseFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /**
     * LIST_FONT is the same Font object as baseFont, not a second font of equal size.
     */
    public static final Font LIST_FONT = baseFont;
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * pageFont is the same object as smallFont.
     */
    public static final Font pageFont = smallFont;

    // 图片资源，位于 /res/ 下
    public static final String backgroundRes = "background.png";
    public static final String titleBarRes = "titlebar.png";
    public static final String subHeaderRes = "subheader.png";
    public static final String bottomBarRes = "bottombar.png";
    public static final String highlightBarRes = "highlightbar.png";
    public static final String toolIconRes = "tool.png";
    public static final String buttonBackgroundRes = "button.png";
    public static final String sliderBarRes = "slider.png";
    public static final String sliderThumbRes = "thumb.png";
    public static final String numberSheetRes = "numbers.png";
    public static final String moreMenuRes = "moremenu.png";
    public static final String menuSelectorRes = "menuselector.png";
    public static final String menuExtraRes = "menuextra.png";
    public static final String centerLogoRes = "centerlogo.png";
    public static final String centerPanelRes = "centerpanel.png";
    public static final String dialogRes = "dialog.png";
    public static final String rightPanelRes = "rightpanel.png";
    public static final String leftPanelRes = "leftpanel.png";
    public static final String volumeIconRes = "volumeicon.png";
    public static final String volumeBarRes = "volumebar.png";
    public static final String closeIconRes = "close.png";
    public static final String markIconRes = "mark.png";
    public static final String moreIconRes = "more.png";
    public static final String noMarkIconRes = "nomark.png";
    public static final String returnIconRes = "return.png";
    public static final String stopIconRes = "stop.png";
    public static final String submitIconRes = "submit.png";
    public static final String playIconRes = "play.png";
    public static final String pauseIconRes = "pause.png";
    public static final String preIconRes = "pre.png";
    public static final String playModeIconRes = "playmode.png";
    public static final String lyricIconRes = "lyric.png";
    public static final String listIconRes = "list.png";
    /**
     * These entries already carry the "/res/" prefix, so passing one through resource would give
     * "/res//res/tab0.png".
     */
    public static final String[] tabImageRes = {"/res/tab0.png", "/res/tab1.png", "/res/tab2.png", "/res/tab3.png"};

    // 歌词文件类型，与 MimeTypes 的编号相同
    public static final int lrcKind = 10;

    // 关于
    public static final String[] helpItems = {"歌词播放器 1.0", "播放手机中的音乐", "同步显示LRC歌词", "左软键：返回"};

    // 帮助：四页，每页最多两屏，每次翻10行
    public static final String[][] tabLines = {
        {"【播放】", "上方：播放时间、进度条、", "  播放模式和歌曲名。", "中间：播放列表或歌词。", "下方：六个控制按钮：", "  播放、暂停、停止、",
         "  歌词/列表、文件、模式。", "左右键：在按钮间移动，", "  当前不能用的会被跳过。", "确定键：执行选中的按钮。",
         "上下键：在列表中选歌，", "  正在播放的歌曲有标记。", "暂停后再播放，从暂停处继续；", "停止后回到 00:00:00。", "播放出错时弹出错误框，",
         "  按左软键关闭。"},
        {"【文件】", "选中文件按钮，按确定键，", "列出手机中所有的", "  mp3、aac、m4a 文件，", "  包括子目录中的。", "有同名 lrc 歌词的文件",
         "  用另一种颜色显示。", "上下键：选择文件，", "左右键：翻页。", "左软键：把文件加入列表，",
         "  再按一次从列表中移除。", "右软键：保存列表并返回，", "  下次启动时自动读取，", "  已删除的文件不再列出。", "手机中没有文件时，",
         "  显示“手机中没有文件”。"},
        {"【歌词】", "歌词文件与歌曲同名，", "  扩展名为 .lrc，放在同一目录，", "  编码为带BOM的UTF-8或GB2312。", "播放时显示上一句、", "  当前句和下面几句，",
         "  过长的歌词自动换行。", "歌词按钮：切换歌词和列表。", "没有歌词时显示“暂无歌词”。", "模式按钮切换四种模式：",
         "单曲播放：播完当前歌曲后停止；", "单曲重复：重复当前歌曲；", "循环播放：", "  播完列表后从头再播；", "顺序播放：",
         "  播完最后一首后停止。"},
        {"【菜单】", "右软键打开菜单：", "关于、帮助、退出。", "上下键选择，确定键打开，", "左软键关闭菜单。", "帮助中左右键或4、6键换页，",
         "上下键或2、8键翻屏，", "左软键返回。"}
    };
    /**
     * helpPages is the same array object as tabLines, so a change through either name shows in
     * both.
     */
    public static final String[][] helpPages = tabLines;

    /** 尺寸按 240x320 布局，原样返回 */
    public static final int scale(int value) {
        // The layout is already at the 240x320 base, so no scaling is applied; scale(27) returns
        // 27.
        return value;
    }

    /** 像素值，原样返回 */
    public static final int intValue(int value) {
        return value;
    }

    /** RGB 颜色值 */
    public static final int color(int rgb) {
        return rgb;
    }

    /** 图片资源路径 */
    public static final String resource(String name) {
        // Plain concatenation: resource("thumb.png") returns "/res/thumb.png". A name that already
        // starts with "/res/" gets the prefix twice.
        return "/res/" + name;
    }

    /** 文件类型的扩展名 */
    public static final String extension(int kind) {
        // Only lrcKind has an extension here; extension(5) or any other kind returns an empty
        // string.
        return kind == lrcKind ? ".lrc" : "";
    }

    /** 把主题用到画布上：背景色和屏幕大小 */
    public static final void applyTo(BaseCanvas canvas) {
        // Sets the canvas background to black and then takes the canvas's current size, so it
        // should run once the canvas has its final dimensions.
        canvas.backgroundColor = 0x000000;
        screenWidth = canvas.getWidth();
        screenHeight = canvas.getHeight();
    }
}
