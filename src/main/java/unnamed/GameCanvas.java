/*
 * Runs a baseball batting game on a full-screen MIDP canvas, with the static state field choosing
 * what paint draws and how input is handled. A java.util.Timer schedules a RepaintTask every 40
 * ms. paint both draws and advances play: it retires balls that leave the field, launches pitches,
 * detects hits, checks each level's goal and counts down the hit celebration. Key presses and
 * screen taps become negative key codes that change state, often through STATE_HUD, where
 * onHudEvent picks the following state from nextState. A name-entry Form lets commandAction store
 * a finished score through ScoreStore.
 */
package unnamed;

import com.dortavex.BaseballStrike.BaseballStrike;
import com.dortavex.BaseballStrike.BatSprite;
import com.dortavex.BaseballStrike.GameStrings;
import com.dortavex.BaseballStrike.PitchController;
import com.dortavex.BaseballStrike.Resources;
import com.dortavex.BaseballStrike.ScoreStore;
import com.dortavex.BaseballStrike.SettingsStore;
import smapps.GameListener;
import smapps.Hud;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

/**
 * Acts as its own command listener and as the Hud's GameListener, so soft commands and HUD results
 * both come back here.
 */
public final class GameCanvas extends Canvas implements CommandListener, GameListener {
    /**
     * Values of state; paint and the input handlers branch on them with plain integer comparisons.
     */
    public static final int STATE_START = 0, STATE_GAME = 1, STATE_GAME_OVER = 2, STATE_HUD = 3, STATE_LEVEL_UP = 4, STATE_GAME_COMPLETE = 5, STATE_CREDITS = 6, STATE_CHALLENGE = 7;
    private boolean showIntro;
    private BatSprite textBox;
    private Font font;
    /**
     * Static, so it is shared by every GameCanvas and keeps its value when a new one is built.
     */
    public static int state = STATE_START;
    private Timer timer;
    private Image splashImage, backImage;
    private int screenWidth, screenHeight;
    private Hud hud;
    private BaseballStrike midlet;
    /**
     * Static but assigned through this in the constructor, so the last canvas built sets them for
     * all.
     */
    private static int hudTop, hudBottom;
    /**
     * Set by the constructor, so it refers to the most recently built canvas.
     */
    public static GameCanvas instance;
    private Image gameOverImage, levelUpImage, gameCompleteImage, pauseImage;
    /**
     * nextState is where onHudEvent goes once the HUD message ends; pitchLevel mirrors the saved
     * highest unlocked level; level is 1-based.
     */
    private int nextState, pitchLevel = 1, maxLevel = 10, level = 1;
    private Batter batter;
    private Image nextImage, tryAgainImage;
    private Backdrop backdrop;
    private Sound hitSound;
    public Sound sixSound;

  
    private Command backCommand;
    private Command okCommand = new Command("OK", Command.OK, 1), cancelCommand = new Command("Cancel", Command.CANCEL, 1);

    private boolean paused;
    private FlyingBall flyingBall;
    private Umpire pitcher;
    /**
     * True from a hit until celebrateFrames reaches 25 in paint.
     */
    boolean celebrating;
    private boolean showScore;
    /**
     * Set by the first fire press; paint launches no pitch until it is true.
     */
    boolean swingPressed;
    /**
     * setLevel resets ballsRemaining to 3, and the goals of levels 3, 5 and 9 need it to still
     * equal 3.
     */
    int ballsRemaining = 3, score;

    /**
     * Compared against the home-run goals of levels 1, 4 and 8; cleared by resetLevel.
     */
    int homeRuns; 
    /**
     * Pitches left in the level: set by setLevel and decremented in paint whenever a ball is
     * retired.
     */
    private int ballCount;
    /**
     * Selects the points label shown in the score panel; values outside 0 to 6 show no label.
     */
    int lastHitType = -1;
    /**
     * Kept from the last hit; when it is 3, 4 or 5, paint retires balls by a different rule.
     */
    private int hitDirection;
    private Runner[] runners;
    private PitchController pitchController;
    private boolean firstRun = true;
    private int celebrateFrames;
    /**
     * Only counted on levels 3, 5 and 9, where one miss ends the level.
     */
    private int missedBalls;
    private TextField nameField;
    /**
     * Score captured before resetLevel zeroes score, so it can be offered for name entry.
     */
    private int scoreToSubmit = 0;
    /**
     * Counts tickLogo calls while the level-up banner is shown.
     */
    private int logoFrames;
    private String highScoreText;

    public GameCanvas(BaseballStrike midlet) {
        // Called first so that getWidth and getHeight below are read after switching to full
        // screen.
        this.setFullScreenMode(true);
        instance = this;
        screenWidth = getWidth();
        screenHeight = getHeight();
        this.midlet = midlet;
        this.textBox = new BatSprite();
        this.hud = Hud.create(this.midlet, screenWidth, screenHeight, this, this, BaseballStrike.isRFWP);
        this.hudTop = hud.topHeight();
        this.hudBottom = hud.bottomHeight();
        // The screen height left between the HUD bars; for example, 320 high with 40-pixel bars
        // gives 240.
        int playHeight = screenHeight - (hudTop + hudBottom);
        // Passes 96% of the width and playHeight less 10, then an inset of 2% of the width and 6
        // pixels below the top bar; at 240 wide that is 230 and 4.
        textBox.setPosition(Utils.percentOf(screenWidth, 96), playHeight - 10);
        textBox.setOffset(Utils.percentOf(screenWidth, 2), hudTop + 6);
        textBox.setText(GameStrings.gameDescription);
        showIntro = true;
        hitSound = new Sound(this.midlet);
        hitSound.load("/res/game/hit.wav", 2);
        sixSound = new Sound(this.midlet);
        sixSound.load("/res/game/six.wav", 2);
        // This device gets a BACK command in place of the drawn back button; commandAction turns
        // it into the right soft key.
        if (BaseballStrike.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            addCommand(backCommand);
            setCommandListener(this);
        }
       
        // One try covers every load, so a failure leaves the later images, the font and the
        // backdrop unassigned.
        try {
            gameOverImage = Image.createImage("/res/game/gameover.png");
            // Banners are scaled to 60% by 20% of the screen, for example 144 by 64 on 240 by 320.
            gameOverImage = Utils.scaleImage(gameOverImage, (60 * screenWidth) / 100, (20 * screenHeight) / 100);
            levelUpImage = Image.createImage("/res/game/levelUp.png");
            levelUpImage = Utils.scaleImage(levelUpImage, (60 * screenWidth) / 100, (20 * screenHeight) / 100);
            gameCompleteImage = Image.createImage("/res/game/gamecomp.png");
            gameCompleteImage = Utils.scaleImage(gameCompleteImage, (60 * screenWidth) / 100, (20 * screenHeight) / 100);
            backImage = Image.createImage("/res/menu/back.png");
            // Buttons are scaled to 20% by 12%, for example 48 by 38 on 240 by 320; the tap tests
            // rely on every button being this size.
            backImage = Utils.scaleImage(backImage, (20 * screenWidth) / 100, (12 * screenHeight) / 100);
            splashImage = Image.createImage("/res/splash/Splash.png");
            splashImage = Utils.scaleImage(splashImage, screenWidth, screenHeight);
            tryAgainImage = Image.createImage("/res/menu/tryagain.png");
            tryAgainImage = Utils.scaleImage(tryAgainImage, (20 * screenWidth) / 100, (12 * screenHeight) / 100);
            nextImage = Image.createImage("/res/menu/next.png");
            nextImage = Utils.scaleImage(nextImage, (20 * screenWidth) / 100, (12 * screenHeight) / 100);
            pauseImage = Image.createImage("/res/menu/pause.png");
            pauseImage = Utils.scaleImage(pauseImage, (20 * screenWidth) / 100, (12 * screenHeight) / 100);
            font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            backdrop = new Backdrop(screenHeight, screenWidth);
            backdrop.load(screenWidth, screenHeight);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        pitchController = new PitchController(screenWidth, screenHeight, maxLevel);
        batter = new Batter(screenHeight, screenWidth);
        pitcher = new Umpire(screenWidth, screenHeight);
        // There are two runners; drawRunners and placeRunners assume this count.
        runners = new Runner[2];
        runners[0] = new Runner(screenWidth, screenHeight);
        runners[1] = new Runner(screenWidth, screenHeight);
        // Must follow the runner construction, since placeRunners reads runners[0].width.
        placeRunners();
        setLevel(level);

        // The timer drives repainting, and paint drives the game.
        startTimer();
    }

    /**
     * Sets the pitch count for a level and resets ballsRemaining to 3; level 6, for example, falls
     * to the default of 10 balls.
     */
    public final void setLevel(int l) {
        level = l;
        ballsRemaining = 3;
        if (level == 3) {
            ballCount = 3;
        } else if (level == 4 || level == 7 || level == 8) {
            ballCount = 8;
        } else if (level == 5) {
            ballCount = 5;
        } else if (level == 9) {
            ballCount = 6;
        } else {
            ballCount = 10;
        }
        checkFirstRun();
    }

    /**
     * Picks two of five slots for the runners: left, centre and right at 28% of the height, and
     * left and right at 45%.
     */
    private void placeRunners() {
        int[] xs = {
                    0,
                    screenWidth / 2,
                    screenWidth - runners[0].width,
                    0,
                    screenWidth - runners[0].width
                };
        int[] ys = {
                    screenHeight * 28 / 100,
                    screenHeight * 28 / 100,
                    screenHeight * 28 / 100,
                    screenHeight * 45 / 100,
                    screenHeight * 45 / 100
                };
        // The second runner takes the slot after the first, so i0 of 2 gives i1 of 3 (top right
        // and lower left); slot 4 has no next slot, so the second is drawn again at random.
        int i0 = Utils.randomInt(0, 5);
        int i1 = (i0 == 4) ? Utils.randomInt(0, 4) : i0 + 1;
        runners[0].place(xs[i0], ys[i0], Utils.randomInt(0, 4));
        runners[1].place(xs[i1], ys[i1], Utils.randomInt(0, 4));
    }

    /**
     * Draws each runner's current animation frame at its position, skipping null entries.
     */
    private void drawRunners(Graphics g) {
        for (int i = 0; i < 2; i++) {
            if (runners[i] != null) {
                g.drawImage(runners[i].frames[runners[i].frame], runners[i].x, runners[i].y, 0);
            }
        }
    }

    protected final void paint(Graphics g) {
        // Every repaint sets this to 2; commandAction's back command acts only at 2, and
        // onHudEvent diverts input only at 1.
        BaseballStrike.midlet.fulladSkipAction = 2;
        if (state == STATE_START) {
            // Restarts the timer if a pause cancelled it; startTimer does nothing while a timer
            // exists.
            startTimer();
            if (showIntro) {
                g.drawImage(Resources.logoImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(0x3c0f01);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setColor(0xffffff);
                textBox.draw(g);
                // Restores a full-screen clip before drawing the prompt.
                g.setClip(0, 0, screenWidth, screenHeight);
                g.drawString("Press any key / touch", screenWidth / 2, screenHeight - hud.bottomHeight() - 5, Graphics.HCENTER | Graphics.BOTTOM);
            } else {
                g.setColor(0xffffff);
                // After the intro, the start screen shows the level picker, which keyPressed and
                // pointerPressed update.
                pitchController.draw(g);
            }
        } else if (state == STATE_GAME) {
            // Game logic below runs once per paint, so the 40 ms timer sets the game's speed.
            hud.setRunning(false);
            g.setColor(0xffffff);
            checkFirstRun();
            if (backdrop != null) {
                g.drawImage(backdrop.frames[0], 0, 0, 0);
            }
            
              // Screens narrower than 240 pixels use the short labels B: and S: so the row fits.
              if(screenWidth<240){
                 
              // Centres the text row on the 25% line; at 320 high that is 70 + 9 = 79, less half
              // the font height.
              int yAdjust = screenHeight * 22 / 100 + screenHeight * 3 / 100 - font.getHeight() / 2;
          
             int lvlWidth = font.stringWidth("B:10");
            // lvlWidth places the ball count right after its label, and xLevel centres the level
            // label in the space left over.
            int xLevel = lvlWidth + (screenWidth - font.stringWidth("B:10 S:55555")) / 2;
           int xScore = screenWidth - font.stringWidth("555555");
          g.drawString("B:", 0, yAdjust, 0);
           g.drawString("L:", xLevel - font.stringWidth("L:10") / 2, yAdjust, 0);
            // The label is right-anchored at the width of six digits from the edge, and the score
            // then starts at five digits from the edge, leaving one digit's gap in this monospace
            // font.
            g.drawString("S:", xScore, yAdjust, Graphics.TOP | Graphics.RIGHT);

                
           xScore = screenWidth - font.stringWidth("55555");
           
            g.drawString("" + ballCount, lvlWidth, yAdjust, 0);
            g.drawString("" + level, xLevel + font.stringWidth("") / 2, yAdjust, 0);
          g.drawString("" + score, xScore, yAdjust, 0);
             }else{
                 
              int yAdjust = screenHeight * 22 / 100 + screenHeight * 3 / 100 - font.getHeight() / 2;
          
             int lvlWidth = font.stringWidth("BALLS:10");
            int xLevel = lvlWidth + (screenWidth - font.stringWidth("BALLS:10 SCORE:55555")) / 2;
           int xScore = screenWidth - font.stringWidth("555555");
          g.drawString("BALLS:", 0, yAdjust, 0);
           g.drawString("L:", xLevel - font.stringWidth("L:10") / 2, yAdjust, 0);
            g.drawString("SCORE:", xScore, yAdjust, Graphics.TOP | Graphics.RIGHT);

           xScore = screenWidth - font.stringWidth("55555");
           
            g.drawString("" + ballCount, lvlWidth, yAdjust, 0);
            g.drawString("" + level, xLevel + font.stringWidth("") / 2, yAdjust, 0);
          g.drawString("" + score, xScore, yAdjust, 0); 
                 }
            drawRunners(g);

            // Retires a ball that is out of play; one that falls past the bottom costs 250 points
            // and reshuffles the runners.
            if (flyingBall != null) {
                flyingBall.draw(g);
                // After a hit toward 3, 4 or 5, a ball at or above the 29% line is retired without
                // penalty, and one below it is penalised only once it passes the bottom.
                if (hitDirection == 3 || hitDirection == 4 || hitDirection == 5) {
                     if (flyingBall.y > screenHeight * 29 / 100) {
                        if (flyingBall.y > screenHeight) {
                            placeRunners();
                            flyingBall = null;
                            ballCount--;
                            score -= 250;
                            // The score is clamped at zero: 100 points less 250 gives 0, not -150.
                            if (score < 0) {
                                score = 0;
                            }
                            // On these levels a miss is fatal, and the goal checks below end the
                            // game on it.
                            if (level == 3 || level == 5 || level == 9) {
                                missedBalls++;
                            }
                        }
                    } else {
                        flyingBall = null;
                        ballCount--;
                    }
                } else if (flyingBall.y > screenHeight) {
                    placeRunners();
                    flyingBall = null;
                    ballCount--;
                    score -= 250;
                    if (score < 0) {
                        score = 0;
                    }
                    if (level == 3 || level == 5 || level == 9) {
                        missedBalls++;
                    }
                } else if (flyingBall.x < 0 || flyingBall.x > screenWidth) {
                    flyingBall = null;
                    ballCount--;
                }
                
            }

            batter.draw(g);
            pitcher.draw(g);
            // Because && stops early, pitcher.pitch() is only called when no ball is in play, fire
            // has been pressed once and no score panel is up.
            if (flyingBall == null && swingPressed && !showScore && pitcher.pitch()) {
                flyingBall = new FlyingBall(screenWidth, screenHeight, pitcher.startX, pitcher.startY + pitcher.sprite.getHeight() / 2, false, 0);
            }
            // Levels 3 and 5 handle running out of balls in their own goal checks; the checks
            // below run later, so a goal met in the same frame turns this into a level-up.
            if ((level != 3 && level != 5) && (ballCount <= 0 || ballsRemaining <= 0)) {
                state = STATE_GAME_OVER;
            }
            // Goals: one home run after the celebration on levels 1 and 4; 8000 points on 2; 12000
            // on 6 and 7; two home runs with no ball in play on 8; 15000 on 10.
            if (level == 1) {
                if (homeRuns == 1 && !celebrating) {
                    state = STATE_LEVEL_UP;
                    advanceLevel();
                }
            } else if (level == 2) {
                if (score >= 8000) {
                    state = STATE_LEVEL_UP;
                    advanceLevel();
                }
            } else if (level == 3) {
                // Success is tested first, so finishing the last ball with no miss and all three
                // balls remaining wins before the failure branch.
                if (ballCount <= 0 && missedBalls == 0 && ballsRemaining == 3) {
                    state = STATE_LEVEL_UP;
                    advanceLevel();
                } else if (missedBalls > 0 || ballCount <= 0) {
                    state = STATE_GAME_OVER;
                }
            } else if (level == 4) {
                if (homeRuns == 1 && !celebrating) {
                    state = STATE_LEVEL_UP;
                    advanceLevel();
                }
            } else if (level == 5) {
                if (ballCount <= 0 && missedBalls == 0 && ballsRemaining == 3) {
                    state = STATE_LEVEL_UP;
                    advanceLevel();
                } else if (missedBalls > 0 || ballCount <= 0) {
                    state = STATE_GAME_OVER;
                }
            } else if (level == 6) {
                if (score >= 12000) {
                    state = STATE_LEVEL_UP;
                    advanceLevel();
                }
            } else if (level == 7) {
                if (score >= 12000) {
                    state = STATE_LEVEL_UP;
                    advanceLevel();
                }
            } else if (level == 8) {
                if (homeRuns == 2 && flyingBall == null) {
                    state = STATE_LEVEL_UP;
                    advanceLevel();
                }
            } else if (level == 9) {
                if (ballCount <= 0 && missedBalls == 0 && ballsRemaining == 3) {
                    state = STATE_LEVEL_UP;
                    advanceLevel();
                } else if (missedBalls > 0 || ballCount <= 0) {
                    state = STATE_GAME_OVER;
                }
            } else if (level == 10) {
                if (score >= 15000) {
                    state = STATE_LEVEL_UP;
                    advanceLevel();
                }
            }
            // The ball is hit when it is in the strike zone while the swing is at frame 4
            if (flyingBall != null) {
                // The strike band runs from 70% to 75% of the height, 224 to 240 on a 320-high
                // screen; the hit is only seen if a paint lands while the ball is inside it.
                if (flyingBall.y >= (screenHeight * 70 / 100) && flyingBall.y <= (screenHeight * 75 / 100)) {
                    if (batter.swingRequested) {
                        if (batter.swingFrame == 4) {
                            if (Resources.soundEnabled) {
                                hitSound.play(1, hitSound.volume);
                            }

                            // The pitched ball is replaced by a hit ball starting at 62% across
                            // and down, with a random direction that also drives the retire rule
                            // above.
                            hitDirection = Utils.randomInt(0, 9);
                            flyingBall = new FlyingBall(screenWidth, screenHeight, screenWidth * 62 / 100, screenHeight * 62 / 100, true, hitDirection);
                            flyingBall.hit = true;
                            celebrating = true;
                            placeRunners();
                            // Clearing the request lets one swing hit only once.
                            batter.swingRequested = false;
                                        }
                    }
                }
            }
           



            // This device draws no pause button; it uses the BACK command instead.
            if (BaseballStrike.isNokiaAsha501()) {
            } else {
                if (!paused) {
                    g.drawImage(pauseImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                } else {
                    g.drawImage(pauseImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                    g.setColor(0x000000);
                    // The paused banner is half the screen wide, centred, 25 pixels tall and
                    // starts at mid-height.
                    g.fillRect((screenWidth / 2) - ((screenWidth / 2) / 2), screenHeight / 2, screenWidth / 2, 25);
                    g.setColor(0xffffff);
                    g.drawString("Game Paused", screenWidth / 2, screenHeight / 2 + 5, Graphics.HCENTER | Graphics.TOP);
                }
            }
          
            // Counted per painted frame, so at the timer rate the score panel appears after about
            // 0.4 s and everything clears after about 1 s; input repaints can shorten this.
            if (celebrating) {
                celebrateFrames++;
               
                if (celebrateFrames == 10) {
                    showScore = true;
                }
                if (celebrateFrames == 25) {
                    celebrating = false;
                    showScore = false;
                    celebrateFrames = 0;
                }

            }
             
            // While the panel is up, keyPressed ignores swing keys and no new pitch starts.
            if (showScore) {
                g.setColor(0x0000ff);
                g.fillRoundRect((5 * screenWidth) / 100, (screenHeight * 25) / 100, (90 * screenWidth) / 100, (50 * screenHeight) / 100, 20, 20);
                g.setColor(0x008000);
                g.fillRect((screenWidth * 13) / 100, (screenHeight * 30) / 100, (screenWidth * 74) / 100, (screenHeight * 40) / 100);
                g.setColor(0xffffff);
                if (lastHitType == 0) {
                    g.drawString("800", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
                } else if (lastHitType == 1) {
                    g.drawString("1500", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
                } else if (lastHitType == 2) {
                    g.drawString("1200", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
                } else if (lastHitType == 3) {
                    g.drawString("1800", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
                } else if (lastHitType == 4) {
                    g.drawString("4000 Home run", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
                } else if (lastHitType == 5) {
                    g.drawString("900", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
                } else if (lastHitType == 6) {
                    g.drawString("2500", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
                }
            }
            
        } else if (state == STATE_CHALLENGE) {
            g.setColor(0x3c0f01);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(0xffffff);
            hud.setActive(false);
            hud.paintHud(g, 0, 0);
            if (BaseballStrike.isNokiaAsha501()) {
            } else {
                g.drawImage(backImage, screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
            }
            g.drawImage(nextImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            textBox.setText(GameStrings.homeRunChallenges[level - 1]);
            g.setColor(0xf6ff00);
            textBox.draw(g);
        } else if (state == STATE_HUD) {
            hud.setActive(true);
            // paintMessage returning false means the message is over, and the HUD's result code is
            // handled as an event.
            if (!hud.paintMessage(g)) {
                onHudEvent(Hud.resultCode);
            }
        } else if (state == STATE_GAME_OVER) {
            // Splash, logo and banner are layered in that order, all centred.
            g.drawImage(splashImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(Resources.logoImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(tryAgainImage, 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
            g.setColor(0xffffff);
        } else if (state == STATE_LEVEL_UP) {
            g.drawImage(splashImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(Resources.logoImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(levelUpImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else if (state == STATE_GAME_COMPLETE) {
            g.drawImage(splashImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(Resources.logoImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(gameCompleteImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else if (state == STATE_CREDITS) {
            
            g.drawImage(Resources.logoImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        // Every state but STATE_HUD gets the HUD bars and, except on that one device, the back
        // button drawn last so they sit on top.
        if (state != STATE_HUD) {
            hud.paintHud(g, 0, 0);
            hud.setActive(false);
            if (BaseballStrike.isNokiaAsha501()) {
            } else {
                g.drawImage(backImage, screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
            }
        }
    }

    /**
     * OK stores the score under the typed name, or "***" when it is empty, then rebuilds the game
     * canvas and returns to the main canvas.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            String strName = nameField.getString();
            if (strName.length() == 0) {
                strName = "***";
            }
            System.out.println("strName " + strName);

            ScoreStore scoreStore = new ScoreStore(BaseballStrike.midlet.mainCanvas);
            scoreStore.addScore(scoreToSubmit, strName, strName);
            BaseballStrike.midlet.mainCanvas.initGameCanvas();
            BaseballStrike.display.setCurrent(this);
            nameField = null;
            BaseballStrike.midlet.callMainCanvas();
            return;
        }
        // Cancel drops the pending score without saving it.
        if (c == cancelCommand) {
            scoreToSubmit = 0;
            BaseballStrike.display.setCurrent(this);
            nameField = null;
            BaseballStrike.midlet.callMainCanvas();
            return;
        }
        if (c == backCommand) {
            // The back command is forwarded as the right soft key only once a paint has set
            // fulladSkipAction to 2.
            if (BaseballStrike.midlet.fulladSkipAction == 2) {
                keyPressed(-7);
            }
        }

    }

    private void checkFirstRun() {
        if (firstRun && Resources.inputHandler.timestamps[0] > 0L
                && 0L > Resources.inputHandler.timestamps[0]) {
            firstRun = false;
        }
    }

    /**
     * If the player is on the highest unlocked level and it is below maxLevel, the next level is
     * unlocked and saved; with 3 saved and level 3 played, 4 is saved. Otherwise the level just
     * goes up.
     */
    private void advanceLevel() {
        pitchLevel = PitchController.loadPitchLevel();
        if (pitchLevel < maxLevel && level == pitchLevel) {
            pitchLevel++;
            level++;
            PitchController.savePitchLevel(level);
        } else {
            level++;
            // Passing level 10 ends the game; the return skips resetLevel so the complete screen
            // keeps its state.
            if (level > maxLevel) {
                state = STATE_GAME_COMPLETE;
                return;
            }
        }
        // Clears scores and per-level counters for the new level.
        resetLevel();
    }

    // Key codes: -1 up, -2 down, -3 left, -4 right, -5 fire, -6 left soft key, -7 right soft key
    protected final void keyPressed(int key) {
        // Up and down move the HUD selection, and every other key except fire releases it.
        if (key == -1) {
            hud.pressKeys(true, false);
        } else if (key == -2) {
            hud.pressKeys(false, true);
        } else if (key != -5) {
            hud.pressKeys(false, false);
        }
        if (state == STATE_START) {
            // The first key only dismisses the intro; later keys drive the level picker, whose
            // 0-based index becomes the 1-based level.
            if (showIntro) {
                showIntro = false;
            } else {
                pitchController.onKey(key);
                level = pitchController.selectedIndex + 1;
            }
        }
        if (state == STATE_GAME) {
            if (!showScore) {
                // Left, right and down request a swing with a random variant.
                if (key == -3) {
                    batter.swingRequested = true;
                    batter.variant = Utils.randomInt(0, 2);
                } else if (key == -4) {
                    batter.swingRequested = true;
                    batter.variant = Utils.randomInt(0, 2);
                } else if (key == -2) {
                    batter.swingRequested = true;
                    batter.variant = Utils.randomInt(0, 2);
                }
                if (key == -5) {
                    // The first fire press only arms pitching; later presses start a swing when
                    // the batter is idle, with the frame width being the chosen strip's width
                    // divided by frameCount.
                    if (!batter.swinging && !batter.returning && swingPressed) {
                        batter.swinging = true;
                        batter.swingRequested = true;
                        int variant = Utils.randomInt(0, 3);
                        batter.sprite.setImage(batter.frames[variant], batter.frames[variant].getWidth() / batter.frameCount, batter.frames[variant].getHeight());
                    }
                    if (!swingPressed) {
                        swingPressed = true;
                    }
                }
            }
        }
        if (key == -7) {
            hud.pressKeys(false, false);
            // Quitting a game resets the level, then shows the HUD; onHudEvent then leaves for the
            // main canvas, through name entry if a score is waiting.
            if (state == STATE_GAME) {
                state = STATE_START;
                resetLevel();
                state = STATE_HUD;
                nextState = STATE_GAME;
            } else if (state == STATE_GAME_OVER || state == STATE_GAME_COMPLETE) {
                // The score is captured before resetLevel sets it to zero, so the name entry can
                // still offer it.
                scoreToSubmit = score;
                resetLevel();
                state = STATE_HUD;
                nextState = STATE_GAME;
            } else if (state == STATE_START) {
                BaseballStrike.midlet.callMainCanvas();
            }
        } else if (key == -6) {
            if (state == STATE_GAME) {
                // Pausing cancels the timer, which stops the repaints that run game logic;
                // resuming starts a new timer.
                if (paused) {
                    paused = false;
                    startTimer();
                } else {
                    paused = true;
                    System.out.println("call logo");
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
            } else if (state == STATE_CHALLENGE) {
                // Starting from the challenge screen goes through the HUD, and onHudEvent then
                // moves on to STATE_GAME.
                resetLevel();
                state = STATE_HUD;
                nextState = STATE_LEVEL_UP;
            } else if (state == STATE_GAME_OVER) {
                // Retrying goes through the HUD with nextState set to STATE_HUD, which onHudEvent
                // handles by returning to play.
                state = STATE_HUD;
                nextState = STATE_HUD;
                resetLevel();
            }
        }
        // The HUD sees every key, and the repaint shows the change at once.
        hud.onKey(key);
        repaint();
    }

    protected final void keyReleased(int k) {
    }

    /**
     * Turns taps into the key codes that keyPressed handles; the bounds are strict, so the
     * outermost pixel rows and columns do not count.
     */
    protected final void pointerPressed(int px, int py) {
        if (state == STATE_CHALLENGE) {
            // The next button sits bottom left, and tapping it acts as the left soft key.
            if ((py > screenHeight - nextImage.getHeight() && py < screenHeight) && (px > 0 && px < nextImage.getWidth())) {
                keyPressed(-6);
            }
        }
        if (state == STATE_START) {
            if (!BaseballStrike.isNokiaAsha501()) {
                // The back button sits bottom right and acts as the right soft key; the return
                // skips the picker handling below.
                if ((py > screenHeight - backImage.getHeight() && py < screenHeight) && (px > screenWidth - backImage.getWidth() && px < screenWidth)) {
                    keyPressed(-7);
                    return;

                }
            }
            if (showIntro) {
                showIntro = false;
            } else {
                pitchController.onPointer(px, py);
                level = pitchController.selectedIndex + 1;
            }
        }
        if (BaseballStrike.isNokiaAsha501()) {
        } else {
            if (state == STATE_GAME_OVER || state == STATE_GAME_COMPLETE || state == STATE_CHALLENGE) {
                // Both corners are tested against backImage's size, which matches the other
                // buttons because all are scaled alike.
                if (py > screenHeight - backImage.getHeight() && py < screenHeight) {
                    if (px > screenWidth - backImage.getWidth() && px < screenWidth) {
                        keyPressed(-7);
                        return;
                    } else if (px > 0 && px < backImage.getWidth()) {
                        keyPressed(-6);
                        return;
                    }
                }
            }
        }
        // Repeated without the device check, so that device can also tap the bottom-left button.
        if (state == STATE_GAME_OVER || state == STATE_GAME_COMPLETE) {
            if ((px > 0 && px < backImage.getWidth() && (py > screenHeight - backImage.getHeight() && py < screenHeight))) {
                keyPressed(-6);
            }
        }
        if (state == STATE_GAME) {
            // Taps on the top or bottom HUD bar, away from the back button's column, move the HUD
            // selection.
            if (py > 0 && py < hud.topHeight()) {
                if (px > 0 && px < screenWidth - backImage.getWidth()) {
                    hud.pressKeys(true, false);
                }
            } else if (py > screenHeight - hud.bottomHeight() && py < screenHeight) {
                if (px > 0 && px < screenWidth - backImage.getWidth()) {
                    hud.pressKeys(false, true);
                }
            } else {
                hud.pressKeys(false, false);
            }
            // In the bottom button row, back quits and pause toggles, and each returns since
            // keyPressed has already fed the HUD and repainted; a tap anywhere above this row
            // fires.
            if (py > screenHeight - backImage.getHeight() && py < screenHeight) {
                if (px > screenWidth - backImage.getWidth() && px < screenWidth) {
                    keyPressed(-7);
                    return;
                    
                } else if (px > 0 && px < pauseImage.getWidth()) {
                    keyPressed(-6);
                    return;

                }
            } else {
                keyPressed(-5);

            }
        }
        hud.onPointer(px, py);
        repaint();
    }

    protected final void pointerReleased(int x, int y) {
    }

    /**
     * Only creates a timer when none exists, so repeated calls from paint never stack timers; it
     * starts at once and repeats every 40 ms.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RepaintTask(this), 0, 40);
        }
    }

    /**
     * After 20 calls on the level-up screen, it moves to the challenge screen.
     */
    public final void tickLogo() {
        if (state == STATE_LEVEL_UP) {
            logoFrames++;
            if (logoFrames == 20) {
                logoFrames = 0;
                state = STATE_CHALLENGE;
            }
        }
    }

    /**
     * setLevel restores the ball count and balls remaining; score and home runs are zeroed too, so
     * nothing carries over between levels.
     */
    private void resetLevel() {
        setLevel(level);

        celebrating = false;
        celebrateFrames = 0;
        showScore = false;
        flyingBall = null;
        batter.swingRequested = false;
        swingPressed = false;
        score = 0;
        homeRuns = 0;
        missedBalls = 0;
    }

    /**
     * Caches the stored text in highScoreText as well as returning it.
     */
    private String loadHighScore() {
        highScoreText = SettingsStore.load("highScore");
        return highScoreText;
    }

    /**
     * When fulladSkipAction is 1, the code goes to the input handler and no state changes.
     */
    public final void onHudEvent(int e) {
        if (BaseballStrike.midlet.fulladSkipAction == 1) {
            Resources.inputHandler.onKey(e);
        } else {
            if (nextState == STATE_GAME) {
                // A positive pending score opens name entry first, and otherwise play returns
                // straight to the main canvas; either way this canvas goes back to STATE_START.
                if (scoreToSubmit > 0) {
                    askName();
                } else {
                BaseballStrike.midlet.callMainCanvas();
                }
                state = STATE_START;
            } else if (nextState == STATE_HUD) {
                int highScore = 0;
                String scoreValue = loadHighScore();
                // Writes "0" when nothing is stored, so the parse below always reads a stored
                // value.
                if (scoreValue.length() > 0) {
                    int saved = Integer.parseInt(scoreValue);
                    if (saved < highScore) {
                        SettingsStore.save("highScore", highScore + "");
                    }
                } else {
                    SettingsStore.save("highScore", highScore + "");
                }
                Integer.parseInt(loadHighScore());

                state = STATE_GAME;
            } else if (nextState == STATE_LEVEL_UP) {
                state = STATE_GAME;
            }
            // Clearing nextState makes a repeated event do nothing but repaint.
            nextState = -1;
            repaint();
        }
    }

    // Asks for the player's name for the high-score table; commandAction saves it.
    private void askName() {
        // Names are capped at 12 characters; the form's title shows the score being saved.
        nameField = new TextField("Name", "", 12, TextField.ANY);
        Form form = new Form("Score " + scoreToSubmit);
        form.append(nameField);
        form.addCommand(okCommand);
        form.addCommand(cancelCommand);
        // Routes OK and Cancel to commandAction, which reads nameField and stores the entry.
        form.setCommandListener(this);
        BaseballStrike.display.setCurrent(form);
    }

    /**
     * Lets other code ask for a repaint, which also advances play while in STATE_GAME.
     */
    public final void requestRedraw() {
        repaint();
    }
}
