package com.appsflyer;

/**
 * Stand-in for the maker's SDK logging switch: keeps the debug flag.
 */
public class LogTools {
    public static boolean isDebug;

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }
}
