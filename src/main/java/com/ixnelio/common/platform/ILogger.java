package com.ixnelio.common.platform;

/**
 * A logger.
 */
public interface ILogger {
    /**
     * Method invoked to initialise the logger.
     * @param pathToLogFile The path to the log file
     * @param doLog True if messages should be written to a log file
     */
    void init(String pathToLogFile, boolean doLog);

    /**
     * Use to log informational messages
     * @param message The message to log
     */
    void info(String message);

    /**
     * Use to log informational messages
     * @param message The message to log
     * @param e The exception to log
     */
    void info(String message, Exception e);

    /**
     * Use to log informational messages
     * <p>Like other logmethods, can take vararg parameters (which will be inserted into the string)</p>
     * @param message The format string
     * @param parameters Parameters which must be used while formatting
     */
    void info(String message, Object... parameters);


    /**
     * Use to log debugging information
     * @param message The message to log
     */
    void debug(String message);

    /**
     * Use to log debugging information
     * <p>Like other logmethods, can take vararg parameters (which will be inserted into the string).</p>
     * @param message The format string
     * @param parameters Parameters which must be used while formatting
     */
    void debug(String message, Object... parameters);

    /**
     * Use to log error messages
     * <p>If the error message is being caused by an Exception, it's best to use the err(String, Exception) method
     * instead (which can log the StackTrace initially received)</p>
     * @param message The message to log
     */
    void err(String message);

    /**
     * Use to log error messages
     * <p>Like other logmethods, can take vararg parameters (which will be inserted into the string)</p>
     * <p>If the error message is being caused by an Exception, it's best to use the err(String, Exception) method
     * instead (which can log the StackTrace initially received)</p>
     * @param message The message to log
     * @param parameters Parameters which must be used while formatting
     */
    void err(String message, Object... parameters);

    /**
     * Use to log error messages caused by an <code>Exception</code>
     * @param message The message to log
     * @param e The exception to log
     */
    void err(String message, Exception e);

    /**
     * Use to log error messages caused by a <code>Throwable</code>
     * @param message The message to log
     * @param e The throwable to log
     */
    void err(String message, Throwable e);

    /**
     * Use to log warnings
     * <p>If the warning message is being caused by an Exception, it's best to use the warn(String, Exception) method
     * instead (which can log the StackTrace initially received)</p>
     * @param message The message to log
     */
    void warn(String message);

    /**
     * Use to log warnings
     * <p>Like other logmethods, can take vararg parameters (which will be inserted into the string)</p>
     * <p>If the warning message is being caused by an Exception, it's best to use the warn(String, Exception) method
     * instead (which can log the StackTrace initially received)</p>
     * @param message The format string
     * @param parameters Parameters which must be used while formatting
     */
    void warn(String message, Object... parameters);

    /**
     * Use to log warnings caused by an <code>Exception</code>
     * @param message The message to log
     * @param e The exception to log
     */
    void warn(String message, Exception e);

    /**
     * Use to log warnings caused by an <code>Exception</code>
     * @param e The exception to log
     */
    void warn(Exception e);
}
