package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Backdrop {

	Image frames[] = new Image[1];

	public Backdrop(int screenHeight, int screenWidth) {
	}

	/** Loads the field, scaled to width x height. */
	public void load(int width, int height) throws IOException {
		frames[0] = Utils.scaleImage(Image.createImage("/res/game/field.png"), width, height);
	}
}
