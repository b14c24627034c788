package unnamed;

/**
 * EngineStarter starts the engine without blocking the engine's owner, and 
 * wakes the waiting canvas if the start fails. 
 *
 */
final class EngineStarter extends Thread {
	
	private final GameEngine engine;
	private final boolean forceFlag;
	
	/**
	 * Creates new starter for the specified engine
	 * @param engine specifies target engine
	 * @param forceFlag passed on to the engine's request
	 */
	EngineStarter (GameEngine engine, boolean forceFlag) {
		this.engine = engine;
		this.forceFlag  = forceFlag;
	}

	/** After start, runs in own thread */
	public final void run() { 
		try {
		    // The status is set before requestAds, so it already tells a normal start (1) from a
		    // forced one (2) while the request runs.
		    if (!this.forceFlag) {
			    GameEngine.setStatus(this.engine, 1);
		    }
		    else {
			    GameEngine.setStatus(this.engine, 2);		    	
		    }
			GameEngine.requestAds (this.engine, this.forceFlag);
		}
		catch (Exception exc) {
			
			exc.printStackTrace();

			// launch() waits on its lock with no timeout, so a failed start has to wake it here or
			// it stays blocked.
			GameEngine.markFailed(this.engine);
			MainCanvas.wakeWaiter();
		}
	}
}
