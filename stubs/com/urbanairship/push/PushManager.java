/*
 * Stand-in for the Urban Airship push SDK's PushManager (com.urbanairship.push), written from this
 * app's callers; not the real library. Keeps the push settings and the alias in memory.
 */
package com.urbanairship.push;

public class PushManager {

    private boolean mPushEnabled = true;
    private boolean mSoundEnabled = true;
    private boolean mVibrateEnabled = true;
    private String mAlias;

    public String getAlias() {
        return mAlias;
    }

    public void setAlias(String alias) {
        mAlias = alias;
    }

    public void setPushEnabled(boolean enabled) {
        mPushEnabled = enabled;
    }

    public void setSoundEnabled(boolean enabled) {
        mSoundEnabled = enabled;
    }

    public void setVibrateEnabled(boolean enabled) {
        mVibrateEnabled = enabled;
    }
}
