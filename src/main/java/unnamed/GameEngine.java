package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * GameEngine is the ad engine: it activates the app with the ad server, fetches the ad
 * and plays its images on MainCanvas until the player dismisses it or follows its link.
 * The ad is the server's file ad.txt: its link on the first line, then one line
 * "image delay" for each image of the ad.
 */
final class GameEngine {

	private static final Command openCommand = new Command("Open", Command.OK, 1);
	private static final Command closeCommand = new Command("Close", Command.EXIT, 1);

	private final MIDlet midlet;
	private final AdsClient client;
	private final int width;
	private final int height;
	private int status;
	private Image currentImage;
	private String platformLink;
	private boolean linkOpened;
	final Sequence sequence = new Sequence();

	GameEngine(MIDlet midlet, int width, int height) {
		this.midlet = midlet;
		this.width = width;
		this.height = height;
		this.client = new AdsClient(midlet);
	}

	void start(boolean force) {
		new EngineStarter(this, force).start();
	}

	static void setStatus(GameEngine engine, int status) {
		engine.status = status;
	}

	static void markFailed(GameEngine engine) {
		engine.status = 4;
	}

	int getStatus() {
		return status;
	}

	Image getCurrentImage() {
		return currentImage;
	}

	String getPlatformLink() {
		linkOpened = true;
		return platformLink;
	}

	void play(Image item) {
		currentImage = item;
	}

	/** Activates, fetches the ad and shows it; returns when the ad is done (status 0, or 3 when its link was followed). */
	static void requestAds(GameEngine engine, boolean force) throws IOException {
		AdsClient client = engine.client;
		new ActivationTask(client, client.server + "refresh").run();
		if (!AdsClient.shouldRefresh(client)) {
			throw new IOException("not activated: " + client.activationStatus);
		}
		byte[] ad = AdsClient.sendRequest(client, client.server + "ad.txt?w=" + engine.width + "&h=" + engine.height, null);
		if (ad == null) {
			throw new IOException("no ad");
		}
		String[] lines = split(new String(ad, "UTF-8"), '\n');
		engine.platformLink = lines[0].trim();
		for (int i = 1; i < lines.length; i++) {
			String[] item = split(lines[i].trim(), ' ');
			byte[] image = AdsClient.sendRequest(client, client.server + item[0], null);
			if (image == null) {
				throw new IOException("no image " + item[0]);
			}
			engine.sequence.add(Image.createImage(image, 0, image.length), Integer.parseInt(item[1]));
		}
		engine.currentImage = engine.sequence.get(0);

		MainCanvas canvas = MainCanvas.getInstance();
		canvas.addCommand(openCommand);
		canvas.addCommand(closeCommand);
		canvas.setCommandListener(canvas);
		MainCanvas.ready = true;
		MainCanvas.keepRunning = true;
		Display.getDisplay(engine.midlet).setCurrent(canvas);
		canvas.run();
		engine.status = engine.linkOpened ? 3 : 0;
		MainCanvas.wakeWaiter();
	}

	private static String[] split(String text, char separator) {
		Vector parts = new Vector();
		int start = 0;
		for (int end; (end = text.indexOf(separator, start)) >= 0; start = end + 1) {
			if (end > start) {
				parts.addElement(text.substring(start, end));
			}
		}
		if (start < text.length()) {
			parts.addElement(text.substring(start));
		}
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/** The images of the ad and how long each is shown, in milliseconds. */
	static final class Sequence {
		private final Vector images = new Vector();
		private final Vector delays = new Vector();

		void add(Image image, int delay) {
			images.addElement(image);
			delays.addElement(new Integer(delay));
		}

		int size() {
			return images.size();
		}

		Image get(int i) {
			return (Image) images.elementAt(i);
		}

		int delay(int i) {
			return ((Integer) delays.elementAt(i)).intValue();
		}
	}
}
