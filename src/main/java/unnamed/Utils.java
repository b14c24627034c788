package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;

public final class Utils {

	private static final Random random = new Random();

	/** Resamples the image to width x height (nearest pixel), keeping its transparency. */
	public static Image scaleImage(Image source, int width, int height) {
		int sw = source.getWidth();
		int sh = source.getHeight();
		int[] src = new int[sw * sh];
		source.getRGB(src, 0, sw, 0, 0, sw, sh);
		int[] dst = new int[width * height];
		for (int y = 0; y < height; y++) {
			int row = (y * sh / height) * sw;
			for (int x = 0; x < width; x++) {
				dst[y * width + x] = src[row + x * sw / width];
			}
		}
		return Image.createRGBImage(dst, width, height, true);
	}

	/** A random number from min up to, but not including, max. */
	public static int randomInt(int min, int max) {
		return min + random.nextInt(max - min);
	}

	public static int percentOf(int value, int percent) {
		return value * percent / 100;
	}
}
