/*
 * Lays text out inside a box: setPosition gives the box's width and height, setOffset its top-left
 * corner and setText the words, and draw wraps the words greedily at single spaces in the
 * Graphics' current font.
 */
package com.dortavex.BaseballStrike;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** A box of text, wrapped at word breaks to its width, drawn in the current colour and font. */
public final class BatSprite {

    private int width, height, x, y;
    private String text = "";

    public void setPosition(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setOffset(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void draw(Graphics g) {
        Font font = g.getFont();
        int lineY = y;
        String line = "";
        int start = 0;
        // Stops once another line would end below the box, so text that overflows is cut off; with
        // a font 12 high and a box 30 high, only lines at 0 and 12 fit, since 24 + 12 > 30.
        while (start < text.length() && lineY + font.getHeight() <= y + height) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            String word = text.substring(start, end);
            start = end + 1;
            // A word starts a new line only when the line already holds something, so a single
            // word wider than the box is drawn whole on its own line.
            if (line.length() > 0 && font.stringWidth(line + " " + word) > width) {
                g.drawString(line, x, lineY, Graphics.LEFT | Graphics.TOP);
                lineY += font.getHeight();
                line = word;
            } else {
                line = line.length() == 0 ? word : line + " " + word;
            }
        }
        // Draws the line still pending after the loop; empty text still draws an empty string
        // here.
        if (lineY + font.getHeight() <= y + height) {
            g.drawString(line, x, lineY, Graphics.LEFT | Graphics.TOP);
        }
    }
}
