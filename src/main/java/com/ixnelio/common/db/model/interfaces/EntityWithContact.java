/*
 * Read-only getters for a record's contact details as separate strings: phones, fax, email, web
 * address, blog and social profiles.
 */
package com.ixnelio.common.db.model.interfaces;

public interface EntityWithContact {
    String getContact_blogUrl();

    String getContact_email();

    String getContact_facebook();

    String getContact_fax();

    String getContact_linkedIn();

    String getContact_telephone();

    String getContact_telephone2();

    String getContact_twitter();

    String getContact_www();

    String getContact_youtubeUrl();
}
