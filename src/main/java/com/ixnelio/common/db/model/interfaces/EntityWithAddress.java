/*
 * Read-only getters for a record's address, split into three lines, town, county, postcode and
 * country.
 */
package com.ixnelio.common.db.model.interfaces;

public interface EntityWithAddress {
    String getAddress_address1();

    String getAddress_address2();

    String getAddress_address3();

    String getAddress_country();

    String getAddress_county();

    String getAddress_postCode();

    String getAddress_town();
}
