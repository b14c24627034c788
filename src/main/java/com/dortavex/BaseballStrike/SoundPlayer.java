/*
 * Shows a full-screen first canvas. While ready is false, paint draws "Loading..." and requests
 * another paint, so the screen keeps refreshing until ready is set. After that it asks about
 * sound, and a key or touch stores the answer in Resources.soundEnabled and hands over to the
 * midlet's main canvas.
 */
package com.dortavex.BaseballStrike;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** The first screen: loading until the game is ready, then asks whether to play with sound. */
public final class SoundPlayer extends Canvas {

    public boolean ready;
    private final BaseballStrike midlet;

    public SoundPlayer(BaseballStrike midlet, boolean ready) {
        setFullScreenMode(true);
        this.midlet = midlet;
        this.ready = ready;
    }

    protected void paint(Graphics g) {
        g.setColor(0x3c0f01);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0xffffff);
        if (!ready) {
            g.drawString("Loading...", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
            // Requesting another paint is how a change of ready gets shown without any outside
            // repaint call.
            repaint();
            return;
        }
        g.drawString("Play with sound?", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
        g.drawString("Yes", 2, getHeight() - 2, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString("No", getWidth() - 2, getHeight() - 2, Graphics.RIGHT | Graphics.BOTTOM);
    }

    // -5 fire or -6 left soft key: yes; -7 right soft key: no
    protected void keyPressed(int key) {
        if (key == -5 || key == -6) {
            answer(true);
        } else if (key == -7) {
            answer(false);
        }
    }

    protected void pointerPressed(int x, int y) {
        // A touch on the left half answers yes and one on the right half no, matching where the
        // Yes and No labels are drawn.
        answer(x < getWidth() / 2);
    }

    private void answer(boolean sound) {
        // Input that arrives before loading ends is ignored.
        if (ready) {
            Resources.soundEnabled = sound;
            midlet.callMainCanvas();
        }
    }
}
