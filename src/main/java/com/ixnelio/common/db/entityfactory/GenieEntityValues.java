package com.ixnelio.common.db.entityfactory;

/**
 * Bit flags used as GenieEntity modifiers
 */
interface GenieEntityValues {
    /**
     * Each flag is a separate bit so values can be ORed; a new flag must use an unused bit such as
     * 0x20.
     */
    int NOTHING = 0x00;

    int VISITOR_GROUP_PERMISSIONS = 0x01;

    int FAVOURITABLE = 0x02;

    int NOTABLE = 0x04;

    int VERSIONED = 0x08;

    int LIVE_SYNCABLE = 0x10;
}
