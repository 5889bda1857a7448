package com.allerio.android.eventbus.events.dataupdate;

/**
 * Event for when a new data version is available.
 */
public class DataUpdateAvailableEvent {
    /**
     * Carries the new data version string; it can be changed after posting through the setter.
     */
    private String newVersion;

    public DataUpdateAvailableEvent(final String newVersion) {
        this.newVersion = newVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }


}
