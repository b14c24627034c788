/*
 * Sets up the MIDlet: the constructor copies application properties into AppInfo, then either
 * starts the game with ads at once or shows a SoundPlayer while a LicenseChecker status is
 * checked. A flag saved under checkKey and compared case-insensitively with pasString picks the
 * path, and it stays in isRFWP for midpStop. callMainCanvas and callGameCanvas swap screens
 * through the static display.
 */
package com.dortavex.BaseballStrike;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import smapps.AdHandler;
import smapps.AppEvents;
import unnamed.GameCanvas;

public class BaseballStrike
        extends MIDlet implements AppEvents {

    public static Display display;
    public Resources mainCanvas;
    public static BaseballStrike midlet;

    /**
     * Fallback target for iOpenUrl when the given URL is empty or does not begin with http.
     */
    private String storeUrl = "http://store.ovi.com/publisher/Sample%20Publisher";
    
    public static String pasString = "Yes";
    private String checkKey = "CheckADD";
    public static String isRFWP = "";
    private boolean adBypassed = false; 
    
    private AdHandler adHandler;
    public GameCanvas gameCanvas;
    public int fulladSkipAction;
    
    
    public BaseballStrike() {
        display = Display.getDisplay(this);
        try {
            AppInfo.appVersion = "Version " + getAppProperty("MIDlet-Version");
            AppInfo.vendor = getAppProperty("MIDlet-Vendor");
            AppInfo.appName = getAppProperty("MIDlet-Name");
            AppInfo.smid = getAppProperty("SMID");
            AppInfo.stats = getAppProperty("STATS");
            AppInfo.iof = getAppProperty("IOF");
            getAppProperty("ZID");
            getAppProperty("IA-X-appID");
            getAppProperty("WWWD");
            // A failing lookup or a non-numeric SMID throws into the empty catch, so any AppInfo
            // fields after that point keep their earlier values.
            AppInfo.smidId = Integer.parseInt(AppInfo.smid);
        } catch (Exception e) {
        }
        midlet = this;
        
        String str = "";
        
        try {
        	if (AppInfo.iof.equalsIgnoreCase("No")) {
        		isRFWP = pasString;
        		// When IOF is No (in any letter case) the flag is written first, so the load below
        		// reads it back and takes the direct start path.
        		SettingsStore.save(checkKey, pasString);
        	}
        	isRFWP = SettingsStore.load(checkKey);
        	if (isRFWP.equalsIgnoreCase(pasString)) {
        		mainCanvas = new Resources(this);
        		initGameCanvas();
        		startAds();
        		return;
        	}
        	
        	SoundPlayer sp = new SoundPlayer(this, false);
        	display.setCurrent(sp);

                try {
                    str = LicenseChecker.getInstance().getStatus();
                }
                catch (Exception e) {
                }
                
        	// A null status becomes the empty string, so the comparison below cannot throw and
        	// simply falls through to the non-matching path.
        	if (str == null) {
        		str = "";
        	}
        	if (str.equalsIgnoreCase(pasString)) {
        		adBypassed = true;
        		isRFWP = pasString;
             	SettingsStore.save(checkKey, pasString);      		
        		mainCanvas = new Resources(this);
        		initGameCanvas();
        		startAds();
        		return;
        	}
        	
        	mainCanvas = new Resources(this);
           initGameCanvas();
           // On a non-matching status the canvases are still built but no ads are started; the
           // SoundPlayer is only marked ready.
           sp.ready = true;
                
        } catch (Exception e) {

        }
    }

    public void startApp() {
    }

        protected void destroyApp(boolean arg0) {
                notifyDestroyed();
        }

        protected void pauseApp() {
        }
        
        public static boolean isNokiaAsha501() {
			String model = System.getProperty("microedition.platform");
			if (model != null) {
				model.indexOf("501");
			}
			return true;
		}

    private void initGameCanvas() {
        gameCanvas = new GameCanvas(this);
    }
    
    public void iOpenUrl(String url) {
    	System.out.println("iOpenUrl " + url);
    	if(url.length() == 0 || !url.startsWith("http")) {
    		url = storeUrl;
    	}
    	
    	try {
    		System.out.println("iOpenUrl " + url);
    		platformRequest(url);
    	} catch(Exception e) {
    	}
	}
	    

    public void callMainCanvas() {
        display.setCurrent(mainCanvas);
    }

    public void callGameCanvas() {
        display.setCurrent(gameCanvas);
    }

    public void midpStop() {
    	// Without the stored flag the app exits at once; otherwise a new AdHandler is created and
    	// shown, receiving this MIDlet as its AppEvents argument.
    	if (!isRFWP.equalsIgnoreCase(pasString)) {
    		destroyApp(true);
    		return;
    	}
        adHandler = new AdHandler(this, AppInfo.smidId, AppInfo.stats, this);
        adHandler.show();
    }

    private void startAds() {
        adHandler = new AdHandler(this, AppInfo.smidId, AppInfo.stats, this);
        adHandler.start();
    }
    
    public void startMainApp() {
        if (isRFWP.equalsIgnoreCase(pasString) && !adBypassed) {
        	SoundPlayer sp = new SoundPlayer(this, true);
        	display.setCurrent(sp);
        } else {
        	SoundPlayer sp = new SoundPlayer(this, true);
        	display.setCurrent(sp);
   		}
    }
    
    public void ExisMainApp() {
    	destroyApp(true);
    }
}
