package com.ixnelio.common.net.container;

import com.ixnelio.common.net.utils.HttpAction;

//@formatter:off
/**
 * Network result which embeds a GSON POJO.
 * 
 * 
 */
//@formatter:on
public class NetworkResultGsonContent extends NetworkResultGm {

    /**
     * Untyped. Callers must know the concrete class, which entityType may indicate.
     */
    private Object mResult;
    private String mEntityType;

    /**
     * <p>
     * Constructor for NetworkResultGsonContent.
     * </p>
     * 
     * 
     * @param action
     *            a {@link HttpAction} object.
     */
    public NetworkResultGsonContent(HttpAction action) {
        super(action);
    }

    /**
     * <p>
     * getEntityType.
     * </p>
     * 
     * 
     * @return a {@link String} object.
     */
    public String getEntityType() {
        return mEntityType;
    }

    /**
     * <p>
     * Getter for the field <code>payload</code>.
     * </p>
     * 
     * 
     * @return a {@link Object} object.
     */
    public Object getPayload() {
        return mResult;
    }

    /**
     * <p>
     * Setter for the field <code>payload</code>.
     * </p>
     * 
     * 
     * @param payload
     *            a {@link Object} object.
     */
    public void setPayload(Object payload) {
        // Leaves any entity type from an earlier two-argument call unchanged.
        this.mResult = payload;
    }

    /**
     * <p>
     * Setter for the field <code>payload</code>.
     * </p>
     * 
     * 
     * @param payload
     *            a {@link Object} object.
     * @param entityType
     *            a {@link String} object.
     */
    public void setPayload(Object payload, String entityType) {
        this.mResult = payload;
        this.mEntityType = entityType;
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
        // Includes the payload's own toString, which may be large.
        return "NetworkResultGsonContent [mResult=" + mResult + ", mEntityType=" + mEntityType + ", toString()="
                + super.toString() + "]";
    }

}
