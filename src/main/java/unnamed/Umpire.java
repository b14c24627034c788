package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Umpire {

	private Image image;
	private int frameCount = 10;
	Sprite sprite;
	int startX;
	int startY;
	int posX;
	int posY;
	private int screenWidth;
	private int screenHeight;
	int speed;
	boolean active;

	public Umpire(int screenWidth, int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		try {
			
			image = Image.createImage("/res/game/Bowler/bowler.png");
			// A strip of frameCount frames, each 15% of the width and 16% of the height. For
			// example, 240x320 gives 360x51, so 36 pixels per frame.
			image = Utils.scaleImage(image, (this.screenWidth * 15 / 100)
					* frameCount, (this.screenHeight * 16) / 100);

			sprite = new Sprite(image, image.getWidth() / frameCount, image
					.getHeight());

		} catch (IOException ex) {
			ex.printStackTrace();
		}
		startX = this.screenWidth / 2;
		// The sprite is centred horizontally with its bottom edge at the middle of the screen.
		startY = (this.screenHeight / 2) - sprite.getHeight();
		posX = startX - sprite.getWidth() / 2;
		posY = startY;
	}

	// Draws the pitcher: while a pitch is wanted it winds up through its frames, else it stands.
	public void draw(Graphics g) {
		if (active) {
			sprite.nextFrame();
		} else {
			sprite.setFrame(0);
		}
		// Cleared after every draw, so the wind-up continues only while pitch() is called each
		// frame. Otherwise the pitcher falls back to frame 0.
		active = false;
		sprite.setPosition(posX, posY);
		sprite.paint(g);
	}

	// Asks for a pitch, one frame a call: true when the ball leaves the hand.
	boolean pitch() {
		active = true;
		// Read before the next draw advances the sprite, which wraps back to frame 0 after the
		// last frame.
		return sprite.getFrame() == frameCount - 1;
	}

}
