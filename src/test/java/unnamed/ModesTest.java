package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 8: what each play mode does at the end of a track. */
public class ModesTest {
    private static boolean playingFromTheStart() throws Exception {
        // A time under two seconds, but above zero, means the track started over.
        return Phone.await(() -> LyricScreen.getMediaTime() > 0 && LyricScreen.getMediaTime() < 2000000);
    }

    /** Waits for the track to play past two seconds and then reach its end. */
    private static void awaitEnd() throws Exception {
        // The end shows as the time passing 2 s and then falling back below it, either by a
        // restart or by a stop.
        assertTrue(Phone.await(() -> LyricScreen.getMediaTime() >= 2000000));
        assertTrue(Phone.await(() -> LyricScreen.getMediaTime() < 2000000));
    }

    @Test
    public void eachModeAtTheEndOfATrack() throws Exception {
        Phone.start();
        // Two files with the same sound under different names.
        Phone.copy("music/first.mp3", "/media/song.mp3");
        Phone.copy("music/second.mp3", "/media/song.mp3");
        Vector list = Phone.playlist(2);
        LyricScreen player = MainCanvas.infoView;

        // 0: the track stops at its end.
        Phone.press(Canvas.DOWN, Canvas.FIRE);
        awaitEnd();
        // One second of waiting would let a restart show as a time above zero.
        Thread.sleep(1000);
        assertEquals(0, LyricScreen.getMediaTime());
        // A stop keeps the stopped track as the current path.
        assertEquals(list.elementAt(1), PlayerState.getCurrentPath());

        // 1: the track plays again.
        Phone.press(Canvas.RIGHT, Canvas.RIGHT, Canvas.FIRE, Canvas.LEFT, Canvas.LEFT);
        assertEquals(1, player.playMode);
        Phone.press(Canvas.FIRE);
        awaitEnd();
        assertTrue(playingFromTheStart());
        assertEquals(list.elementAt(1), PlayerState.getCurrentPath());

        // 2: the next track plays, round from the last to the first.
        Phone.press(Canvas.LEFT, Canvas.FIRE);
        assertEquals(2, player.playMode);
        awaitEnd();
        assertTrue(playingFromTheStart());
        // In mode 2, the last entry is followed by the first.
        assertEquals(list.elementAt(0), PlayerState.getCurrentPath());

        // 3: the next track plays, and after the last one playback stops.
        Phone.press(Canvas.LEFT, Canvas.FIRE);
        assertEquals(3, player.playMode);
        awaitEnd();
        assertTrue(playingFromTheStart());
        // In mode 3, the first entry leads on to the second. After the second, playback stops.
        assertEquals(list.elementAt(1), PlayerState.getCurrentPath());
        awaitEnd();
        Thread.sleep(1000);
        assertEquals(0, LyricScreen.getMediaTime());
        assertEquals(list.elementAt(1), PlayerState.getCurrentPath());
    }
}
