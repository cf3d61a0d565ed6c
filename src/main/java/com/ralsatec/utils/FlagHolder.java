package com.ralsatec.utils;

/**
 * Flags of the online session: which prompts were already shown.
 */
public class FlagHolder {
    /** A kick prompt is showing (or the server counted the kick). */
    public static volatile boolean kickFlag = false;
    public static volatile boolean touristAlertShown = false;
    public static volatile boolean identifyDialogShown = false;
    public static volatile boolean minorDialogShown = false;
    /** The online heartbeat is running. */
    public static volatile boolean online = false;
}
