/*
 * Stand-in for the modified greenDAO this app was built with (de.greenrobot.dao), written from
 * this app's callers; not the real library.
 */
package de.greenrobot.dao.selectable;

/** A constant string in a SELECT list. */
public class StringSelectable extends SqlSelectable {

    public StringSelectable(String value) {
        super("'" + value.replace("'", "''") + "'");
    }
}
