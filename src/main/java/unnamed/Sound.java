package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

/** A sound effect: n players of one WAV resource, taken in turn so that the sound can overlap itself. */
public final class Sound {

	private final MIDlet midlet;
	private Player[] players;
	private int next;
	public int volume = 100;

	public Sound(MIDlet midlet) {
		this.midlet = midlet;
	}

	public void load(String path, int n) {
		players = new Player[n];
		try {
			for (int i = 0; i < n; i++) {
				players[i] = Manager.createPlayer(midlet.getClass().getResourceAsStream(path), "audio/x-wav");
				players[i].realize();
			}
		} catch (Exception e) {
			// no sound device: the game goes on silently
			System.out.println("Sound " + path + ": " + e);
		}
	}

	public void play(int loops, int volume) {
		Player player = players[next];
		next = (next + 1) % players.length;
		if (player == null) {
			return;
		}
		try {
			player.stop();
			player.setMediaTime(0);
			player.setLoopCount(loops);
			VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
			if (control != null) {
				control.setLevel(volume);
			}
			player.start();
		} catch (Exception e) {
			System.out.println("Sound.play " + e);
		}
	}
}
