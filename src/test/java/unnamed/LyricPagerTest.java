/*
 * Each pager reads an .lrc written to the card as an optional BOM followed by text in a charset.
 * It gets a font and a line width, and is then driven with play times in microseconds through
 * updateTime. The tests check sorted time tags, skipped non-time tags, lines with several tags,
 * both charsets and wrapping to the width.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** How LyricPager reads an .lrc and which lines it gives for a play time. */
public class LyricPagerTest {
    private static final byte[] BOM = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    /**
     * load gets the file URL that Phone.put returns and must report success. The font and width
     * are set only after loading.
     */
    private static LyricPager pager(String name, byte[] bom, String text, String charset, int width) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(bom);
        bytes.write(text.getBytes(charset));
        LyricPager pager = new LyricPager();
        assertTrue(pager.load(Phone.put("lrc/" + name + ".lrc", bytes.toByteArray())));
        pager.font = Theme.baseFont;
        pager.setLineWidth(width);
        return pager;
    }

    /**
     * Joins the wrapped rows of the current line with nothing between them, so a wrapped line
     * compares equal to its source text.
     */
    private static String current(LyricPager pager, long micros) {
        pager.updateTime(micros);
        return String.join("", pager.getCurrentLines());
    }

    /** A bracket in a line's text stays in it, and the last line needs no newline. */
    @Test
    public void sortsTheTagsSkipsOtherTagsAndFollowsTheTime() throws Exception {
        LyricPager pager = pager("sorted", BOM,
            "[ti:title]\r\n[00:06.00]third\r\n[00:00.50]first [live]\r\n[00:03.00]second", "UTF-8", 200);
        // Loading must close its file connection before it returns.
        assertEquals(0, Phone.openFiles());
        assertEquals("first [live]", current(pager, 1000000));
        // At 1 s no line lies before "first [live]", so the previous lines come back as one empty
        // string, not three.
        assertArrayEquals(new String[]{""}, pager.getPreviousLines(3));
        assertEquals("second", pager.getNextLines(5)[0].trim());

        assertEquals("second", current(pager, 4000000).trim());
        // At 4 s the three previous slots are padded at the front with empty strings, leaving
        // "first [live]" last.
        assertArrayEquals(new String[]{"", "", "first [live]"}, pager.getPreviousLines(3));
        assertArrayEquals(new String[]{"third", "", "", "", ""}, pager.getNextLines(5));

        assertEquals("third", current(pager, 7000000));
        assertEquals("second", pager.getPreviousLines(3)[2].trim());
        // At 7 s nothing follows "third", so the next lines shrink to a single empty string.
        assertArrayEquals(new String[]{""}, pager.getNextLines(5));
    }

    @Test
    public void aFileWithoutTimesGivesNoLines() throws Exception {
        LyricPager pager = pager("untimed", BOM, "[ti:title]\r\n[ar:singer]\r\n", "UTF-8", 200);
        pager.updateTime(2000000);
        assertArrayEquals(new String[]{""}, pager.getPreviousLines(3));
        // With only non-time tags, the current lines are an empty array, while previous and next
        // lines are each one empty string.
        assertEquals(0, pager.getCurrentLines().length);
        assertArrayEquals(new String[]{""}, pager.getNextLines(5));
    }

    @Test
    public void aLineWithSeveralTagsComesAtEachTime() throws Exception {
        LyricPager pager = pager("chorus", BOM, "[00:01.00][00:05.00]chorus\r\n[00:03.00]verse\r\n", "UTF-8", 200);
        // The tags fall at 1, 3 and 5 s, so the line shown is chorus at 2 s, verse at 4 s and
        // chorus again at 6 s.
        assertEquals("chorus", current(pager, 2000000));
        assertEquals("verse", current(pager, 4000000));
        assertEquals("chorus", current(pager, 6000000));
    }

    @Test
    public void readsUtf8WithABomAndGb2312Without() throws Exception {
        assertEquals("歌词", current(pager("utf8", BOM, "[00:01.00]歌词\r\n", "UTF-8", 200), 2000000));
        assertEquals("歌词", current(pager("gb", new byte[0], "[00:01.00]歌词\r\n", "GB2312", 200), 2000000));
    }

    /**
     * A wrapped line must split into at least three rows, each at most 100 pixels wide in
     * baseFont.
     */
    private static void assertRowsFit(String[] rows) {
        assertTrue(rows.length > 2);
        for (int i = 0; i < rows.length; i++) {
            assertTrue(rows[i], Theme.baseFont.stringWidth(rows[i]) <= 100);
        }
    }

    /**
     * The timeout fails the test if wrapping has not returned within ten seconds.
     */
    @Test(timeout = 10000)
    public void wrapsALongLineIntoRowsOfTheSameTime() throws Exception {
        String text = "这是一句很长很长的歌词需要分成好几行才能显示完整";
        LyricPager pager = pager("long", BOM, "[00:01.00]" + text + "\r\n[00:09.00]end\r\n", "UTF-8", 100);
        assertEquals(text, current(pager, 2000000));
        assertRowsFit(pager.getCurrentLines());
        // The following line is checked without trim, so it must come back exactly as "end".
        assertEquals("end", pager.getNextLines(5)[0]);

        // A Latin word wider than the line, after a space, is cut inside the word.
        String latin = "歌 Supercalifragilisticexpialidocious";
        pager = pager("latin", BOM, "[00:01.00]" + latin + "\r\n", "UTF-8", 100);
        assertEquals(latin, current(pager, 2000000));
        assertRowsFit(pager.getCurrentLines());
    }
}
