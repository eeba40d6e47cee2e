/*
 * Shows a splash window on its own thread until another thread reports that loading has finished.
 * The constructor reads the image; if the read fails, img stays null and the window is still
 * built. run packs, centers and shows the window, then waits on the OneShotFlag and disposes the
 * window once the flag is fired.
 */
package app.gui;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import ru.bn.phone.OneShotFlag;
import ru.bn.d.splash.SplashWindow;

import actions.LayoutHelper;

public final class SplashThread extends Thread {
    private SplashWindow w;
    private OneShotFlag lock = new OneShotFlag();

    public SplashThread(String imgPath) {
        BufferedImage img = null;
        try {
            img = ImageIO.read(new File(imgPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        w = new SplashWindow(img,"Пожалуйста подождите, идёт загрузка программы...");
        setName("splashScreenThread");
    }

    @Override
    public final void run() {
        w.pack();
        LayoutHelper.centerWindow(w);
        w.setVisible(true);
        synchronized(lock) {
            // Checks the flag before every wait, so a signalLoaded call made before run starts
            // waiting is not lost and spurious wakeups loop back.
            while (!lock.isFired()) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        w.dispose();
    }

    /**
     * Fires and notifies while holding the flag's monitor, which lets the waiting run loop observe
     * isFired as true when it wakes.
     */
    public final synchronized void signalLoaded() {
        synchronized(lock) {
            lock.fire();
            lock.notify();
        }
    }

    public final synchronized void setStatus(String s) {
        w.setStatus(s);
    }

}
