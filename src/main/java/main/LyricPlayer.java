/*
 * MIDlet entry point that puts a splash canvas on the display as soon as it is constructed. On the
 * first startApp call it waits until the splash has been up for at least 2000 ms, then hands the
 * display to MainCanvas. The static started flag makes any later startApp call, such as one after
 * a pause, do nothing. exitApp ends the MIDlet through notifyDestroyed.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.MainCanvas;
import unnamed.SplashCanvas;

public class LyricPlayer extends MIDlet {
	private SplashCanvas splash;
    private static boolean started = false;
	/**
	 * The splash time is measured from construction, when the splash is first shown.
	 */
	private long startTime = System.currentTimeMillis();

	public LyricPlayer() {
		super();
		splash = new SplashCanvas("/res/splash/splash.png"); //init splash with background image
		this.getDisplay().setCurrent(splash);
	}

	public final void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {
	}

	public final void pauseApp() {
	}

	public final void startApp() throws MIDletStateChangeException {
		if (!started) {
            // Example: startApp 500 ms after construction sleeps 1500 ms, and after 2000 ms or
            // more it does not sleep.
            long remaining = 2000L - (System.currentTimeMillis() - startTime);
            started = true;
            if (remaining > 0L) {
				// 若splash显示时间小于2秒，则继续显示splash
				try {
                    Thread.sleep(remaining);
				} catch (InterruptedException e) {
                    System.out.println(e.getMessage());
				}
			}

            MainCanvas.show(this);
		}
	}

	public final void exitApp() {
		notifyDestroyed();
	}

    //获取当前的显示对象
	public final Display getDisplay() {
		return Display.getDisplay(this);
	}
}
