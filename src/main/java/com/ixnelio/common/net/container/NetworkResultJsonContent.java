package com.ixnelio.common.net.container;

import com.ixnelio.common.net.utils.HttpAction;
import com.ixnelio.common.platform.json.IJsonArray;
import com.ixnelio.common.platform.json.IJsonObject;

//@formatter:off
/**
 * Network result which embeds a JSON structure {@link IJsonArray} or {@link IJsonObject}.
 * 
 * 
 */
//@formatter:on
public class NetworkResultJsonContent extends NetworkResultGm {

    /**
     * Both fields are independent and start as null. isValid accepts a result where either one is
     * set.
     */
    private IJsonArray mJsonArray;
    private IJsonObject mJsonObject;

    /**
     * <p>
     * Constructor for NetworkResultJsonContent.
     * </p>
     * 
     * 
     * @param action
     *            a {@link HttpAction} object.
     */
    public NetworkResultJsonContent(HttpAction action) {
        super(action);
    }

    /**
     * <p>
     * Getter for the field <code>jsonArray</code>.
     * </p>
     * 
     * 
     * @return a {@link IJsonArray} object.
     */
    public IJsonArray getJsonArray() {
        return mJsonArray;
    }

    /**
     * <p>
     * Getter for the field <code>jsonObject</code>.
     * </p>
     * 
     * 
     * @return a {@link IJsonObject} object.
     */
    public IJsonObject getJsonObject() {
        return mJsonObject;
    }

    /**
     * <p>
     * Setter for the field <code>jsonArray</code>.
     * </p>
     * 
     * 
     * @param jsonArray
     *            a {@link IJsonArray} object.
     */
    public void setJsonArray(IJsonArray jsonArray) {
        this.mJsonArray = jsonArray;
    }

    /**
     * <p>
     * Setter for the field <code>jsonObject</code>.
     * </p>
     * 
     * 
     * @param jsonObject
     *            a {@link IJsonObject} object.
     */
    public void setJsonObject(IJsonObject jsonObject) {
        this.mJsonObject = jsonObject;
    }

}
