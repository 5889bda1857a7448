/*
 * Immutable result holder whose public constructors set at most one of tweets and message, leaving
 * the other null. A result built from the flag alone carries neither. All constructors end in the
 * private one, so each field is set exactly once.
 */
package com.allerio.android.utils.social;

import com.allerio.android.utils.social.twitter.Tweet;

import java.util.List;

/**
 * Result of a social feed load: a success flag with either the tweets or an error message.
 */
public class NetworkResultSocial {
    private final boolean mSuccess;
    private final List<Tweet> mTweets;
    private final String mMessage;

    /**
     * getTweets then returns null even when success is true.
     */
    public NetworkResultSocial(final boolean success) {
        this(success, null, null);
    }

    public NetworkResultSocial(final boolean success, final List<Tweet> tweets) {
        this(success, tweets, null);
    }

    public NetworkResultSocial(final boolean success, final String message) {
        this(success, null, message);
    }

    private NetworkResultSocial(final boolean success, final List<Tweet> tweets, final String message) {
        mSuccess = success;
        mTweets = tweets;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public List<Tweet> getTweets() {
        return mTweets;
    }

    @Override
    public String toString() {
        // Reports the flag and the message but not the tweets.
        return "NetworkResultSocial [success=" + mSuccess + ", message=" + mMessage + "]";
    }
}
