/*
 * Calls TextWrap.fitChars with the phone's base font and widths built from that font's own
 * measurements. It checks how many characters fit on one line when the text is empty, fits fully,
 * overflows or holds a newline, with the last argument false and then true.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

/** The characters that fit on one line, at the edges of TextWrap.fitChars. */
public class TextWrapTest {
    private static Font font;

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
        // The font is set once after the phone starts, and every test measures with it.
        font = Theme.baseFont;
    }

    @Test
    public void wholeTextThatFitsAndEmptyText() {
        assertEquals(5, TextWrap.fitChars("abcde", font, 1000, false));
        assertEquals(0, TextWrap.fitChars("", font, 1000, false));
    }

    @Test
    public void cutsBeforeTheCharacterThatOverflows() {
        assertEquals(3, TextWrap.fitChars("abcdef", font, font.stringWidth("abc"), false));
        // With width 0 one character is still counted, so a line always takes at least one
        // character.
        assertEquals(1, TextWrap.fitChars("abc", font, 0, false));
    }

    @Test
    public void newlineEndsTheLine() {
        // The newline itself is counted with the line it ends: "\nabc" gives 1 and "ab\ncd" gives
        // 3.
        assertEquals(1, TextWrap.fitChars("\nabc", font, 1000, false));
        assertEquals(3, TextWrap.fitChars("ab\ncd", font, 1000, false));
    }

    @Test
    public void smallScreenModeKeepsALatinRunTogether() {
        // The width holds exactly '歌' and 'a'; with true the count is 1, so "ab" is not split.
        int width = font.charWidth('歌') + font.charWidth('a');
        assertEquals(2, TextWrap.fitChars("歌ab", font, width, false));
        assertEquals(1, TextWrap.fitChars("歌ab", font, width, true));
    }
}
