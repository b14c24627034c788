package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.dortavex.BaseballStrike.BaseballStrike;
import com.dortavex.BaseballStrike.Resources;
import com.dortavex.BaseballStrike.SoundPlayer;

/** Any IOF but No: the licence check refuses, so there are no ads and Exit ends the MIDlet at once. */
public class LicenceTest {

    @Test
    public void refusedLicenceLoadsToTheMenuAndExitEndsAtOnce() {
        // This JAD gives an IOF other than No, so there is no ad. The test waits until the sound
        // question is ready for keys.
        Phone.start("src/test/resources/licence.jad");
        Phone.waitFor(() -> Phone.current() instanceof SoundPlayer && ((SoundPlayer) Phone.current()).ready);
        // Fire answers yes, so sound is on.
        Phone.keys(Phone.FIRE);
        assertTrue(Phone.current() instanceof Resources);
        assertTrue(Resources.soundEnabled);

        // Exit ends the MIDlet with no exit ad, so MainCanvas is never shown.
        Phone.keys(Phone.RIGHT_SOFT);
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != BaseballStrike.midlet);
        assertFalse(MainCanvas.getInstance().isShown());
    }
}
