/*
 * Shows the engine's current image full screen and lets the user follow the platform link or
 * dismiss it. launch() builds a GameEngine, starts it while holding a shared lock, waits on that
 * lock until wakeWaiter() notifies it, and then returns the results vector depending on the engine
 * status. paint() stretches tall images to the canvas with fixed-point sampling and records the
 * drawn rectangle, which pointerPressed() uses as the link's tap area. run() either repaints every
 * 50 ms or, when ready is set, loops through the engine's sequence while keepRunning holds.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * MainCanvas shows the images of the engine. The canvas is started via a call to
 * {@link #launch(MIDlet)}, which blocks until {@link #wakeWaiter()} is called.
 */
public final class MainCanvas extends Canvas implements Runnable, CommandListener {
	/**
	 * Created when the class loads. Its constructor fills canvasWidth and canvasHeight, which
	 * launch() passes to the engine and paint() scales to.
	 */
	private static MainCanvas instance = new MainCanvas();
	private static int canvasWidth;
	private static int canvasHeight;


	/**
	 * Current initiator MidLet instance
	 */
	protected static MIDlet midlet;

	private GameEngine engine;

	/** Used to block launch() until wakeWaiter() is called */
	private static Object lock = new Object();

	private int pointerX;
	private int pointerY;

	private Image currentImage;

	protected Vector results;

	private int imageWidth;
	private int imageHeight;
	
	private int offsetX;
	private int offsetY;
	
	private static boolean waiting = false;
	
	/** 
	 * If false, run() only repaints the canvas; if true, it plays the engine's sequence.
	 */
	static boolean ready = false;
	static boolean keepRunning = false;
	
	/** 1 when the link is selected, 2 when dismissing is selected */
	private int keyState;
	
	/**
	 * Hidden constructor
	 */
	private MainCanvas() {
		canvasWidth = getWidth();
		canvasHeight = getHeight();
	}
	
	/**
	 * Launches a new engine and blocks until it is done.
	 * 
	 * @param midlet instance of caller midlet
	 * @return the results vector if the engine status is 0 or 3, else null; null on any error
	 */
	public static Vector launch (MIDlet midlet)
	{
		try
		{
		MainCanvas.midlet = midlet;
		
		// A fresh vector for each launch, so results from an earlier run are never returned.
		getInstance().results = new Vector(2);
		
		// Reset so that run() falls into the repaint-only loop unless something sets ready again.
		ready = false;
		getInstance().engine = new GameEngine (MainCanvas.midlet, canvasWidth, canvasHeight);
		
		// this call blocks until wakeWaiter() is called
		
		synchronized (lock)
        {
		// The engine is started while this thread holds the lock. A wakeWaiter() call from another
		// thread therefore blocks until wait() releases the lock, and its notify cannot arrive
		// before this thread is waiting.
		getInstance().engine.start (false);
	        try
	        { 
	            lock.wait();
	        }
	        catch (Exception exc)
	        {
	        	exc.printStackTrace();
	        }
        }
		// Results are returned only for engine status 0 or 3. Any other status, or an exception
		// anywhere in launch, gives null.
		if (getInstance().engine.getStatus() != 0 && getInstance().engine.getStatus() != 3)
		{
			return null;
		}
		else
		{
			return getInstance().results;
		}
		}
		catch (Exception e)
		{
			
		}
		return null;
	}

    /**
	 * Singleton pattern: get canvas instance
	 * @return instance
	 */
	static MainCanvas getInstance() {
		// Recreates the singleton if it was ever cleared, which also refreshes the stored canvas
		// size.
		if(instance != null) {
			return instance;
		} else {
			instance = new MainCanvas();
			return instance;
		}
	}
    
	// CommandListener interface methods
	
	/**
	 * Opens the platform link on OK and dismisses the canvas on EXIT.
	 */
	public final void commandAction(Command cmd, Displayable c) {
		if (cmd.getCommandType() == Command.OK)
		{
			openPlatformLink();
		}
		else if (cmd.getCommandType() == Command.EXIT)
		{
			dismiss();
		}
	}
	
	private void openPlatformLink()
	{
		String link;
		// run() checks keepRunning only between full passes, so the current pass of the sequence
		// still finishes.
		keepRunning= false;
		link = engine.getPlatformLink();

		try {

            // If the platform accepts the request the MIDlet ends itself. The display is cleared
            // in both cases, but not when ConnectionNotFoundException is thrown.
            if (midlet.platformRequest(link) == false)
            {
            	// rejected
            }
            else
            {
        		midlet.notifyDestroyed();
            }
			dismissDisplay();
        } catch (ConnectionNotFoundException cnfe) {
			cnfe.printStackTrace();
		}
	}

	private static void dismiss() {
		keepRunning = false;
		Display.getDisplay(midlet).setCurrent(null);
	}

	protected static void wakeWaiter()
	{
		// notify() must be called while holding the lock. It wakes the single launch() thread
		// waiting on it.
		synchronized (lock)
        {
	        try
	        {
	            lock.notify();
	            waiting = false;
	        }
	        catch (Exception exc)
	        {
	        	exc.printStackTrace();
	        }
        }
	}

    // Pointer interface methods

    public final void pointerDragged (int x, int y)
    {
        this.pointerX = x;
        this.pointerY = y;
        super.repaint();
    }
	
	public final void paint(Graphics g) {
	
		// The caller's clip is saved here and restored at the end, because the full-screen fill
		// below widens it.
		int[] clip = new int[] {
			g.getClipX(),
			g.getClipY(),
			g.getClipWidth(),
			g.getClipHeight()
		};
		g.setColor(0x00f5f5f5);
		g.setClip (0, 0, getWidth(), getHeight());
		g.fillRect(0, 0, getWidth(), getHeight());

		if (null != getInstance().engine) {
			getInstance().currentImage = getInstance().engine.getCurrentImage();

			if (null != getInstance().currentImage) {
				Image currentImageScaled;

				this.imageWidth = getInstance().currentImage.getWidth();
		    	this.imageHeight = getInstance().currentImage.getHeight();

				// Only images taller than 100 px are stretched to fill the canvas; smaller ones
				// are drawn centered at their own size.
				if (this.imageHeight > 100) {
			    	int fancyDelta;
		    		int deltaStep;

		    		Image sourceImage = getInstance().currentImage;


	                // scale image fancy way

		    		Graphics gg;

		    		int sw = sourceImage.getWidth();
			    	int sh = sourceImage.getHeight(); 
			    	
			    	Image widthScaled = Image.createImage (canvasWidth, sh);

		    		gg = widthScaled.getGraphics();
		    		// Uses a 16.16 fixed-point source step per output column. Starting at half a
		    		// step centers the sampling. Each column draws the whole image shifted so that
		    		// source column fancyDelta>>16 lands under a 1-px clip. For sw 200 and width
		    		// 240 the step is 54613, and columns 2 and 3 both show source column 2.
		    		deltaStep = ((sw << 16) / canvasWidth);
		    		fancyDelta = deltaStep/2;

		    		for (int x = 0; x < canvasWidth; x++)
		    		{
		    			gg.setClip (x, 0, 1, sh);
		    			gg.drawImage (sourceImage, x - (fancyDelta>>16), 0, Graphics.TOP|Graphics.LEFT);
		    			fancyDelta += deltaStep;
		    		}
			    	
			    	Image scaledImage = Image.createImage (canvasWidth, canvasHeight);

			    	gg = scaledImage.getGraphics();

		    		// The same sampling runs along the height on the width-stretched image, one
		    		// row at a time.
		    		deltaStep = ((sh << 16) / canvasHeight);
		    		fancyDelta = deltaStep/2;


		    		for (int y = 0; y < canvasHeight; y++)
		    		{
		    			gg.setClip (0, y, canvasWidth, 1);
		    			gg.drawImage (widthScaled,0, y - (fancyDelta>>16), Graphics.TOP|Graphics.LEFT);
		    			fancyDelta += deltaStep;
		    		}


		    		currentImageScaled = scaledImage;
			    	

				} else {
					currentImageScaled = getInstance().currentImage;
				}
				
				// Taken after scaling so that the centered offsets match what is drawn and what
				// pointerPressed() tests.
				this.imageWidth = currentImageScaled.getWidth();
		    	this.imageHeight = currentImageScaled.getHeight();
				
				this.offsetX = (MainCanvas.canvasWidth - this.imageWidth) / 2;
				this.offsetY = (MainCanvas.canvasHeight - this.imageHeight) / 2;
				g.drawImage (currentImageScaled, getWidth() >> 1, getHeight() >> 1, Graphics.VCENTER | Graphics.HCENTER);
			} else {
				// With no current image the canvas stops being shown.
				dismissDisplay();
			}
		}
		g.setClip(clip[0], clip[1], clip[2], clip[3]);
	}

	protected final void pointerPressed (int x, int y)
    {
        this.pointerX = x;
        this.pointerY = y;
        // The bounds are inclusive; a tap anywhere on the drawn image opens the link.
        if (this.pointerX >= this.offsetX && this.pointerX <= this.offsetX + this.imageWidth &&
        	this.pointerY >= this.offsetY && this.pointerY <= this.offsetY + this.imageHeight)
        {
        	openPlatformLink();
        }
        super.repaint();
    }

	protected final void pointerReleased (int x, int y)
    {
        this.pointerX = x;
        this.pointerY = y;
        super.repaint();
    }

	protected final void keyReleased(int keyCode) {
	}

	protected final void keyPressed(int keyCode) {

		// LEFT selects dismiss and RIGHT selects the link. FIRE opens the link only when RIGHT was
		// last chosen; otherwise, even with nothing chosen yet, it dismisses.
		switch (getGameAction(keyCode)) {
			case Canvas.LEFT:
				keyState = 2;
				break;
			case Canvas.RIGHT:
				keyState = 1;
				break;
			case Canvas.FIRE:
				if (keyState == 1) {
					openPlatformLink();
					break;
				}
				dismiss();
				break;
			default:
				break;
		}
		super.repaint();

	}
	
	private static void dismissDisplay() {
		Display.getDisplay(MainCanvas.midlet).setCurrent(null);
	}

	// Runnable interface method
	public final void run() {
		// While not ready, this loop repaints about every 50 ms and never returns. wait() needs
		// the monitor on this canvas, hence the synchronized block.
		if (ready == false)
		{
			while (true)
			{
				try		
				{
					{
			        	super.repaint();
			            synchronized (this)
			            {
					        this.wait (50);
			            }
					}
				}
				catch (Exception exc)
				{
					exc.printStackTrace();
				}
			}
		}
		else if (null != this.engine && getInstance().engine.getCurrentImage() != null) {
			while (keepRunning) {
				int itemCount = this.engine.sequence.size();
	
				for (int i = 0; i < itemCount ; i++) {
					int delay;
					
					this.engine.play(this.engine.sequence.get(i));
					// The pause comes after repaint and serviceRepaints, so each item is on screen
					// for its own delay.
					delay = this.engine.sequence.delay(i);
					super.repaint();
					super.serviceRepaints();
					try
					{
					    Thread.sleep (delay);
					}
					catch (Exception exc)
					{
					    // quiet
					}
				}
			}
		}
	}
}
