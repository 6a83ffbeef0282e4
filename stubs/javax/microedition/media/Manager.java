/*
 * Stand-in for the phone's media player (JSR-135), see README. createPlayer decodes the data
 * with Java Sound (MP3 through mp3spi) to learn its length; the player then plays silently
 * against the clock and sends its events in order on a thread of its own.
 */
package javax.microedition.media;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class Manager {
    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = stream.read(buffer)) > 0) {
            data.write(buffer, 0, n);
        }
        stream.close();
        long length;
        try {
            AudioInputStream coded = AudioSystem.getAudioInputStream(new ByteArrayInputStream(data.toByteArray()));
            AudioFormat from = coded.getFormat();
            AudioFormat pcm = new AudioFormat(from.getSampleRate(), 16, from.getChannels(), true, false);
            AudioInputStream decoded = AudioSystem.getAudioInputStream(pcm, coded);
            long bytes = 0;
            while ((n = decoded.read(buffer)) > 0) {
                bytes += n;
            }
            length = (long) (bytes / pcm.getFrameSize() * 1000000.0 / pcm.getSampleRate());
        } catch (Exception e) {
            throw new MediaException("cannot decode " + type + ": " + e);
        }
        if (length <= 0) {
            throw new MediaException("no audio in " + type);
        }
        return new ClockPlayer(length);
    }

    /** Plays silently: the media time runs on the wall clock between start and stop. */
    static final class ClockPlayer implements Player, Runnable {
        private final long length;
        private final Vector listeners = new Vector();
        private final Vector events = new Vector();
        private long time = 0;
        private long startedAt = 0;
        private boolean started = false;
        private boolean closed = false;
        private boolean dispatching = false;

        ClockPlayer(long length) {
            this.length = length;
        }

        public void addPlayerListener(PlayerListener listener) {
            listeners.addElement(listener);
        }

        /**
         * realize and prefetch do nothing in this stub, even after close, whereas JSR-135 throws
         * IllegalStateException when a closed Player is realized or prefetched.
         */
        public void realize() {
        }

        public void prefetch() {
        }

        /**
         * This stub does not check whether the player is closed, whereas JSR-135 throws
         * IllegalStateException from setMediaTime on an unrealized or closed Player.
         */
        public synchronized long setMediaTime(long now) {
            time = Math.max(0, Math.min(now, length));
            startedAt = System.currentTimeMillis();
            notifyAll();
            return time;
        }

        public synchronized void start() throws MediaException {
            // A closed player throws MediaException here; JSR-135 throws IllegalStateException
            // from start on a closed Player.
            if (closed) {
                throw new MediaException("closed");
            }
            if (started) {
                return;
            }
            if (time >= length) {
                time = 0;
            }
            started = true;
            startedAt = System.currentTimeMillis();
            post(PlayerListener.STARTED);
        }

        public long getDuration() {
            return length;
        }

        public synchronized long getMediaTime() {
            if (started) {
                return Math.min(length, time + (System.currentTimeMillis() - startedAt) * 1000);
            }
            return time;
        }

        public synchronized void stop() {
            if (started) {
                time = getMediaTime();
                started = false;
                post(PlayerListener.STOPPED);
            }
        }

        public synchronized void close() {
            if (!closed) {
                stop();
                closed = true;
                post(PlayerListener.CLOSED);
            }
        }

        /** Queues an event; the player's own thread hands it on, never the caller's. */
        private void post(String event) {
            events.addElement(event);
            if (!dispatching) {
                dispatching = true;
                Thread thread = new Thread(this);
                thread.setDaemon(true);
                thread.start();
            }
            notifyAll();
        }

        public void run() {
            while (true) {
                String event;
                synchronized (this) {
                    while (events.isEmpty()) {
                        if (!started) {
                            dispatching = false;
                            return;
                        }
                        long left = length - getMediaTime();
                        if (left <= 0) {
                            time = length;
                            started = false;
                            events.addElement(PlayerListener.END_OF_MEDIA);
                        } else {
                            try {
                                wait(left / 1000 + 1);
                            } catch (InterruptedException e) {
                                dispatching = false;
                                return;
                            }
                        }
                    }
                    event = (String) events.elementAt(0);
                    events.removeElementAt(0);
                }
                Object data = event == PlayerListener.CLOSED ? null : new Long(getMediaTime());
                for (int i = 0; i < listeners.size(); i++) {
                    try {
                        ((PlayerListener) listeners.elementAt(i)).playerUpdate(this, event, data);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
