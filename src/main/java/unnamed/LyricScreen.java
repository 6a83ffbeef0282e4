/*
 * Music player screen that keeps a playlist, draws either that list or timed lyrics above a row of
 * six state buttons, and drives a javax.microedition.media Player. Key handlers move a cursor
 * through the list or through the state slots, and select() acts on the current slot. Playback
 * starts on a new thread through startPlaybackThread, startPlaybackOf and startPlayback. Player
 * events arrive in playerUpdate: STARTED spawns the run() polling thread that copies the position
 * into the static mediaTime and scrolls long titles, and END_OF_MEDIA picks the next step from
 * playMode. When child screens sit on the inherited stack, paint and number keys go to the current
 * child instead.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * 播放模式：顺序播放、单曲循环、列表循环、顺序停止
 * 播放操作：播放、暂停、停止
 * 歌词显示状态
 *
 */
public final class LyricScreen extends BaseScreen implements Runnable, PlayerListener {


    /**
     * States are numbered in declaration order from 0: play 0, pause 1, stop 2, lyrics 3,
     * browser 4, mode 5. drawControls and drawStateIcons depend on this order and this count.
     */
    private static  int stateCount = 0;
    /**
     * FIRST_STATE and LAST_STATE bound the loop in drawStateIcons, and pageUp and pageDown use
     * stateCount as the modulus for their wraparound.
     */
    private static final int FIRST_STATE = stateCount;
    private static final int STATE_PLAY = stateCount++;
    private static final int STATE_PAUSE = stateCount++;
    private static final int STATE_STOP = stateCount++;
    private static final int STATE_LYRICS = stateCount++;
    private static final int STATE_BROWSER = stateCount++;
    private static final int STATE_MODE = stateCount++;
    private static final int LAST_STATE = stateCount - 1;
    /**
     * The slot that select() acts on; drawControls draws the button for this slot.
     */
    private int state = STATE_PLAY;
    /**
     * Four modes are declared, so modeCount ends at 4 and cycleMode wraps on it.
     */
    private static int modeCount = 0;
    private static final int MODE_SEQUENTIAL = modeCount++;
    private static final int MODE_REPEAT_ONE = modeCount++;
    private static final int MODE_LOOP_ALL = modeCount++;
    private static final int MODE_STOP_AT_END = modeCount++;//顺序停止模式(播放完后停止当前歌曲)
    /**
     * drawModeIcon and the error handling in startPlayback match these values as the literals 0 to
     * 3, so they must keep this order.
     */
    public int playMode = MODE_SEQUENTIAL;
    /**
     * These kinds are the per-slot looks passed to UiImages.drawNumber, and pageUp and pageDown
     * only stop on slots whose kind is ICON_IDLE.
     */
    private static int iconKinds = 0;
    private static final int ICON_IDLE = iconKinds++; // 字符为浅色
    private static final int ICON_ACTIVE = iconKinds++;//字符为深色没被点击过
    private static final int ICON_BLINK = iconKinds++;//字符为闪烁显示
    /**
     * Static, so it is shared by every instance. It is indexed by the STATE_ values and rewritten
     * by setState, pageUp and pageDown.
     */
    private static int stateIcons[] = { 
        ICON_ACTIVE, ICON_BLINK, ICON_BLINK, ICON_BLINK, ICON_IDLE, ICON_IDLE
    };//设置对应的播放状态的

    // 当前播放的音乐路径
    private String currentPath = "";
    // MediaPlayer
    private Player player;
    /**
     * Playback position in microseconds, as Player.getMediaTime returns it. It is volatile because
     * the polling thread writes it while paint reads it. startPlayback passes it to setMediaTime,
     * so a new player resumes from it; 0 means start from the beginning.
     */
    private static volatile long mediaTime = 0L;
    // 歌曲长度
    private long duration = 0;

    // 当前播放的歌曲索引
    private int playingIndex = 0;
    
    /**
     * Row under the list cursor. It is kept apart from playingIndex, the row being played.
     */
    private int focusIndex = 0;
    //显示歌曲列表的行数，8行
    private int visibleRows = 8;
    //可显示的其他歌曲开始处
    private int firstVisible = 0;
    
    /**
     * Counter behind playMode; cycleMode advances it and copies it into playMode.
     */
    private int modeIndex = MODE_SEQUENTIAL;
    // 最多显示前面3句歌词
    private int previousLineCount = 3;
    // 最多显示后面5句歌词
    private int nextLineCount = 5;
    //对齐
    private int lyricAlign = Graphics.HCENTER | Graphics.TOP;

    // 是否播放完成
    private boolean endReached = false;
    // 是否已在停止中
    private boolean stopping = false;
    // 播放status：true = started，false = not started
    private boolean running = false;
    // 是否位于歌词界面中
    private boolean lyricMode = false;
    // 是否加载过歌词
    private boolean hasLyrics = false;
    // 轮询播放时间的线程
    private volatile Thread poller = null;
    // 开启菜单
    private boolean menuOpen = false;
    /**
     * Sub-level of the popup menu. While it is true, up and down move optionIndex over
     * playModeLabels instead of menuIndex over menuLabels.
     */
    private boolean inOptions = false;
    /**
     * Set when playback fails in the sequential or repeat-one mode. While it is set the logo
     * overlay is drawn, and select, pageUp, pageDown, moveUp and moveDown return at once until
     * onOk clears it.
     */
    private boolean errorShown = false;
    private int menuIndex = 0;
    private int optionIndex = 0;
    // 播放列表
    private Vector playlist = new Vector(256);
    // 歌词上中下
    private String lyricsBefore[] = null;
    private String lyricsCurrent[] = null;
    private String lyricsAfter[] = null;
    // 文件浏览
    public MusicBrowser browser = null;
    // 歌词
    public LyricPager lyrics = null;
    // 滚动偏移数
    public volatile int scrollOffset = 0;
    // 是否滚动
    public volatile boolean scrolling = false;
    //歌曲名显示区域宽度
    private int textWidth = super.width - 116;

    /**
     * constructor of LyricScreen
     *
     * @param title  String
     * @param parent ScreenHost
     */
    public LyricScreen(String title, ScreenHost parent) {
        super(title, parent);
        //初始化播放列表
        this.reloadPlaylist();
    }

    /**
     * reload the new playlist
     */
    public void reloadPlaylist() {
       	// All list indices are reset before the playlist is replaced, so the first entry is both
       	// focused and set to play. A new LyricPager drops any lyrics already loaded.
       	focusIndex = playingIndex = firstVisible = 0;
       	this.lyrics = new LyricPager();
        this.playlist.removeAllElements();
        //把存储的列表读取到缓存中
        PlaylistStore.loadList();
        // PlaylistStore.loadList runs first, then playlist is reassigned to what
        // EntryRegistry.getEntries returns.
        this.playlist = EntryRegistry.getEntries();
        //当前播放列表为空，则返回
        if (this.playlist.size() == 0)
            return;
        // This only records the path; nothing plays until startPlaybackThread is called.
        this.loadTrack(this.playlist.elementAt(playingIndex).toString());
    }

    /**
     * 加载音频文件路径
     */
    private void loadTrack(String path) {
    	// startPlayback, buildLrcPath, isCurrentTrack and the title drawing all read currentPath.
    	currentPath = path;
        PlayerState.setCurrentPath(currentPath);
    }
    /**
     * 得到播放时间
     */
    public static final long getMediaTime()
    {
        return mediaTime;
    }

    /**
     * 生成歌词文件名
     * @return String
     */
    private String buildLrcPath() {
        //去掉音频文件名的后缀
        String str = currentPath.substring(0, currentPath.length() - 4);
        //得到歌词文件后缀
        String extensions = Theme.extension(Theme.lrcKind);
        // The last four characters are removed before the extension is appended. For example,
        // '/music/song.mp3' becomes '/music/song' followed by the extension from Theme.
        StringBuffer sb = new StringBuffer(str);
        sb.append(extensions);
        return sb.toString();
    }
    /**
     * 设置当前的播放、暂停、停止等状态
     */
    public final void setState(int i) {
        // The argument names the action just taken, not the new slot: after play the cursor moves
        // to pause, and after pause or stop it moves back to play. Each branch also sets which
        // slots look active, blinking or idle, and only idle slots can be reached with pageUp and
        // pageDown. After a stop, pause, stop and lyrics blink, so besides play only the browser
        // and mode slots can be reached.
        if (i == STATE_PLAY) {
            this.state = STATE_PAUSE;
            stateIcons[STATE_PLAY] = ICON_BLINK;
            stateIcons[STATE_PAUSE] = ICON_ACTIVE;
            stateIcons[STATE_STOP] = ICON_IDLE;
            stateIcons[STATE_LYRICS] = ICON_IDLE;
        } else if (i == STATE_PAUSE) {
            this.state = STATE_PLAY;
            stateIcons[STATE_PLAY] = ICON_ACTIVE;
            stateIcons[STATE_PAUSE] = ICON_BLINK;
            stateIcons[STATE_STOP] = ICON_IDLE;
            stateIcons[STATE_LYRICS] = ICON_IDLE;
        } else if (i == STATE_STOP) {
            this.state = STATE_PLAY;
            stateIcons[STATE_PLAY] = ICON_ACTIVE;
            stateIcons[STATE_PAUSE] = ICON_BLINK;
            stateIcons[STATE_STOP] = ICON_BLINK;
            stateIcons[STATE_LYRICS] = ICON_BLINK;
        } else if (i == STATE_BROWSER) {
            this.state = STATE_BROWSER;
        } else if (i == STATE_MODE) {
            this.state = STATE_MODE;
        }
        // The browser and mode slots go back to idle on every call, so they stay reachable
        // whatever else was set.
        stateIcons[STATE_BROWSER] = ICON_IDLE;
        stateIcons[STATE_MODE] = ICON_IDLE;
    }

    /**
     * 刷新当前播放索引和播放状态
     */
    public final void onShow() {
     	// Finds the row whose path equals currentPath; if no row matches, playingIndex stays 0.
     	super.refresh();
        if (playlist.size() > 0) {
            for (int i = 0; i < playlist.size(); i++) {
                if (currentPath.equals(this.playlist.elementAt(i).toString())) {
                    playingIndex = i;
                    break;
                } else
                    playingIndex = 0;
            }
        } else {
            playingIndex = 0;
        }

        // The cursor goes back to the top, so isCurrentTrack below compares the first row with
        // currentPath.
        firstVisible = 0;
        focusIndex = 0;
        // In lyric mode the buttons are left as they are.
        if (!lyricMode)
            if (isCurrentTrack()) {
                // If the first row holds the loaded track and a player exists at a nonzero
                // position, setState(STATE_PLAY) puts the cursor on pause. Otherwise
                // setState(STATE_STOP) puts it on play.
                if (mediaTime != 0 && this.player != null) {
                    if (mediaTime != 0 && this.player == null)
                        setState(STATE_PAUSE);
                    else
                        setState(STATE_PLAY);
                } else {
                    setState(STATE_STOP);
                }
            } else {
                setState(STATE_STOP);
            }
    }


    /**
     * 画面显示
     */
    public final void paint(Graphics g) {
        // A non-empty inherited stack means a child screen is current, and that child paints
        // instead of this screen.
        if ((super.stack != null) && (super.stack.size() > 0)) {
            BaseScreen display = this.getCurrent();
            display.paint(g);
        } else {
            // 当前画面
            drawMain(g);
            
        }
    }

    /**
     * 画面显示：
     * 1、背景图片
     * 2、模式图标
     * 3、当前播放的歌曲列表或歌词
     * 4、按钮
     * @param g Graphics
     */
    public final void drawMain(Graphics g) {
    	// Layers are drawn back to front, so the popup menu and the error logo, drawn last, cover
    	// the list or the lyrics.
    	g.setFont(Theme.baseFont);
        // 背景图片
        this.drawSplash(g);
        // 模式图标
        this.drawModeIcon(g);
        // 显示时间
        this.drawTimer(g);
        //状态图标
        this.drawStateIcons(g);
        //模式条
        this.drawModeBar(g);
        //显示文件名
        this.drawFileName(g);
        //按钮
        this.drawControls(g);
        if (lyricMode) {
            //显示歌词
            this.drawLyrics(g);
        } else {
            // 显示当前播放的歌曲列表
            this.drawPlaylist(g);
        }
        // 绘制弹出式菜单
        if (menuOpen) {
            UiImages.drawMenu(g, super.width, super.height, menuIndex);
        }
        // 画面里的错误
        if (errorShown) {
            this.drawFrame(g);
        }        
        System.gc();
    }

    /**
     * 背景图片
     */
    public final void drawSplash(Graphics g) {
    	UiImages.drawBackground(g);
    }

    /**
     * 画面里的错误
     * @param g Graphics
     */
    public final void drawFrame(Graphics g) {
    	UiImages.drawCenterLogo(g);
    }


    /**
     * 绘制播放模式图标和名称
     * @param g Graphics
     */
    public final void drawModeIcon(Graphics g) {
    	// The label comes from UiImages.playModeLabels, indexed by playMode; values outside 0 to 3
    	// draw no label. Font and colour are restored afterwards, so later drawing is not
    	// affected.
    	UiImages.drawVolumeIcon(g, 17, 33);
        Font oldFont = g.getFont();
        int oldColor = g.getColor();
        g.setColor(Theme.color(Theme.modeColor));
        g.setFont(Theme.smallFont);
    	
        switch (this.playMode) {
            case 0:
            case 1:
            case 2:
            case 3:
                g.drawString(UiImages.playModeLabels[playMode], 31, 30, 0);
                break;
        }

        g.setFont(oldFont);
        g.setColor(oldColor);
    }

    /**
     * 显示时间
     * @param g Graphics
     */
    public final void drawTimer(Graphics g) {     
    	int timerX = 0;
    	int timerY = 0;
    	UiImages.drawSlider(g, 35, 8);
        // The thumb moves only when the duration is known and positive and playback has a
        // position. Otherwise it is drawn at the left end of the slider.
        if (duration > 0 && mediaTime != 0) {
        	// 滑块每移动一个像素对应的毫秒数
        	long msPerPixel = Math.max(1L, duration / ((UiImages.getSliderWidth() - UiImages.getThumbWidth()) * 1000));
        	// 计算当前播放长度的毫秒数目
        	long playedMs = mediaTime / 1000L;
        	// Thumb offset in pixels is the current millisecond divided by the milliseconds per
        	// pixel. Example: a 300 s track on a 100 px track width gives 3000 ms per pixel, so
        	// second 60 gives 20 px. A track shorter than the track width counts 1 ms per pixel.
        	timerX = 35 + (int) (playedMs / msPerPixel);
        	UiImages.drawThumb(g, timerX, 5);
        } else {
        	timerX = 35;
        	timerY = 5;
        	UiImages.drawThumb(g, timerX, timerY);
        }        
        
        int oldColor = g.getColor();
        Font oldFont = g.getFont();
        g.setColor(Theme.color(Theme.timeColor));
        g.setFont(Theme.baseFont);
        // The time text is drawn in both cases, from mediaTime through TimeFormat.formatTime.
        g.drawString(TimeFormat.formatTime(mediaTime), 135, 5, 0);
        g.setFont(oldFont);
        g.setColor(oldColor);

    }
    

    /**
     * 显示歌曲播放状态：播放、暂停、停止
     * @param g Graphics
     */
    public final void drawStateIcons(Graphics g) {   
        // Draws one icon per slot, 0 through 5, each in the kind stored for it in stateIcons.
        for (int i = FIRST_STATE; i <= LAST_STATE; i++)
            UiImages.drawNumber(g, i, stateIcons[i]);
    }

    /**
     * 绘制模式条
     */
    public final void drawModeBar(Graphics g) {
    	// The bar takes the current playMode and the look of the mode slot.
    	UiImages.drawVolumeBar(g, this.playMode, stateIcons[STATE_MODE]);
    }


    /**
     * 显示文件名
     * @param g Graphics
     */
    public final void drawFileName(Graphics g) {
        // Nothing is drawn when the playlist is empty or no track is loaded.
        int color = g.getColor();
        Font oldFont = g.getFont();
        g.setFont(Theme.baseFont);
        g.setColor(Theme.color(Theme.titleColor));
        //当前播放列表大小
        if (playlist.size() <= 0) {
            return;
        }
        //当前播放的歌曲路径长度
        if (currentPath.length() == 0) {
      
            return;
        }

        String s = this.fileNameOf(currentPath);
        // The polling thread writes scrollOffset. If it has run past the end of the current name,
        // it is reset before being used as a substring start.
        if (this.scrollOffset > s.length())
            this.scrollOffset = 0;
        int num;
        // fitChars gives how many characters from scrollOffset fit in textWidth. For example, the
        // name 'abcdefghij' at offset 3 with room for 5 characters shows 'defgh' while scrolling.
        // Without scrolling, the same count is taken from the start.
        num = TextWrap.fitChars(s.substring(this.scrollOffset), Theme.baseFont, this.textWidth, false);

        if (this.scrolling) {
            g.drawString(s.substring(this.scrollOffset, (this.scrollOffset + num)), 110, 30, 0);
        } else {
        	g.drawString(s.substring(0, num), 110, 30, 0);
        }

        g.setFont(oldFont);
        g.setColor(color);
    }

    /**
     * 绘制按钮
     */
    public final void drawControls(Graphics g) {
    	// With the menu open, back and submit are drawn at both sub-levels; over an error only
    	// back is drawn.
    	if (menuOpen) {
            if (this.inOptions) {
            	UiImages.drawReturnButtonLeft(g);
            	UiImages.drawSubmitButtonCentered(g);
            } else {
            	UiImages.drawReturnButtonLeft(g);
            	UiImages.drawSubmitButtonCentered(g);
            }
        } else if (errorShown) {
        	UiImages.drawReturnButtonLeft(g);
        } else {
            // 状态
            switch (state) {
                // Case labels are the numeric STATE_ values: 0 play, 1 pause, 2 stop, 3 lyrics
                // (lyric or list toggle), 4 browser, 5 mode.
                case 0:
                	UiImages.drawPlayButton(g);
                    break;
                case 1:
                	UiImages.drawPauseButton(g);
                    break;
                case 2:
                	UiImages.drawStopButton(g);
                    break;
                case 3:
                	// This slot's button shows the view it would switch to: the list while lyrics
                	// are shown, and lyrics while the list is shown.
                	if (lyricMode) {                    	
                		UiImages.drawListButton(g);                   	
                    } else {
                    	UiImages.drawLyricButton(g);	
                    }
                    break;
                case 4:
                	UiImages.drawPlayModeButton(g);
                    break;
                case 5:
                    UiImages.drawPreButton(g);
                    break;
                default:
                    return;
            }

            // The more button is drawn for every known state; the default case returns before
            // reaching it.
            UiImages.drawMoreButton(g);
        } 
 
    }

    /**
     * 显示当前播放的列表，（每页8条歌曲）
     * 1、当前播放的列表
     * 2、播放的列表位置
     * 3、获得列表框
     * 4、设置选中列表
     * @param g Graphics
     */
    public final void drawPlaylist(Graphics g) {
        int oldColor = g.getColor();
        Font oldFont = g.getFont();
        g.setFont(Theme.baseFont);

        int listY = 60;

        // An empty playlist shows only the prompt text.
        if (playlist.size() <= 0) {
            g.drawString("请添加歌曲", 10, 140, 0);
            return;
        }

        int len = playlist.size();

        // Rows are drawn from firstVisible at 25 px apart, starting at y 60, and drawing stops
        // after visibleRows rows. With 8 rows the last one sits at y 235.
        for (int i = firstVisible; i < len; i++) {
            // 显示当前播放的列表
        	g.setColor(Theme.color(Theme.itemColor));
            // List rows get 70 px more text width than the title area.
            int fitCount = TextWrap.fitChars(itemText(i), Theme.baseFont, textWidth + 70, false);
            // The playing row gets the selected colour and a marker. If that row is also focused,
            // the focus colour set next replaces it.
            if (playingIndex == i) {               
                g.setColor(Theme.color(Theme.selectedColor));
                UiImages.drawCloseIcon(g, 8, listY + 2);
            }

            if (focusIndex == i) {
            	// 获得列表框，选中列表
            	UiImages.drawDialog(g, 0, listY - 5);
                g.setColor(Theme.color(Theme.focusColor));
            }
            g.drawString(itemText(i).substring(0, fitCount), 28, listY, 0);
            listY += 25;
            if (i - firstVisible + 1 >= visibleRows)
                break;
        }

        g.setFont(oldFont);
        g.setColor(oldColor);
    }

    /**
     * 列表序号 + 歌曲名
     * @param i int
     * @return String
     */
    private String itemText(int i) {
        // Gives a 1-based number and the file name; for example, row 0 holding '/a/b/song.mp3'
        // gives '1. song.mp3'.
        return new StringBuffer(String.valueOf(i + 1)).append(". ").append(this.fileNameOf(playlist.elementAt(i).toString())).toString();
    }

    /**
     * 歌词
     * @param g Graphics
     */
    public final void drawLyrics(Graphics g) {
        int x = super.width / 2;
        int y = 0;
        int oldColor = g.getColor();
        g.setColor(Theme.color(Theme.lyricCurrentColor));
        g.setFont(Theme.baseFont);
        // 如果有歌词
        if (hasLyrics) {            
            // The pager is moved to the current position before the lines around it are read.
            lyrics.updateTime(mediaTime);

            // 获得歌词(上一句、本句、下一句)
            lyricsBefore = lyrics.getPreviousLines(previousLineCount);

            //当前歌曲没有歌词
            if (lyricsBefore.length == 0)
            	return;
            
            lyricsCurrent = lyrics.getCurrentLines();
            // When the current lyric spans 2 to 4 lines, fewer following lines are fetched so the
            // block keeps its height. Starting from 5, three current lines leave 5 - 2 = 3 next
            // lines; any other count fetches 5.
            if (lyricsCurrent.length > 1 && lyricsCurrent.length < 5) {
            	nextLineCount = nextLineCount - (lyricsCurrent.length -1);
            } else {
            	nextLineCount = 5;
        	}
            lyricsAfter = lyrics.getNextLines(nextLineCount);

            // Previous lines start at y 60, current lines at y 123 and next lines at y 143, each
            // 21 px apart.
            for (int i = 0; i < lyricsBefore.length; i += 1) {
            	// 显示上一句歌词
            	g.setColor(Theme.color(Theme.lyricPrevColor));
                g.drawString(lyricsBefore[i], x, 60 + (21 * i), lyricAlign);
            }

            for (int i = 0; i < lyricsCurrent.length; i += 1) {
                // 显示当前歌词
                g.setColor(Theme.color(Theme.lyricCurrentColor));
                g.drawString(lyricsCurrent[i], x, 123 + (21 * i), lyricAlign);
            }

            for (int i = 0; i < lyricsAfter.length; i += 1) {
                // When fewer than five next lines come back, they are pushed down by the extra
                // current lines. With 3 current lines the first next line is drawn at 143 + 42 =
                // 185.
                if (lyricsAfter.length < 5)
                	y = 21 * (lyricsCurrent.length - 1);
                // 显示下一句歌词
                g.setColor(Theme.color(Theme.lyricNextColor));
                g.drawString(lyricsAfter[i], x, y + 143 + (21 * i), lyricAlign);
                y = 0;
                // nextLineCount goes back to 5, so the next frame starts its reduction from 5
                // again.
                nextLineCount = 5;
            }
        } else {
            // 没有歌词
            g.setFont(Theme.baseFont);
            g.drawString("暂无歌词", x, 130, lyricAlign);
        }

        g.setColor(oldColor);
    }
    
    /**
     * 重新播放当前歌曲
     */
    private void retryPlay() 
	{	    
		// Used for repeat-one at end of media. It reloads the same row and calls start on the
		// existing player instead of building a new one. If start fails, playback is stopped and
		// the player dropped.
		loadTrack(this.playlist.elementAt(playingIndex).toString());
		setState(STATE_PLAY);
    	try 
	    {
    		this.player.start();
    		pauseBriefly();
	    } 
	    catch (Exception ex)
	    {
	        stopAndReset();
	        this.player = null;
	    }
	}

	private void playNextTrack() 
	{
		nextItem();
		// This is needed because startPlayback seeks the new player to mediaTime, so the next
		// track begins at 0.
		mediaTime = 0L;
		loadTrack(this.playlist.elementAt(playingIndex).toString());
		startPlaybackThread();
	}
	
    /**
     * 当歌曲放完以后判断是否还有可播放的歌曲
     */
    private void playNextOrStop() {
        // In stop-at-end mode, nextItem sets endReached and stops playback when it runs past the
        // last row. The flag is cleared here and nothing more is played.
        nextItem();
		mediaTime = 0L;
		if (endReached) {
			endReached = false;
			return;
		}
		loadTrack(this.playlist.elementAt(playingIndex).toString());
		startPlaybackThread();
    }

    /**
     * 键盘按下处理
     * @param key int
     * @return boolean
     */
    public final boolean handleNumberKey(int key) {
        // 当前是否为画面状态
        if ((super.stack != null) && (super.stack.size() > 0)) {
            // When a child screen is on the stack, number keys go to it.
            BaseScreen display = this.getCurrent();
            return display.handleNumberKey(key);
        } else {
            // Number keys are taken without effect while the menu is open. Otherwise they only ask
            // for a repaint.
            if (menuOpen) {
                if (this.inOptions) {
                    return true;
                }
                return true;
            }
            super.parent.requestRepaint();
            return true;
        }
    }

    /**
     * 设置播放模式
     */
    public final void cycleMode() {
    	// Wraps after the last mode, 0 to 1 to 2 to 3 and back to 0, because modeCount is 4.
    	modeIndex = ++modeIndex > modeCount - 1? 0: modeIndex;
        this.playMode = modeIndex;
    }

    /**
     * 读取歌词文件
     */
    private void loadLyrics() {
        // Lyric mode is switched on only when the lyric file loads; a failed load leaves lyricMode
        // as it was.
        if (lyrics.load(buildLrcPath())) {
            hasLyrics = true;
        } else {
            hasLyrics = false;
        }
        if (hasLyrics)
            lyricMode = true;
        lyrics.font = Theme.baseFont;
        // The pager wraps lyric lines to the screen width less 40 px.
        this.lyrics.setLineWidth(super.width - 40);

    }

    /**
     * Each call starts a new thread that runs startPlayback through startPlaybackOf, and the
     * caller returns without waiting for the file to open.
     */
    private void startPlaybackThread() {
        Runnable runnable = new Runnable() {
            public final void run() {
                startPlaybackOf(LyricScreen.this);
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * 加载并播放当前歌曲
     */
    private void startPlayback() 
    {
            InputStream is = null;
            try {
	    		// The buttons are set to the playing layout before anything is opened; the failure
	    		// paths below reset them.
	    		setState(STATE_PLAY);
	            // 判断是否正在停止状态
	            if (player != null) 
	            {
	                // Any existing player is stopped, closed and dropped first. While stopping is
	                // true, a STOPPED event from it makes playerUpdate start another playback
	                // thread.
	                stopping = true;
	                player.stop();
	                player.close();
		            player = null;
	            }
		        
	            errorShown = false;
	            stopping = false;
	            // Nothing more is done when no track path is set.
	            if (currentPath.equals("") || currentPath.length() == 0)
	                return;
            // A lyric load failure is only logged, so playback goes on without lyrics.
            try {
                this.loadLyrics();
            }
            catch (Exception ex1) {
                System.out.println("load lyric error");
            }
            // currentPath is used as the Connector URL as it stands.
            StreamConnection streamConn = (StreamConnection) Connector.open(currentPath, Connector.READ);
			is = streamConn.openInputStream();
			// The stream keeps the file open for the player; the connection is not used again.
			streamConn.close();
			// The player is built from the open stream, with a MIME type chosen from the path, and
			// this screen listens for its events.
			String mime = MimeTypes.getMimeType(currentPath);
			player = Manager.createPlayer(is, mime);
            player.addPlayerListener(this);
            if (player == null) {
                return;
            }
            try
            {
                // setMediaTime needs at least a realized player, so realize and prefetch come
                // first, and a paused track then resumes at mediaTime. The duration is read after
                // start for drawTimer's slider.
                player.realize();
                player.prefetch();//预加载
                player.setMediaTime(mediaTime);
                player.start();        
                duration = player.getDuration();//播放时间                
                pauseBriefly(); // 暂停等待播放线程开始
                
            } catch (Exception ex) {                            	
                System.out.println("play load Error \n" + ex.toString());
            	// 释放资源
                if (player != null) 
    		    {
    			    // The failed player is released before the outer handler, which decides what
    			    // happens next.
    			    player.close();
    			    player = null;		        
    		    }
    		    // The failure is handled below, as when the player cannot be made.
    		    throw ex;
            }
        } catch (Exception ex) {
        	System.out.println("error: \n" + ex.toString());
        	try {
        		if (is != null)
        			is.close();
        	} catch (Exception ex2) {
        	}
          	// What a failure does depends on playMode. Sequential and repeat-one show the error
          	// overlay. Loop-all stops and moves to the next track, and stop-at-end stops and moves
          	// on or ends at the last row. Any other value only stops.
          	switch(playMode) {
        		case 0:
        			 errorShown = true; 
        			break;
            	case 1:
            		errorShown = true;
        			break;
        		case 2:
        			errorShown = false;
        			stopAndReset();
            		playNextTrack();
        			return;
        		case 3:
        			errorShown = false;
        			stopAndReset();
        			playNextOrStop();
        			return;
        		default:
        			stopAndReset();
        			setState(STATE_STOP);     
        			return;
        	}
            // For the two overlay cases, the player is released and a repaint shows the error
            // logo.
            if (player != null) 
		    {
			    player.close();
			    player = null;		        
		    }
            this.requestRepaint();
        }
    }
    
    /**
     * 暂停歌曲播放，下次播放时从暂停点播放
     */
    private void pausePlayback() {
        // 改变当前状态为暂停
        setState(STATE_PAUSE);
        // If the playing row no longer holds the loaded track, the position is cleared so the next
        // start begins at 0. Otherwise mediaTime keeps the pause point for startPlayback's
        // setMediaTime.
        if (!fileNameOf(playlist.elementAt(playingIndex).toString())
                .equals(fileNameOf(currentPath)))
            mediaTime = 0;
        
        // Pausing closes the player completely; resuming builds a new one from mediaTime.
        if (player != null) {
            try {
                player.stop();
                player.close();
                player = null;
            } catch (Exception ex1) {
                player = null;
            }
        }

    }

    /**
     * 停止歌曲播放
     */
    private void stopAndReset() {

        // If stop or close throws, close is tried again and the reference is cleared.
        if (player != null) {
        	try {
	            player.stop();
	            player.close();
	            player = null;
            } catch (Exception ex1) {
            	player.close();
            	player = null;
            }
        }

        // Zeroing the position makes the next start begin at the top, and the timer shows 0.
        mediaTime = 0L;
        // 停止播放当前歌曲
        running = false;
        setState(STATE_STOP);
        // Stopping always returns the screen from lyrics to the list.
        lyricMode = false;
        this.requestRepaint();
    }

    /**
     * 播放操作：播放、暂停、停止的响应事件
     */
    public final void select() {
        if (errorShown)
            return ; 
        
        // With the popup menu open, select runs the entry at menuIndex (0 about, 1 help, 2 exit)
        // through performAction, then closes the menu.
        if (menuOpen) {
            switch (menuIndex) {
                case 0:
                    super.performAction("about");
                    break;
                case 1:
                    super.performAction("help");
                    break;
                case 2:
                    super.performAction("exit");
                    break;
                default:
                    break;
            }
            menuOpen = false;
            menuIndex = 0;
            this.requestRepaint();
            return;
        }
        
        // The browser slot opens the file browser, unlike the popup menu opened by the back key.
        if (this.state == STATE_BROWSER) {
            this.openBrowser();
            return;
        }
        // Play needs a non-empty playlist; it plays the focused row.
        if (this.state == STATE_PLAY) {
            if (playlist.size() <= 0)
                return;
            this.playSelected();
        } else if (this.state == STATE_PAUSE) {
            this.pausePlayback();
        } else if (this.state == STATE_STOP) {
            this.stopAndReset();
        } else if (this.state == STATE_MODE) {
            this.cycleMode();
        } else if (this.state == STATE_LYRICS) {
            this.toggleLyricMode();
        }

        this.requestRepaint();
    }

    /**
     * Current playback ends first. When the focused row is the loaded track at a nonzero position,
     * pausePlayback is used, which can keep the position so the same track resumes. In every other
     * case the track is stopped and the position cleared. After a 600 ms wait, the focused row
     * becomes the playing row and starts on a new thread.
     */
    public final void playSelected() {
        if (isCurrentTrack()) {
            if (mediaTime == 0) {                
                stopAndReset();
            } else {                
                pausePlayback();
            }
        } else {
            stopAndReset();
        }
        pauseBriefly();

        playingIndex = focusIndex;
        this.loadTrack(this.playlist.elementAt(playingIndex).toString());
        startPlaybackThread();
    }

    /**
     * 按键盘的向上键
     */
    public final void pageUp() {
        if (errorShown)
            return;
        // With the menu open, up only leaves the options sub-level.
        if (menuOpen) {
            if (inOptions) {
                inOptions = false;
                this.requestRepaint();
            }
            return;
        }
        int i = state;
        // Steps backwards through the slots with wraparound, for example from 0 to 5, and lands on
        // the first idle slot. If none is idle before it comes back to the current slot, nothing
        // changes.
        i = (stateCount + state - 1) % stateCount;
        if (i == state)
            return;

        do {
            if (stateIcons[i] == ICON_IDLE) {
                // The slot being left becomes idle, so it can be stepped back to.
                stateIcons[state] = ICON_IDLE;
                state = i;
                stateIcons[state] = ICON_ACTIVE;
                this.requestRepaint();
                return;
            }
            i = (stateCount + i - 1) % stateCount;
        } while (i != state);
    }

    /**
     * 当按下键盘的向下的键
     */
    public final void pageDown() {
        if (errorShown)
            return;
        if (menuOpen)
            return;
        int i;
        // Works like pageUp in the other direction, for example from 5 to 0; with the menu open it
        // does nothing.
        i = (1 + state) % stateCount;
        if (i == state)
            return;

        do {
            if (stateIcons[i] == ICON_IDLE) {
                stateIcons[state] = ICON_IDLE;
                state = i;
                stateIcons[state] = ICON_ACTIVE;
                this.requestRepaint();
                return;
            }

            i = (1 + i) % stateCount;
        } while (i != state);
    }

    /**
     * 按键盘的向上键，选中上一列表的歌曲
     */
    public final void moveUp() {
        if (errorShown)
            return;
        if (menuOpen) {
            if (inOptions) {
                // Menu indices wrap, so moving up from the first entry goes to the last.
                optionIndex--;
                if (optionIndex < 0)
                    optionIndex = UiImages.playModeLabels.length - 1;
            } else {
                menuIndex--;
                if (menuIndex < 0)
                    menuIndex = UiImages.menuLabels.length - 1;
            }
            this.requestRepaint();
            return;
        }
        // The list cursor does not move in lyric mode.
        if (lyricMode)
            return;

        this.scrollListUp();
        
        // The buttons then follow the newly focused row, as in onShow: the loaded track playing at
        // a position puts the cursor on pause, and anything else puts it on play.
        if (isCurrentTrack()) {
            if (mediaTime != 0 && this.player != null) {
                if (mediaTime != 0 && this.player == null)
                    setState(STATE_PAUSE);
                else
                    setState(STATE_PLAY);
            } else {
                setState(STATE_STOP);
            }
        } else {
            setState(STATE_STOP);
        }

        this.requestRepaint();
    }

    /**
     * 当前列表往上滚动一首歌曲
     */
    public final void scrollListUp() {
        // Stops at row 0. When the cursor moves above the window, firstVisible follows it; for
        // example, focus 5 to 4 with firstVisible 5 moves the window so row 4 is on top.
        focusIndex--;
        if (focusIndex < 0) {
            focusIndex = 0;
            firstVisible = 0;
        }
        if (firstVisible > focusIndex)
            firstVisible = focusIndex;
        
        this.requestRepaint();
    }
    
    /**
     * 按键盘的向下键，选中下一列表的歌曲
     */
    public final void moveDown() {
        if (errorShown)
            return;
        if (menuOpen) {
            if (inOptions) {
                optionIndex++;
                if (optionIndex > UiImages.playModeLabels.length - 1)
                    optionIndex = 0;
            } else {
                menuIndex++;
                if (menuIndex > UiImages.menuLabels.length - 1)
                    menuIndex = 0;
            }
            this.requestRepaint();
            return;
        }
        if (lyricMode)
            return;
        // nextFocus requests the repaint, so this method does not repeat it.
        this.nextFocus();
        if (isCurrentTrack()) {
            if (mediaTime != 0 && this.player != null) {
                if (mediaTime != 0 && this.player == null)
                    setState(STATE_PAUSE);
                else
                    setState(STATE_PLAY);
            } else {
                setState(STATE_STOP);
            }
        } else {
            setState(STATE_STOP);
        }
    }
    
    /**
     * 首次播放列表时，当前播放歌曲和当前选中项目是同一首歌
     * 当播放停止或开始才会变为不同的状态
     * @return boolean
     */
    private boolean isCurrentTrack() {

        // Compares the focused row, not the playing row, with the loaded path. It is false for an
        // empty list or when no track is loaded.
        if (playlist.size() > 0 && !currentPath.equals("")) {
            if (playlist.elementAt(focusIndex).toString().equals(currentPath))
                return true;
            return false;
        } else {
            return false;
        }

    }

    /**
     * 切换下一曲，当重复播放模式未设置状态的话，默认为顺序播放
     */
    public final void nextItem() {
        // Past the last row, loop-all wraps to 0. Stop-at-end sets endReached, stops playback and
        // stays on the last row, and the other modes just stay on the last row. For example, with
        // 10 rows, index 9 goes to 0 in loop-all and stays at 9 otherwise.
        playingIndex++;
        if (playMode == MODE_LOOP_ALL) {
            if (playingIndex >= playlist.size())
                playingIndex = 0;
        } else if (playMode == MODE_STOP_AT_END) {
            if (playingIndex >= playlist.size()) {
                endReached = true;
                stopAndReset();
                playingIndex = playlist.size() - 1;
            }
        } else if (playingIndex > playlist.size() - 1)
            playingIndex = playlist.size() - 1;

        // The window scrolls by one row when the index passes its bottom; for example,
        // firstVisible 0 with 8 rows moves to 1 when the index reaches 8. A wrap to 0 pulls the
        // window back to the top.
        if (firstVisible + visibleRows - 1 < playingIndex)
            firstVisible++;
        if (firstVisible > playingIndex)
            firstVisible = playingIndex;
        this.requestRepaint();
    }

    /**
     * 选中下一首歌曲
     */
    public final void nextFocus() {
        // Uses the same bounds as nextItem, applied to focusIndex, except that stop-at-end only
        // holds it at the last row.
        focusIndex++;
        if (playMode == MODE_LOOP_ALL) {
            if (focusIndex >= playlist.size())
            	focusIndex = 0;
        } else if (playMode == MODE_STOP_AT_END) {
            if (focusIndex >= playlist.size())
            	focusIndex = playlist.size() - 1;
        } else if (focusIndex > playlist.size() - 1)
        	focusIndex = playlist.size() - 1;

        if (firstVisible + visibleRows - 1 < focusIndex)
            firstVisible++;
        if (firstVisible > focusIndex)
            firstVisible = focusIndex;
        this.requestRepaint();
    }
    

    /**
     * 选择按钮,对话框取消
     * @return boolean
     */
    public final boolean onOk() {
        // The base handler is asked first; only when it does not take the key is the error overlay
        // or the menu closed. The method returns true either way.
        if (super.onOk()) {
        }
        // 如果错误提示开启，则关闭
        else if (errorShown) {
            // Closing the error resets the buttons to the stopped layout.
            errorShown = false;
            setState(STATE_STOP);
            this.requestRepaint();
        }
        // 如果弹出式菜单开启，则关闭
        else if (menuOpen) {
            if (inOptions) {
                inOptions = false;
                optionIndex = 0;
            } else {
                menuOpen = false;
                menuIndex = 0;
            }
            this.requestRepaint();
        }

        return true;
    }


    /**
     * 返回键，打开菜单
     * @return boolean
     */
    public final boolean onBack() {
        // Back opens the popup menu unless the base handler takes the key; while the menu is open
        // it does nothing.
        if (super.onBack()) {
        } else if (menuOpen) {
            if (inOptions) {

            } else {

            }
            return true;
        } else {
            openMenu();
        }

        return true;
    }

    /**
     * 切换歌词模式和列表模式
     */
    public final void toggleLyricMode() {
        if (lyricMode) {
            lyricMode = false;
        } else {
            lyricMode = true;
        }

        this.requestRepaint();
    }

    /**
     * 打开文件浏览
     */
    public final void openBrowser() {
        // The browser is created and added as a child only once, then reused. Its roots and file
        // list are reloaded every time it opens, before the screen switches to it.
        if (browser == null) {
            browser = new MusicBrowser("", this);
            super.addChild(browser);
        }

        browser.loadRoots();
        browser.scanFiles();
        super.switchTo(browser);
    }

    /**
     * 更新当前歌曲的播放时间、滚动标题
     */
    public void run() {
        // Polling loop that runs while playing. It samples the position every 500 ms and, for long
        // titles, advances the scroll a further 600 ms later. It ends once running turns false, the
        // player is gone or a newer polling thread has taken over.
        while (Thread.currentThread() == poller) {
            if (running) {
                // The player is read once into a local, so a CLOSED event that clears the field
                // cannot make it null between the check and its use.
                Player current = player;
                if (current == null) {
                    setState(STATE_STOP);
                    this.requestRepaint();
                    break;
                }
                
                mediaTime = current.getMediaTime();

                try {
                    Thread.sleep(500L);
                } catch (InterruptedException ex1) {
                    // An interrupt clears the position and ends this thread.
                    mediaTime = 0L;
                    this.requestRepaint();
                    return;
                }
                
                this.requestRepaint();
                // When the title fits, or the STARTED event did not turn scrolling on, the offset
                // is reset and the loop goes back to sampling.
                if (Theme.baseFont.stringWidth(this.fileNameOf(currentPath)) <= textWidth
                        || scrolling == false) {
                    scrolling = false;
                    scrollOffset = 0;
                    continue;
                }

                try {
                    Thread.sleep(600L);
                    // The offset wraps to 0 one character before the end, so an 11-character name
                    // scrolls through offsets 0 to 9.
                    scrollOffset++;
                    if (scrollOffset >= fileNameOf(currentPath).length() - 1)
                        scrollOffset = 0;
                    this.requestRepaint();
                } catch (Exception ex) {
                    scrollOffset = 0;
                }
            } else {
                // When playback is not running, the scroll state is cleared and the thread ends.
                scrolling = false;
                scrollOffset = 0;
                return;
            }
        }

    }

    /**
     * player listener
     * @param player Player
     * @param event String
     * @param data Object
     */
    public final void playerUpdate(Player player, String event, Object data) {

        // 当前播放歌曲开始
        if (event == PlayerListener.STARTED) {
            // Events are compared by identity with the PlayerListener constants. STARTED marks
            // playback as running and uses the title width to decide whether run() should scroll
            // it.
            this.running = true;
            scrollOffset = 0;
            if (Theme.baseFont.stringWidth(fileNameOf(currentPath)) <= textWidth) {
                scrolling = false;
            } else {
                scrolling = true;
            }
            // A fresh polling thread starts on every STARTED event; an older one ends at its next
            // pass.
            Thread thread = new Thread(this);
            // poller is set before start, so the new thread's loop condition holds from its first
            // pass and any older thread sees it is no longer current.
            poller = thread;
            thread.start();

            // 选中项不是正在播放的歌曲，设为停止状态
            if (focusIndex != playingIndex && lyricMode == false) {
                this.setState(STATE_STOP);
                return;
            }
            // 选中项不是正在播放的歌曲，设为播放状态
            else if (this.focusIndex != this.playingIndex && lyricMode == true) {
                this.setState(STATE_PLAY);
                return;
            }
            // 当前播放歌曲停止
        } else if (event == PlayerListener.STOPPED) {
            this.running = false;
            scrollOffset = 0;

            // When startPlayback is tearing down an old player, this event starts another playback
            // thread.
            if (this.stopping == true) {
                this.setState(STATE_PLAY);
                this.startPlaybackThread();
                return;
            }
            // 播放器关闭
        } else if (event == PlayerListener.CLOSED) {
            // An older player's close may come after the next player is stored.
            if (this.player == player) {
                this.running = false;
                this.player = null;
            }
            // 当前播放歌曲播放完成
        } else if (event == PlayerListener.END_OF_MEDIA) {
            // Resets to the stopped layout, the list view and position 0 before playMode decides
            // what comes next.
            this.setState(STATE_STOP);
            lyricMode = false;
            this.running = false;
            mediaTime = 0L;
            scrollOffset = 0;

            // 如果播放模式为顺序播放
            if (playMode == MODE_SEQUENTIAL) {
                // In sequential mode the finished player is closed and playback ends here.
                this.player.close();
                this.player = null;
                return;
            }

            // 如果播放模式为单曲循环
            if (playMode == MODE_REPEAT_ONE) {
                this.retryPlay();
                return;
            }

            // 如果播放模式为列表循环
            if (playMode == MODE_LOOP_ALL) {
                // The finished player is dropped first, so startPlayback has no player to stop.
                this.player = null;
                this.playNextTrack();
                return;
            }
            
            // 如果播放模式为顺序停止
            if (playMode == MODE_STOP_AT_END) {
                this.player = null;
                this.playNextOrStop();
                return;
            }
            // 当前歌曲播放音量变化
        } else if (event == PlayerListener.VOLUME_CHANGED) {
            // 当前播放歌曲播放错误
        } else if (event == PlayerListener.ERROR) {
            // On a player error the player is closed and dropped, and the buttons return to the
            // stopped layout.
            this.player.close();
            this.player = null;
            this.setState(STATE_STOP);

            this.requestRepaint();
        }
    }

    /**
     * 当前路径歌曲名称
     * @param s String
     * @return String
     */
    private String fileNameOf(String s) {
        // Returns the text after the last '/', or the whole string when there is no '/', since
        // lastIndexOf then gives -1.
        int i = s.lastIndexOf('/');
        String s1 = s.substring(i + 1, s.length());
        return s1;
    }
    
    /**
     * 打开弹出式菜单
     */
    public final void openMenu() {
        // The menu always opens on its first entry.
        menuOpen = true;
        menuIndex = 0;
        this.requestRepaint();
    }
    
    /**
     * Blocks the calling thread for 600 ms; an interruption only prints a message.
     */
    public final void pauseBriefly()
    {
    	try 
	    {
    		Thread.sleep(600L);
    	} 
	    catch (Exception ex2)
	    {
        	System.out.println("sleep is error");
        }
    }

    /**
     * 重置参数
     */
	public final void resetScroll() {
		// Only clears endReached, the flag nextItem sets when stop-at-end passes the last row.
		endReached = false;
	}

    /**
     * 在新线程中开始播放
     * @param lyricScreen LyricScreen
     */
    public static final void startPlaybackOf(LyricScreen lyricScreen) {
        // The thread created by startPlaybackThread calls this, so startPlayback runs on that
        // thread.
        lyricScreen.startPlayback();
    }
    
}
