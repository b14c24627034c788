package smapps;

/** Stand-in for the SMApps SDK's game callback: what the Hud calls on the game. */
public interface GameListener {

    void onHudEvent(int result);

    void requestRedraw();
}
