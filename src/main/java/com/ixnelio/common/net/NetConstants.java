package com.ixnelio.common.net;

/**
 * This is an interface to define network constants that remain the same accross multiple spaces.
 * 
 * 
 */
public interface NetConstants {

    /**
     * In milliseconds: 5 * 1000 = 5000.
     */
    int CONNECTION_TIMEOUT = 5 * 1000;

    String REST_ENDPOINT = "/secure/rest/";
    String REST_AUTHORIZATION_ANON = "Basic YW5vbnltb3VzOmd1ZXN0";
    String DOWNLOAD_ENDPOINT = "/secure/download/";
    /**
     * Takes the app bucket and a comma-separated list of entity names, in that order.
     */
    String REST_ENTITY_COUNTS_ENDPOINT = REST_ENDPOINT + "apps/%s/rpc/dataCounts?entities=%s";
    /**
     * Takes a single entity name.
     */
    String REST_ENTITY_COUNT_ENDPOINT = REST_ENDPOINT + "%s/rpc/count";
    String REST_CMS_USER_AUTH_ENDPOINT = REST_ENDPOINT + "users/rpc/whoami";
    String REST_VISITOR_AUTH_ENDPOINT = REST_ENDPOINT + "visitors/rpc/whoami";

    // Data status.
    int STAGING_DATA_VERSION = 3;
    int LIVE_DATA_VERSION = 4;

    /**
     * Sent as the liveStatus query value, currently 4.
     */
    int DATA_LIVE_STATUS = LIVE_DATA_VERSION;
}
