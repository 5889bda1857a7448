package com.ixnelio.common.net.providers;

/**
 * Implementations turn a raw offset into the offset one segmented request should use; returnTotals
 * lets the result depend on whether totals are requested.
 */
public interface ICommonNetworkBase {
    /**
     * With a given offset, return the real offset that must be used for the request
     *
     * <p>Each segmented request must use the correct offset which depends on the segment limits, this function makes
     * sure the correct offset is determined</p>
     *
     * @param offset Raw offset as passed to a service/method
     * @return the correct offset given the limits of the segments
     */
    public int getOffsetLimit(Long offset, boolean returnTotals);
}
