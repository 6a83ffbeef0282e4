/*
 * Static state shared between screens: the path of the current track, and a playback position read
 * through LyricScreen.getMediaTime.
 */
package unnamed;

/** player state */
public final class PlayerState {
    private static String currentPath = "";

    /** getter */
    public static final String getCurrentPath() {
        return currentPath;
    }

    /** setter */
    public static final void setCurrentPath(final String path) {
        currentPath = path;
    }

    /** getter */
    public static final long getPosition() {
        return LyricScreen.getMediaTime();
    }
}
