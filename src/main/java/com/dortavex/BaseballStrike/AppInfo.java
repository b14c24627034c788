package com.dortavex.BaseballStrike;

/** The MIDlet's JAD properties, read once by BaseballStrike. */
public final class AppInfo {

    public static String appVersion;
    public static String vendor;
    public static String appName;
    public static String smid;
    public static String stats;
    public static String iof;
    public static int smidId;
}
