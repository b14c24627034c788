package smapps;

import javax.microedition.midlet.MIDlet;

import unnamed.MainCanvas;

/**
 * Stand-in for the SMApps SDK's full-screen ad handler: it shows the ad through the SDK's
 * internals (unnamed.MainCanvas.launch, which blocks) on a thread of its own, then hands back
 * to the app: startMainApp() after the start ad, ExisMainApp() after the exit ad.
 */
public final class AdHandler {

    private final MIDlet midlet;
    private final AppEvents events;

    public AdHandler(MIDlet midlet, int smid, String stats, AppEvents events) {
        this.midlet = midlet;
        this.events = events;
    }

    public void start() {
        showAd(true);
    }

    public void show() {
        showAd(false);
    }

    private void showAd(final boolean atStart) {
        new Thread() {
            public void run() {
                MainCanvas.launch(midlet);
                if (atStart) {
                    events.startMainApp();
                } else {
                    events.ExisMainApp();
                }
            }
        }.start();
    }
}
