package com.ixnelio.common.platform;

import java.net.URLConnection;

/**
 * A class to provide information from the settings.
 */
public interface INetworkSettings {
    /**
     * Returns the description of the platform.
     * @return the description.
     */
    String getPlatformDescription();

    /**
     * Looks up the server name.
     * @return The server name
     */
    String getServerName();

    /**
     * Returns the offset for fetching entities from the server.
     * @return The offset value
     */
    int getAppropriateRestOffset();

    /**
     * Adds request headers to a connection.
     * @param connection the connection
     * @param dataVersion the data version
     */
    void addRequestHeaders(URLConnection connection, String dataVersion);
}
