/*
 * Receives a type string and XML text through one callback method.
 */
package com.pellebex.appx;

interface AppXServerPushCallback {

    public void callback(String type, String requestXML);
}
