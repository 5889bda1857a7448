package com.ixnelio.common.services.dss;

/**
 * Stores local version data: a version name and a timestamp, kept together in one
 * {@code Version} object.
 */
public class Version {

    /**
     * Both values are fields set once and kept as given; null is neither checked nor replaced.
     */
    private final String mName;
    private final String mTimestamp;

    /**
     * Creates a basic Version object from two strings representing version name and time stamp,
     * respectively.
     *
     * @param name Data version.
     * @param timestamp Timestamp string.
     */
    public Version(final String name, final String timestamp) {
        // Name and timestamp are separate opaque strings; neither is parsed or compared here.
        mName = name;
        mTimestamp = timestamp;
    }

    /**
     * Retrieves a String that characterizes the data at a particular state in the
     * underlying data source.
     *
     * @return Version identifier.
     */
    public String getName() {
        return mName;
    }

    /**
     * Retrieves the timestamp version of the data set when it entered a particular state.
     *
     * @return Timestamp string.
     */
    public String getTimestamp() {
        return mTimestamp;
    }
}
