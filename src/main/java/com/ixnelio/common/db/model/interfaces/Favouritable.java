/*
 * Contract for records that can report and change a nullable favourite flag.
 */
package com.ixnelio.common.db.model.interfaces;

public interface Favouritable {
    void setIsFavourite(Boolean isFavourite);

    Boolean getIsFavourite();
}
