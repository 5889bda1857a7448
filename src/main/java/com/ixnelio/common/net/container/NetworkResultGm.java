package com.ixnelio.common.net.container;

import com.ixnelio.common.net.utils.HttpAction;

//@formatter:off
/**
 * Internal class used as a container for any network results.
 * 
 * The idea of this class is to ensure that all operations return information 
 *    about when or how the operation is executed.
 * Apart from return a network response this class needs also to transfer information
 *  regarding the GM headers (namely next range start and  range max.)
 */
//@formatter:on
public class NetworkResultGm extends NetworkResult {

    /**
     * Defaults to 0, while the base class parser reports -1 when there is no further page. An
     * unset value therefore reads as "start at 0".
     */
    private int mNextRangeStart;
    /**
     * -1 means the total is unknown, matching getRangeMax when the range header is missing or
     * malformed.
     */
    private long mRangeMax = NO_RESPONCE_CODE;

    /**
     * <p>
     * Constructor for NetworkResultGm.
     * </p>
     * 
     * 
     * @param action
     *            a {@link HttpAction} object.
     */
    public NetworkResultGm(HttpAction action) {
        super(action);
    }

    /**
     * <p>
     * Getter for the field <code>nextRangeStart</code>.
     * </p>
     * 
     * 
     * @return a int.
     */
    public int getNextRangeStart() {
        return mNextRangeStart;
    }

    /**
     * <p>
     * Getter for the field <code>rangeMax</code>.
     * </p>
     * 
     * 
     * @return a long.
     */
    public long getRangeMax() {
        return mRangeMax;
    }

    /**
     * <p>
     * Setter for the field <code>nextRangeStart</code>.
     * </p>
     * 
     * 
     * @param nextRangeStart
     *            a int.
     */
    public void setNextRangeStart(int nextRangeStart) {
        this.mNextRangeStart = nextRangeStart;
    }

    /**
     * <p>
     * Setter for the field <code>rangeMax</code>.
     * </p>
     * 
     * 
     * @param rangeMax
     *            a long.
     */
    public void setRangeMax(long rangeMax) {
        this.mRangeMax = rangeMax;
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
        return "NetworkResultGm [mNextRangeStart=" + mNextRangeStart + ", mRangeMax=" + mRangeMax + ", toString()="
                + super.toString() + "]";
    }

}
