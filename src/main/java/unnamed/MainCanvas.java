/*
 * Sets up the application's single full-screen canvas: show creates it once and redisplays the
 * same instance afterwards, and onLoad loads the UI images, registers one lyric screen and
 * switches to it. It overrides the about and help hooks to build those screens from Theme data and
 * adds a backlight action to the named-action handler.
 */
package unnamed;

import main.LyricPlayer;

public final class MainCanvas extends BaseCanvas {
    public static MainCanvas instance;
    public static LyricScreen infoView;

    public static final void show(LyricPlayer midlet) {
        if (instance == null) {
            instance = new MainCanvas(midlet);
        }
        midlet.getDisplay().setCurrent(instance);
    }

    public MainCanvas(LyricPlayer player) {
        super(player);
    }

    public final void initView() {
        // Full-screen mode is set before super.initView, so the bounds addItem assigns during
        // onLoad use the full-screen size.
        this.setFullScreenMode(true);
        super.initView();
    }

    public final void onLoad() {
        this.initMenus();
        // The lyric screen is static and built only once, but it is switched to on every onLoad.
        if (infoView == null) {
            infoView = new LyricScreen("", this);
            super.addItem(infoView);
        }
        super.switchTo(infoView);
    }

    private void initMenus() {
        UiImages.loadToolIcon();
        UiImages.loadBackground();
        UiImages.loadNumberSheet();
        UiImages.loadVolumeBar();
        UiImages.loadVolumeIcon();
        UiImages.loadThumb();
        UiImages.loadSlider();
        UiImages.loadDialog();
        UiImages.loadLeftPanel();
        UiImages.loadRightPanel();
        UiImages.loadCloseIcon();
    }

    public final boolean createAboutView() {
        if (super.aboutView != null) {
            super.aboutView = null;
        }
        // Each call adds a new item to the list; showAbout calls this only while aboutView is
        // null.
        super.aboutView = new HelpScreen("", this, "", Theme.helpItems);
        super.addItem(super.aboutView);
        return true;
    }

    public final boolean createHelpView() {
        if (super.helpView != null) {
            super.helpView = null;
        }
        super.helpView = new PagedListScreen("", this);
        super.helpView.setLines(Theme.helpPages[0]);
        super.addItem(super.helpView);
        return true;
    }

    public final boolean performAction(String cmd) {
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
        if (cmd.equalsIgnoreCase("flashbacklight")) {
            this.flashBacklight();
            return true;
        }
        return false;
    }

    public final void exit() {
        super.player.exitApp();
    }

    public final void flashBacklight() {
        // The argument is the backlight duration in milliseconds, as MIDP Display.flashBacklight
        // defines it.
        super.player.getDisplay().flashBacklight(1000000000);
    }
}
