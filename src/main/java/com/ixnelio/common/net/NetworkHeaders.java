/*
 * Header names and fixed header values used by the network classes. X-JRS-RANGE carries a
 * "start-end/total" range that CommonNetworkBase parses into the next page start and the total.
 */
package com.ixnelio.common.net;

/**
 * <p>
 * NetworkHeaders interface.
 * </p>
 * 
 * 
 * 
 */
public interface NetworkHeaders {
    String HEADER_GC_PVERSION = "X-GC-PLATFORM-VERSION";
    String HEADER_VALUE_GC_PVERSION = "2.70";

    String HEADER_EG_NAMESPACE = "EGNAMESPACE";
    String HEADER_ACCEPT_ENCODING = "ACCEPT-ENCODING";
    String HEADER_VALUE_ACCEPT_ENCODING = "gzip";
    String HEADER_MAINTENANCE_MODE = "MAINTENANCE-MODE";
    String HEADER_XJRS_RANGE = "X-JRS-RANGE";

    String HEADER_AUTHORISATION = "AUTHORIZATION";
    String HEADER_CONTENT_TYPE = "CONTENT-TYPE";
    String HEADER_USER_AGENT = "USER-AGENT";

    String HEADER_VALUE_CONTENT_TYPE_APPLICATION_JSON_UTF8 = "application/json;charset=utf-8";
}
