package unnamed;

import java.util.Hashtable;

final class ActivationTask implements Runnable {
    private final String appName;
    private final AdsClient owner;


    ActivationTask(AdsClient owner, String appName) {
        this.owner = owner;
        this.appName = appName;
    }

    public final void run() {
        try {
            this.owner. activationStatus = null;
            byte btarr[] = null;

            btarr = AdsClient.sendRequest (owner, AdsClient. getActivationUrl (owner), null);
            if (btarr != null) {
                this.owner. activationStatus = new String(btarr);
            }

            if (this.owner. activationStatus != null && this.owner. activationStatus
                    .equalsIgnoreCase("ON")) {
                AdsClient. setActivated (owner, true);
            } else {
                AdsClient. setActivated (owner, false);
            }

            if (appName != null) {
                if ( AdsClient. shouldRefresh (owner) && (AdsClient. getTick () % 12) == 0) {
                    AdsClient.sendRequest (owner, appName, null);

                    Hashtable params = new Hashtable();
                    params.put("SMAppID", "" +  AdsClient. getSmAppId (owner));
                    params.put("PlatformID", "3");
                    params.put("AdsNetworkID", this.owner. adsNetworkId);
                    AdsClient.sendRequest (owner, AdsClient. getReportUrl (owner), params);
                }
            }

        } catch (Exception e) {
            System.out.println(" Exception  in handleInnerActiveSuv = "
                    + e);
        }

    }

}
