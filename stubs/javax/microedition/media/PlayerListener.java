/*
 * Stand-in for the phone's media player (JSR-135), see README: the events a player sends.
 */
package javax.microedition.media;

/**
 * Fewer events than JSR-135, e.g. no DURATION_UPDATED.
 */
public interface PlayerListener {
    String STARTED = "started";
    String STOPPED = "stopped";
    String CLOSED = "closed";
    String END_OF_MEDIA = "endOfMedia";
    String VOLUME_CHANGED = "volumeChanged";
    String ERROR = "error";

    void playerUpdate(Player player, String event, Object eventData);
}
