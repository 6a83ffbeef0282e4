/*
 * Stand-in for the phone's media player (JSR-135), see README: the calls the program makes.
 * Times are in microseconds.
 */
package javax.microedition.media;

/**
 * Fewer methods than JSR-135's Player, e.g. no getState.
 */
public interface Player {
    void addPlayerListener(PlayerListener listener);

    void realize() throws MediaException;

    void prefetch() throws MediaException;

    long setMediaTime(long now) throws MediaException;

    void start() throws MediaException;

    long getDuration();

    long getMediaTime();

    void stop() throws MediaException;

    void close();
}
