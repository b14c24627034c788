/*
 * Runs one round of ad activation for the owning AdsClient. It fetches the activation answer, sets
 * the owner's activated flag from it, and on some ticks also sends a refresh request and then a
 * report. All the state it reads or changes lives on the owner and is reached through AdsClient's
 * static helpers.
 */
package unnamed;

import java.util.Hashtable;

final class ActivationTask implements Runnable {
    private final String refreshUrl;
    private final AdsClient owner;


    ActivationTask(AdsClient owner, String refreshUrl) {
        this.owner = owner;
        this.refreshUrl = refreshUrl;
    }

    public final void run() {
        try {
            // Cleared first so that a failed request or a null answer leaves it null, which the
            // check below treats as off.
            this.owner. activationStatus = null;
            byte[] answer = AdsClient.sendRequest (owner, AdsClient. getActivationUrl (owner), null);
            if (answer != null) {
                this.owner. activationStatus = new String(answer);
            }

            // Only a case-insensitive "ON" activates; null or any other text deactivates.
            if (this.owner. activationStatus != null && this.owner. activationStatus
                    .equalsIgnoreCase("ON")) {
                AdsClient. setActivated (owner, true);
            } else {
                AdsClient. setActivated (owner, false);
            }

            if (refreshUrl != null) {
                // Refresh and report go out only when the owner allows refreshing and the tick is
                // a multiple of 12, e.g. on tick 24 but not on tick 25.
                if ( AdsClient. shouldRefresh (owner) && (AdsClient. getTick () % 12) == 0) {
                    AdsClient.sendRequest (owner, refreshUrl, null);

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
