/*
 * Stand-in for the modified greenDAO this app was built with (de.greenrobot.dao), written from
 * this app's callers; not the real library.
 */
package de.greenrobot.dao;

import android.database.SQLException;

public class DaoException extends SQLException {

    public DaoException(String message) {
        super(message);
    }

    public DaoException(String message, Throwable cause) {
        super(message, cause);
    }
}
