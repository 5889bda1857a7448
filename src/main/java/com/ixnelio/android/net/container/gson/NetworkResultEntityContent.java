/*
 * Adds a content value of type T to NetworkResultGm; the content is null until setContent stores
 * it.
 */
package com.ixnelio.android.net.container.gson;

import com.ixnelio.common.net.container.NetworkResultGm;
import com.ixnelio.common.net.utils.HttpAction;

public class NetworkResultEntityContent<T> extends NetworkResultGm {

    private T mContent;

    public NetworkResultEntityContent(HttpAction action) {
        super(action);
    }

    public void setContent(T content) {
        this.mContent = content;
    }

    public T getContent() {
        return mContent;
    }

}
