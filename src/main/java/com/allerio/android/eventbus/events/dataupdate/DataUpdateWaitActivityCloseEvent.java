/*
 * Event holding an optional new version string and an int action. The action constructor leaves
 * the version null, and the no-argument constructor leaves the action at zero. Both fields stay
 * settable afterwards.
 */
package com.allerio.android.eventbus.events.dataupdate;

/**
 * Event to cause a data update wait activity to close.
 *
 */
public class DataUpdateWaitActivityCloseEvent {

    private String mNewVersion;
    private int mAction;

    public DataUpdateWaitActivityCloseEvent(final int action) {
        this.mAction = action;
    }

    public DataUpdateWaitActivityCloseEvent() {
        this.mNewVersion = null;
    }

    public String getNewVersion() {
        return mNewVersion;
    }

    public void setNewVersion(String newVersion) {
        this.mNewVersion = newVersion;
    }


    public int getAction() {
        return mAction;
    }

    public void setAction(int action) {
        this.mAction = action;
    }

}
