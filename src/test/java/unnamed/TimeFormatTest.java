/*
 * TimeFormat.formatTime takes microseconds and gives hours:minutes:seconds; for example,
 * 3725000000 µs is 3725 s, which is 1 h 2 min 5 s.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatTest {
    @Test
    public void underOneSecondIsAllZeros() {
        assertEquals("00:00:00", TimeFormat.formatTime(999999L));
        assertEquals("00:00:00", TimeFormat.formatTime(-5000000L));
    }

    @Test
    public void carriesSecondsIntoMinutesAndHours() {
        assertEquals("00:00:59", TimeFormat.formatTime(59999999L));
        assertEquals("00:01:00", TimeFormat.formatTime(60000000L));
        assertEquals("01:02:05", TimeFormat.formatTime(3725000000L));
    }

    @Test
    public void hoursAreNotCapped() {
        // 360000 s is 100 hours, and the hours field grows to three digits.
        assertEquals("100:00:00", TimeFormat.formatTime(360000L * 1000000L));
    }
}
