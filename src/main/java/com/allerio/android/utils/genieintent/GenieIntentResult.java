/*
 * Immutable value produced when a GenieIntent is resolved. The public constructors fill at most
 * one of message and navigation result, never both, and leave the other null. All of them route
 * through the private constructor. GenieIntentUtils.processIntentResult reads the status first and
 * then whichever payload matches it.
 */
package com.allerio.android.utils.genieintent;

import com.allerio.android.utils.intents.NavigationIntent;

/**
 * Outcome of resolving a {@link GenieIntent}: its status, and either a message for the user or the
 * navigation to perform.
 */
public class GenieIntentResult {

    /**
     * The constructors accept any status with any payload, so nothing here ties REJECTED or
     * INVALID to having a message.
     */
    public enum GenieIntentResultStatus {
        ACCEPTED,
        REJECTED,
        INVALID
    }

    private final GenieIntent mGenieIntent;
    private final GenieIntentResultStatus mStatus;
    private final String mMessage;
    private final NavigationIntent mNavigationResult;

    /**
     * Both payloads stay null, so processIntentResult neither opens a screen nor shows a toast for
     * such a result.
     */
    public GenieIntentResult(final GenieIntent genieIntent, final GenieIntentResultStatus status) {
        this(genieIntent, status, null, null);
    }

    public GenieIntentResult(final GenieIntent genieIntent, final GenieIntentResultStatus status, final String message) {
        this(genieIntent, status, message, null);
    }

    public GenieIntentResult(final GenieIntent genieIntent, final GenieIntentResultStatus status,
                             final NavigationIntent navigationResult) {
        this(genieIntent, status, null, navigationResult);
    }

    private GenieIntentResult(final GenieIntent genieIntent, final GenieIntentResultStatus status, final String message,
                              final NavigationIntent navigationResult) {
        mGenieIntent = genieIntent;
        mStatus = status;
        mMessage = message;
        mNavigationResult = navigationResult;
    }

    public GenieIntent getGenieIntent() {
        return mGenieIntent;
    }

    public String getMessage() {
        return mMessage;
    }

    public NavigationIntent getNavigationResult() {
        return mNavigationResult;
    }

    public GenieIntentResultStatus getStatus() {
        return mStatus;
    }
}
