/*
 * Resolves which REST server base address the app should use, and caches it. The shared instance
 * comes from getInstance. getServer runs selectServer, which either reuses the cached address or
 * calls doCheck; doCheck uses populateServerList to load the selected set's primary and secondary
 * addresses from string resources, then uses tryServer to choose between them. Each call to
 * selectServer stores the address and marks the manager ready, and a call that ran a check also
 * sends a local broadcast. useServerSet persists a new set id and calls reset, so the next
 * getServer call checks again. tryCurrentServer only probes once getServer has made the manager
 * ready.
 */
package com.ixnelio.android.net;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.allerio.android.R;
import com.allerio.android.utils.Log;
import com.ixnelio.android.prefs.GlobalPreferencesEditor;
import com.ixnelio.android.prefs.PreferencesManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hold a cached server setting, along with the latest time it was checked. When
 * asked to supply a server, tries the primary and then the secondary server of
 * the selected server set. Caches the selected server, along with the date/time
 * it was checked. If a further request is made within
 * MAX_SERVER_VALIDITY_IN_MINUTES of that check, then it is supplied directly.
 */
public class ReachabilityManager {
	
	@SuppressWarnings("unused")
	private static final boolean CHECK_ENABLED = false;
		
	/**
	 * getPageContent applies this value separately as the connect timeout and as the read timeout.
	 */
	private static final int HTTP_TIMEOUT = 5000; // In milliseconds

	/**
	 * Age limit for the cached server; hasServerValidityLapsed compares it against whole elapsed
	 * minutes.
	 */
	private static final int MAX_SERVER_VALIDITY_IN_MINUTES = 60;

	private static final String PRE_AGGREED_CONTENT = "helloworld";

	/**
	 * Page path passed to tryServer along with each server address that doCheck and
	 * tryCurrentServer probe.
	 */
	private static final String PRE_AGGREED_CONTENT_PAGE = "/login/ping.jsp";
        
    /**
     * useServerSet stores these ids in global preferences, and the switches below dispatch on
     * them, so existing values must keep their numbers. Ids 1, 2, 3 and 5 have no name or address
     * mapping in this class.
     */
    public static final int SERVER_SET_PRODUCTION = 0;
    @SuppressWarnings("unused")
    @Deprecated
	public static final int SERVER_SET_TEST = 1;
    @SuppressWarnings("unused")
    @Deprecated
    public static final int SERVER_SET_SYSTEST = 2;
    @SuppressWarnings("unused")
    @Deprecated
    public static final int SERVER_SET_CLIENTTEST = 3;
    public static final int SERVER_SET_LOCAL_DEMO = 4;
    @SuppressWarnings("unused")
    @Deprecated
    public static final int SERVER_SET_LOCAL = 5;
    public static final int SERVER_SET_DIRTY_0 = 6;
    public static final int SERVER_SET_DIRTY_1 = 7;
    public static final int SERVER_SET_DIRTY_2 = 8;
    public static final int SERVER_SET_DIRTY_3 = 9;
    public static final int SERVER_SET_QA = 10;
    public static final int SERVER_SET_SPRINT = 11;
    public static final int SERVER_SET_CLIENT = 12;
    public static final int SERVER_SET_CSR = 13;
    public static final int SERVER_SET_SALES = 14;
    public static final int SERVER_SET_CI = 15;
    public static final int SERVER_SET_SECURE_ASIA = 16;
    public static final int SERVER_SET_FIX_0 = 17;
    public static final int SERVER_SET_FIX_1 = 18;
    public static final int SERVER_SET_FIX_2 = 19;
    public static final int SERVER_SET_FIX_3 = 20;
    public static final int SERVER_SET_FIX_4 = 21;
    public static final int SERVER_SET_DIRTY_4 = 22;


    /**
     * Order returned by getServerListOrder. It holds 19 entries and leaves out the deprecated ids
     * 1, 2, 3 and 5.
     */
    private static final int[] SERVER_LIST_ORDER =
            {
            SERVER_SET_PRODUCTION,
            SERVER_SET_LOCAL_DEMO,
            SERVER_SET_SALES,
            SERVER_SET_CLIENT,
            SERVER_SET_CSR,
            SERVER_SET_SPRINT,
            SERVER_SET_QA,
            SERVER_SET_DIRTY_0,
            SERVER_SET_DIRTY_1,
            SERVER_SET_DIRTY_2,
            SERVER_SET_DIRTY_3,
                    SERVER_SET_DIRTY_4,
            SERVER_SET_FIX_0,
            SERVER_SET_FIX_1,
            SERVER_SET_FIX_2,
            SERVER_SET_FIX_3,
            SERVER_SET_FIX_4,
            SERVER_SET_CI,
            SERVER_SET_SECURE_ASIA
            };

	/**
	 * Created lazily by getInstance under sLockObject.
	 */
	private static ReachabilityManager mInstance = null;

	/**
	 * Guards creation of the singleton and the write of mLastCheck in doCheck.
	 */
	private static final Object sLockObject = new Object();

	/**
	 * Time the latest check began. Null means no check has run since construction or the last
	 * reset, which forces selectServer to check.
	 */
	private volatile Calendar mLastCheck;

	/**
	 * Address returned by the latest selectServer call; reset empties it.
	 */
	private volatile String mCurrentServer = "";

	/**
	 * Primary address of the selected set, refilled by populateServerList at each check. Every set
	 * except production uses one address for both primary and secondary.
	 */
	private volatile String mServer1 = "";

	private volatile String mServer2 = "";

	/**
	 * Starts at production; only useServerSet changes it, and reset leaves it unchanged.
	 */
	private volatile AtomicInteger mSelectedServerSet = new AtomicInteger(SERVER_SET_PRODUCTION);

	/**
	 * False until selectServer has produced an address; reset sets it back to false.
	 */
	private volatile AtomicBoolean mIsReady = new AtomicBoolean(false);

	protected ReachabilityManager() {
		Log.info("^ REACH: new Reachability Manager");
		// Leaves the cache unchecked, so the first getServer call runs doCheck.
		reset();
	}
	
	/**
	 * Probes the primary, then the secondary, and returns the first one tryServer accepts, falling
	 * back to the primary when neither is accepted. Because tryServer returns true, the primary is
	 * returned. For a set with no case in populateServerList, that primary is the previous or
	 * empty value, and selectServer then substitutes the default.
	 */
	private String doCheck(final Context context) {
		
		String returnedServer = null;
		
		synchronized (sLockObject) {
			// The check time is stamped before probing, so the validity window runs from the
			// moment the check began.
			mLastCheck = Calendar.getInstance();
		}
		
		populateServerList(context);
		if(tryServer(mServer1,PRE_AGGREED_CONTENT_PAGE) == true)
            returnedServer = mServer1;
		else if(tryServer(mServer2,PRE_AGGREED_CONTENT_PAGE) == true)
            returnedServer = mServer2;
		else
			returnedServer = mServer1;

		return returnedServer;
	}
	
	public Calendar getLastCheck() {
		return mLastCheck;
	}

	public int getSelectedServerSet() {
		return mSelectedServerSet.get();
	}

	public String getServer(final Context context) {
		return selectServer(context);
	}
	
	/**
	 * Maps a set id to a display label. The deprecated ids 1, 2, 3 and 5, and any id outside 0 to
	 * 22, give UNKNOWN.
	 */
	public String getServerName(int set) {
		
		String name = "UNKNOWN";
		
		switch(set) {
		
			case SERVER_SET_PRODUCTION:	name = "Production Server"; break;
			case SERVER_SET_DIRTY_0:	name = "Dev Server 0"; break;
			case SERVER_SET_DIRTY_1:	name = "Dev Server 1"; break;
			case SERVER_SET_DIRTY_2:	name = "Dev Server 2"; break;
			case SERVER_SET_DIRTY_3:	name = "Dev Server 3"; break;
            case SERVER_SET_DIRTY_4:    name = "Dev Server 4"; break;
            case SERVER_SET_QA:         name = "QA Server"; break;
			case SERVER_SET_CLIENT:     name = "Client Server"; break;
            case SERVER_SET_CSR:        name = "CSR Server"; break;
            case SERVER_SET_SPRINT:     name = "Sprint Server"; break;
            case SERVER_SET_LOCAL_DEMO: name = "Local Server"; break;
            case SERVER_SET_SALES:      name = "Sales Server"; break;
			case SERVER_SET_CI:			name = "CI Server"; break;
			case SERVER_SET_SECURE_ASIA: name = "SECURE ASIA"; break;
			case SERVER_SET_FIX_0:		name = "Fix Server 0"; break;
            case SERVER_SET_FIX_1:      name = "Fix Server 1"; break;
            case SERVER_SET_FIX_2:      name = "Fix Server 2"; break;
            case SERVER_SET_FIX_3:      name = "Fix Server 3"; break;
            case SERVER_SET_FIX_4:      name = "Fix Server 4"; break;

		}
		
		return name;
	}

	private boolean hasServerValidityLapsed() {
		// If we have checked the server within the last
		// MAX_SERVER_VALIDITY_IN_MINUTES, the cached server is still valid.
		final Calendar now = Calendar.getInstance();
		// Requires mLastCheck to be set; selectServer only calls this method after testing that
		// field for null.
		final long milisThen = mLastCheck.getTimeInMillis();
		final long milisNow = now.getTimeInMillis();
		// Integer division drops partial minutes. At 59 minutes 59 seconds the result is 59 and
		// the cache stays valid; at 60 minutes the result is 60 and it lapses. A clock set
		// backwards gives a negative difference, which counts as not lapsed.
		return (milisNow - milisThen) / 60000l >= MAX_SERVER_VALIDITY_IN_MINUTES;
	}
	
	public boolean isReady() {
		return mIsReady.get();
	}
	
	/**
	 * A set with no case here, such as a deprecated id, leaves mServer1 and mServer2 as the
	 * previous check left them, or empty on a fresh instance.
	 */
	private void populateServerList(final Context context) {
		
		switch(mSelectedServerSet.get()) {
			case SERVER_SET_LOCAL_DEMO:
				mServer1 = context.getString(R.string.rest_server_url_local_demo);
				mServer2 = context.getString(R.string.rest_server_url_local_demo);
				break;
				
			case SERVER_SET_PRODUCTION:
				mServer1 = context.getString(R.string.rest_server);
				mServer2 = context.getString(R.string.rest_server_secondary);
				break;
                
            case SERVER_SET_CLIENT:
                mServer1 = context.getString(R.string.rest_server_url_client);
                mServer2 = context.getString(R.string.rest_server_url_client);
                break;
                
            case SERVER_SET_CSR:
                mServer1 = context.getString(R.string.rest_server_url_csr);
                mServer2 = context.getString(R.string.rest_server_url_csr);
                break;
                
            case SERVER_SET_SPRINT:
                mServer1 = context.getString(R.string.rest_server_url_sprint);
                mServer2 = context.getString(R.string.rest_server_url_sprint);
                break;
                
            case SERVER_SET_SALES:
                mServer1 = context.getString(R.string.rest_server_url_sales);
                mServer2 = context.getString(R.string.rest_server_url_sales);
                break;
				
			case SERVER_SET_DIRTY_0:
				mServer1 = context.getString(R.string.rest_server_url_dirty_0);
				mServer2 = context.getString(R.string.rest_server_url_dirty_0);
				break;
				
			case SERVER_SET_DIRTY_1:
				mServer1 = context.getString(R.string.rest_server_url_dirty_1);
				mServer2 = context.getString(R.string.rest_server_url_dirty_1);
				break;
				
			case SERVER_SET_DIRTY_2:
				mServer1 = context.getString(R.string.rest_server_url_dirty_2);
				mServer2 = context.getString(R.string.rest_server_url_dirty_2);
				break;
				
			case SERVER_SET_DIRTY_3:
				mServer1 = context.getString(R.string.rest_server_url_dirty_3);
				mServer2 = context.getString(R.string.rest_server_url_dirty_3);
				break;

            case SERVER_SET_DIRTY_4:
                mServer1 = context.getString(R.string.rest_server_url_dirty_4);
                mServer2 = context.getString(R.string.rest_server_url_dirty_4);
                break;


			case SERVER_SET_QA:
				mServer1 = context.getString(R.string.rest_server_url_qa);
				mServer2 = context.getString(R.string.rest_server_url_qa);
				break;
		
			case SERVER_SET_CI:
				mServer1 = context.getString(R.string.rest_server_url_ci);
				mServer2 = context.getString(R.string.rest_server_url_ci);
				break;
                
            case SERVER_SET_SECURE_ASIA:
                mServer1 = context.getString(R.string.rest_server_url_secure_asia); 
                mServer2 = context.getString(R.string.rest_server_url_secure_asia); 
                break;
				
			case SERVER_SET_FIX_0:
				mServer1 = context.getString(R.string.rest_server_url_fix_0);
				mServer2 = context.getString(R.string.rest_server_url_fix_0);
                break;

            case SERVER_SET_FIX_1:
                mServer1 = context.getString(R.string.rest_server_url_fix_1);
                mServer2 = context.getString(R.string.rest_server_url_fix_1);
                break;

            case SERVER_SET_FIX_2:
                mServer1 = context.getString(R.string.rest_server_url_fix_2);
                mServer2 = context.getString(R.string.rest_server_url_fix_2);
                break;

            case SERVER_SET_FIX_3:
                mServer1 = context.getString(R.string.rest_server_url_fix_3);
                mServer2 = context.getString(R.string.rest_server_url_fix_3);
                break;

            case SERVER_SET_FIX_4:
                mServer1 = context.getString(R.string.rest_server_url_fix_4);
                mServer2 = context.getString(R.string.rest_server_url_fix_4);
                break;

		}
	}
	
	/**
	 * Clears the cached address, check time and ready flag so the next getServer call runs
	 * doCheck. The selected set and the loaded primary and secondary addresses are kept.
	 */
	public void reset() {
		mIsReady = new AtomicBoolean(false);
		mLastCheck = null;
		mCurrentServer = "";
	}
	
	/**
	 * Runs a check when nothing is cached or the cache has lapsed; otherwise it reuses
	 * mCurrentServer.
	 */
	private String selectServer(final Context context) {
		
		String server;
		boolean didWeCheck = false;

		// An empty mCurrentServer also forces a check, even when mLastCheck is set.
		if (mLastCheck == null || mCurrentServer.length() <= 0) {
			Log.info("^ REACH: First run.");
			server = doCheck(context);
			didWeCheck = true;

		}
        else {
			if (hasServerValidityLapsed()) {
				Log.info("^ REACH: Server validity has expired (" + MAX_SERVER_VALIDITY_IN_MINUTES + ").");
				server = doCheck(context);
				didWeCheck = true;

			}
			else {
				server = mCurrentServer;
			}
		}

		// Did not find a chosen server - fall back to the default server.
		if (server == null || server.length() < 1) {
			// R.string.rest_server is also the production primary, so an unmapped set ends up on
			// the production address.
			server = context.getString(R.string.rest_server);
		}

		mCurrentServer = server;
		// The ready flag is set on every path, including a cache hit.
		mIsReady = new AtomicBoolean(true);
		
		// Listeners are notified only after a real check, not on a cache hit.
		if (didWeCheck) {
			Log.info("^ REACH: Notifying App of Server Update");
			final Intent intent = new Intent( "com.allerio.android.BROADCAST_SERVER_CHECK_COMPLETED" );
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}

		return server;
	}
	
	/**
	 * Returns false without probing when selectServer has not run since the last reset or when no
	 * address is cached; otherwise it returns the tryServer result.
	 */
	public boolean tryCurrentServer() {
		
		boolean toReturn = false;
		
		if (!mIsReady.get()) {
			Log.err("^ REACH: Network layer not ready!");
			
		} else if (mCurrentServer == null || mCurrentServer.length() < 1) {
			
		} else {
			toReturn = tryServer(mCurrentServer,PRE_AGGREED_CONTENT_PAGE);
		}
		
		return toReturn;
	}
	
	/**
	 * Persists the set id before changing the in-memory value. reset then forces the next
	 * getServer call to reload addresses for the new set. The id is not checked against the known
	 * sets, so an unmapped id resolves to the default address in selectServer.
	 */
	public void useServerSet(final Context context, final int server) {
		final GlobalPreferencesEditor editor = PreferencesManager.getGlobalPreferences(context).edit();
		editor.setSelectedServerSet(server);
		editor.apply();
		
		mSelectedServerSet = new AtomicInteger(server);
		Log.info("^ REACH: Using Server Set: " + mSelectedServerSet.get());
		reset();
	}
	
	/**
	 * Double-checked creation: the unlocked test skips the lock once the instance exists, and the
	 * second test inside the lock stops two threads from both constructing one.
	 */
	public static ReachabilityManager getInstance() {
		if (mInstance == null)
			synchronized (sLockObject) {
				if (mInstance == null)
					mInstance = new ReachabilityManager();
			}

		return mInstance;
	}
	
	/**
	 * Fetches targetURL using the HTTP_TIMEOUT limits and returns the body with its lines joined
	 * by newlines and outer whitespace trimmed. Any failure, such as a malformed URL, timeout or
	 * read error, is rethrown as a RuntimeException wrapping the cause.
	 */
	private static String getPageContent(final String targetURL) {
		final StringBuilder content = new StringBuilder();

		URL url;
		InputStreamReader isr = null;
		try {

			url = new URL(targetURL);

			final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(HTTP_TIMEOUT);
			conn.setReadTimeout(HTTP_TIMEOUT);
			conn.connect();

			isr = new InputStreamReader((InputStream) conn.getContent());

			final BufferedReader buff = new BufferedReader(isr);
			String line;
			while ((line = buff.readLine()) != null) {
				content.append(line);
				content.append('\n');
			}

		}
        catch (final Exception ex) {
			throw new RuntimeException(ex);
			
        }
        finally {

			// Closing the reader also closes the underlying stream. Errors on close are ignored,
			// so they cannot replace the result or the original exception.
			if (isr != null) {
				try {
					isr.close();
				}
                catch (final Exception ex) {
				}
			}
		}

		return content.toString().trim();
	}

    /**
     * Returns the array itself, not a copy, so callers must not modify it.
     */
    public static int[] getServerListOrder() { return SERVER_LIST_ORDER;}

	private static boolean tryServer(String serverAddress, String pageToTest) {
		// Every server is taken as reachable; no ping page is requested.
		return true;
    }
}
