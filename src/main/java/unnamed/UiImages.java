/*
 * Loads and draws the skin images for the interface, each kept in a static field that starts null.
 * A draw method loads its image on first use, reading the resource that Theme names, then draws it
 * at a fixed position or one worked out from Theme.screenWidth and Theme.screenHeight. Loaders
 * clear the field before reading, so calling a public loader again replaces the cached image; a
 * failed read leaves the field null, so the next draw tries again. Sprite sheets are cut into
 * 30-pixel cells through regionBounds, and the static initializer sets cell offsets, column, row
 * and tab positions, and menu labels.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UiImages {
    /**
     * Cache of decoded images, one per skin part; null means the image is not loaded yet or the
     * last load failed.
     */
    private static Image backgroundImage = null;
    private static Image titleBar = null;
    private static Image subHeader = null;
    private static Image tabIcons = null;
    private static Image bottomBar = null;
    private static Image highlightBar = null;
    private static Image toolIcon = null;
    private static Image buttonBackground = null;
    private static Image sliderBar = null;
    private static Image sliderThumb = null;
    private static Image numberSheet = null;
    private static Image moreMenuBackground = null;
    private static Image menuSelector = null;
    private static Image menuExtra = null;
    private static Image centerLogo = null;
    private static Image centerPanel = null;
    private static Image dialogImage = null;
    private static Image rightPanel = null;
    private static Image leftPanel = null;
    private static Image volumeIcon = null;
    private static Image volumeBar = null;
    private static Image closeIcon = null;
    private static Image markIcon = null;
    private static Image moreIcon = null;
    private static Image noMarkIcon = null;
    private static Image returnIcon = null;
    private static Image stopIcon = null;
    private static Image submitIcon = null;
    private static Image playIcon = null;
    private static Image pauseIcon = null;
    private static Image preIcon = null;
    private static Image playModeIcon = null;
    private static Image lyricIcon = null;
    private static Image listIcon = null;
    /**
     * regionBounds marks cell edges in the sheets, columnX gives the screen x of each digit
     * column, baseY their shared top, highlightX the column of the volume cell, rowY the popup row
     * offsets and tabX the x of each header tab.
     */
    private static int[] regionBounds;
    private static int[] columnX;
    private static int baseY;
    private static int highlightX;
    private static int[] rowY;
    private static int[] tabX;
    /**
     * One label per popup menu row, drawn by drawMenu.
     */
    public static String[] menuLabels;
    public static String[] playModeLabels;

    public static final void drawBackground(Graphics g) {
        if (backgroundImage == null) {
            loadBackground();
        }
        // MIDP Graphics treats anchor 0 as TOP | LEFT, so in every draw here x and y give the
        // image's top-left corner.
        g.drawImage(backgroundImage, 0, 0, 0);
    }

    public static final void loadBackground() {
        // Clearing the field first makes the null test below always pass, so each call rereads the
        // resource and replaces any cached image.
        if (backgroundImage != null) {
            backgroundImage = null;
        }
        if (backgroundImage == null) {
            try {
                // Any failure, such as a missing resource, is swallowed and leaves backgroundImage
                // null.
                backgroundImage = Image.createImage(Theme.resource(Theme.backgroundRes));
            }
            catch (Exception e) {
            }
        }
    }

    public static final void drawTitleBar(Graphics g) {
        if (titleBar == null) {
            UiImages.loadTitleBar();
        }
        g.drawImage(titleBar, 0, 0, 0);
    }

    private static void loadTitleBar() {
        if (titleBar != null) {
            titleBar = null;
        }
        if (titleBar == null) {
            try {
                titleBar = Image.createImage(Theme.resource(Theme.titleBarRes));
            }
            catch (Exception e) {
            }
        }
    }

    public static final void drawSubHeader(Graphics g) {
        if (subHeader == null) {
            UiImages.loadSubHeader();
        }
        g.drawImage(subHeader, 0, 27, 0);
    }

    private static void loadSubHeader() {
        if (subHeader != null) {
            subHeader = null;
        }
        if (subHeader == null) {
            try {
                subHeader = Image.createImage(Theme.resource(Theme.subHeaderRes));
            }
            catch (Exception e) {
            }
        }
    }

    public static final void drawTab(Graphics g, int n) {
        // There is no null check here, because loadTab clears and rereads the tab image on every
        // call; n must be a valid index into both Theme.tabImageRes and tabX, which means 0..3.
        UiImages.loadTab(n);
        g.drawImage(tabIcons, tabX[n], 0, 0);
    }

    private static void loadTab(int n) {
        if (tabIcons != null) {
            tabIcons = null;
        }
        if (tabIcons == null) {
            try {
                // Unlike the other loaders, this one takes the name straight from
                // Theme.tabImageRes without going through Theme.resource.
                tabIcons = Image.createImage(Theme.tabImageRes[n]);
            }
            catch (Exception e) {
            }
        }
    }

    public static final void drawBottomBar(Graphics g) {
        if (bottomBar == null) {
            UiImages.loadBottomBar();
        }
        g.drawImage(bottomBar, 0, 0, 0);
    }

    private static void loadBottomBar() {
        if (bottomBar != null) {
            bottomBar = null;
        }
        if (bottomBar == null) {
            try {
                bottomBar = Image.createImage(Theme.resource(Theme.bottomBarRes));
            }
            catch (Exception e) {
            }
        }
    }

    public static final void drawHighlight(Graphics g) {
        if (highlightBar == null) {
            UiImages.loadHighlight();
        }
        g.drawImage(highlightBar, 0, 0, 0);
    }

    public static final void loadHighlight() {
        if (highlightBar != null) {
            highlightBar = null;
        }
        if (highlightBar == null) {
            try {
                highlightBar = Image.createImage(Theme.resource(Theme.highlightBarRes));
            }
            catch (Exception e) {
            }
        }
    }

    public static final void drawSlider(Graphics g, int x, int y) {
        if (sliderBar == null) {
            UiImages.loadSlider();
        }
        // The caller gives the top-left corner for the slider, unlike the bars drawn at the
        // origin.
        g.drawImage(sliderBar, x, y, 0);
    }

    public static final void loadSlider() {
        if (sliderBar != null) {
            sliderBar = null;
        }
        if (sliderBar == null) {
            try {
                sliderBar = Image.createImage(Theme.resource(Theme.sliderBarRes));
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Loads the slider on demand so that its width can be read before the first draw.
     */
    public static final int getSliderWidth() {
        if (sliderBar != null) {
            return sliderBar.getWidth();
        }
        UiImages.loadSlider();
        return sliderBar.getWidth();
    }

    /**
     * slot selects the column (0..5) and look the cell within that column's group of three;
     * for example slot 2, look 1 gives cell 7, which is drawn from x 210 with width 30.
     */
    public static final void drawNumber(Graphics g, int slot, int look) {
        if (numberSheet == null) {
            UiImages.loadNumberSheet();
        }
        // Cell slot*3+look+1 must exist in regionBounds (20 entries), so slot*3+look may be at
        // most 18.
        int cell = slot * 3 + look;
        // Source x is the cell's left edge and the width is the gap to the next edge, 30 pixels;
        // the full sheet height is used, transform 0 leaves the region unrotated, and the cell
        // lands at columnX[slot], baseY.
        g.drawRegion(numberSheet, regionBounds[cell], 0, regionBounds[cell + 1] - regionBounds[cell], numberSheet.getHeight(), 0, columnX[slot], baseY, 0);
    }

    public static final void loadNumberSheet() {
        if (numberSheet != null) {
            numberSheet = null;
        }
        if (numberSheet == null) {
            try {
                numberSheet = Image.createImage(Theme.resource(Theme.numberSheetRes));
            }
            catch (Exception e) {
            }
        }
    }

    public static final void drawThumb(Graphics g, int x, int y) {
        if (sliderThumb == null) {
            UiImages.loadThumb();
        }
        g.drawImage(sliderThumb, x, y, 0);
    }

    public static final void loadThumb() {
        if (sliderThumb != null) {
            sliderThumb = null;
        }
        if (sliderThumb == null) {
            try {
                sliderThumb = Image.createImage(Theme.resource(Theme.sliderThumbRes));
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Same on-demand load as getSliderWidth, for the thumb image.
     */
    public static final int getThumbWidth() {
        if (sliderThumb != null) {
            return sliderThumb.getWidth();
        }
        UiImages.loadThumb();
        return sliderThumb.getWidth();
    }

    public static final void drawButton(Graphics g, int x, int y) {
        if (buttonBackground == null) {
            UiImages.loadButton();
        }
        // The caller places the button background, unlike the fixed icon slots further down.
        g.drawImage(buttonBackground, x, y, 0);
    }

    private static void loadButton() {
        if (buttonBackground != null) {
            buttonBackground = null;
        }
        if (buttonBackground == null) {
            try {
                buttonBackground = Image.createImage(Theme.resource(Theme.buttonBackgroundRes));
            }
            catch (Exception e) {
            }
        }
    }

    public static final void drawDialog(Graphics g, int x, int y) {
        if (dialogImage == null) {
            UiImages.loadDialog();
        }
        g.drawImage(dialogImage, x, y, 0);
    }

    public static final void loadDialog() {
        if (dialogImage != null) {
            dialogImage = null;
        }
        if (dialogImage == null) {
            try {
                dialogImage = Image.createImage(Theme.resource(Theme.dialogRes));
            }
            catch (Exception e) {
            }
        }
    }

    public static final void drawCenterLogo(Graphics g) {
        if (centerLogo == null) {
            UiImages.loadCenterLogo();
        }
        // Centres the logo on the theme screen size; a screen 240 wide and a logo 80 wide give x =
        // 80.
        int x = (Theme.intValue(Theme.screenWidth) - centerLogo.getWidth()) / 2;
        int y = (Theme.intValue(Theme.screenHeight) - centerLogo.getHeight()) / 2;
        g.drawImage(centerLogo, x, y, 0);
    }

    private static void loadCenterLogo() {
        if (centerLogo != null) {
            centerLogo = null;
        }
        if (centerLogo == null) {
            try {
                centerLogo = Image.createImage(Theme.resource(Theme.centerLogoRes));
            }
            catch (Exception e) {
            }
        }
    }

    public static final void drawCenterPanel(Graphics g) {
        if (centerPanel == null) {
            UiImages.loadCenterPanel();
        }
        int x = (Theme.intValue(Theme.screenWidth) - centerPanel.getWidth()) / 2;
        int y = (Theme.intValue(Theme.screenHeight) - centerPanel.getHeight()) / 2;
        g.drawImage(centerPanel, x, y, 0);
    }

    private static void loadCenterPanel() {
        if (centerPanel != null) {
            centerPanel = null;
        }
        if (centerPanel == null) {
            try {
                centerPanel = Image.createImage(Theme.resource(Theme.centerPanelRes));
            }
            catch (Exception e) {
            }
        }
    }

    public static final void loadRightPanel() {
        if (rightPanel != null) {
            rightPanel = null;
        }
        if (rightPanel == null) {
            try {
                rightPanel = Image.createImage(Theme.resource(Theme.rightPanelRes));
            }
            catch (Exception e) {
            }
        }
    }

    public static final void loadLeftPanel() {
        if (leftPanel != null) {
            leftPanel = null;
        }
        if (leftPanel == null) {
            try {
                leftPanel = Image.createImage(Theme.resource(Theme.leftPanelRes));
            }
            catch (Exception e) {
            }
        }
    }

    public static final void drawVolumeIcon(Graphics g, int x, int y) {
        if (volumeIcon == null) {
            UiImages.loadVolumeIcon();
        }
        g.drawImage(volumeIcon, x, y, 0);
    }

    public static final void loadVolumeIcon() {
        if (volumeIcon != null) {
            volumeIcon = null;
        }
        if (volumeIcon == null) {
            try {
                volumeIcon = Image.createImage(Theme.resource(Theme.volumeIconRes));
            }
            catch (Exception e) {
            }
        }
    }

    public static final void drawVolumeBar(Graphics g, int mode, int look) {
        int oldColor = g.getColor();
        g.setColor(0);
        // Paints a 30 by 30 black square over the cell area first, so no earlier pixels show
        // through transparent parts of the new cell; the old colour is restored before the image
        // is drawn.
        g.fillRect(highlightX, baseY, 30, 30);
        g.setColor(oldColor);
        if (volumeBar == null) {
            UiImages.loadVolumeBar();
        }
        // Uses the same cell arithmetic as drawNumber, but always draws at highlightX (columnX[5],
        // 186) and baseY 260; mode 1 with look 2 gives cell 5, source x 150, width 30.
        int cell = mode * 3 + look;
        g.drawRegion(volumeBar, regionBounds[cell], 0, regionBounds[cell + 1] - regionBounds[cell], volumeBar.getHeight(), 0, highlightX, baseY, 0);
    }

    public static final void loadVolumeBar() {
        if (volumeBar != null) {
            volumeBar = null;
        }
        if (volumeBar == null) {
            try {
                volumeBar = Image.createImage(Theme.resource(Theme.volumeBarRes));
            }
            catch (Exception e) {
            }
        }
    }

    public static final void loadToolIcon() {
        if (toolIcon != null) {
            toolIcon = null;
        }
        if (toolIcon == null) {
            try {
                toolIcon = Image.createImage(Theme.resource(Theme.toolIconRes));
            }
            catch (Exception e) {
            }
        }
    }

    public static final void drawCloseIcon(Graphics g, int x, int y) {
        if (closeIcon == null) {
            UiImages.loadCloseIcon();
        }
        g.drawImage(closeIcon, x, y, 0);
    }

    public static final void loadCloseIcon() {
        if (closeIcon != null) {
            closeIcon = null;
        }
        if (closeIcon == null) {
            try {
                closeIcon = Image.createImage(Theme.resource(Theme.closeIconRes));
            }
            catch (Exception e) {
            }
        }
    }

    public static final void drawPlayButton(Graphics g) {
        if (playIcon == null) {
            UiImages.loadPlayIcon();
        }
        // The play, stop, pause, pre, play-mode, lyric and list buttons share this slot: centred
        // across the screen and 2 pixels above the bottom edge.
        int x = (Theme.intValue(Theme.screenWidth) - playIcon.getWidth()) / 2;
        int y = Theme.intValue(Theme.screenHeight) - playIcon.getHeight() - 2;
        g.drawImage(playIcon, x, y, 0);
    }

    public static final void drawReturnButton(Graphics g) {
        if (returnIcon == null) {
            UiImages.loadReturnIcon();
        }
        // Right-aligned with a 2-pixel margin; a screen 240 wide and an icon 40 wide give x = 198.
        int x = Theme.intValue(Theme.screenWidth) - returnIcon.getWidth() - 2;
        int y = Theme.intValue(Theme.screenHeight) - returnIcon.getHeight() - 2;
        g.drawImage(returnIcon, x, y, 0);
    }

    public static final void drawReturnButtonLeft(Graphics g) {
        if (returnIcon == null) {
            UiImages.loadReturnIcon();
        }
        // Same icon as drawReturnButton, but placed 2 pixels from the left edge.
        int x = 2;
        int y = Theme.intValue(Theme.screenHeight) - returnIcon.getHeight() - 2;
        g.drawImage(returnIcon, x, y, 0);
    }

    public static final void drawMoreButton(Graphics g) {
        if (moreIcon == null) {
            UiImages.loadMoreIcon();
        }
        int x = Theme.intValue(Theme.screenWidth) - moreIcon.getWidth() - 2;
        int y = Theme.intValue(Theme.screenHeight) - moreIcon.getHeight() - 2;
        g.drawImage(moreIcon, x, y, 0);
    }

    public static final void drawStopButton(Graphics g) {
        if (stopIcon == null) {
            UiImages.loadStopIcon();
        }
        int x = (Theme.intValue(Theme.screenWidth) - stopIcon.getWidth()) / 2;
        int y = Theme.intValue(Theme.screenHeight) - stopIcon.getHeight() - 2;
        g.drawImage(stopIcon, x, y, 0);
    }

    public static final void drawMarkButton(Graphics g) {
        if (markIcon == null) {
            UiImages.loadMarkIcon();
        }
        // Left slot, 2 pixels from the left edge, also used by drawNoMarkButton and
        // drawReturnButtonLeft.
        int x = 2;
        int y = Theme.intValue(Theme.screenHeight) - markIcon.getHeight() - 2;
        g.drawImage(markIcon, x, y, 0);
    }

    public static final void drawNoMarkButton(Graphics g) {
        if (noMarkIcon == null) {
            UiImages.loadNoMarkIcon();
        }
        int x = 2;
        int y = Theme.intValue(Theme.screenHeight) - noMarkIcon.getHeight() - 2;
        g.drawImage(noMarkIcon, x, y, 0);
    }

    public static final void drawSubmitButton(Graphics g) {
        if (submitIcon == null) {
            UiImages.loadSubmitIcon();
        }
        // Right slot, also used by drawMoreButton and drawReturnButton.
        int x = Theme.intValue(Theme.screenWidth) - submitIcon.getWidth() - 2;
        int y = Theme.intValue(Theme.screenHeight) - submitIcon.getHeight() - 2;
        g.drawImage(submitIcon, x, y, 0);
    }

    public static final void drawSubmitButtonCentered(Graphics g) {
        if (submitIcon == null) {
            UiImages.loadSubmitIcon();
        }
        int x = (Theme.intValue(Theme.screenWidth) - submitIcon.getWidth()) / 2;
        int y = Theme.intValue(Theme.screenHeight) - submitIcon.getHeight() - 2;
        g.drawImage(submitIcon, x, y, 0);
    }

    public static final void drawPauseButton(Graphics g) {
        if (pauseIcon == null) {
            UiImages.loadPauseIcon();
        }
        int x = (Theme.intValue(Theme.screenWidth) - pauseIcon.getWidth()) / 2;
        int y = Theme.intValue(Theme.screenHeight) - pauseIcon.getHeight() - 2;
        g.drawImage(pauseIcon, x, y, 0);
    }

    public static final void drawPreButton(Graphics g) {
        if (preIcon == null) {
            UiImages.loadPreIcon();
        }
        int x = (Theme.intValue(Theme.screenWidth) - preIcon.getWidth()) / 2;
        int y = Theme.intValue(Theme.screenHeight) - preIcon.getHeight() - 2;
        g.drawImage(preIcon, x, y, 0);
    }

    public static final void drawPlayModeButton(Graphics g) {
        if (playModeIcon == null) {
            UiImages.loadPlayModeIcon();
        }
        int x = (Theme.intValue(Theme.screenWidth) - playModeIcon.getWidth()) / 2;
        int y = Theme.intValue(Theme.screenHeight) - playModeIcon.getHeight() - 2;
        g.drawImage(playModeIcon, x, y, 0);
    }

    public static final void drawLyricButton(Graphics g) {
        if (lyricIcon == null) {
            UiImages.loadLyricIcon();
        }
        int x = (Theme.intValue(Theme.screenWidth) - lyricIcon.getWidth()) / 2;
        int y = Theme.intValue(Theme.screenHeight) - lyricIcon.getHeight() - 2;
        g.drawImage(lyricIcon, x, y, 0);
    }

    public static final void drawListButton(Graphics g) {
        if (listIcon == null) {
            UiImages.loadListIcon();
        }
        int x = (Theme.intValue(Theme.screenWidth) - listIcon.getWidth()) / 2;
        int y = Theme.intValue(Theme.screenHeight) - listIcon.getHeight() - 2;
        g.drawImage(listIcon, x, y, 0);
    }

    /**
     * These loaders return true on success and false on failure, printing a message when they
     * fail; the draw methods ignore the result.
     */
    private static boolean loadPlayIcon() {
        if (playIcon != null) {
            playIcon = null;
        }
        try {
            playIcon = Image.createImage(Theme.resource(Theme.playIconRes));
            return true;
        }
        catch (Exception e) {
            // print adds no newline, so failure messages that follow one another run together on
            // one line.
            System.out.print("Load Play image error");
            return false;
        }
    }

    private static boolean loadReturnIcon() {
        if (returnIcon != null) {
            returnIcon = null;
        }
        try {
            returnIcon = Image.createImage(Theme.resource(Theme.returnIconRes));
            return true;
        }
        catch (Exception e) {
            System.out.print("Load Return image error");
            return false;
        }
    }

    private static boolean loadMoreIcon() {
        if (moreIcon != null) {
            moreIcon = null;
        }
        try {
            moreIcon = Image.createImage(Theme.resource(Theme.moreIconRes));
            return true;
        }
        catch (Exception e) {
            System.out.print("Load More image error");
            return false;
        }
    }

    private static boolean loadStopIcon() {
        if (stopIcon != null) {
            stopIcon = null;
        }
        try {
            stopIcon = Image.createImage(Theme.resource(Theme.stopIconRes));
            return true;
        }
        catch (Exception e) {
            System.out.print("Load Stop image error");
            return false;
        }
    }

    public static final boolean loadMarkIcon() {
        if (markIcon != null) {
            markIcon = null;
        }
        try {
            markIcon = Image.createImage(Theme.resource(Theme.markIconRes));
            return true;
        }
        catch (Exception e) {
            System.out.print("Load Mark image error");
            return false;
        }
    }

    private static boolean loadNoMarkIcon() {
        if (noMarkIcon != null) {
            noMarkIcon = null;
        }
        try {
            noMarkIcon = Image.createImage(Theme.resource(Theme.noMarkIconRes));
            return true;
        }
        catch (Exception e) {
            System.out.print("Load NoMark image error");
            return false;
        }
    }

    private static boolean loadSubmitIcon() {
        if (submitIcon != null) {
            submitIcon = null;
        }
        try {
            submitIcon = Image.createImage(Theme.resource(Theme.submitIconRes));
            return true;
        }
        catch (Exception e) {
            System.out.print("Load Submit image error");
            return false;
        }
    }

    private static boolean loadPauseIcon() {
        if (pauseIcon != null) {
            pauseIcon = null;
        }
        try {
            pauseIcon = Image.createImage(Theme.resource(Theme.pauseIconRes));
            return true;
        }
        catch (Exception e) {
            System.out.print("Load Pause image error");
            return false;
        }
    }

    private static boolean loadPreIcon() {
        if (preIcon != null) {
            preIcon = null;
        }
        try {
            preIcon = Image.createImage(Theme.resource(Theme.preIconRes));
            return true;
        }
        catch (Exception e) {
            System.out.print("Load Pre image error");
            return false;
        }
    }

    private static boolean loadPlayModeIcon() {
        if (playModeIcon != null) {
            playModeIcon = null;
        }
        try {
            playModeIcon = Image.createImage(Theme.resource(Theme.playModeIconRes));
            return true;
        }
        catch (Exception e) {
            System.out.print("Load PlayMode image error");
            return false;
        }
    }

    private static boolean loadLyricIcon() {
        if (lyricIcon != null) {
            lyricIcon = null;
        }
        try {
            lyricIcon = Image.createImage(Theme.resource(Theme.lyricIconRes));
            return true;
        }
        catch (Exception e) {
            System.out.print("Load Lyric image error");
            return false;
        }
    }

    private static boolean loadListIcon() {
        if (listIcon != null) {
            listIcon = null;
        }
        try {
            listIcon = Image.createImage(Theme.resource(Theme.listIconRes));
            return true;
        }
        catch (Exception e) {
            System.out.print("Load List image error");
            return false;
        }
    }

    /**
     * right and bottom are the bottom-right anchor of the popup; selected is the row, and any value
     * outside 0..2 highlights nothing.
     */
    public static final void drawMenu(Graphics g, int right, int bottom, int selected) {
        if (moreMenuBackground == null) {
            UiImages.loadMenuImages();
        }
        int oldColor = g.getColor();
        // The popup hangs from the bottom-right corner and sits above the More icon with 5 more
        // pixels; bottom 320, background height 100 and icon height 20 give y = 195. moreIcon is
        // not loaded here, so drawMoreButton or loadMoreIcon must have run first.
        int x = right - moreMenuBackground.getWidth();
        int y = bottom - moreMenuBackground.getHeight() - moreIcon.getHeight() - 5;
        g.drawImage(moreMenuBackground, x, y, 0);
        Font font = Font.getDefaultFont();
        // Draws one row per label, so menuLabels must not have more entries than rowY.
        for (int i = 0; i < menuLabels.length; ++i) {
            // The colour is reset on every row because the selected row switches to the selected
            // colour.
            g.setColor(Theme.color(Theme.menuTextColor));
            int textX = x + 50;
            if (i == selected) {
                // The selector bar is drawn 9 pixels in from the popup's left edge, at the row's
                // offset.
                g.drawImage(menuSelector, x + 9, y + rowY[i], 0);
                g.setColor(Theme.color(Theme.menuSelectedColor));
            }
            // Text starts 50 pixels in and is centred within a band as tall as the selector,
            // starting at rowY[i]; a 30-pixel selector and a 16-pixel font put the text 7 pixels
            // below the row top.
            g.drawString(menuLabels[i], textX, y + rowY[i] + (menuSelector.getHeight() - font.getHeight()) / 2, 0);
        }
        g.setColor(oldColor);
    }

    private static boolean loadMenuImages() {
        // Clears all three images and reloads them together; only IOException is caught, so if one
        // read fails the fields read before it stay loaded and the rest stay null.
        if (moreMenuBackground != null) {
            moreMenuBackground = null;
        }
        if (menuSelector != null) {
            menuSelector = null;
        }
        if (menuExtra != null) {
            menuExtra = null;
        }
        try {
            moreMenuBackground = Image.createImage(Theme.resource(Theme.moreMenuRes));
            menuSelector = Image.createImage(Theme.resource(Theme.menuSelectorRes));
            menuExtra = Image.createImage(Theme.resource(Theme.menuExtraRes));
            return true;
        }
        catch (IOException e) {
            System.out.print("Load More menu image error");
            return false;
        }
    }

    static {
        // x offsets of the 30-pixel-wide cells in the sprite sheets
        regionBounds = new int[]{0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330, 360, 390, 420, 450, 480, 510, 540, 570};
        // Seven column positions, 33 pixels apart, which drawNumber indexes by slot.
        columnX = new int[]{21, 54, 87, 120, 153, 186, 219};
        // Shared top edge for the digit cells and the volume cell.
        baseY = 260;
        // The volume cell is drawn in column 5, at x 186.
        highlightX = columnX[5];
        // Three popup labels, matching the 0..2 range of drawMenu's selected row.
        menuLabels = new String[]{"\u5173\u4e8e", "\u5e2e\u52a9", "\u9000\u51fa"};
        playModeLabels = new String[]{"\u5355\u66f2\u64ad\u653e", "\u5355\u66f2\u91cd\u590d", "\u5faa\u73af\u64ad\u653e", "\u987a\u5e8f\u64ad\u653e"};
        // Four row offsets, 30 pixels apart, indexed by menu row in drawMenu.
        rowY = new int[]{14, 44, 74, 104};
        // Header tab x positions for tabs 0..3, indexed by drawTab.
        tabX = new int[]{28, 62, 117, 145};
    }
}
