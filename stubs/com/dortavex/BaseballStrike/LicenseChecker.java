package com.dortavex.BaseballStrike;

/**
 * Stand-in for the licence service that the store's licence library asks.
 * It cannot be reached here, so it always refuses: the status is never "Yes".
 */
public final class LicenseChecker {

    private static LicenseChecker instance;

    public static LicenseChecker getInstance() {
        if (instance == null) {
            instance = new LicenseChecker();
        }
        return instance;
    }

    public String getStatus() {
        return "No";
    }
}
