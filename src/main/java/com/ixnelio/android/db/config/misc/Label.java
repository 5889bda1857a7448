/*
 * Lists the configurable UI messages. Each one carries the key under which its text appears in the
 * "labels" config object; toString returns that key, and LabelAndNounConfig.getLabel uses it for
 * the lookup.
 */
package com.ixnelio.android.db.config.misc;

public enum Label {

    FORGOTTEN_PASSWORD_DISABLED_MESSAGE("forgottenPasswordDisabledMessage"),

    PLEASE_LOGIN("pleaseLogIn"),
    PLEASE_LOGIN_TITLE("pleaseLogInTitle"),
    CONTINUE_AS_GUEST("continueAsGuest"),
    PLEASE_REGISTER("pleaseRegister"),
    PLEASE_REGISTER_TITLE("pleaseRegisterTitle"),
    USERNAME("username"),
    PASSWORD("password"),
    FORGOTTEN_PASSWORD("forgottenPassword"),

    FAVOURITES_DISABLED("favouritesDisabled"),
    FAVOURITES_SECURED("favouritesSecured"),
    NO_FAVOURITES_AVAILABLE("noFavouritesAvailable"),

    BOOKMARK_SESSION("bookmarkSession"),
    REMOVE_BOOKMARK_SESSION("removeBookmarkSession"),

    ATTEND_SESSION("attendSession"),
    REMOVE_ATTEND_SESSION("removeAttendSession"),

    NOT_ENOUGH_MESSAGE_CREDITS("notEnoughMessageCredits"),
    NOT_ENOUGH_MEETING_CREDITS("notEnoughMeetingCredits"),

    FINDING_AVAILABILITY("findingAvailability"),
    FINDING_AVAILABILITY_FAILED("findingAvailabilityFailed"),
    ARRANGE_MEETING_SUCCESS("arrangeMeetingSuccess"),
    /**
     * Keys do not always follow the constant names: this one uses "autoacceptMeetingSuccess", and
     * the agenda constants drop their prefix. The string, not the constant name, decides which
     * config text is found.
     */
    AUTO_ACCEPT_MEETING_SUCCESS("autoacceptMeetingSuccess"),
    ARRANGE_MEETING_FAILED("arrangeMeetingFailed"),

    AGENDA_SESSION_ADDED("sessionAdded"),
    AGENDA_SESSION_ADDED_WHITELIST("sessionAddedWL"),

    AGENDA_SESSION_REMOVED("sessionRemoved"),
    AGENDA_SESSION_REMOVED_WHITELIST("sessionRemovedWL"),

    AGENDA_CLASHING_SESSIONS_ALERT("clashingSessionsAlert"),
    ;

    private final String stringValue;

    private Label(final String string) {
        this.stringValue = string;
    }

    @Override
    public String toString() {
        return this.stringValue;
    }
}
