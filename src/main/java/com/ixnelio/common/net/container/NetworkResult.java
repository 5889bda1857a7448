package com.ixnelio.common.net.container;

import com.ixnelio.common.net.utils.HttpAction;

/**
 * <p>
 * NetworkResult class.
 * </p>
 * 
 * 
 * 
 */
public class NetworkResult {
    /**
     * Sentinel for "no HTTP status yet". NetworkResultGm also reuses it as the unknown range
     * total.
     */
    public static final int NO_RESPONCE_CODE = -1;
    private final HttpAction mAction;
    private boolean mIsDeferred = false;
    private long mTimeElapsed = -1;

    /**
     * Defaults to UNKNOWN and not successful until setIsSuccesful is called. Callers may pass
     * null, after which getInternalErrorCode returns null.
     */
    protected EgInternalErrorCode mInternalError = EgInternalErrorCode.UNKNOWN;
    protected boolean mCompletedSuccesfully = false;
    protected int mResponseCode = NO_RESPONCE_CODE;

    /**
     * <p>
     * Constructor for NetworkResult.
     * </p>
     * 
     * 
     * @param action
     *            a {@link HttpAction} object.
     */
    public NetworkResult(HttpAction action) {
        this.mAction = action;
    }

    /**
     * <p>
     * Getter for the field <code>action</code>.
     * </p>
     * 
     * 
     * @return a {@link HttpAction} object.
     */
    public HttpAction getAction() {
        return this.mAction;
    }

    /**
     * <p>
     * Getter for the field <code>internalError</code>.
     * </p>
     * 
     * 
     * @return a {@link EgInternalErrorCode} object.
     */
    public EgInternalErrorCode getInternalErrorCode() {
        return this.mInternalError;
    }

    /**
     * <p>
     * Getter for the field <code>responseCode</code>.
     * </p>
     * 
     * 
     * @return a int.
     */
    public int getResponseCode() {
        return this.mResponseCode;
    }

    /**
     * Get the running time for a network operation - returns -1 if it was never set.
     * 
     * @return as above..
     */
    public long getTimeElapsed() {
        return this.mTimeElapsed;
    }

    /**
     * <p>
     * isDeferred.
     * </p>
     * 
     * 
     * @return a boolean.
     */
    public boolean isDeferred() {
        return this.mIsDeferred;
    }

    /**
     * <p>
     * isSuccesful.
     * </p>
     * 
     * 
     * @return a boolean.
     */
    public boolean isSuccesful() {
        return mCompletedSuccesfully;
    }

    /**
     * <p>
     * Setter for the field <code>isDeferred</code>.
     * </p>
     * 
     * 
     * @param isDeferred
     *            a boolean.
     */
    public void setIsDeferred(boolean isDeferred) {
        this.mIsDeferred = isDeferred;
    }

    /**
     * <p>
     * Setter for the field <code>isSuccesful</code>.
     * </p>
     * 
     * 
     * @param completedSuccesfully
     *            a {@link boolean}.
     * @param httpResponse
     *            a int.
     * @param internalErrorCode
     *            a {@link EgInternalErrorCode}.
     */
    public void setIsSuccesful(boolean completedSuccesfully, int httpResponse, EgInternalErrorCode internalErrorCode) {
        // Status, HTTP code and error code are always replaced together, so a later call
        // overwrites all three.
        this.mCompletedSuccesfully = completedSuccesfully;
        this.mInternalError = internalErrorCode;
        this.mResponseCode = httpResponse;
    }

    /**
     * @param timeElapsed
     *            time elapsed for the operation.
     */
    public void setTimeElapsed(long timeElapsed) {
        this.mTimeElapsed = timeElapsed;
    }

    /**
     * <p>
     * toString.
     * </p>
     * 
     * 
     * @return a {@link String} object.
     */
    @Override
    public String toString() {
        return "NetworkResult [mAction=" + mAction + ", mIsDeferred=" + mIsDeferred + ", mTimeElapsed="
                + mTimeElapsed + ", mInternalError=" + mInternalError + ", mCompletedSuccesfully="
                + mCompletedSuccesfully + ", mResponseCode=" + mResponseCode + "]";
    }

    /**
     * <p>
     * isValid.
     * </p>
     * 
     * 
     * @param result
     *            a {@link NetworkResultGsonContent} object.
     * @return a boolean.
     */
    public static boolean isValid(NetworkResultGsonContent result) {
        // Valid only when the call succeeded and a payload was set. A success with no payload is
        // not valid.
        return result != null && result.isSuccesful() && result.getPayload() != null;
    }

    /**
     * <p>
     * isValid.
     * </p>
     * 
     * 
     * @param result
     *            a {@link NetworkResultJsonContent} object.
     * @return a boolean.
     */
    public static boolean isValid(NetworkResultJsonContent result) {
        // Either structure is enough. Both may be set, and neither is preferred.
        return result != null && result.isSuccesful()
                && (result.getJsonArray() != null || result.getJsonObject() != null);
    }

    /**
     * <p>
     * EgInternalErrorCode enum.
     * </p>
     * 
     * 
     * 
     */
    public enum EgInternalErrorCode {
        //@formatter:off
		UNKNOWN, 
		CONNECTION_EXCEPTION, 
		JSON_EXCEPTION, 
		IO_EXCEPTION, 
		MALFORMED_URL, 
		HTTP_NOT_2xx, 
		ERROR_PERSISITNG_RESPONSE;
		//@formatter:on
    }
}
