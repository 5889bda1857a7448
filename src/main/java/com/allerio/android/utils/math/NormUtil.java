package com.allerio.android.utils.math;

/**
 * Maps a value linearly from one range (dataLow to dataHigh) onto another (normLow to normHigh).
 */
public class NormUtil {
    private final double mDataHigh;
    private final double mDataLow;
    private final double mNormHigh;
    private final double mNormLow;

    /**
     * Arguments go high before low.
     */
    public NormUtil(final double dataHigh, final double dataLow, final double normHigh, final double normLow) {
        mDataHigh = dataHigh;
        mDataLow = dataLow;
        mNormHigh = normHigh;
        mNormLow = normLow;
    }

    public double normalize(final double value) {
        // E.g. data 0..10 onto 0..100 maps 2.5 to 25. Equal dataHigh and dataLow give NaN or
        // infinity.
        return ((value - mDataLow) / (mDataHigh - mDataLow)) * (mNormHigh - mNormLow) + mNormLow;
    }
}
