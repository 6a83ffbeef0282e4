/*
 * The phone starts once and the media resource is copied under three names, together with a lyric
 * file and an unplayable file. Four entries are then marked into the playlist. Each test begins
 * from the stopped player, plays an entry and ends stopped again, so later tests find the same
 * state. Play time is read in microseconds from LyricScreen.getMediaTime. The screen is checked
 * through the slider thumb, the time counter, title scrolling, the lyric view and the error frame.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 5, 6, 7 and 9: play, pause and stop, lyrics in time, and the playback error. */
public class PlaybackTest {
    private static final int THUMB = 0xFFFFFF;
    private static final int ERROR_FRAME = 0x800000;
    private static final int DIALOG = 0x304870;
    /**
     * Holds the saved playlist entries; play finds an entry's position with indexOf, so the
     * entries must equal the URLs that Phone.copy and Phone.put return.
     */
    private static Vector list;
    private static String song;
    private static String plain;
    private static String broken;
    private static String longName;

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
        song = Phone.copy("music/song.mp3", "/media/song.mp3");
        Phone.copy("music/song.lrc", "/media/song.lrc");
        // A capital in the name: the file is opened by the name it has.
        plain = Phone.copy("music/Plain.mp3", "/media/song.mp3");
        longName = Phone.copy("music/a_song_whose_name_is_too_long.mp3", "/media/song.mp3");
        broken = Phone.put("music/broken.mp3", "no sound in here".getBytes());
        // Four of the five files are listed because the .lrc is not, so all four can be marked.
        list = Phone.playlist(4);
    }

    /** From the stopped player: focuses the entry and presses FIRE on play. */
    private static void play(String entry) throws Exception {
        // Presses UP once for each entry so the walk starts from the top of the list, then presses
        // DOWN as many times as the entry's index.
        for (int i = 0; i < list.size(); i++) {
            Phone.press(Canvas.UP);
        }
        for (int i = 0; i < list.indexOf(entry); i++) {
            Phone.press(Canvas.DOWN);
        }
        Phone.press(Canvas.FIRE);
    }

    private static boolean playing() throws Exception {
        return Phone.await(() -> LyricScreen.getMediaTime() > 0);
    }

    /**
     * Finds the first white pixel on row 16 between x 35 and 134, or -1 if there is none; during
     * playback it must lie right of 35.
     */
    private static int thumbX(int[] screen) {
        for (int x = 35; x < 135; x++) {
            if (Phone.pixel(screen, x, 16) == THUMB) {
                return x;
            }
        }
        return -1;
    }

    /**
     * The pixel strip of rows 5 to 19 that holds the time counter, compared raw before and after
     * playback.
     */
    private static int[] counter(int[] screen) {
        return Arrays.copyOfRange(screen, 5 * 240, 20 * 240);
    }

    /** Presses stop, which sits right of pause, the slot in focus while a track plays. */
    private static void stop() throws Exception {
        // While a track plays, focus is on pause, so RIGHT reaches stop. The time must read 0 at
        // once.
        Phone.press(Canvas.RIGHT, Canvas.FIRE);
        assertEquals(0, LyricScreen.getMediaTime());
    }

    @Test
    public void playMovesTheTimeAndTheSliderAndScrollsALongTitle() throws Exception {
        int[] stopped = counter(Phone.paint());
        play(longName);
        assertTrue(playing());
        assertTrue(Phone.await(() -> LyricScreen.getMediaTime() >= 1000000));
        int[] screen = Phone.paint();
        assertTrue(thumbX(screen) > 35);
        assertFalse(Arrays.equals(stopped, counter(screen)));
        // A name too long for the title bar must start scrolling during playback.
        assertTrue(Phone.await(() -> MainCanvas.infoView.scrollOffset > 0));
        stop();
    }

    @Test
    public void pauseHoldsThePlaceAndStopGoesBackToZero() throws Exception {
        int[] stopped = counter(Phone.paint());
        play(plain);
        assertTrue(Phone.await(() -> LyricScreen.getMediaTime() >= 1000000));
        // FIRE on the focused pause slot pauses the track. The time read then must still be the
        // same after 700 ms.
        Phone.press(Canvas.FIRE);
        long paused = LyricScreen.getMediaTime();
        Thread.sleep(700);
        assertEquals(paused, LyricScreen.getMediaTime());

        // A second FIRE resumes from the paused place, so the time must move on past the paused
        // value rather than restart.
        Phone.press(Canvas.FIRE);
        assertTrue(Phone.await(() -> LyricScreen.getMediaTime() != paused));
        assertTrue(LyricScreen.getMediaTime() > paused);
        stop();
        Thread.sleep(700);
        assertEquals(0, LyricScreen.getMediaTime());
        // After stop, the counter must draw exactly as it did before playing.
        assertArrayEquals(stopped, counter(Phone.paint()));
    }

    /** The current lyric line, painted at a time between from and to, in microseconds. */
    private static String lineBetween(long from, long to) throws Exception {
        // Polls until the time lies in the window, then paints on the event thread. A line is
        // accepted only if the time is unchanged across the paint, so the line belongs to that
        // time.
        final String[] line = new String[1];
        assertTrue(Phone.await(() -> {
            long time = LyricScreen.getMediaTime();
            if (time < from || time >= to) {
                return false;
            }
            Phone.onPhone(() -> {
                Phone.draw();
                if (LyricScreen.getMediaTime() == time) {
                    line[0] = MainCanvas.infoView.lyrics.getCurrentLines()[0];
                }
            });
            return line[0] != null;
        }));
        return line[0];
    }

    /** Counts the pixels of yellow text, smoothed at its edges, in a rectangle. */
    private static int yellowish(int[] screen, int x, int y, int w, int h) {
        int n = 0;
        for (int j = y; j < y + h; j++) {
            for (int i = x; i < x + w; i++) {
                int p = Phone.pixel(screen, i, j);
                // A pixel counts as yellow when red and green are above 0x80 and blue is below
                // 0x60, which lets anti-aliased edges count too.
                n += (p >> 16) > 0x80 && (p >> 8 & 0xFF) > 0x80 && (p & 0xFF) < 0x60 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void aLateCloseFromAnOldPlayerLeavesTheTrackPlaying() throws Exception {
        play(plain);
        assertTrue(playing());
        Player old = Manager.createPlayer(Phone.class.getResourceAsStream("/media/song.mp3"), "audio/mpeg");
        // A CLOSED event from a different Player must not stop the current track, which must still
        // reach 2 s.
        MainCanvas.infoView.playerUpdate(old, PlayerListener.CLOSED, null);
        assertTrue(Phone.await(() -> LyricScreen.getMediaTime() >= 2000000));
        stop();
    }

    @Test
    public void lyricsFollowThePlayTimeAndToggleWithTheList() throws Exception {
        play(song);
        assertEquals("one", lineBetween(500000, 1500000));
        assertEquals(0, Phone.openFiles());
        assertEquals("two", lineBetween(1500000, 2200000));
        assertEquals("three", lineBetween(2200000, 3000001));
        // The track must return to time 0 on its own when it ends.
        assertTrue(Phone.await(() -> LyricScreen.getMediaTime() == 0));

        play(plain);
        assertTrue(playing());
        // Playlist rows are 25 pixels apart from y 57, and the focus frame of the playing row
        // shows at x 235.
        int row = 57 + 25 * list.indexOf(plain);
        assertEquals(DIALOG, Phone.pixel(Phone.paint(), 235, row));
        // From the pause slot, RIGHT twice reaches the lyric button. The list's frame must
        // disappear, a 28x15 box must be filled entirely with 0x102040 (420 pixels), and yellow
        // lyric text must show.
        Phone.press(Canvas.RIGHT, Canvas.RIGHT, Canvas.FIRE);
        int[] screen = Phone.paint();
        assertFalse(DIALOG == Phone.pixel(screen, 235, row));
        assertEquals(28 * 15, Phone.count(screen, 0x102040, 28, 60, 28, 15));
        assertTrue(yellowish(screen, 96, 130, 48, 15) > 0);
        // FIRE on the same button switches back to the list.
        Phone.press(Canvas.FIRE);
        assertEquals(DIALOG, Phone.pixel(Phone.paint(), 235, row));
        // LEFT moves from the lyric button to stop, and FIRE stops the track.
        Phone.press(Canvas.LEFT, Canvas.FIRE);
        assertEquals(0, LyricScreen.getMediaTime());
    }

    @Test
    public void aFileThatCannotPlayShowsTheErrorFrameUntilTheLeftSoftKey() throws Exception {
        play(broken);
        // The error frame's colour must appear at the screen centre and stay until the left soft
        // key closes it; the time stays at 0.
        assertTrue(Phone.await(() -> Phone.pixel(Phone.paint(), 120, 160) == ERROR_FRAME));
        Phone.press(Phone.LEFT_SOFT);
        assertFalse(Phone.pixel(Phone.paint(), 120, 160) == ERROR_FRAME);
        assertEquals(0, LyricScreen.getMediaTime());
    }
}
