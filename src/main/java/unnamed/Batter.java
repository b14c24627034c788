/*
 * Animates the batter's swing from strips of frameCount frames, scaled so that each frame is 20%
 * of the screen wide and 25% high. Only the first strip is cut into the sprite. Each call to draw
 * advances the swing by one frame.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Batter {

	Sprite sprite;
	Image frames[];
	int frameCount = 6;
	boolean swingRequested;
	boolean swinging;
	boolean returning;
	int swingFrame;
	int variant;
	private int posX;
	private int posY;

	public Batter(int screenHeight, int screenWidth) {
		// three swings, each a strip of frameCount frames
		frames = new Image[3];
		try {
			for (int i = 0; i < frames.length; i++) {
				frames[i] = Image.createImage("/res/game/Batter/batter" + (i + 1) + ".png");
				// For example, a 240-wide screen gives frames 48 px wide and a strip 288 px wide.
				frames[i] = Utils.scaleImage(frames[i], (screenWidth * 20 / 100) * frameCount, screenHeight * 25 / 100);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// The frame width is the strip width divided by frameCount, so the sprite cuts out exactly
		// six frames.
		sprite = new Sprite(frames[0], frames[0].getWidth() / frameCount, frames[0].getHeight());
		posX = screenWidth * 52 / 100;
		posY = screenHeight * 55 / 100;
	}

	// A swing runs up through the strip (frame 4 meets the ball) and back down, then ends.
	public void draw(Graphics g) {
		// At the last frame, one extra call only switches from swinging to returning, so frame 5
		// is drawn twice. Frames 4 down to 0 follow, and one more call at 0 clears swingRequested.
		if (swinging) {
			if (swingFrame < frameCount - 1) {
				swingFrame++;
			} else {
				swinging = false;
				returning = true;
			}
		} else if (returning) {
			if (swingFrame > 0) {
				swingFrame--;
			} else {
				returning = false;
				swingRequested = false;
			}
		}
		sprite.setFrame(swingFrame);
		sprite.setPosition(posX, posY);
		sprite.paint(g);
	}
}
