/*
 * Contract for records that can report and change a nullable bookmark flag.
 */
package com.ixnelio.common.db.model.interfaces;

public interface Bookmarkable {
    void setIsBookmarked(Boolean isBookmarked);

    Boolean getIsBookmarked();
}
