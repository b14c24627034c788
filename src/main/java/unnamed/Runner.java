/*
 * Cuts the fielder strip into four equal poses and keeps a position and pose index that place
 * sets.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Runner {

	int width;
	Image frames[] = new Image[4];
	int frame;
	int x;
	int y;

	public Runner(int screenWidth, int screenHeight) {
		try {
			// a strip of four poses
			Image image = Image.createImage("/res/game/Fielder/fielder.png");
			image = Utils.scaleImage(image, (screenWidth * 8 / 100) * frames.length, screenHeight * 12 / 100);
			// For example, a 240-wide screen gives 240 * 8 / 100 = 19, so the strip is 76 px wide
			// and each pose 19 px; if loading fails, frames stay null.
			width = image.getWidth() / frames.length;
			for (int i = 0; i < frames.length; i++) {
				frames[i] = Image.createImage(image, i * width, 0, width, image.getHeight(), Sprite.TRANS_NONE);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	void place(int x, int y, int frame) {
		this.x = x;
		this.y = y;
		this.frame = frame;
	}
}
