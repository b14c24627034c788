/*
 * Draws either the main menu or one page that the menu opens, chosen by `page`, where -1 means the
 * menu. Key presses and taps move the selection or go through choose. choose starts play or exit
 * through the midlet, opens a URL, flips the shared sound flag, or opens a page; any input on a
 * page returns to the menu. The constructor publishes the instance in inputHandler and loads the
 * logo. Every layout step measures from the logo's height, so the logo must be loaded before
 * anything is painted or tapped.
 */
package com.dortavex.BaseballStrike;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameCanvas;

/** The main menu and the pages it opens: high scores, help and about. */
public final class Resources extends Canvas {

    /**
     * Shared with other classes; its height sets where the list, the page text and the tap rows
     * begin.
     */
    public static Image logoImage;
    public static boolean soundEnabled;
    /**
     * Set by each constructor call, so it refers to the latest menu canvas.
     */
    public static Resources inputHandler;
    /**
     * Slot 0 holds the time of the latest key press. Only onKey sets it; taps leave it unchanged.
     */
    public long[] timestamps = new long[1];
    /**
     * Parallel arrays: slot i of names, locations and scores describes one table row. paint stops
     * at the first null name, so rows never filled are not drawn.
     */
    public String[] playerNames = new String[5];
    public String[] playerLocations = new String[5];
    public long[] scores = new long[5];

    /**
     * Each constant is the item's position in items. Several of them also serve as values of
     * `page`.
     */
    private static final int PLAY = 0, SOUND = 1, HIGH_SCORES = 2, HELP = 3, ABOUT = 4, PRIVACY = 5, MORE_GAMES = 6, EXIT = 7;
    private static final String[] items = {"Play", "Sound", "High scores", "Help", "About", "Privacy policy", "More games", "Exit"};
    private final BaseballStrike midlet;
    /**
     * Shows the help or about text in the area below the logo.
     */
    private final BatSprite pageText = new BatSprite();
    private int selected;
    /**
     * -1 while the menu shows; otherwise the index of the open page (HIGH_SCORES, HELP or ABOUT).
     */
    private int page = -1;

    public Resources(BaseballStrike midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        inputHandler = this;
        try {
            logoImage = Image.createImage("/res/menu/logo.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Limits the text area to the screen minus 8 pixels of width, and minus the logo and 24
        // pixels of height.
        pageText.setPosition(getWidth() - 8, getHeight() - logoImage.getHeight() - 24);
        pageText.setOffset(4, logoImage.getHeight() + 4);
    }

    /** A new game canvas, so that the next game starts afresh. */
    public void initGameCanvas() {
        GameCanvas.state = GameCanvas.STATE_START;
        midlet.gameCanvas = new GameCanvas(midlet);
    }

    /**
     * Splits the height below the logo, less 20 pixels, evenly among the 8 items. For example,
     * height 220 and logo height 60 give (220 - 60 - 20) / 8 = 17.
     */
    private int rowHeight() {
        return (getHeight() - logoImage.getHeight() - 20) / items.length;
    }

    protected void paint(Graphics g) {
        int width = getWidth(), height = getHeight(), top = logoImage.getHeight() + 4;
        g.setColor(0x3c0f01);
        g.fillRect(0, 0, width, height);
        g.drawImage(logoImage, width / 2, 0, Graphics.HCENTER | Graphics.TOP);
        g.setColor(0xffffff);
        if (page < 0) {
            for (int i = 0; i < items.length; i++) {
                g.setColor(i == selected ? 0xf6ff00 : 0xffffff);
                // The Sound row is built on each paint, so it always shows the current flag.
                String label = i == SOUND ? "Sound: " + (soundEnabled ? "On" : "Off") : items[i];
                g.drawString(label, width / 2, top + i * rowHeight(), Graphics.HCENTER | Graphics.TOP);
            }
            g.setColor(0xffffff);
            g.drawString("Select", 2, height - 2, Graphics.LEFT | Graphics.BOTTOM);
            g.drawString("Exit", width - 2, height - 2, Graphics.RIGHT | Graphics.BOTTOM);
            return;
        }
        if (page == HIGH_SCORES) {
            g.drawString(items[HIGH_SCORES], width / 2, top, Graphics.HCENTER | Graphics.TOP);
            // Row 0 holds the title, so entry i is drawn one row lower, at row i + 1.
            for (int i = 0; i < playerNames.length && playerNames[i] != null; i++) {
                g.drawString((i + 1) + ". " + playerNames[i], 4, top + (i + 1) * rowHeight(), Graphics.LEFT | Graphics.TOP);
                g.drawString("" + scores[i], width - 4, top + (i + 1) * rowHeight(), Graphics.RIGHT | Graphics.TOP);
            }
        } else {
            // Rebuilt on every paint. The same text box serves both HELP and ABOUT.
            pageText.setText(page == HELP ? GameStrings.controlsHint
                    : GameStrings.developerNotice + ". " + AppInfo.appName + " " + AppInfo.appVersion + ", " + AppInfo.vendor);
            pageText.draw(g);
        }
        g.drawString("Back", width - 2, height - 2, Graphics.RIGHT | Graphics.BOTTOM);
    }

    protected void keyPressed(int key) {
        onKey(key);
    }

    // -1 up, -2 down, -5 fire or -6 left soft key: choose, -7 right soft key: exit; on a page any key goes back
    public void onKey(int key) {
        timestamps[0] = System.currentTimeMillis();
        // On a page, any key only closes the page; the key itself is not acted on.
        if (page >= 0) {
            page = -1;
        } else if (key == -1) {
            // Wraps upward: from 0 it goes to (0 + 8 - 1) % 8 = 7, the Exit row.
            selected = (selected + items.length - 1) % items.length;
        } else if (key == -2) {
            selected = (selected + 1) % items.length;
        } else if (key == -5 || key == -6) {
            choose(selected);
        } else if (key == -7) {
            choose(EXIT);
        }
        repaint();
    }

    protected void pointerPressed(int x, int y) {
        // The row under the tap, counted from the top of the list.
        int i = (y - logoImage.getHeight() - 4) / rowHeight();
        if (page >= 0) {
            page = -1;
        } else if (y >= logoImage.getHeight() + 4 && i < items.length) {
            selected = i;
            choose(i);
        }
        repaint();
    }

    private void choose(int item) {
        if (item == PLAY) {
            midlet.callGameCanvas();
        } else if (item == SOUND) {
            soundEnabled = !soundEnabled;
        } else if (item == HIGH_SCORES) {
            // Scores are reloaded into this canvas's arrays on every visit, so the page shows what
            // was saved most recently.
            new ScoreStore(this).loadScores();
            page = item;
        } else if (item == HELP || item == ABOUT) {
            page = item;
        } else if (item == PRIVACY) {
            midlet.iOpenUrl(GameStrings.privacyPolicyUrl);
        } else if (item == MORE_GAMES) {
            midlet.iOpenUrl("");
        } else if (item == EXIT) {
            midlet.midpStop();
        }
    }
}
