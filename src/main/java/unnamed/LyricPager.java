package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Font;

public final class LyricPager {
    /**
     * The five vectors come in two pairs plus the source lines: timeTags and lyricTexts stay
     * index-aligned and sorted by time, and wrappedLines and lineTimes stay index-aligned, one
     * time per wrapped row.
     */
    private Vector rawLines = new Vector(256);
    private Vector timeTags = new Vector(256);
    private Vector lyricTexts = new Vector(256);
    private Vector wrappedLines = new Vector(256);
    private Vector lineTimes = new Vector(256);
    private float currentTime = 0.0F;
    private int lineWidth = 200;
    public Font font = Font.getDefaultFont();
    private int currentIndex = 0;
    private int topIndex = 0;
    private int requestedCount = 0;
    private int currentCount = 0;
    private int nextCount = 0;

    private String path;

    /**
     * Returns the n rows ending at topIndex, padding with "" where the window runs before row 0;
     * at topIndex -1 (the block starts at row 0) it returns a single "" instead of n entries.
     */
    public final String[] getPreviousLines(int n) {
        this.requestedCount = n;
        String[] result = new String[]{""};
        if (this.topIndex < 0) {
            return result;
        }
        result = new String[this.requestedCount];
        for (int i = 0; i < result.length; i++) {
            // For topIndex 5 and n 3 this reads rows 3, 4 and 5.
            int target = this.topIndex - n + 1 + i;
            if (target >= 0) {
                result[i] = this.wrappedLines.elementAt(target).toString();
            } else {
                result[i] = "";
            }
        }
        return result;
    }

    /**
     * Returns the rows that share the current timestamp, as counted by updateTime; they start one
     * past topIndex, which is -1 when they start at row 0.
     */
    public final String[] getCurrentLines() {
        int skip = 1;
        String[] arr = new String[this.currentCount];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = this.wrappedLines.elementAt(i + this.topIndex + skip).toString();
        }
        return arr;
    }

    /**
     * Returns n rows after the current block, padded with ""; when nothing follows, a single ""
     * comes back instead of n entries.
     */
    public final String[] getNextLines(int n) {
        this.nextCount = n;
        String[] res = new String[]{""};
        // Mirrors getCurrentLines: the block starts at topIndex + 1, so the next rows begin
        // currentCount later.
        int from = this.topIndex + 1 + this.currentCount;
        if (from >= this.wrappedLines.size()) {
            return res;
        }
        res = new String[this.nextCount];
        for (int i = 0; i < res.length; i++) {
            if (i + from < this.wrappedLines.size()) {
                res[i] = this.wrappedLines.elementAt(i + from).toString();
            } else {
                res[i] = "";
            }
        }
        return res;
    }

    /**
     * Clears every list and the window state so a new file never mixes with the old one; nextCount
     * keeps its value.
     */
    private void reset() {
        this.rawLines.removeAllElements();
        this.lyricTexts.removeAllElements();
        this.timeTags.removeAllElements();
        this.wrappedLines.removeAllElements();
        this.lineTimes.removeAllElements();
        this.currentIndex = 0;
        this.topIndex = -1;
        this.requestedCount = 0;
        this.currentCount = 0;
        this.path = "";
    }

    /**
     * Only reads the raw lines; parsing and wrapping wait for setLineWidth, because wrapping needs
     * the width.
     */
    public final boolean load(String filePath) {
        reset();
        this.path = filePath;
        return this.readFile(this.path);
    }

    private void parseLines() {
        for (int i = 0; i < this.rawLines.size(); i++) {
            this.parseLine(this.rawLines.elementAt(i).toString());
        }
    }

    /**
     * Splits each lyric into rows that fit lineWidth, and gives every non-empty row the time of
     * its source lyric, so lineTimes stays index-aligned with wrappedLines.
     */
    private void wrapLines() {
        for (int i = 0; i < this.lyricTexts.size(); i++) {
            Vector segments = this.splitLine(this.lyricTexts.elementAt(i).toString());
            for (int j = 0; j < segments.size(); j++) {
                String segment = segments.elementAt(j).toString();
                if (!segment.equals("")) {
                    this.wrappedLines.addElement(segment);
                    this.lineTimes.addElement(this.timeTags.elementAt(i));
                }
            }
        }
    }

    /**
     * Parses "mm:ss.xx" into seconds, for example "01:23.50" becomes 83.5. A tag without ':' makes
     * idx -1, so the minutes part is "" and parsing throws.
     */
    private float parseTimestamp(String tag) throws Exception {
        String src = tag;
        int idx = tag.indexOf(":");
        String sec = src.substring(idx + 1);
        String min = src.substring(0, idx);
        return Float.parseFloat(min) * 60.0F + Float.parseFloat(sec);
    }

    /**
     * Returns -1 to append (empty list, or time later than every tag) and otherwise the slot after
     * the last tag not later than src, so equal times keep file order. 0 means the time goes
     * before every tag.
     */
    private int findInsertIndex(float src) {
        try {
            if (this.timeTags.size() == 0) {
                return -1;
            }
            FloatBox box = (FloatBox) this.timeTags.elementAt(this.timeTags.size() - 1);
            if (src > box.value) {
                return -1;
            }

            int i = this.timeTags.size() - 1;
            while (i >= 0) {
                FloatBox to = (FloatBox) this.timeTags.elementAt(i);
                if (src >= to.value) {
                    return i + 1;
                }
                --i;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Handles lines with one or more leading tags, such as "[00:10][01:20]text": each tag adds a
     * sorted time and the trailing text is stored once per tag at the same slot. A line without a
     * tag, or with a non-time tag such as "[ti:...]", adds nothing; a bracket after the time tags
     * is part of the text.
     */
    private void parseLine(String line) {
        String src = line;
        int left = 0;
        int right = 0;
        int count = 0;
        // Holds up to 12 time tags per line; a 13th tag throws ArrayIndexOutOfBoundsException.
        int[] idxs = new int[12];
        while (left != -1 || right != -1) {
            left = src.indexOf("[");
            right = src.indexOf("]");
            if (left == -1 || right == -1) {
                if (count != 0) {
                    break;
                }
                return;
            }
            String tg = src.substring(left + 1, right);
            int pos = 0;
            FloatBox box;
            try {
                float t = parseTimestamp(tg);
                pos = findInsertIndex(t);
                box = FloatBox.of(t);
            } catch (Exception ex) {
                break;
            }
            idxs[count] = pos;

            /* if pos != -1 the box will be inserted at pos, otherwise append it */
            if (pos != -1) {
                this.timeTags.insertElementAt(box, pos);
            } else {
                this.timeTags.addElement(box);
            }
            src = src.substring(right + 1);
            ++count;
        }
        // A later insert can shift slots taken by earlier tags of the same line, so text and times
        // may not stay aligned when one line's tags are out of order.
        for (int i = 0; i < count; ++i) {
            if (idxs[i] == -1) {
                this.lyricTexts.addElement(src);
            } else {
                this.lyricTexts.insertElementAt(src, idxs[i]);
            }
        }
    }

    /**
     * Takes the playback time in microseconds, finds the last row whose time has been reached, and
     * sets topIndex and currentCount to the block of rows sharing that time.
     */
    public final void updateTime(long timeMicro) {
        System.gc();
        this.currentIndex = 0;
        this.currentCount = 0;
        this.currentTime = (float) timeMicro / 1000000.0F;


        float currentTimeVal = 0.0F;
        try {
            int i = this.lineTimes.size() - 1;
            while (i >= 0) {
                FloatBox box = (FloatBox) this.lineTimes.elementAt(i);
                currentTimeVal = box.value;
                if (this.currentTime >= currentTimeVal) {
                    this.currentIndex = i;
                    break;
                }
                --i;
            }
            // Index 0 also means nothing has been reached yet; then the scan counts the rows at
            // the earliest time from the front, and the block starts at row 0 (topIndex -1).
            if (this.currentIndex == 0) {
                int j = 0;
                while (j < this.lineTimes.size()) {
                    FloatBox b = (FloatBox) this.lineTimes.elementAt(j);
                    float tValue = b.value;
                    if (tValue == currentTimeVal) {
                        this.topIndex = -1;
                        ++this.currentCount;
                    } else if (tValue > currentTimeVal) {
                        this.currentIndex = j;
                        return;
                    }
                    ++j;
                }
            } else {
                // Walks back over rows with the same time to count the block; topIndex ends on the
                // row just before it, or -1 when the block starts at row 0.
                int k = this.currentIndex;
                while (k >= 0) {
                    FloatBox b = (FloatBox) this.lineTimes.elementAt(k);
                    float tValue = b.value;
                    if (tValue != currentTimeVal) {
                        this.topIndex = k;
                        return;
                    }
                    ++this.currentCount;
                    --k;
                }
                this.topIndex = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after load: it parses and wraps from the raw lines. Calling it again appends the
     * same lyrics a second time, since the lists are not cleared here.
     */
    public final void setLineWidth(int width) {
        this.lineWidth = width;
        this.parseLines();
        this.wrapLines();
    }

    /**
     * Reads the file line by line to its end, where the last line needs no newline; a read error
     * ends the loop too, and the method still returns true.
     */
    private boolean readFile(String ref) {
        String charset = "gb2312";
        int endOff = 0;
        int cnt = 0;
        FileConnection fc = null;
        InputStream is = null;
        try {
            if (ref.equals("") || ref.length() == 0 || ref == null) {
                return false;
            }
            fc = (FileConnection) Connector.open(ref, Connector.READ);
        } catch (Exception ex) {
            return false;
        }
        try {
            if (!fc.exists()) {
                return false;
            }
            is = fc.openInputStream();
            DataInputStream dis = new DataInputStream(is);
            while (true) {
                byte[] buf = new byte[2048];
                // A line is cut at 512 bytes or at the first newline after position 0; a longer
                // line is split and its endOff is stale. The end of the file ends a line as a
                // newline does.
                for (int i = 0; i < 512; ++i) {
                    int b = dis.read();
                    if (b == -1 && i == 0) {
                        return true;
                    }
                    buf[i] = b == -1 ? 10 : (byte) b;
                    if (buf[i] == 10 && i > 0) {
                        endOff = i;
                        break;
                    }
                }
                if (cnt == 0) {
                    // The UTF-8 byte order mark EF BB BF on the first line selects UTF-8;
                    // otherwise GB2312 is used.
                    if (buf[0] == -17 && buf[1] == -69 && buf[2] == -65) {
                        charset = "UTF-8";
                    } else {
                        charset = "gb2312";
                    }
                }
                byte[] cbuf = new byte[endOff + 1];
                for (int i = 0; i <= endOff; ++i) {
                    cbuf[i] = buf[i];
                    // CR and LF become spaces, so each line ends in two spaces for CRLF files,
                    // which the trim below removes.
                    if (cbuf[i] == 13 || cbuf[i] == 10 || cbuf[i] == -120 && cbuf[i - 1] == -88) {
                        if (cbuf[i] == -120) {
                            cbuf[i - 1] = 32;
                        }
                        cbuf[i] = 32;
                    }
                }
                String text = new String(cbuf, charset);
                if (text.substring(text.length() - 2).equals("  ")) {
                    text = text.substring(0, text.length() - 2);
                }
                this.rawLines.addElement(text);
                System.gc();
                ++cnt;
            }
        } catch (Exception exx) {
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                fc.close();
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * Returns -1 when the whole string fits; otherwise the char count to cut at, growing from 8
     * until the prefix reaches lineWidth, less the char that passes it.
     */
    private int measureBreak(String src) {
        String check = "";
        if (this.font.stringWidth(src) <= this.lineWidth) {
            return -1;
        }
        int bi = 7;
        do {
            if (this.font.stringWidth(check) > this.lineWidth) {
                return bi;
            }
            if (src.equals("")) {
                return 0;
            }
            ++bi;
            // Strings shorter than bi make substring throw StringIndexOutOfBoundsException.
            check = src.substring(0, bi);
        } while (this.font.stringWidth(check) < this.lineWidth);
        if (this.font.stringWidth(check) > this.lineWidth) {
            --bi;
        }
        // The 'A' to 'z' range also takes in the six ASCII punctuation chars between 'Z' and 'a'.
        char c = src.charAt(bi - 1);
        if (c >= 'A' && c <= 'z') {
            // avoid breaking inside a latin word: break before it instead, if anything goes before
            for (int ai = bi - 1; ai > 0; --ai) {
                char c2 = src.charAt(ai);
                if (c2 < 'A' || c2 > 'z') {
                    return ai;
                }
            }
            return bi;
        }
        return bi;
    }

    /**
     * Cuts off prefixes until the rest fits.
     */
    private Vector splitLine(String src) {
        Vector vec = new Vector();
        int pos = 0;
        while (pos != -1) {
            String tmp = src;
            pos = this.measureBreak(tmp);
            if (pos == -1) {
                vec.addElement(src);
                break;
            }
            String segment = tmp.substring(0, pos);
            src = tmp.substring(pos);
            vec.addElement(segment);
        }
        return vec;
    }
}
