/*
 * Maps a file name to a media code from its last four characters, compared in upper case, and maps
 * that code to a MIME type string; codes with no MIME type give an empty string.
 */
package unnamed;

public final class MimeTypes {
    public static final String getMimeType(String filename) {
        // Codes 0, 9, 10 and 11 (unknown, .TXT, .LRC, .ZIP and .JAR names) match no case and
        // return the empty string; e.g. "song.Mp3" gives code 5 and "audio/mpeg".
        String type = "";
        int val = getMediaTypeCode(filename);
        try {
            switch (val) {
                case 1:
                    type = "audio/aac";
                    break;
                case 2:
                    type = "audio/amr";
                    break;
                case 3:
                    type = "audio/x-imelody";
                    break;
                case 4:
                    type = "audio/mid";
                    break;
                case 5:
                    type = "audio/mpeg";
                    break;
                case 6:
                    type = "audio/x-wav";
                    break;
                case 7:
                    type = "video/mpeg";
                    break;
                case 8:
                    type = "video/3gpp";
            }
        } catch (Exception ex) {
        }
        return type;
    }

    public static final int getMediaTypeCode(String path) {
        if (path == null || path.equals("")) {
            return 0;
        }
        // Names shorter than four characters, and extensions of other lengths such as ".flac",
        // yield 0.
        if (path.length() < 4) {
            return 0;
        }
        String ext = path.substring(path.length() - 4).toUpperCase();
        if (ext.equals(".AAC")) {
            return 1;
        }
        if (ext.equals(".M4A")) {
            return 1;
        }
        if (ext.equals(".AMR")) {
            return 2;
        }
        if (ext.equals(".IMY")) {
            return 3;
        }
        if (ext.equals(".WMA")) {
            return 3;
        }
        // A three-character extension is checked with endsWith because the four-character suffix
        // then includes the character before the dot, e.g. "song.ra" gives "G.RA".
        if (ext.endsWith(".RA")) {
            return 3;
        }
        if (ext.equals(".MID")) {
            return 4;
        }
        if (ext.equals(".MP3")) {
            return 5;
        }
        if (ext.equals(".WAV")) {
            return 6;
        }
        if (ext.equals(".MP4")) {
            return 7;
        }
        if (ext.equals(".3GP")) {
            return 8;
        }
        if (ext.equals(".LRC")) {
            return 10;
        }
        if (ext.equals(".TXT")) {
            return 9;
        }
        if (ext.equals(".ZIP")) {
            return 11;
        }
        if (ext.equals(".JAR")) {
            return 11;
        }
        return 0;
    }
}
