package unnamed;

import java.io.IOException;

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
			image = Utils.scaleImage(image, (this.screenWidth * 15 / 100)
					* frameCount, (this.screenHeight * 16) / 100);

			sprite = new Sprite(image, image.getWidth() / frameCount, image
					.getHeight());

		} catch (IOException ex) {
			ex.printStackTrace();
		}
		startX = this.screenWidth / 2;
		startY = (this.screenHeight / 2) - sprite.getHeight();
		
	}

}
