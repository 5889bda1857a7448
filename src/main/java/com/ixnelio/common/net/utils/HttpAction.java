package com.ixnelio.common.net.utils;

/**
 * The HTTP method of a request.
 */
public enum HttpAction {
    GET, HEAD, POST, PUT, DELETE, UNKNOWN;

    /**
     * Maps a method name such as "GET" (any case) to its action; anything else gives UNKNOWN.
     */
    public static HttpAction fromString(String method) {
        if (method != null) {
            for (HttpAction action : values()) {
                // UNKNOWN is never matched by name, so null and unrecognised names all reach the
                // fallback below.
                if (action != UNKNOWN && action.name().equalsIgnoreCase(method)) {
                    return action;
                }
            }
        }
        return UNKNOWN;
    }
}
