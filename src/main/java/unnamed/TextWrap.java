/*
 * Counts how many leading characters of a string fit in a pixel width, so long titles and lyric
 * text can be split into lines.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * 文字换行显示
 */
public final class TextWrap 
{
    /**
     * 根据指定的文字和文字宽度，设置一个显示区域的宽度，算出本行能显示的字数 ，
     * 用于长字符串或歌词串的换行显示
     * 显示区域宽度，迭代判断将要显示的字符宽度之和是否达到显示区域总宽度
     * 如果超过指定区域宽度，则记下该位置的前个字符位置
     * 超过的字符做为下个字符串的第一个字符
     * 如果此处的字符为英文数字并且在半角状态下则继续向前遍历，否则为当前位置
     */
    public static final int fitChars(String text, Font font, int width, boolean smallScreenMode)
    {
        int chars = 0;
        int sum = 0;
        for (int i = 0; i < text.length(); i++)
        {
            char ch = text.charAt(i);
            // A newline ends the line early, and the count includes the newline itself: a newline
            // at index 0 gives 1, and one at index i gives i + 1.
            if (ch == '\n')
            {
                if (i == 0)
                    return chars + 1;
                else
                    return chars + 2;
            }
            sum += font.charWidth(ch);
            // On overflow, chars is the index of the last character that fit. For example, widths
            // 10, 10, 10 in a width of 25 overflow at index 2 and return 2; a first character that
            // alone overflows still returns 1.
            if (sum > width)
            {
                if (smallScreenMode)
                {
                    // In small-screen mode it walks back from chars past characters in the range
                    // '0' to '\200' and cuts after the first character outside that range.
                    for (int j = chars; j >= 0; j--)
                    {
                        if (text.charAt(j) >= '0' && text.charAt(j) <= '\200')
                            continue;
                        chars = j;
                        break;
                    }
                }
                return chars + 1;
            }
            chars = i;
        }
        // The whole string fits.
        if (text.length() > 0)
            return text.length();
        return 0;
    }
}
