package com.dortavex.BaseballStrike;

import javax.microedition.lcdui.Graphics;

import unnamed.GameCanvas;

/** The list of levels: the levels up to the highest unlocked one can be chosen. */
public final class PitchController {

    /**
     * Zero means not read from the store yet. savePitchLevel also sets it, so later loads skip the
     * store. It is static, so all instances share it.
     */
    private static int unlocked;
    public int selectedIndex;
    private final int screenWidth, screenHeight, maxLevel;

    public PitchController(int screenWidth, int screenHeight, int maxLevel) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.maxLevel = maxLevel;
    }

    /** The highest unlocked level, 1 when none is saved; read from the store once, as the list is drawn on each frame. */
    public static int loadPitchLevel() {
        if (unlocked == 0) {
            String level = SettingsStore.load("pitchLevel");
            // An empty stored value means nothing was saved yet. A stored value that is not a
            // number makes parseInt throw.
            unlocked = level.length() == 0 ? 1 : Integer.parseInt(level);
        }
        return unlocked;
    }

    public static void savePitchLevel(int level) {
        SettingsStore.save("pitchLevel", "" + level);
        unlocked = level;
    }

    private int rowHeight() {
        // The screen is split into maxLevel + 2 rows: a title row, one row per level and one spare
        // row. Example: height 220 and 10 levels give 220 / 12 = 18 px rows.
        return screenHeight / (maxLevel + 2);
    }

    public void draw(Graphics g) {
        int unlocked = loadPitchLevel();
        int row = rowHeight();
        g.setColor(0x3c0f01);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        g.drawString("Select level", screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
        for (int i = 0; i < maxLevel; i++) {
            if (i == selectedIndex) {
                g.setColor(0x008000);
                g.fillRect(0, (i + 1) * row, screenWidth, row);
            }
            g.setColor(i < unlocked ? 0xffffff : 0x808080);
            g.drawString("Level " + (i + 1) + (i < unlocked ? "" : " (locked)"), screenWidth / 2, (i + 1) * row, Graphics.HCENTER | Graphics.TOP);
        }
    }

    // -1 up, -2 down, -5 fire: chooses the level and shows its challenge
    public void onKey(int key) {
        if (key == -1 && selectedIndex > 0) {
            selectedIndex--;
        } else if (key == -2 && selectedIndex < loadPitchLevel() - 1) {
            selectedIndex++;
        } else if (key == -5) {
            GameCanvas.state = GameCanvas.STATE_CHALLENGE;
        }
    }

    public void onPointer(int x, int y) {
        // Row 1 is level index 0. A tap on the title row gives -1, and a tap on a locked row gives
        // an index past the unlocked levels; both are ignored. Example: y 59 with 18 px rows gives
        // 59 / 18 - 1 = 2, which is level 3.
        int i = y / rowHeight() - 1;
        if (i >= 0 && i < loadPitchLevel()) {
            selectedIndex = i;
            GameCanvas.state = GameCanvas.STATE_CHALLENGE;
        }
    }
}
