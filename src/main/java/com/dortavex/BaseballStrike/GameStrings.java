/*
 * Holds the game's fixed display texts as public static strings: a privacy policy address, a
 * developer notice, a controls hint, a description and a list of challenge goals.
 */
package com.dortavex.BaseballStrike;

public final class GameStrings {

    public static String privacyPolicyUrl = "http://www.studio.example/privacypolicy.html";
    public static String developerNotice = "This game is developed purely for fun by Example Studio";
    public static String controlsHint = " Press Ok Key to play the shot or touch on screen.";
    public static String gameDescription = " Baseball Pro is a very famous game in which You have to hit the ball and make runs.Pitch and bat your way through action packed innings in Baseball Pro.........! 10 balls to hit a hom run. ";
    /**
     * Ten challenge goals, each phrased as a target within a count of balls, such as a home run, a
     * score or no strikes.
     */
    public static String homeRunChallenges[] = {
        "10 balls to hit a homeRun",
        "Score 8000 in 10 balls",
        "No strike ball in 3 balls",
        "8 balls to hit a homeRun",
        "No strike ball in 5 balls",
        "Score 12000 in 10 balls.",
        "Score 12000 in 8 balls.",
        "8 balls to hit 2 homeRuns.",
        "No strike in 6 balls.",
        "Score 15000 in 10 balls."
    };

    static {
        String shotHints[] = {"Touch to bowing.", "Touch To play left side shot.", "Touch To play straight shot.", "Touch to play Right side shot."};
    }
}
