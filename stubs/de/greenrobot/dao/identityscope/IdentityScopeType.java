/*
 * Stand-in for the modified greenDAO this app was built with (de.greenrobot.dao), written from
 * this app's callers; not the real library.
 */
package de.greenrobot.dao.identityscope;

public enum IdentityScopeType {
    Session, None
}
