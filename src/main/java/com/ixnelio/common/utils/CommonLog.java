/*
 * Static logging helpers that send every message to one shared java.util.logging logger, at FINE
 * for debug, INFO for info, WARNING for warn and SEVERE for err.
 */
package com.ixnelio.common.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Platform-independent logging for the common code, written through java.util.logging.
 */
public final class CommonLog {

    private static final Logger LOGGER = Logger.getLogger("GenieConnect");

    private CommonLog() {
    }

    public static void debug(String msg) {
        LOGGER.fine(msg);
    }

    public static void info(String msg) {
        LOGGER.info(msg);
    }

    public static void warn(String msg) {
        LOGGER.warning(msg);
    }

    public static void err(String msg) {
        LOGGER.severe(msg);
    }

    public static void err(String msgFormat, Object... args) {
        // The text is formatted before the logger checks its level, and a pattern that does not
        // match args throws IllegalFormatException.
        LOGGER.log(Level.SEVERE, String.format(msgFormat, args));
    }
}
