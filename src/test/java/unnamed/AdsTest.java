/*
 * Runs the ad-supported MIDlet against a local stub ad server and checks the ad flow end to end.
 * The two tests share one MIDlet, and NAME_ASCENDING makes them run in order. The start ad is
 * checked first: the requests it causes, one pixel of its painted image, and its dismissal. The
 * exit ad is checked second: following its link, then the MIDlet ending.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

import com.dortavex.BaseballStrike.BaseballStrike;
import com.dortavex.BaseballStrike.Resources;
import com.dortavex.BaseballStrike.SoundPlayer;

import adserver.AdServer;

/** The ad-supported MIDlet (IOF No) with the ad server running: the start ad and the exit ad. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdsTest {

    /**
     * Receives everything printed to standard output, so the tests can search it for the request
     * lines.
     */
    static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Collects the text of emulator messages. The exit test waits in it for the ad's link to
     * appear.
     */
    static final StringBuffer messages = new StringBuffer();

    @BeforeClass
    public static void startWithAdServer() throws Exception {
        final PrintStream out = System.out;
        // Copies each byte to both the buffer and the real output. write is synchronized because
        // several threads may print at once.
        System.setOut(new PrintStream(new OutputStream() {
            public synchronized void write(int b) {
                printed.write(b);
                out.write(b);
            }
        }, true));
        Message.addListener((level, title, text, throwable) -> messages.append(text));
        AdServer.start(18080, new File("stubs/adserver"));
        Phone.start("src/main/resources/BaseballStrike.jad");
    }

    @Test
    public void a_startAdIsShownAfterActivationAndReportThenDismissed() {
        Phone.waitFor(() -> Phone.current() instanceof MainCanvas);
        String requests = printed.toString();
        assertTrue(requests, requests.contains("GET /activate?SMAppID=1001"));
        // Cut from the first report request, so the three parameters are searched only in that
        // request and what follows it.
        String report = requests.substring(requests.indexOf("GET /report?"));
        assertTrue(report.contains("SMAppID=1001") && report.contains("PlatformID=3") && report.contains("AdsNetworkID=1"));
        Image ad = Phone.frame();
        int[] pixel = new int[1];
        // Reads the single pixel at (88, 88) of a freshly painted frame of the ad canvas.
        ad.getRGB(pixel, 0, 1, 88, 88, 1, 1);
        assertEquals(0xfa6496, pixel[0] & 0xffffff);

        // Dismissing the start ad lets the launch go on to the sound question.
        Phone.keys(Phone.LEFT, Phone.FIRE);
        Phone.waitFor(() -> Phone.current() instanceof SoundPlayer);
    }

    @Test
    public void b_exitAdFollowsItsLinkThenTheMidletEnds() {
        // Answers the sound question, which leads to the menu.
        Phone.keys(Phone.FIRE);
        assertTrue(Phone.current() instanceof Resources);
        // The right soft key chooses Exit on the menu, and this brings up the exit ad.
        Phone.keys(Phone.RIGHT_SOFT);
        Phone.waitFor(() -> Phone.current() instanceof MainCanvas);
        // Follows the ad's link. The test then waits for the link text to show up as a message and
        // for the MIDlet to end.
        Phone.keys(Phone.RIGHT, Phone.FIRE);
        Phone.waitFor(() -> messages.indexOf("http://www.studio.example/games") >= 0);
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != BaseballStrike.midlet);
    }
}
