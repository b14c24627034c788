/*
 * Plays one MIDlet through tests a to k, with no ad server running. NAME_ASCENDING fixes the
 * order, and each test starts on the screen, saved level and high scores the previous test left.
 * Helpers wrap Phone's key presses, taps and single painted frames, and read private GameCanvas
 * fields by reflection between frames. Frames are painted only when a test asks, and the ball
 * helpers loop on Phone.frame, so the game is expected to move on as frames are painted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.dortavex.BaseballStrike.BaseballStrike;
import com.dortavex.BaseballStrike.PitchController;
import com.dortavex.BaseballStrike.Resources;
import com.dortavex.BaseballStrike.ScoreStore;
import com.dortavex.BaseballStrike.SoundPlayer;

/**
 * The ad-supported MIDlet with no ad server running: the start ad fails at once and the game goes on.
 * One MIDlet for the whole class, played in order: menu, game, level up, game over, high scores.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

    @BeforeClass
    public static void startWithoutAdServer() {
        Phone.start("src/main/resources/BaseballStrike.jad");
    }

    static Resources menu() {
        return BaseballStrike.midlet.mainCanvas;
    }

    /**
     * A new GameCanvas is made for each game, so this is read afresh on every call.
     */
    static GameCanvas game() {
        return BaseballStrike.midlet.gameCanvas;
    }

    /** From the menu, with Play chosen, past the intro (if it shows) and through the level list to level `level` in play. */
    static void playLevel(int level) {
        Phone.keys(Phone.FIRE);
        assertTrue(Phone.current() instanceof GameCanvas);
        Phone.frame();
        // Ten UP presses move the selection to the first level from any starting row.
        for (int i = 0; i < 10; i++) {
            Phone.keys(Phone.UP);
        }
        // DOWN cannot pass the highest unlocked level, so `level` must already be unlocked.
        for (int i = 1; i < level; i++) {
            Phone.keys(Phone.DOWN);
        }
        Phone.keys(Phone.FIRE);
        assertEquals(GameCanvas.STATE_CHALLENGE, GameCanvas.state);
        // The left soft key on the challenge screen starts play.
        Phone.keys(Phone.LEFT_SOFT);
        Phone.frame();
        assertEquals(GameCanvas.STATE_GAME, GameCanvas.state);
        assertEquals(level, field("level"));
    }

    /** Leaves a finished game for the menu, giving name (null: Cancel) for the high-score table. */
    static void leaveWithName(String name) {
        // The right soft key on a finished game opens the name form.
        Phone.keys(Phone.RIGHT_SOFT);
        Phone.frame();
        Form form = (Form) Phone.current();
        if (name == null) {
            Phone.command("Cancel");
        } else {
            ((TextField) form.get(0)).setString(name);
            Phone.command("OK");
        }
        assertTrue(Phone.current() instanceof Resources);
    }

    static String[] highScores() {
        // From Play, two DOWN presses reach High scores, and FIRE opens that page, which reloads
        // the table.
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        String[] table = new String[5];
        for (int i = 0; i < 5; i++) {
            // Empty slots come out as "null 0".
            table[i] = menu().playerNames[i] + " " + menu().scores[i];
        }
        // FIRE closes the page, and two UP presses put the selection back on Play for the next
        // helper.
        Phone.keys(Phone.FIRE, Phone.UP, Phone.UP);
        return table;
    }

    static Object field(String name) {
        try {
            // getDeclaredField finds only fields declared in GameCanvas itself. Primitive values
            // come back boxed.
            Field field = GameCanvas.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(game());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static FlyingBall ball() {
        return (FlyingBall) field("flyingBall");
    }

    /** Paints frames until the pitcher has delivered a ball. */
    static FlyingBall nextPitch() {
        // A ball that has already been hit counts as no new pitch yet. The loop gives up after 300
        // frames.
        for (int i = 0; i < 300 && (ball() == null || ball().hit); i++) {
            Phone.frame();
        }
        assertNotNull(ball());
        return ball();
    }

    /** Lets the pitched ball go by. */
    static void miss() {
        nextPitch();
        while (ball() != null) {
            Phone.frame();
        }
    }

    /** Swings four frames before the ball reaches the strike zone, so that frame 4 of the swing meets it. */
    static void hit() {
        FlyingBall ball = nextPitch();
        // 220 * 70 / 100 = 154. The loop stops on the first frame where y + 4 * frameStep >= 154.
        // For example, with frameStep 10 it stops once y reaches 114.
        while (ball.y + 4 * ball.frameStep < 220 * 70 / 100) {
            Phone.frame();
        }
        Phone.keys(Phone.FIRE);
        for (int i = 0; i < 4; i++) {
            Phone.frame();
        }
        assertTrue(ball().hit);
    }

    static void playUntil(int state) {
        // Gives up after 5000 frames; the assert then reports the wrong state.
        for (int i = 0; i < 5000 && GameCanvas.state != state; i++) {
            Phone.frame();
        }
        assertEquals(state, GameCanvas.state);
    }

    static boolean same(Image a, Image b) {
        // 176 x 220 is the size Phone.frame paints.
        int[] pa = new int[176 * 220], pb = new int[176 * 220];
        a.getRGB(pa, 0, 176, 0, 0, 176, 220);
        b.getRGB(pb, 0, 176, 0, 0, 176, 220);
        return Arrays.equals(pa, pb);
    }

    @Test
    public void a_startAdFailsAtOnceThenSoundQuestionThenMenu() {
        Phone.waitFor(() -> Phone.current() instanceof SoundPlayer);
        // The right soft key answers no, so sound stays off.
        Phone.keys(Phone.RIGHT_SOFT);
        assertTrue(Phone.current() instanceof Resources);
        assertFalse(Resources.soundEnabled);
    }

    @Test
    public void b_menuTogglesSoundAndPagesGoBack() {
        // DOWN to Sound, FIRE turns sound on, and UP returns to Play.
        Phone.keys(Phone.DOWN, Phone.FIRE, Phone.UP);
        assertTrue(Resources.soundEnabled);
        Image menuFrame = Phone.frame();
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertFalse(same(menuFrame, Phone.frame()));
        // FIRE closes the high-score page, then DOWN and FIRE open Help, the item below High
        // scores.
        Phone.keys(Phone.FIRE, Phone.DOWN, Phone.FIRE);
        assertFalse(same(menuFrame, Phone.frame()));
        // Closes Help and climbs from row 3 to Play. The menu must then paint exactly as before,
        // with sound still on.
        Phone.keys(Phone.FIRE, Phone.UP, Phone.UP, Phone.UP);
        assertTrue(same(menuFrame, Phone.frame()));
    }

    @Test
    public void c_introThenOnlyUnlockedLevelsThenChallengeThenPlay() {
        Phone.keys(Phone.FIRE);
        Image intro = Phone.frame();
        Phone.keys(Phone.FIRE);
        assertFalse(same(intro, Phone.frame()));
        // With only level 1 unlocked, DOWN does nothing: selectedIndex 0 < loadPitchLevel() - 1 =
        // 0 is false, so level 1 is chosen.
        Phone.keys(Phone.DOWN, Phone.FIRE);
        assertEquals(GameCanvas.STATE_CHALLENGE, GameCanvas.state);
        Phone.keys(Phone.LEFT_SOFT);
        Phone.frame();
        assertEquals(GameCanvas.STATE_GAME, GameCanvas.state);
        assertEquals(1, field("level"));
    }

    @Test
    public void d_levelGoalLevelsUpAndUnlocksTheNextLevel() {
        // Setting the home runs directly meets the level goal on the next frame.
        game().homeRuns = 1;
        Phone.frame();
        assertEquals(GameCanvas.STATE_LEVEL_UP, GameCanvas.state);
        assertEquals(2, PitchController.loadPitchLevel());
        // The level-up screen moves on by itself to level 2's challenge.
        Phone.waitFor(() -> GameCanvas.state == GameCanvas.STATE_CHALLENGE);
        assertEquals(2, field("level"));
        Phone.keys(Phone.LEFT_SOFT);
        Phone.frame();
        // Leaves for the menu, so playLevel can re-enter level 2 by the usual route.
        Phone.keys(Phone.RIGHT_SOFT);
        Phone.frame();
        assertTrue(Phone.current() instanceof Resources);
        playLevel(2);
    }

    @Test
    public void e_pitchesOnlyOnceStartedAMissCostsAndATimedSwingHits() {
        // Fifty frames with no ball show that pitching waits for FIRE.
        for (int i = 0; i < 50; i++) {
            Phone.frame();
        }
        assertNull(ball());
        Phone.keys(Phone.FIRE);
        miss();
        assertEquals(9, field("ballCount"));
        assertEquals(0, game().score);

        hit();
        // Points for each hit type, indexed by lastHitType.
        int[] points = {800, 1500, 1200, 1800, 4000, 900, 2500};
        int scored = points[game().lastHitType];
        assertEquals(scored, game().score);
        assertTrue(game().celebrating);
        // Every frame while the score popup shows must hold back the next pitch.
        while (game().celebrating) {
            assertTrue(nextPitchIsHeld());
        }
        miss();
        // A missed ball after the hit costs 250 points.
        assertEquals(scored - 250, game().score);
    }

    /** While the score popup shows, no ball is pitched. */
    static boolean nextPitchIsHeld() {
        Phone.frame();
        return ball() == null || ball().hit;
    }

    @Test
    public void f_gameOverAsksTheNameForHighScores() {
        Phone.keys(Phone.FIRE);
        // Misses until one ball is left, then hits that ball, so the game ends with a score above
        // zero.
        while ((Integer) field("ballCount") > 1) {
            miss();
        }
        hit();
        playUntil(GameCanvas.STATE_GAME_OVER);
        int score = game().score;
        assertTrue(score > 0);
        leaveWithName("Ann");
        assertEquals("Ann " + score, highScores()[0]);
    }

    @Test
    public void g_highScoreTableKeepsTheFiveBestInOrder() {
        long[] added = {300, 100, 500, 200, 400, 50, 450};
        for (int i = 0; i < added.length; i++) {
            // Adds seven scores straight through ScoreStore, without playing.
            new ScoreStore(menu()).addScore(added[i], "p" + added[i], "p" + added[i]);
        }
        String[] table = highScores();
        // table[0] is compared with itself, so the top row, the earlier game's entry, goes
        // unchecked. The next rows must read 500, 450, 400, 300, while 200, 100 and 50 drop out.
        assertEquals(Arrays.asList(table[0], "p500 500", "p450 450", "p400 400", "p300 300"), Arrays.asList(table));
    }

    @Test
    public void h_lastLevelCompletesTheGameCancelSavesNothingAndNoNameIsStars() {
        // Unlocks all levels up to 10, so playLevel can move down to level 10.
        PitchController.savePitchLevel(10);
        playLevel(10);
        // A score of 15000 on the last level ends the game as complete on the next frame.
        game().score = 15000;
        Phone.frame();
        assertEquals(GameCanvas.STATE_GAME_COMPLETE, GameCanvas.state);
        String[] before = highScores();
        leaveWithName(null);
        assertEquals(Arrays.asList(before), Arrays.asList(highScores()));

        playLevel(10);
        game().score = 15000;
        Phone.frame();
        // An empty name is stored as "***".
        leaveWithName("");
        assertEquals("*** 15000", highScores()[0]);
    }

    @Test
    public void i_tryAgainPauseAndBackToTheMenu() {
        playLevel(1);
        game().ballsRemaining = 0;
        Phone.frame();
        assertEquals(GameCanvas.STATE_GAME_OVER, GameCanvas.state);
        // On game over, the left soft key retries the level with 3 balls.
        Phone.keys(Phone.LEFT_SOFT);
        Phone.frame();
        assertEquals(GameCanvas.STATE_GAME, GameCanvas.state);
        assertEquals(3, game().ballsRemaining);

        // Pausing drops the game's timer, and resuming creates a new one.
        Phone.keys(Phone.LEFT_SOFT);
        assertEquals(Boolean.TRUE, field("paused"));
        assertNull(field("timer"));
        Phone.keys(Phone.LEFT_SOFT);
        assertEquals(Boolean.FALSE, field("paused"));
        assertNotNull(field("timer"));

        Phone.keys(Phone.RIGHT_SOFT);
        Phone.frame();
        assertTrue(Phone.current() instanceof Resources);
        assertEquals(GameCanvas.STATE_START, GameCanvas.state);
    }

    @Test
    public void j_touchChoosesALevelStartsItAndLeaves() {
        // A tap near the top of the menu list chooses Play.
        Phone.tap(88, 34 + 2);
        assertTrue(Phone.current() instanceof GameCanvas);
        Phone.frame();
        // The level rows are 220 / 12 = 18 pixels high. y = 18 * 3 + 5 = 59 gives 59 / 18 - 1 = 2,
        // which is level 3, unlocked earlier by test h.
        Phone.tap(88, 220 / 12 * 3 + 5);
        assertEquals(GameCanvas.STATE_CHALLENGE, GameCanvas.state);
        // A tap in the bottom-left corner starts play, the way the left soft key does.
        Phone.tap(5, 215);
        Phone.frame();
        assertEquals(GameCanvas.STATE_GAME, GameCanvas.state);
        assertEquals(3, field("level"));
        assertEquals(3, field("ballCount"));
        // A tap in the middle of the screen sets the swing.
        Phone.tap(88, 110);
        assertTrue(game().swingPressed);
        // A tap in the bottom-right corner leaves for the menu.
        Phone.tap(170, 215);
        Phone.frame();
        assertTrue(Phone.current() instanceof Resources);
    }

    @Test
    public void k_aStrikeFailsLevelNine() {
        PitchController.savePitchLevel(9);
        playLevel(9);
        Phone.keys(Phone.FIRE);
        // On level 9, a single missed ball ends the game.
        miss();
        assertEquals(GameCanvas.STATE_GAME_OVER, GameCanvas.state);
    }
}
