/*
 * Turns a duration in microseconds into three fields separated by colons, each zero-padded to at
 * least two digits; hours are not capped, so 100 hours prints as "100".
 */
package unnamed;

/** fmt micros -> HH:MM:SS */
public final class TimeFormat {
    public static final String formatTime(long micros) {
        String hh = null;
        String mm = null;
        String ss = null;

        long hours = 0;
        long minutes = 0;
        long seconds = 0;

        // Anything under one second, negatives included, returns all zeros.
        if (micros < 1000000L) {
            return "00:00:00";
        }

        // Example: 3,725,000,000 µs gives 3725 s, which is 62 min 5 s and then 1 h 2 min, so the
        // output is "01:02:05".
        seconds = micros / 1000000L;
        // Minutes and hours are split off only once a unit is full; otherwise they stay 0.
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds = seconds % 60;
        }

        if (minutes >= 60) {
            hours = minutes / 60;
            minutes = minutes % 60;
        }

        if (seconds < 10) {
            final StringBuffer temp = new StringBuffer("0");
            temp.append(seconds);
            ss = temp.toString();
        } else {
            final StringBuffer temp = new StringBuffer();
            temp.append(seconds);
            ss = temp.toString();
        }

        if (minutes < 10) {
            final StringBuffer temp = new StringBuffer("0");
            temp.append(minutes);
            mm = temp.toString();
        } else {
            final StringBuffer temp = new StringBuffer();
            temp.append(minutes);
            mm = temp.toString();
        }

        if (hours < 10) {
            final StringBuffer temp = new StringBuffer("0");
            temp.append(hours);
            hh = temp.toString();
        } else {
            final StringBuffer temp = new StringBuffer();
            temp.append(hours);
            hh = temp.toString();
        }

        if (seconds < 0 || minutes < 0 || hours < 0) {
            return "00:00:00";
        }

        final StringBuffer output = new StringBuffer();
        output.append(hh).append(":").append(mm).append(":").append(ss);
        return output.toString();
    }
}
