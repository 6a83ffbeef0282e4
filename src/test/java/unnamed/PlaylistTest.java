/*
 * Marks and unmarks a file in the browser and leaves it to save the list. It then reads the
 * list0726 record store directly and reloads the list through the player. The three tests share
 * one started phone, one entry registry and one record store. That is why the second and third
 * clear the registry first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 4: marking files in the browser, saving the list to list0726 and restoring it. */
public class PlaylistTest {
    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    @Test
    public void marksSavesAndRestoresTheList() throws Exception {
        String song = Phone.put("music/song.mp3", new byte[1]);
        LyricScreen player = MainCanvas.infoView;
        // From the play slot one RIGHT reaches the browser, and FIRE opens it.
        Phone.press(Canvas.RIGHT, Canvas.FIRE);
        assertSame(player.browser, player.getCurrent());

        // Each LEFT_SOFT press toggles the file's mark: the first adds one entry, the second
        // removes it again.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(1, EntryRegistry.getEntries().size());
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(0, EntryRegistry.getEntries().size());
        // The file is marked once more, then RIGHT_SOFT closes the browser, leaving no current
        // screen; the store is read straight after, so the save must already have happened.
        Phone.press(Phone.LEFT_SOFT, Phone.RIGHT_SOFT);
        assertNull(player.getCurrent());

        RecordStore store = RecordStore.openRecordStore("list0726", false);
        byte[] record = store.enumerateRecords(null, null, false).nextRecord();
        store.closeRecordStore();
        // The first record read must begin with the song path as a UTF string written by
        // DataOutputStream.
        assertEquals(song, new DataInputStream(new ByteArrayInputStream(record)).readUTF());

        player.reloadPlaylist();
        assertEquals(1, EntryRegistry.getEntries().size());
        assertEquals(song, EntryRegistry.getEntries().elementAt(0));
    }

    @Test
    public void restoresOnlyFilesThatStillExistInSavedOrder() throws Exception {
        String[] songs = {Phone.put("keep/one.mp3", new byte[1]), Phone.put("keep/gone.mp3", new byte[1]),
            Phone.put("keep/two.mp3", new byte[1])};
        // The registry is emptied before the three paths are added, so entries left by another
        // test in this class cannot get into the saved list.
        EntryRegistry.getEntries().removeAllElements();
        for (int i = 0; i < songs.length; i++) {
            EntryRegistry.addEntry(songs[i]);
        }
        PlaylistStore.persistList();
        // The middle file is deleted after saving, so the saved list names a file that no longer
        // exists.
        new File(Phone.card, "keep/gone.mp3").delete();
        MainCanvas.infoView.reloadPlaylist();
        // Zero open files after the reload means it closed every file it opened while checking
        // which songs still exist.
        assertEquals(0, Phone.openFiles());
        assertEquals(2, EntryRegistry.getEntries().size());
        assertEquals(songs[0], EntryRegistry.getEntries().elementAt(0));
        assertEquals(songs[2], EntryRegistry.getEntries().elementAt(1));
    }

    @Test
    public void savingAnEmptyListDeletesTheStore() throws Exception {
        EntryRegistry.getEntries().removeAllElements();
        EntryRegistry.addEntry(Phone.put("empty/one.mp3", new byte[1]));
        PlaylistStore.persistList();
        EntryRegistry.getEntries().removeAllElements();
        PlaylistStore.persistList();
        String[] stores = RecordStore.listRecordStores();
        // MIDP's listRecordStores returns null when no store exists, so either null or a list
        // without list0726 passes.
        assertTrue(stores == null || !java.util.Arrays.asList(stores).contains("list0726"));
    }
}
