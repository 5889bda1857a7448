/*
 * Contract for filling a row's views from one entity wrapper.
 */
package com.allerio.android.adapters.entity.genericviewholders;

import com.allerio.android.container.EntityWrapper;

public interface GenericViewHolder {

    public void populateFrom(EntityWrapper item);

}
