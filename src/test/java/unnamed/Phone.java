package unnamed;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import com.dortavex.BaseballStrike.BaseballStrike;

/** Runs the MIDlet in MicroEmulator's Headless host (once per JVM) and drives it as a player does. */
final class Phone {

    /**
     * These are the raw key codes the game compares against.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static void start(String jad) {
        // Record stores are kept in memory, so saved levels and scores last only as long as this
        // JVM.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--propertiesjad", jad,
                "com.dortavex.BaseballStrike.BaseballStrike"});
        waitFor(() -> BaseballStrike.midlet != null);
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(BaseballStrike.midlet).getDisplayAccess();
    }

    static Displayable current() {
        return BaseballStrike.display.getCurrent();
    }

    /** Runs r on the event thread, after the events already queued. */
    static void onEventThread(Runnable r) {
        // The array is the flag the event can set and also the lock both sides share.
        final boolean[] done = {false};
        BaseballStrike.display.callSerially(() -> {
            try {
                r.run();
            } finally {
                synchronized (done) {
                    done[0] = true;
                    done.notify();
                }
            }
        });
        synchronized (done) {
            try {
                // The event may already have run and notified before this lock is taken. Without
                // the check, the wait would then sit out the full 3 s.
                if (!done[0]) {
                    done.wait(3000); // a MIDlet that has ended runs no more events
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void keys(int... codes) {
        DisplayAccess access = access();
        for (int code : codes) {
            // Every code is pressed and released before settling, so all of them are queued first.
            access.keyPressed(code);
            access.keyReleased(code);
        }
        settle();
    }

    static void tap(int x, int y) {
        DisplayAccess access = access();
        access.pointerPressed(x, y);
        access.pointerReleased(x, y);
        settle();
    }

    /** Waits for the events queued, and for those that they queue in turn (a new current screen). */
    static void settle() {
        onEventThread(() -> { });
        onEventThread(() -> { });
    }

    /** Paints the current screen once, as the phone does on each repaint. */
    static Image frame() {
        // The size matches the 176 x 220 frames the tests compare.
        Image screen = Image.createImage(176, 220);
        // Painting runs on the event thread so it never overlaps a key being handled.
        onEventThread(() -> access().paint(screen.getGraphics()));
        return screen;
    }

    /** Chooses the command labelled label on the current screen. */
    static void command(String label) {
        Vector commands = access().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command c = ((CommandUI) commands.elementAt(i)).getCommand();
            if (c.getLabel().equals(label)) {
                // The command runs on the event thread, and settle then waits for the screen it
                // brings up.
                onEventThread(() -> access().commandAction(c, current()));
                settle();
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + current());
    }

    static void waitFor(BooleanSupplier condition) {
        // The check is polled every 20 ms and fails after 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
