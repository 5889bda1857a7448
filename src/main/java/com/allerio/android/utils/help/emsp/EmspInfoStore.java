/*
 * Holds the state shared between EmspController and its background tasks: the registration triple
 * (device handle, endpoint URL, location id) and the latest map position. Every method except
 * toString is synchronized on the store, so writes from a task thread and reads from another
 * thread do not interleave. isRegistered requires all three registration strings, which are filled
 * by two separate setters. getIndoorPositionCallbackPayload copies the position fields into a
 * payload whose isValid decides whether the controller reports success.
 */
package com.allerio.android.utils.help.emsp;

import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.emsp.gson.devicelocation.EmspDeviceLocationInner;
import com.allerio.android.utils.help.emsp.gson.devicelocation.EmspDeviceLocationOuter;
import com.allerio.android.utils.help.emsp.gson.locationlookup.EmspLocation;
import com.allerio.android.utils.help.emsp.gson.registration.EmspDeviceRegistration;
import com.ixnelio.android.utils.string.StringUtils;

class EmspInfoStore {

    private String mDeviceHandle;
    private String mEndpointUrl;
    private String mLocationId;

    private String mMapUuid;
    /**
     * These start at Java's 0.0 and become -1.0 after clear. Either way, width and length fail the
     * payload's isValid, so a store that has never received a location never yields a valid
     * position.
     */
    private double mX, mY, mMapWidth, mMapLength;
    private boolean mLocationMissing;

    private long mLocationTimeStamp;

    public synchronized void clear() {
        Log.info("^ EMSPSTORE: Clear");

        this.mDeviceHandle = null;
        this.mEndpointUrl = null;
        this.mLocationId = null;
        this.mLocationMissing = false;

        this.mMapUuid = null;
        // -1.0 puts coordinates below the 0.0 floor that isValid requires.
        this.mX = -1.0;
        this.mY = -1.0;
        this.mMapWidth = -1.0;
        this.mMapLength = -1.0;
        this.mLocationTimeStamp = 0;
    }

    public synchronized String getDeviceHandle() {
        return mDeviceHandle;
    }

    public synchronized String getEndpointUrl() {
        return mEndpointUrl;
    }

    public synchronized EmspLocationCallbackPayload getIndoorPositionCallbackPayload() {
        // A new payload is built on each call, so later writes to the store do not change one
        // already handed out.
        EmspLocationCallbackPayload payload = new EmspLocationCallbackPayload();

        payload.setX(mX);
        payload.setY(mY);
        payload.setMapWidth(mMapWidth);
        payload.setMapLength(mMapLength);
        payload.setMapId(mMapUuid);
        payload.setTimestamp(mLocationTimeStamp);

        return payload;
    }

    public synchronized String getLocationId() {
        return mLocationId;
    }

    public synchronized boolean isLocationMissing() {
        return mLocationMissing;
    }

    public synchronized boolean isRegistered() {
        // All three must be non-empty. A device handle without location info, for example, does
        // not count as registered.
        return StringUtils.has(mDeviceHandle) && StringUtils.has(mEndpointUrl) && StringUtils.has(mLocationId);
    }

    public synchronized void setDeviceLocationInfo(EmspDeviceLocationOuter deviceLocation) {
        // A null argument leaves all position fields unchanged rather than clearing them.
        if (deviceLocation != null) {
            EmspDeviceLocationInner inner = deviceLocation.getDeviceLocation();

            this.mMapUuid = deviceLocation.getMapInfo().getUid();

            this.mMapWidth = deviceLocation.getMapInfo().getDimensions().getWidth();
            this.mMapLength = deviceLocation.getMapInfo().getDimensions().getLength();

            this.mX = inner.getMapX();
            this.mY = inner.getMapY();

            // Stored as given. The payload treats any value below 1 as missing.
            this.mLocationTimeStamp = inner.getLastUpdatedEpoc();
        }
    }

    public synchronized void setLocationMissing(boolean value) {
        mLocationMissing = value;
    }

    public synchronized void setLocationInfo(EmspLocation location) {
        // Null clears both fields, which makes isRegistered false.
        if (location == null) {
            this.mEndpointUrl = null;
            this.mLocationId = null;
        } else {
            this.mEndpointUrl = location.getEndpointURL();
            this.mLocationId = location.getId();
        }
    }

    public synchronized void setRegistrationInfo(EmspDeviceRegistration deviceRegistration) {
        if (deviceRegistration == null) {
            this.mDeviceHandle = null;
        } else {
            this.mDeviceHandle = deviceRegistration.getDeviceHandle();
        }
    }

    @Override
    public String toString() {
        return "EmspInfoStore [mDeviceHandle=" + mDeviceHandle + ", mEndpointUrl=" + mEndpointUrl + ", mLocationId=" + mLocationId + ", mMapUuid=" + mMapUuid + ", mX=" + mX + ", mY=" + mY + ", mLocationTimeStamp=" + mLocationTimeStamp + "]";
    }

}
