package com.allerio.android.utils;

/**
 * Logger - general logging using Android logger.
 */
public final class Log {

    /**
     * Logger instance.
     */
    private static final AndroidLogger mLogger = new AndroidLogger();

    /**
     * logger-specific getter
     *
     * @return
     */
    public static AndroidLogger Logger() {
        // One shared AndroidLogger for the process; tag and debug flag set through any path apply
        // everywhere.
        return mLogger;
    }

    /**
     * debug - display debug message.
     *
     * @param msg
     */
    public static void debug(String msg) {
        Logger().debug(msg);
    }

    /**
     * Display formatted debug message.
     *
     * @param msgFormat
     * @param args
     */
    public static void debug(String msgFormat, Object... args) {
        Logger().debug(msgFormat, args);
    }


    /**
     * Display error message.
     *
     * @param msg
     */
    public static void err(String msg) {
        Logger().err(msg);
    }

    /**
     * Display formatted error message.
     *
     * @param msgFormat
     * @param args
     */
    public static void err(String msgFormat, Object... args) {
        Logger().err(msgFormat, args);
    }

    /**
     * Error - display error message with an exception.
     *
     * @param msg
     * @param e
     */
    public static void err(String msg, Exception e) {
        // Writes only to logcat and not to the in-memory buffer returned by getLogArray.
        Logger().err(msg, e);
    }

    /**
     * Error - display error message with a Throwable object.
     *
     * @param msg
     * @param t
     */
    public static void err(String msg, Throwable t) {
        Logger().err(msg, t);
    }

    /**
     * Debug log status
     */
    public static boolean getDebugLogStatus() {
    	return Logger().getDebugLogStatus();
    }

    /**
     * Get String array of buffered log Messasges
     *
     * @return
     */
    public static String[] getLogArray() {
        return Logger().getLogArray();
    }

    /**
     * Get current log tag.
     *
     * @return
     */
    public static String getTag() {
        return Logger().getTag();
    }

    /**
     * Info message.
     *
     * @param msg
     */
    public static void info(String msg) {
        Logger().info(msg);
    }

    /**
     * Display formatted informational message.
     *
     * @param msgFormat
     * @param args
     */
    public static void info(String msgFormat, Object... args) {
        Logger().info(msgFormat, args);
    }

    /**
     * Display info message with an exception.
     *
     * @param msg
     * @param e
     */
    public static void info(String msg, Exception e) {
        Logger().info(msg, e);
    }

    /**
     * Initialisation with tag and debug status.
     *
     * @param tag
     * @param debugStatus
     */
    public static void init(String tag, boolean debugStatus) {
        // Call early, since messages logged before this use the default "GenieConnect" tag and
        // debug output stays off.
        Logger().init(tag, debugStatus);
    }
    
    /**
     * Debug Log Status
     * @param enabled
     */
    public static void setDebugLogStatus(boolean enabled) {
        Logger().setDebugLogStatus(enabled);
    }

    /**
     * Set the log tag, default will be "GenieConnect"
     * @param tag
     */
    public static void setTag(String tag) {
        Logger().setTag(tag);
    }

    /**
     * Display verbose message.
     *
     * @param msg
     */
    public static void verbose(String msg) {
        Logger().verbose(msg);
    }

    /**
     * Display warning message.
     *
     * @param e
     */
    public static void warn(Exception e) {
        Logger().warn(e);
    }

    /**
     * Display warning message.
     *
     * @param msg
     */
    public static void warn(String msg) {
        Logger().warn(msg);
    }

    /**
     * Display formatted warning message.
     *
     * @param msgFormat
     * @param args
     */
    public static void warn(String msgFormat, Object... args) {
        Logger().warn(msgFormat, args);
    }

    /**
     * Display warning message with an exception.
     *
     * @param msg
     * @param e
     */
    public static void warn(String msg, Exception e) {
        Logger().warn(msg, e);
    }

    /**
     * Print a large info log message
     * @param message
     */
    public static void largeInfoLog(String message) {
        // The logger's method calls back into Log.info for each chunk, so the chunks follow the
        // same debug-flag filtering.
        Logger().largeInfoLog(message);
    }
}
