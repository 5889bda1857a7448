/*
 * Builds Emailer callbacks, each producing one Apache HTTP name-value pair for one of the
 * visitor's saved-item widgets. For a logged-in visitor most widgets send a widget-specific flag
 * set to TRUE. Otherwise the pair carries a comma-separated list read from the local favourites
 * table for the matching entity name. The database handle is taken once per instance, and each
 * query runs only when perform is called, not when the Emailer is built. Several branches return
 * null from perform, so callers must allow for no parameter.
 */
package com.ixnelio.android.db.config;

import android.database.Cursor;

import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class EmailMyEvent {

    /**
     * Joins the first column of every row of the cursor into a comma separated
     * list (e.g. '12,13,14,15') and closes the cursor. An empty or null cursor
     * gives ''.
     *
     * @param cursor
     * @return
     */
    private static String cursorToString(final Cursor cursor) {
        final StringBuilder param = new StringBuilder();
        // Checking the count first keeps moveToFirst and the loop off an empty cursor; a null
        // cursor goes straight to the close below.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Only column 0 is read; any other columns the query returns are ignored.
                param.append(cursor.getString(0));
                /* add a ',' if not last item */
                if (!cursor.isLast()) {
                    param.append(',');
                }
                cursor.moveToNext();
            }
        }
        if (param.equals("null")) {
            param.append("");
        }
        // The cursor is closed here on every path, so callers hand it over and must not use it
        // afterwards.
        DbHelper.close(cursor);
        return param.toString();
    }

    /**
     * A deferred request parameter; perform may return null when the widget and login state give
     * nothing to send.
     */
    public interface Emailer {
        public NameValuePair perform();
    }

    /**
     * Fetched once when this object is created and shared by every Emailer it returns.
     */
    private final GenieConnectDatabase mDb = DataStoreSingleton.getInstance(null).getDB();

    /**
     * For a visitor who is not logged in, sends subsession favourites for namespace, keyed by the
     * SUBSESSION entity name; for a logged-in visitor perform returns null.
     */
    public Emailer getSubsessionToEmailWidget(final long namespace,
                                              final boolean loggedIn) {
        // namespace and loggedIn are captured when the Emailer is made, so a change of login state
        // needs a new Emailer.
        final Emailer e = new Emailer() {
            @Override
            public NameValuePair perform() {
                NameValuePair nvp = null;
                final String entityEnumName = GenieEntity.SUBSESSION.getEntityName();
                if (!loggedIn) {
                    // if not logged in return list of subsession ids
                    final Cursor c = mDb.getUdm().favouritesGet(entityEnumName, namespace);
                    nvp = new BasicNameValuePair(entityEnumName, cursorToString(c));
                }

                return nvp;
            }
        };
        return e;
    }

    /**
     * widget must not be null, since switching on a null enum throws NullPointerException. In each
     * not-logged-in branch the parameter name is also the entity name given to favouritesGet, so
     * saved agenda ids 12 and 13 go out as sessions=12,13.
     */
    public Emailer getToEmailWidget(final GenieWidget widget,
                                    final long namespace,
                                    final boolean loggedIn) {
        Emailer e;
        switch (widget) {
        case MY_AGENDA:
            e = new Emailer() {
                @Override
                public NameValuePair perform() {
                    NameValuePair nvp = null;
                    final String entityEnumName = "sessions";
                    if (loggedIn) {
                        // TODO : Need to implement a check if the visitor has
                        // any favourites
                        nvp = new BasicNameValuePair("agendaitems", "TRUE");
                    } else {
                        final Cursor c = mDb.getUdm().favouritesGet(entityEnumName, namespace);
                        nvp = new BasicNameValuePair(entityEnumName, cursorToString(c));
                    }

                    return nvp;
                }
            };
            break;
        case MY_DOWNLOADS:
            e = new Emailer() {
                @Override
                public NameValuePair perform() {
                    NameValuePair nvp = null;
                    final String entityEnumName = "downloadables";
                    if (loggedIn) {
                        nvp = new BasicNameValuePair("favouritedownloadables", "TRUE");
                    } else {
                        final Cursor c = mDb.getUdm().favouritesGet(entityEnumName, namespace);
                        nvp = new BasicNameValuePair(entityEnumName, cursorToString(c));
                    }

                    return nvp;
                }
            };
            break;
        case MY_EXHIBITORS:
            e = new Emailer() {
                @Override
                public NameValuePair perform() {
                    NameValuePair nvp = null;
                    final String entityEnumName = "exhibitors";
                    if (loggedIn) {
                        // toLowerCase gives favouriteexhibitors, the same all-lowercase style as
                        // the other flag names.
                        nvp = new BasicNameValuePair("favouriteExhibitors".toLowerCase(), "TRUE");
                    } else {
                        final Cursor c = mDb.getUdm().favouritesGet(entityEnumName, namespace);
                        nvp = new BasicNameValuePair(entityEnumName, cursorToString(c));
                    }

                    return nvp;
                }
            };
            break;
        case MY_INBOX:
            e = new Emailer() {
                @Override
                public NameValuePair perform() {
                    NameValuePair nvp = null;
                    // Inbox never queries the database: both login states send TRUE, and only the
                    // name changes between myinbox and alerts.
                    if (loggedIn) {
                        nvp = new BasicNameValuePair("myinbox", "TRUE");
                    } else {
                        final String entityEnumName = "alerts";
                        nvp = new BasicNameValuePair(entityEnumName, "TRUE");
                    }

                    return nvp;
                }
            };
            break;
        case MY_NOTES:
            // Notes, visitors and favourite sessions have no branch for a visitor who is not
            // logged in, so perform returns null then.
            e = new Emailer() {
                @Override
                public NameValuePair perform() {
                    NameValuePair nvp = null;
                    if (loggedIn) {
                        nvp = new BasicNameValuePair("notes", "TRUE");
                    }// TODO deal with notes saved when not logged in

                    return nvp;
                }
            };
            break;
        case MY_POI:
            e = new Emailer() {
                @Override
                public NameValuePair perform() {
                    NameValuePair nvp = null;
                    final String entityEnumName = "poi";
                    if (loggedIn) {
                        nvp = new BasicNameValuePair("favouritepois", "TRUE");
                    } else {
                        final Cursor c = mDb.getUdm().favouritesGet(entityEnumName, namespace);
                        nvp = new BasicNameValuePair(entityEnumName, cursorToString(c));
                    }

                    return nvp;
                }
            };
            break;
        case MY_PRODUCTS:
            e = new Emailer() {
                @Override
                public NameValuePair perform() {
                    NameValuePair nvp = null;
                    final String entityEnumName = "products";
                    if (loggedIn) {
                        nvp = new BasicNameValuePair("favouriteproducts", "TRUE");
                    } else {
                        final Cursor c = mDb.getUdm().favouritesGet(entityEnumName, namespace);
                        nvp = new BasicNameValuePair(entityEnumName, cursorToString(c));
                    }

                    return nvp;
                }
            };
            break;
        case MY_SPEAKERS:
            e = new Emailer() {
                @Override
                public NameValuePair perform() {
                    NameValuePair nvp = null;
                    final String entityEnumName = "speakers";
                    if (loggedIn) {
                        nvp = new BasicNameValuePair("favouritespeakers", "TRUE");
                    } else {
                        final Cursor c = mDb.getUdm().favouritesGet(entityEnumName, namespace);
                        nvp = new BasicNameValuePair(entityEnumName, cursorToString(c));
                    }

                    return nvp;
                }
            };
            break;
        case MY_VISITORS:
            e = new Emailer() {
                @Override
                public NameValuePair perform() {
                    NameValuePair nvp = null;
                    if (loggedIn) {
                        nvp = new BasicNameValuePair("favouritevisitors", "TRUE");
                    }// TODO deal with favouritevisitors saved when not logged
                    // in

                    return nvp;
                }
            };
            break;
        case MY_FAVOURITE_SESSIONS:
            e = new Emailer() {
                @Override
                public NameValuePair perform() {
                    NameValuePair nvp = null;
                    if (loggedIn) {
                        nvp = new BasicNameValuePair("favouritesessions", "TRUE");
                    }
                    // TODO deal with favouritesessions saved when not logged in

                    return nvp;
                }
            };
            break;
        default:
            // Any other widget still gets a non-null pair: UNKNOWN_WIDGET with the widget's
            // toString value.
            e = new Emailer() {
                @Override
                public NameValuePair perform() {
                    return new BasicNameValuePair("UNKNOWN_WIDGET", widget.toString());
                }
            };
            break;
        }
        return e;
    }

}
