/*
 * getMediaTypeCode reads the last four characters of a name regardless of case. ".MP3" gives 5,
 * ".m4a" gives 1 and ".lrc" gives 10. Unknown endings, null, empty names and names shorter than
 * four characters give 0. getMimeType follows these codes and returns "" for lyrics.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MimeTypesTest {
    @Test
    public void codesComeFromTheLastFourCharactersInAnyCase() {
        assertEquals(5, MimeTypes.getMediaTypeCode("file:///c/Song.MP3"));
        assertEquals(1, MimeTypes.getMediaTypeCode("a.m4a"));
        assertEquals(10, MimeTypes.getMediaTypeCode("a.lrc"));
        // The last four characters here are "g.ra", which still yields code 3.
        assertEquals(3, MimeTypes.getMediaTypeCode("song.ra"));
        assertEquals(0, MimeTypes.getMediaTypeCode("a.ogg"));
    }

    @Test
    public void emptyAndShortNamesGiveZero() {
        assertEquals(0, MimeTypes.getMediaTypeCode(null));
        assertEquals(0, MimeTypes.getMediaTypeCode(""));
        assertEquals(0, MimeTypes.getMediaTypeCode("mp3"));
    }

    @Test
    public void mimeTypesFollowTheCodes() {
        assertEquals("audio/mpeg", MimeTypes.getMimeType("a.mp3"));
        assertEquals("audio/aac", MimeTypes.getMimeType("a.M4A"));
        assertEquals("video/3gpp", MimeTypes.getMimeType("a.3gp"));
        assertEquals("", MimeTypes.getMimeType("a.lrc"));
    }
}
