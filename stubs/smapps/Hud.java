package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the SMApps SDK's banner and interstitial bar. It shows no ads: it takes no room,
 * paints nothing and has no interstitial message, so the game goes straight on through onHudEvent.
 */
public final class Hud {

    public static int resultCode;

    public static Hud create(MIDlet midlet, int width, int height, Canvas canvas, GameListener listener, String isRFWP) {
        return new Hud();
    }

    public int topHeight() {
        return 0;
    }

    public int bottomHeight() {
        return 0;
    }

    public void setRunning(boolean running) {
    }

    public void setActive(boolean active) {
    }

    public void paintHud(Graphics g, int x, int y) {
    }

    /** false: there is no interstitial to show. */
    public boolean paintMessage(Graphics g) {
        return false;
    }

    public void pressKeys(boolean up, boolean down) {
    }

    public void onKey(int key) {
    }

    public void onPointer(int x, int y) {
    }
}
