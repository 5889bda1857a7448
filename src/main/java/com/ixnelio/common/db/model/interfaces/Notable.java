/*
 * Contract for records that can report and change a nullable has-note flag.
 */
package com.ixnelio.common.db.model.interfaces;

public interface Notable {
    Boolean getHasNote();

    void setHasNote(Boolean hasNote);
}
