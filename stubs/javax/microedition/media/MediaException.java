/*
 * Stand-in for the phone's media player (JSR-135), see README: MicroEmulator's own cannot
 * decode MP3 and never reports playback. Thrown when a player cannot be made or run.
 */
package javax.microedition.media;

/**
 * Lacks JSR-135's no-argument constructor.
 */
public class MediaException extends Exception {
    public MediaException(String reason) {
        super(reason);
    }
}
