/*
 * Event carrying a new version string, set at construction and replaceable later through the
 * setter.
 */
package com.allerio.android.eventbus.events.dataupdate;

public class DataLoginUpdateAvailableEvent {
    private String newVersion;

    public DataLoginUpdateAvailableEvent(final String newVersion) {
        this.newVersion = newVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }


}
