/*
 * Models one ball on the field: either a pitched ball dropping toward the plate or a hit ball
 * flying away. The constructor loads the ball image and builds ten rotated frames that grow in
 * size. For a hit ball it also picks a random outcome that updates the shared GameCanvas score,
 * ball count and home runs, and plays a sound. It then derives a per-step velocity from the
 * direction index. Each draw() call moves the ball and picks its frame; the hit field, which
 * callers set, chooses between the two motions.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.dortavex.BaseballStrike.Resources;

public final class FlyingBall {

	private Image image;
	private Image frames[];

	Image scaledFrames[];
	Sprite sprite;

	int startX;
	int startY;
	int x;
	int y;
	boolean hit;
	private int steps;
	private int screenWidth;
	private int screenHeight;
	private int scaleX;
	private int scaleY;
	int velocityX;
	int velocityY;
	private int resultType;
	int frameIndex;
	int frameStep;
	boolean active;

	public FlyingBall(int screenWidth, int screenHeight, int startX,
			int startY, boolean isHit, int direction) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;

		// A pitched ball falls 2% of the screen height per draw, e.g. 6 px on a 320-high screen.
		frameStep = (this.screenHeight * 2) / 100;
		// Vertical target points for directions 0 to 7, as shares of the height; direction 8 does
		// not read this array.
		int targetPos[] = { this.screenHeight * 67 / 100,
				this.screenHeight * 46 / 100, this.screenHeight * 28 / 100,
				this.screenHeight * 28 / 100, this.screenHeight * 28 / 100,
				this.screenHeight * 28 / 100, this.screenHeight * 38 / 100,
				this.screenHeight * 57 / 100 };
		
		
		// A hit ball starts at the middle frame with a smaller base size (2% of width rather than
		// 4%), e.g. 4 px instead of 9 px on a 240-wide screen.
		if (isHit) {
			frameIndex = 5;
			scaleX = (this.screenWidth * 2) / 100;
			scaleY = (this.screenWidth * 2) / 100;
		} else {
			scaleX = (this.screenWidth * 4) / 100;
			scaleY = (this.screenWidth * 4) / 100;
			frameIndex = 0;
		}
		frames = new Image[10];
		scaledFrames = new Image[10];

		try {

			image = Image.createImage("/res/game/Ball/ball.png");
			frames[0] = image;

		} catch (IOException ex) {
			ex.printStackTrace();
		}
		this.startX = startX;
		this.startY = startY;
		x = startX;
		y = startY;

		// each frame is the previous one rotated by 90 degrees and scaled 2 pixels larger
		for (int i = 0; i < 10; i++) {

			// Resetting to the base image only matters for frame 0, which is the file image turned
			// once. Each later frame turns the previous frame again. The requested size grows by 2
			// per frame, e.g. 9, 11, … 27 for a pitched ball on a 240-wide screen.
			frames[i] = image;
			if (i == 0) {
				frames[i] = Image.createImage(frames[i], 0, 0,
						frames[i].getWidth(), frames[i].getHeight(),
						Sprite.TRANS_ROT90);
				scaledFrames[i] = Utils
						.scaleImage(frames[i], this.scaleX, this.scaleY);

			} else {
				frames[i] = Image.createImage(frames[i - 1], 0, 0,
						frames[i - 1].getWidth(), frames[i - 1].getHeight(),
						Sprite.TRANS_ROT90);
				scaledFrames[i] = Utils
						.scaleImage(frames[i], this.scaleX, this.scaleY);
			}
			this.scaleX += 2;
			this.scaleY += 2;
		}

		// The sprite holds a single frame cut from the smallest scaled image.
		sprite = new Sprite(scaledFrames[0], scaledFrames[0].getWidth(),
				scaledFrames[0].getHeight());

		// The outcome chooses the score branch below; a value without a branch adds nothing.
		resultType = Utils.randomInt(0, 7);

		if (isHit) {
			GameCanvas.instance.lastHitType = resultType;
			if (Resources.soundEnabled) {
				GameCanvas.instance.sixSound.play(1,
						GameCanvas.instance.sixSound.volume);
			}
			
			// Outcome 3 also takes away a ball and outcome 4 counts a home run.
			if (resultType == 0)
			{
				GameCanvas.instance.score += 800;
			} else if (resultType == 1)
			{
				GameCanvas.instance.score += 1500;
			} else if (resultType == 2)
			{
				GameCanvas.instance.score += 1200;
			} else if (resultType == 3)
			{
				GameCanvas.instance.ballsRemaining--;
				GameCanvas.instance.score += 1800;
			} else if (resultType == 4)
			{
				GameCanvas.instance.score += 4000;
				GameCanvas.instance.homeRuns++;
			} else if (resultType == 5)
			{
				GameCanvas.instance.score += 900;
			} else if (resultType == 6)
			{
				GameCanvas.instance.score += 2500;
			}
		}
		
		// Each velocity covers the trip from 62% of the screen in 10 draw steps. With a 240×320
		// screen, direction 0 gives vx = -148/10 = -14 and vy = (214-198)/10 = 1. Direction 2
		// gives vy = -(198-89)/10 = -10. Direction 8 gives vx = -(151-88)/10 = -6 and vy = -19.
		// Any other direction leaves both at 0.
		if (direction == 0)
		{
			velocityX = -((this.screenWidth * 62 / 100) / 10);
			velocityY = (targetPos[direction] - (this.screenHeight * 62 / 100)) / 10;
		} else if (direction == 1)
		{
			velocityX = -((this.screenWidth * 62 / 100) / 10);
			velocityY = -((this.screenHeight * 62 / 100) - targetPos[direction]) / 10;
		} else if (direction == 2)
		{
			velocityX = -((this.screenWidth * 62 / 100) / 10);
			velocityY = -((this.screenHeight * 62 / 100) - targetPos[direction]) / 10;
		} else if (direction == 3)
		{
			velocityX = -(((this.screenWidth * 62 / 100) - (this.screenWidth * 31 / 100)) / 10);
			velocityY = -((this.screenHeight * 62 / 100) - targetPos[direction]) / 10;
		} else if (direction == 4)
		{
			velocityX = -(((this.screenWidth * 62 / 100) - (this.screenWidth / 2)) / 10);
			velocityY = -((this.screenHeight * 62 / 100) - targetPos[direction]) / 10;
		} else if (direction == 5)
		{
			velocityX = ((this.screenWidth * 75 / 100) - (this.screenWidth * 62 / 100)) / 10;
			velocityY = -((this.screenHeight * 62 / 100) - targetPos[direction]) / 10;

		} else if (direction == 6)
		{
			velocityX = (this.screenWidth - (this.screenWidth * 62 / 100)) / 10;
			velocityY = -((this.screenHeight * 62 / 100) - targetPos[direction]) / 10;
		} else if (direction == 7)
		{
			velocityX = (this.screenWidth - (this.screenWidth * 62 / 100)) / 10;
			velocityY = -((this.screenHeight * 62 / 100) - targetPos[direction]) / 10;
		} else if (direction == 8)
		{
			velocityX = -(((this.screenWidth * 63 / 100) - (this.screenWidth * 37 / 100)) / 10);
			velocityY = -(this.screenHeight * 62 / 100) / 10;

		}
	}

	// A pitched ball comes down to the plate, growing; a hit ball flies off, shrinking.
	public void draw(Graphics g) {
		// Counts draw calls since construction; both frame formulas below are based on it.
		steps++;
		if (hit) {
			x += velocityX;
			y += velocityY;
			// Shrinks from frame 5 to frame 0 over ten calls, e.g. step 1 gives 5, step 4 gives 3,
			// and step 10 and after give 0.
			frameIndex = Math.max(0, 5 - steps / 2);
		} else {
			y += frameStep;
			// Grows one frame every two calls, e.g. step 1 gives 0 and step 7 gives 3, and it
			// stays at 9 from step 18 on.
			frameIndex = Math.min(9, steps / 2);
		}
		g.drawImage(scaledFrames[frameIndex], x, y, Graphics.HCENTER | Graphics.VCENTER);
	}
}
