/*
 * Lists the audio files found by recursively scanning every file-system root, marks the ones
 * present in EntryRegistry, and lets OK add or remove the selected file. loadRoots must run before
 * scanFiles, which fills the audio and lyric lists and resets the selection. selectedIndex and
 * topIndex mark the highlighted row and the first of visibleRows drawn rows; the move and page
 * methods keep the selection inside that window. A selected name too wide for the row is scrolled
 * by a background thread in run(), which shares scrollOffset and scrolling with paint. Back saves
 * the playlist and sends "return" to the parent.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** basic file browser */
public final class MusicBrowser extends BaseScreen implements Runnable {
    private Vector roots = null;
    /**
     * Full file URLs; selectedIndex and topIndex are positions in audioFiles, while lyricFiles is
     * only searched by name.
     */
    private Vector audioFiles = null;
    private Vector lyricFiles = null;
    private int selectedIndex = 0;
    /**
     * Rows drawn per screen; moveDown and the page methods size the window from this count.
     */
    private int visibleRows = 10; // amount
    private int topIndex = 0;

    /**
     * Worked out once the BaseScreen constructor has taken width from the parent: 190 on a 240 px
     * screen.
     */
    private int maxTextWidth = this.width - 50;
    /**
     * Index of the first character shown for the selected name; the scroll thread advances it and
     * the move methods reset it, and it is volatile because the paint code reads it from another
     * thread.
     */
    public volatile int scrollOffset = 0;
    /**
     * True while a scroll thread is running, so drawRow does not start a second one.
     */
    public volatile boolean scrolling = false;

    //播放状态
    private boolean playing = false;

    /**
     * Otherwise 0; drawButtons recomputes it from the registry for the selected file, and onOk
     * switches it.
     */
    private int playState = 0; //1 表示当前文件已在列表中

    public MusicBrowser(final String t, final ScreenHost p) {
        super(t, p);
        resetLayout();
    }

    //初始化按钮图片
    public final void resetLayout() {
        // Loads the button and highlight images before the first paint.
        UiImages.loadHighlight();
        UiImages.loadMarkIcon();
    }

    //获取音乐文件数量
    public final int getFileCount() {
        // Valid only after scanFiles, since audioFiles is null until then.
        return audioFiles.size();
    }

    // 扫描文件
    public final void scanFiles() {
        // no need to load root here
        if (audioFiles == null) {
            // The lists are reused across rescans and emptied first, so a rescan does not add
            // duplicates.
            audioFiles = new Vector();
        }
        audioFiles.removeAllElements(); // clear

        if (lyricFiles == null) {
            lyricFiles = new Vector();
        }
        lyricFiles.removeAllElements();

        for (int i = 0; i < roots.size(); i++) {
            scanPath("file:///" + roots.elementAt(i).toString());
        }

        if (topIndex < 0) {
            topIndex = 0;
        }
        // A rescan returns to the top of the list with no playlist mark and repaints.
        selectedIndex = 0;
        topIndex = 0;
        playState = 0;
        requestRepaint();
    }

    //获取文件名
    private String getAudioName(final int i) {
        return fileName(audioFiles.elementAt(i).toString());
    }

    //获取歌词文件名
    private String getLyricName(final int i) {
        return fileName(lyricFiles.elementAt(i).toString());
    }

    //获取已选择文件名
    private String getPlaylistName(final int i) {
        // Only the text after the last '/' is compared, so playlist matching is by file name
        // alone.
        return fileName(EntryRegistry.getEntries().elementAt(i).toString());
    }

    //绘制界面
    public final void paint(final Graphics g) {
        // Any child shown through the back stack takes over painting.
        if (stack != null && stack.size() > 0) {
            getCurrent().paint(g);
            return;
        }
        // Drawing order: background highlight, file rows, buttons, and the lyric panel last so
        // that it covers the list while playing.
        drawSplash(g);
        drawFileRows(g);
        drawButtons(g);
        if (playing) {
            drawLyrics(g);
        }
        // Asks for garbage collection after every frame.
        System.gc();
    }

    // 绘制按键框背影
    public final void drawSplash(final Graphics g) {
        // Overrides the splash so that no image is loaded and the highlight background is drawn
        // instead; paint never draws a title for this screen.
        UiImages.drawHighlight(g);
    }

    //绘制按钮
    public final void drawButtons(final Graphics g) {
        // playState is recomputed only while the registry has entries; with an empty registry it
        // keeps its last value. With entries but no scanned files, only the return button is
        // drawn.
        if (EntryRegistry.getEntries().size() > 0) {
            if (getFileCount() <= 0) {
                UiImages.drawReturnButton(g);
                return;
            } else {
                for (int i = 0; i < EntryRegistry.getEntries().size(); i++) {
                    // Each non-matching entry sets 0 again, and a match breaks out leaving 1, so
                    // the result reflects whether any entry matches.
                    if (getAudioName(selectedIndex).equals(getPlaylistName(i))) {
                        playState = 1;
                        break;
                    }
                    playState = 0;
                }

            }
        }
        if (playing) {
            UiImages.drawReturnButton(g);
            return;
        }
        // 0 shows the mark button and 1 the unmark button; the submit button is drawn in either
        // case.
        switch (playState) {
        case 0:
            UiImages.drawMarkButton(g);
            break;

        case 1:
            UiImages.drawNoMarkButton(g);
            break;

        default:
            break;
        }
        UiImages.drawSubmitButton(g);
    }

    //绘制按钮背影
    public final void drawHighlight(final Graphics g, final int p, final int q) {
        UiImages.drawButton(g, p, q);
    }

    //绘制歌词
    public final void drawLyrics(final Graphics g) {
        UiImages.drawCenterPanel(g);
    }

    //绘制文件列表
    public final void drawFileRows(final Graphics g) {
        // 画笔颜色
        final int x = 0;
        // Rows start at y 40 and are 25 px apart: with 10 rows they sit at 40, 65, …, 265.
        int y = 40;
        final int cl = g.getColor();
        final Font fnt = g.getFont();

        // Colour and font are set for the list and restored at the end.
        g.setColor(0x00FFF000);
        g.setFont(Theme.LIST_FONT);

        if (getFileCount() > 0) {
            for (int i = topIndex; i < getFileCount(); i++) {
                this.drawRow(g, getAudioName(i), 30, y, x, i);
                y += 25;

                // Stops after visibleRows rows, e.g. topIndex 3 with 10 rows draws indices 3 to
                // 12.
                if (i - topIndex + 1 >= visibleRows) {
                    break;
                }
            }
        } else {
            // Shown when the scan found no audio files.
            g.drawString("手机中没有文件", 30, 40, 0);
        }

        g.setFont(fnt);
        g.setColor(cl);
    }

    //绘制文件名
    public final void drawRow(final Graphics g, final String t, final int startX, final int startY, final int midWidth, final int index) {
        final int cl = g.getColor();

        // Base text colour, switched to the highlight colour when a lyric file shares the base
        // name, and to the active colour when the row is selected.
        g.setColor(Theme.color(Theme.TEXT_COLOR));
        for (int i = 0; i < lyricFiles.size(); i++) {
            if (sameBaseName(t, getLyricName(i))) {
                g.setColor(Theme.color(Theme.HIGHLIGHT_COLOR));
            }
        }

        for (int i = 0; i < EntryRegistry.getEntries().size(); i++) {
            if (t.equals(getPlaylistName(i))) {
                // Playlist members get a button background 15 px left of the text.
                drawHighlight(g, startX - 15, startY);
            }
        }
        if (index == selectedIndex) {
            // The selected row gets the dialog background, 5 px above the text line.
            UiImages.drawDialog(g, 0, startY - 5);
            g.setColor(Theme.color(Theme.ACTIVE_COLOR));

            // A name wider than maxTextWidth starts a scroll thread unless one is already running;
            // a name that fits has its offset reset.
            if (Theme.LIST_FONT.stringWidth(t) > maxTextWidth) {
                if (!scrolling) {
                    final Thread thread = new Thread(this);
                    // The flag is set before start so that a repaint arriving in between does not
                    // start a second thread.
                    scrolling = true;
                    thread.start();
                }
            } else {
                scrollOffset = 0;
            }

            // The result is used as a character count starting at scrollOffset, e.g. offset 4 and
            // count 12 draw characters 4 to 15.
            final int replace = TextWrap.fitChars(t.substring(scrollOffset), Theme.LIST_FONT, maxTextWidth, false);

            if (scrolling) {
                g.drawString(t.substring(scrollOffset, scrollOffset + replace), startX, startY, 0);
            } else {
                g.drawString(t.substring(0, replace), startX, startY, 0);
            }
        } else {
            // Rows other than the selected one are cut to what fits from their first character and
            // never scroll.
            final int backEnd = TextWrap.fitChars(t, Theme.LIST_FONT, maxTextWidth, false);
            if (EntryRegistry.getEntries().size() <= 0) {
                g.drawString(t.substring(0, backEnd), startX, startY, 0);
                return;
            }
            g.drawString(t.substring(0, backEnd), startX, startY, 0);
        }
        g.setColor(cl);
    }

    //比较歌词同名
    private boolean sameBaseName(final String audio, final String lyric) {
        // Drops the last three characters of each name, so "song.mp3" and "song.lrc" both become
        // "song." and match.
        if (audio.substring(0, audio.length() - 3).equals(lyric.substring(0, lyric.length() - 3))) {
            return true;
        }

        return false;
    }

    // 加载手机根目录
    public final void loadRoots() {
        if (roots == null) {
            // Starts with room for 256 roots.
            roots = new Vector(256);
        }
        roots.removeAllElements(); // clear

        try {
            // If listing fails, the error is printed and roots keeps whatever was added before the
            // failure.
            final Enumeration rootNode = FileSystemRegistry.listRoots();
            while (rootNode.hasMoreElements()) {
                final String hotRoot = (String) rootNode.nextElement();
                roots.addElement(hotRoot);
            }
        } catch (final Exception e) {
            System.out.println("get root Dir is Error");
        }
    }

    // 递归扫描文件
    public final void scanPath(final String pathName) {
        // An empty path is ignored.
        if (pathName.length() == 0 || pathName.equals("")) {
            return;
        }

        FileConnection filepath = null;
        try {
            // Opened read-only; a path that does not exist returns at once, and the finally block
            // still closes the connection.
            filepath = (FileConnection) Connector.open(pathName, Connector.READ);
            if (!filepath.exists()) {
                return;
            }

            if (filepath.isDirectory()) {
                // Directory entries from FileConnection.list end in '/', so appending each name
                // gives a valid child URL, and subdirectories are scanned depth-first.
                final Enumeration nodeEnum = filepath.list();
                while (nodeEnum.hasMoreElements()) {
                    final String hotDir = pathName + nodeEnum.nextElement();
                    scanPath(hotDir);
                }
            } else {
                // Files are sorted only by extension; since the audio and lyric extensions differ,
                // a file lands in at most one list.
                if (!filterAudio(pathName).equals("")) {
                    audioFiles.addElement(filterAudio(pathName));
                }
                if (!filterLyric(pathName).equals("")) {
                    lyricFiles.addElement(filterLyric(pathName));
                }
            }
        } catch (final Exception e) {
            System.out.println("File Connect is Error");
        } finally {
            // Runs on every exit, including the early return, and errors from close are ignored.
            if (filepath != null) {
                try {
                    filepath.close();
                } catch (final Exception e) {
                }
            }
        }
    }

    //获取文件名
    private String fileName(final String name) {
        // With no '/', lastIndexOf gives -1 and the whole name is returned.
        return name.substring(name.lastIndexOf('/') + 1, name.length());
    }

    //只过滤音乐文件名
    public final String filterAudio(final String name) {
        String mp3 = null;
        // The last four characters are lower-cased, so ".MP3" also counts; an empty string is the
        // no-match result that scanPath tests for.
        final String temp = name.substring(name.length() - 4).toLowerCase();

        if (temp.equals(".mp3") || temp.equals(".aac") || temp.equals(".m4a")) {
            mp3 = name;
        } else {
            mp3 = "";
        }
        return mp3;
    }

    //只过滤lrc歌词文件名
    public final String filterLyric(final String name) {
        String lrc = null;
        final String temp = name.substring(name.length() - 4).toLowerCase();
        if (temp.equals(".lrc")) {
            lrc = name;
        } else {
            lrc = "";
        }
        return lrc;
    }

    //无操作
    public final void select() {
    }

    //菜单上移
    public final void moveUp() {
        // The scroll offset is reset so the new selection starts at its first character; the
        // selection stops at 0 and the window follows it upward.
        scrollOffset = 0;
        if (playState == 0) {
            playState = 0;
        } else {
            playState = 1;
        }
        selectedIndex--;

        if (selectedIndex < 0) {
            selectedIndex = 0;
            topIndex = 0;
        } else if (topIndex > selectedIndex) {
            topIndex = selectedIndex;
        }
    }

    //菜单下移
    public final void moveDown() {
        scrollOffset = 0;
        if (playState == 0) {
            playState = 0;
        } else {
            playState = 1;
        }
        selectedIndex++;

        if (selectedIndex > audioFiles.size() - 1) {
            selectedIndex = audioFiles.size() - 1;
        }
        // The window moves down one row when the selection passes its last row, e.g. topIndex 0
        // with 10 rows and selection 10 gives topIndex 1.
        if (topIndex + visibleRows - 1 < selectedIndex) {
            topIndex++;
        }
    }

    // previous page
    public final void pageUp() {
        scrollOffset = 0;
        // Both move by visibleRows - 1 so one row stays in view, e.g. top 12 and selection 15
        // become 3 and 6; if either goes negative, both jump to 0.
        selectedIndex -= visibleRows - 1;
        topIndex -= visibleRows - 1;

        if (topIndex < 0 || selectedIndex < 0) {
            selectedIndex = 0;
            topIndex = 0;
        } else if (topIndex > selectedIndex) {
            topIndex = selectedIndex;
        }
    }

    // page down
    public final void pageDown() {
        scrollOffset = 0;
        // With 30 files, top 15 and selection 20 become 24 and 29; top is clamped to 30 - 10 - 1 =
        // 19, and since 19 + 9 < 29 it steps to 20, showing rows 20 to 29.
        selectedIndex += visibleRows - 1;
        topIndex += visibleRows - 1;

        if (selectedIndex > audioFiles.size() - 1) {
            selectedIndex = audioFiles.size() - 1;
        }
        if (topIndex > audioFiles.size() - visibleRows - 1) {
            topIndex = audioFiles.size() - visibleRows - 1;
        }
        if (topIndex < 0) {
            topIndex = 0;
        }
        if (topIndex + visibleRows - 1 < selectedIndex) {
            topIndex++;
        }
    }

    /**
     * Children handle OK first; while playing, or with no files, the key is taken without any
     * change.
     */
    public final boolean onOk() {
        if (super.onOk()) {
            return true;
        }

        if (playing || getFileCount() <= 0) {
            return true;
        }
        if (playState == 1) {
            // An unmarked-then-marked file is removed from the registry unless it is the track
            // PlayerState is playing and its position is past 0, in which case the browser enters
            // its playing view instead.
            if (!PlayerState.getCurrentPath().equals(audioFiles.elementAt(selectedIndex).toString()) || PlayerState.getPosition() == 0) {
                playing = false;
                playState = 0;
                EntryRegistry.removeEntry(audioFiles.elementAt(selectedIndex).toString());
            } else {
                playing = true;
            }
        } else {
            playState = 1;
            EntryRegistry.addEntry(audioFiles.elementAt(selectedIndex).toString());
        }
        requestRepaint();
        return true;
    }

    /**
     * Children first; from the playing view Back only leaves that view, otherwise the playlist is
     * saved and the parent receives "return".
     */
    public final boolean onBack() {
        if (super.onBack()) {
            return true;
        }

        if (playing) {
            playing = false;
            requestRepaint();
            return true;
        }
        PlaylistStore.persistList();

        performAction("return");
        return true;
    }

    //数字键事件处理
    public final boolean handleNumberKey(final int key) {
        // browser、list screen
        if (stack == null || stack.size() <= 0) {
            // Number keys are taken without any action in the list view and only cause a repaint.
            if (playing) {
                return true;
            }
            parent.requestRepaint();
            return true;
        }
        return getCurrent().handleNumberKey(key);
    }

    //方向键事件处理
    public final boolean handleActionKey(final int dir) {
        // browser、list screen
        if (stack == null || stack.size() <= 0) {
            // While playing, every direction key is taken without moving the selection.
            if (playing) {
                return true;
            }
            switch (dir) {
            case Canvas.UP:
                moveUp();
                break;
            case Canvas.DOWN:
                moveDown();
                break;
            case Canvas.RIGHT:
                pageDown();
                break;
            case Canvas.LEFT:
                pageUp();
                break;
            case Canvas.FIRE:
                // FIRE is taken but does nothing; OK is handled by onOk.
                return true;
            default:
                return false;
            }
            parent.requestRepaint();
            return true;
        }
        return getCurrent().handleActionKey(dir);
    }

    public final void run() {
        // Keeps going while this browser is the host's current screen and the selected name is
        // still too wide; moving to a short name or another screen ends the loop.
        while (parent.isCurrent(this) && Theme.LIST_FONT.stringWidth(getAudioName(selectedIndex)) >= maxTextWidth) {
            try {
                Thread.sleep(500);
                scrollOffset++;
                // Wraps to 0 one character before the end, e.g. a 20-character name cycles through
                // offsets 0 to 18 every 500 ms.
                if (scrollOffset >= getAudioName(selectedIndex).length() - 1) {
                    scrollOffset = 0;
                }
                parent.requestRepaint();
            } catch (final Exception e) {}
        }
        // Cleared on exit so that the next paint of a long name can start a new thread.
        scrolling = false;
    }

    // 重置重置滚动属性
    public final void resetScroll() {
        // Called through activate, so each time the screen is shown the selected name starts at
        // its first character.
        scrollOffset = 0;
    }
}
