package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * The real MIDlet on MicroEmulator, in this JVM and headless, with its memory card in a new
 * temporary folder; keys go to MainCanvas.instance and screens are painted into an image.
 */
public final class Phone {
    /**
     * Raw key codes. press() passes them through unchanged because they lie outside the game
     * action range.
     */
    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;
    public static File card;

    /**
     * Starts the emulator only once per JVM. Later calls return the same canvas, so all tests
     * share its state and card.
     */
    public static synchronized MainCanvas start() throws Exception {
        if (MainCanvas.instance == null) {
            File home = Files.createTempDirectory("phone").toFile();
            card = new File(home, ".microemulator/filesystem/c");
            card.mkdirs();
            System.setProperty("user.home", home.getPath());
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[]{"--usesystemclassloader", "--rms", "memory",
                "--device", "org/microemu/device/large/device.xml",
                "--impl", "org.microemu.cldc.file.FileSystem", "main.LyricPlayer"});
            paint();
        }
        return MainCanvas.instance;
    }

    /** Writes a file on the card and returns its file URL. */
    public static String put(String path, byte[] bytes) throws Exception {
        File f = new File(card, path);
        // Creates any missing folders on the path.
        f.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(f);
        out.write(bytes);
        out.close();
        return "file:///c/" + path;
    }

    /** Writes a test resource to the card and returns its file URL. */
    public static String copy(String path, String resource) throws Exception {
        InputStream in = Phone.class.getResourceAsStream(resource);
        // Takes available() as the whole length of the resource.
        byte[] bytes = new byte[in.available()];
        int n = 0;
        while (n < bytes.length) {
            n += in.read(bytes, n, bytes.length - n);
        }
        in.close();
        return put(path, bytes);
    }

    /** How many file connections the phone's file system has open, besides the one asking. */
    public static int openFiles() throws Exception {
        Connection own = Connector.open("file:///c/", Connector.READ);
        Field field = own.getClass().getDeclaredField("notifyClosed");
        field.setAccessible(true);
        Object files = field.get(own);
        field = files.getClass().getDeclaredField("openConnection");
        field.setAccessible(true);
        // The list includes the connection opened just above, hence the minus one.
        int open = ((List) field.get(files)).size();
        own.close();
        return open - 1;
    }

    /** Runs a task on the phone's event thread, where its keys and paints run, and waits. */
    public static void onPhone(final Runnable task) throws Exception {
        final Throwable[] thrown = new Throwable[1];
        final CountDownLatch done = new CountDownLatch(1);
        // Keys and paints run on this thread. A failure is passed back to the test as an
        // AssertionError.
        MainCanvas.instance.player.getDisplay().callSerially(() -> {
            try {
                task.run();
            } catch (Throwable e) {
                thrown[0] = e;
            }
            done.countDown();
        });
        done.await();
        if (thrown[0] != null) {
            throw new AssertionError(thrown[0]);
        }
    }

    /**
     * Presses a key code, or the key of a game action such as Canvas.UP, and paints the screen
     * after it, as the phone does.
     */
    public static void press(int... keys) throws Exception {
        for (int i = 0; i < keys.length; i++) {
            final MainCanvas canvas = MainCanvas.instance;
            final int key = keys[i];
            // Canvas.UP is 1 and GAME_D is 12, and these game actions become the device's key
            // codes. KEY_NUM2 (50) and the negative soft keys go through as they are.
            final int code = key >= Canvas.UP && key <= Canvas.GAME_D ? canvas.getKeyCode(key) : key;
            onPhone(() -> {
                canvas.keyPressed(code);
                // The paint runs in the same task as the key, so the screen state follows each key
                // press.
                draw();
            });
        }
    }

    /** Paints the current screen and returns its pixels, 0xRRGGBB, row by row. */
    public static int[] paint() throws Exception {
        final int[][] screen = new int[1][];
        onPhone(() -> screen[0] = draw());
        return screen[0];
    }

    /** Paints the current screen; on the phone's event thread only. */
    public static int[] draw() {
        // Fixed at 240x320, the size the pixel helpers index by.
        Image image = Image.createImage(240, 320);
        MainCanvas.instance.paint(image.getGraphics());
        int[] pixels = new int[240 * 320];
        image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
        for (int i = 0; i < pixels.length; i++) {
            // Drops alpha, so colours compare as 0xRRGGBB.
            pixels[i] &= 0xFFFFFF;
        }
        return pixels;
    }

    /** From the stopped player: marks the first files in the browser, saves the list and returns. */
    public static Vector playlist(int files) throws Exception {
        press(Canvas.RIGHT, Canvas.FIRE);
        for (int i = 0; i < files; i++) {
            // LEFT_SOFT marks the focused file and DOWN moves on, so the first files in browser
            // order are marked.
            press(LEFT_SOFT, Canvas.DOWN);
        }
        press(RIGHT_SOFT);
        return EntryRegistry.getEntries();
    }

    public static int pixel(int[] pixels, int x, int y) {
        return pixels[y * 240 + x];
    }

    /** Counts the pixels of one colour in a rectangle. */
    public static int count(int[] pixels, int color, int x, int y, int w, int h) {
        int n = 0;
        for (int j = y; j < y + h; j++) {
            for (int i = x; i < x + w; i++) {
                if (pixel(pixels, i, j) == color) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Waits up to ten seconds for a condition. */
    public static boolean await(Condition condition) throws Exception {
        // Polls every 20 ms and gives false once ten seconds have passed.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }

    public interface Condition {
        boolean holds() throws Exception;
    }
}
