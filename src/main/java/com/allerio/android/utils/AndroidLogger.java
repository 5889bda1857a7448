package com.allerio.android.utils;

import com.ixnelio.common.platform.ILogger;
import com.ixnelio.common.utils.date.TimeFormatter;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.collections.Buffer;
import org.apache.commons.collections.BufferUtils;
import org.apache.commons.collections.buffer.CircularFifoBuffer;

/**
 * ILogger backed by android.util.Log that also keeps the last 500 buffered messages in memory for
 * later retrieval.
 */
public class AndroidLogger implements ILogger {

    private static final String DEFAULT_TAG = "GenieConnect";
    private static final char COMMA = ',';
    private static final String DASH = "-";
    private static final String FALLBACK_DATE = "1970-01-01T00:00:00Z";
    private static final String TAG_VERBOSE = "VRB";
    private static final String TAG_DEBUG = "DBG";
    /**
     * The trailing space makes this tag one character wider than the other three-letter tags in
     * buffered lines.
     */
    private static final String TAG_ERROR = "ERR ";
    private static final String TAG_WARNING = "WRN";
    private static final String TAG_INFO = "INF";
    private static final int LOG_BUFFER_MAX_ENTRIES = 500;

    private static final AtomicBoolean DEBUG_LOG_FLAG = new AtomicBoolean(false);
    private static String sTAG = DEFAULT_TAG;
    /**
     * Synchronized wrapper because logging can happen from many threads; once 500 entries are
     * held, the oldest is dropped on each add.
     */
    private static Buffer mLogRingBuffer = BufferUtils.synchronizedBuffer(new CircularFifoBuffer(LOG_BUFFER_MAX_ENTRIES));

    /**
     * Add logging message to a buffer
     * @param channel
     * @param tag
     * @param payload
     */
    private void addToBuffer(String channel, String tag, String payload) {
        String timestamp = getNowAsJsonString();
        // Each entry has the form "timestamp,channel,tag,payload". The payload may itself contain
        // commas, so only the first three fields split reliably.
        mLogRingBuffer.add(timestamp + COMMA + channel + COMMA + tag + COMMA + payload);
    }

    /**
     * Debug message
     *
     * @param msg
     */
    @Override
    public void debug(String msg) {
        // Debug lines always go to the buffer; they reach logcat only when the debug flag is on.
        addToBuffer(TAG_DEBUG, sTAG, msg);
        if (DEBUG_LOG_FLAG.get()) {
            android.util.Log.d(sTAG, msg);
        }
    }

    /**
     * Display formatted debug message.
     *
     * @param msgFormat
     * @param args
     */
    @Override
    public void debug(String msgFormat, Object... args) {
        // The format string must follow String.format rules; a mismatched pattern throws
        // IllegalFormatException before anything is logged.
        String msg = String.format(msgFormat, args);
        debug(msg);
    }

    /**
     * Error message
     * @param msg
     */
    @Override
    public void err(String msg) {
        addToBuffer(TAG_ERROR, sTAG, msg);
        android.util.Log.e(sTAG, msg);
    }

    /**
     * Display formatted error message.
     *
     * @param msgFormat
     * @param args
     */
    @Override
    public void err(String msgFormat, Object... args) {
        String msg = String.format(msgFormat, args);
        err(msg);
    }

    /**
     * Error message with an exception
     * @param msg
     * @param e
     */
    @Override
    public void err(String msg, Exception e) {
        // The exception overloads write only to logcat and never to the ring buffer.
        android.util.Log.e(sTAG, msg, e);
    }

    /**
     * Error message with a throwable object
     *
     * @param msg
     * @param t
     */
    @Override
    public void err(String msg, Throwable t) {
        android.util.Log.e(sTAG, msg, t);
    }

    /**
     * Debug Log Status
     * @return
     */
    public boolean getDebugLogStatus() {
    	return DEBUG_LOG_FLAG.get();
    }

    /**
     * Get String array of buffered log Messasges
     *
     * @return
     */
    public String[] getLogArray() {
        // Returns a snapshot copy, oldest entry first, so later logging does not change the
        // returned array.
        return (String[]) mLogRingBuffer.toArray(new String[0]);
    }

    /**
     * Get current date/time
     *
     * @return
     */
    private String getNowAsJsonString() {
        String timestamp = FALLBACK_DATE;
        try {
            // If the formatter throws IllegalArgumentException, the entry is stamped with the
            // epoch fallback instead of being lost.
            timestamp = TimeFormatter.getNowAsJsonString();
        }
        catch (IllegalArgumentException e) {
            // no-op: use the fallback date value above
        }
        return timestamp;
    }

    /**
     * Get the current log tag.
     *
     * @return
     */
    public String getTag() {
        return sTAG;
    }

    /**
     * Informational message
     *
     * @param msg
     */
    @Override
    public void info(String msg) {
        addToBuffer(TAG_INFO, sTAG, msg);
        if (DEBUG_LOG_FLAG.get()) {
            android.util.Log.i(sTAG, msg);
        }
    }

    /**
     * Display formatted informational message.
     *
     * @param msgFormat
     * @param args
     */
    @Override
    public void info(String msgFormat, Object... args) {
        String msg = String.format(msgFormat, args);
        info(msg);
    }

    /**
     * Informational message with an exception
     * @param msg
     * @param e
     */
    @Override
    public void info(String msg, Exception e) {
        // Unlike info(String), this overload adds nothing to the buffer.
        if (DEBUG_LOG_FLAG.get()) {
            android.util.Log.i(sTAG, msg, e);
        }
    }

    /**
     * Initialisation with tag and debug status
     *
     * @param tag
     * @param debugStatus
     */
    @Override
    public void init(String tag, boolean debugStatus) {
        setTag(tag);
        setDebugLogStatus(debugStatus);
    }
    
    /**
     * Debug Log Status
     * @param enabled
     */
    public void setDebugLogStatus(boolean enabled) {
    	DEBUG_LOG_FLAG.set(enabled);
        // Logged at info level, so this line always appears whatever the new setting is.
        android.util.Log.i(sTAG, "^ LOG: Debug messages enabled: " + DEBUG_LOG_FLAG.get());
    }

    /**
     * Set the log tag, default will be "GenieConnect"
     * @param tag
     */
    public void setTag(String tag) {
        // The tag is always prefixed, e.g. setTag("Main") gives "GenieConnect-Main". The tag is
        // static and shared by all instances.
        sTAG = DEFAULT_TAG + DASH + tag;
    }

    public void verbose(String msg) {
        addToBuffer(TAG_VERBOSE, sTAG, msg);
        if (DEBUG_LOG_FLAG.get()) {
        	android.util.Log.v(sTAG, msg);
        }
    }

    /**
     * Warning message
     * @param e
     */
    @Override
    public void warn(Exception e) {
        android.util.Log.w(sTAG, e);
    }

    /**
     * Warning message
     * @param msg
     */
    @Override
    public void warn(String msg) {
        addToBuffer(TAG_WARNING, sTAG, msg);
        android.util.Log.w(sTAG, msg);
    }

    /**
     * Display formatted warning message.
     *
     * @param msgFormat
     * @param args
     */
    @Override
    public void warn(String msgFormat, Object... args) {
        String msg = String.format(msgFormat, args);
        warn(msg);
    }

    /**
     * Warning message with an exception
     * @param msg
     * @param e
     */
    @Override
    public void warn(String msg, Exception e) {
        android.util.Log.w(sTAG, msg, e);
    }

    /**
     * Print an info log the length of which might be greater that can be displayed in a normal line
     * @param message
     */
    public void largeInfoLog(String message) {    
           // Splits into 4000-character chunks; a 9000-character message is logged as 4000 + 4000
           // + 1000. Each chunk is still filtered by the debug flag through info.
           if(message.length() > 4000) {
               Log.info(message.substring(0, 4000));
               largeInfoLog(message.substring(4000));
           } else {
               Log.info(message);
           } 
    }
}
