/*
 * Each time the timer fires, calls tickLogo() and then repaint() on the owning canvas.
 */
package unnamed;

import java.util.TimerTask;

final class RepaintTask extends TimerTask
{
	private GameCanvas owner;
	public RepaintTask (GameCanvas owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		
		this.owner.tickLogo();
		this.owner.repaint();

	}
}
