package com.ixnelio.common.db.model.interfaces;

/**
 * Type-level capability flag, separate from whether any single object is waitlisted now.
 */
public interface Waitlistable {

    /*
     * Return true if this type of object can ever be waitlisting, even if
     * objects of this type are not currently waitlistable.
     */
    public boolean isWaitlistable();
}
