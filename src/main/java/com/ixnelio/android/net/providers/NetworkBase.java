/*
 * Base for Android network providers that sets up HTTP plumbing, authentication and per-device
 * limits once per instance and hands them to subclasses. Every constructor funnels into the
 * four-argument one, with auth defaulting to the visitor's credentials and namespace to the
 * datastore config. That constructor then reads the memory class, derives a REST page size from it
 * and builds a non-caching Ignited client. Subclasses page through REST results with the
 * X-JRS-RANGE helpers, spool bodies to files with downloadStream and read decompressed content
 * with the body helpers.
 */
package com.ixnelio.android.net.providers;

import android.app.ActivityManager;
import android.content.Context;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.net.OkHttpClientSingleton;
import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.platform.AndroidNetworkSettings;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.NetConstants;
import com.ixnelio.common.net.NetworkHeaders;
import com.ixnelio.common.net.OkUrlFactoryWrapper;
import com.ixnelio.common.net.providers.CommonNetworkBase;
import com.ixnelio.common.utils.StreamUtils;
import com.github.ignition.support.http.IgnitedHttp;
import com.github.ignition.support.http.IgnitedHttpResponse;
import com.squareup.okhttp.OkUrlFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

@SuppressWarnings("unused")
public abstract class NetworkBase extends CommonNetworkBase implements NetworkHeaders {

	/**
	 * Socket read timeout in milliseconds for Ignited clients; the connect timeout comes from
	 * NetConstants.
	 */
	protected static final int IGNITED_SOCKET_TIMEOUT = 35000; // 35 seconds

	/**
	 * REST page sizes that getAppropriateOffsetLimit picks by device memory class.
	 */
	private static final int REST_OFFSET_VERY_LOW = 50;
	private static final int REST_OFFSET_LOW = 100;
	private static final int REST_OFFSET_MED = 200;
	private static final int REST_OFFSET_HIGH = 200;

	private final Context mContext;
	private final Datastore mDatastore;
	private final String mAuthString;
	private final int mMemClass;
	private final int mDeviceAppropriateOffset;
	protected final IgnitedHttp mIgnitedHttp;
	protected Long mNamespace;
	/**
	 * Filled lazily by getVisitorId; null means not yet looked up.
	 */
	private Long mVisitorId;
	
	private final NetworkHeaderUtils mNetworkHeaderUtils;

	public NetworkBase(Context context) {
		// The namespace is read from the datastore's current config at construction time.
		this(context, getVisitorAuthString(context), DataStoreSingleton.getInstance(context).getConfig(context, false).getNamespace());
	}
	
	public NetworkBase(Context context, long namespace) {
		this(context, getVisitorAuthString(context), namespace);
	}

	public NetworkBase(Context context, String authString) {
		this(context, authString, DataStoreSingleton.getInstance(context).getConfig(context, false).getNamespace());
	}

	public NetworkBase(Context context, String authString, long namespace) {
		super(new AndroidNetworkSettings(context),
				new OkUrlFactoryWrapper(new OkUrlFactory(OkHttpClientSingleton.getOkHttpClient())));
		
		final ActivityManager actvityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		mNamespace = namespace;
		mContext = context;
		mAuthString = authString;
		mDatastore = DataStoreSingleton.getInstance(context);
		mMemClass = actvityManager.getMemoryClass();
		// Must follow the memory class assignment, since the page size is derived from it.
		mDeviceAppropriateOffset = getAppropriateOffsetLimit(mMemClass);
		mIgnitedHttp = getHttpClient(context, false);
		mNetworkHeaderUtils = new NetworkHeaderUtils(context, authString, namespace);
	}
	
	public int getOffsetLimit(boolean visitorDependancy) {
		// Delegates to the common base with this instance's namespace.
		return super.getOffsetLimit(mNamespace, visitorDependancy);
	}


	public int getDeviceAppropriateOffset() {
		return mDeviceAppropriateOffset;
	}

	public String contructEntityUrl(GenieEntity entity, long id, boolean full) {
		return contructEntityUrl(entity, String.valueOf(id), full);
	}

	
	/**
	 * Produces <rest server>/secure/rest/<entity name>/<id>, with the id appended as given and
	 * ?_full added when full is true.
	 */
	public String contructEntityUrl(GenieEntity entity, String id, boolean full) {
		StringBuilder sb = new StringBuilder();

		sb.append(getRestServer(getContext()));
		sb.append("/secure/rest/");
		sb.append(entity.getEntityName());
		sb.append('/');
		sb.append(id);
		if (full) {
			sb.append("?_full");
		}
		return sb.toString();
	}

	/**
	 * Copies the stream to fileName through NIO channels with a 64 KB direct buffer and reports
	 * whether it finished. On any exception the partial file is deleted and false is returned. The
	 * output stream is always closed here; the input stream is left to the caller.
	 */
	protected boolean downloadStream(InputStream is, String fileName) {
		File fOut = new File(fileName);
		Log.debug("^ NET: writeStreamToFile() - Saving: " + fileName );

		boolean success = true;
		FileOutputStream outStream = null;

		try {
			long time1 = System.currentTimeMillis();

			outStream = new FileOutputStream(fOut);

			ReadableByteChannel inChannel = Channels.newChannel(is);
			WritableByteChannel outChannel = Channels.newChannel(outStream);

			ByteBuffer buffer = ByteBuffer.allocateDirect(64 * 1024);

			while (inChannel.read(buffer) != -1)
			{
				// flip switches the buffer from filling to draining before the write, and clear
				// readies it for the next read.
				buffer.flip();
				outChannel.write(buffer);
				buffer.clear();
			}

			long time2 = System.currentTimeMillis();
			Log.debug( "^ NET: writeStreamToFile() - Time taken: "+(time2-time1)+" ms");

		}catch (Exception exc) {
			Log.err("^ NET: writeStreamToFile() - Error: ", exc);
			// Removes the partial file so a failed download does not leave a truncated copy at
			// fileName.
			if (fOut.exists()) {
				fOut.delete();
			}
			success = false;

		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException ignored) {
					// nothing to do
				}
			}
		}
		return success;
	}

	protected String getAuthString() {
		return mAuthString;
	}

	protected Context getContext() {
		return mContext;
	}

	protected Datastore getDatastore() {
		return mDatastore;
	}

	protected int getMemClass() {
		return mMemClass;
	}

	public long getNamespace() {
		return mNamespace;
	}
	
	public NetworkHeaderUtils getNetworkHeaderUtils(){
		return mNetworkHeaderUtils;
	}

	/**
	 * Synchronized so concurrent callers share one lookup. The result is cached for this instance,
	 * with 0 when no visitor record exists, so a later login is not picked up.
	 */
	protected synchronized long getVisitorId() {
		if (mVisitorId == null) {
			VisitorGsonModel visitor = VisitorLoginManager.instance().getVisitorRecord();
			if (visitor == null) {
				mVisitorId = 0l;
			} else {
				mVisitorId = visitor.getId();
			}
		}
		return mVisitorId;
	}

	protected void logMemClass() {
		logMemClass(mMemClass);
	}

	/**
	 * Memory class in MB to page size: 24 gives 50, 32 gives 100, 48 and above give 200.
	 */
	public static int getAppropriateOffsetLimit(int memClass) {
		int offsetVal = REST_OFFSET_HIGH;
		if (memClass <= 24){
			offsetVal = REST_OFFSET_VERY_LOW;
		}else if (memClass <= 32){
			offsetVal = REST_OFFSET_LOW;
		}else if (memClass <= 48){
			offsetVal = REST_OFFSET_MED;
		}
		return offsetVal;
	}

	public static IgnitedHttp getHttpClient(Context context, boolean enableCache) {
		IgnitedHttp httpClient = new IgnitedHttp();
		httpClient.setConnectionTimeout(NetConstants.CONNECTION_TIMEOUT);
		httpClient.setSocketTimeout(IGNITED_SOCKET_TIMEOUT);
		// Caching is turned on only when asked for and a context is given.
		if (enableCache && context != null) {
			httpClient.enableResponseCache(context, 100, 60 * 60 * 12L, 0x5, 0x0);
		}
		return httpClient;
	}

	/**
	 * Gets the next starting value, or -1 if finished.
	 */
	protected static int getNextRangeStart(IgnitedHttpResponse res) {
		int nextStart = -1;
		String range = res.getHeader("X-JRS-RANGE");
		if (range != null) {
			String max = range.substring(range.indexOf("/") + 1);
			int lastOffset = Integer.parseInt(range.substring(range.indexOf("-") + 1, range.indexOf("/")));
			if ("*".equals(max) || lastOffset + 1 < Integer.parseInt(max)) {
				nextStart = lastOffset + 1;
			}
		}
		return nextStart;
	}

	/**
	 * Gets the maximum range of the data, or -1 if no data
	 */
	protected static int getRangeMax(IgnitedHttpResponse res) {
		int max = -1;
		String range = res.getHeader("X-JRS-RANGE");
		if ((range != null) && (range.length() > 0)) {
			// Header format examples:
			// X-JRS-RANGE: 1-458/458
			// X-JRS-RANGE: 12001-13219/*
			// X-JRS-RANGE: 14001-15219/15219
			String[] rangeArr = range.split("/");
			if (rangeArr.length == 2) {
				try {
					max = Integer.valueOf(rangeArr[1]);
				} catch (Exception e) {
					// nothing
				}
			}
		}
		return max;
	}

	public static InputStream getResponseBody(IgnitedHttpResponse response) throws IOException {
		return StreamUtils.getDecompressedStream(response.getResponseBody());
	}
	
	public static String getResponseBodyAsString(IgnitedHttpResponse response) throws IOException{
		// Reads the whole decompressed body into memory as UTF-8 text.
		return StreamUtils.convertStreamToString(getResponseBody(response), "UTF-8");
	}

	public static String getRestServer(Context context) {
		// The server is resolved by ReachabilityManager on every call, not stored.
		return ReachabilityManager.getInstance().getServer(context);
	}

	public static String getVisitorAuthString(Context context) {
		String authString = VisitorLoginManager.instance().getVisitorAuthString();
		// With no visitor credentials, a fixed Basic value is returned, so requests always carry
		// an authorization string.
		if (authString == null) {
			authString = "Basic YW5vbnltb3VzOmd1ZXN0";
		}

		return authString;
	}

	private static void logMemClass(int memClass) {
		// Same thresholds as isDeltaWithinParseLimit: up to 32 logs the low limit, up to 48 the
		// medium one, anything above the high one.
		Log.debug("^ NET: MEM CLASS: " + memClass);
		if (memClass <= 32){
			Log.debug("^ NET: LOW PARSE LIMIT: " + DeltaUtils.PARSE_MAX_BYTES_LOW);
		}else if (memClass <= 48){
			Log.debug("^ NET: MED PARSE LIMIT: " + DeltaUtils.PARSE_MAX_BYTES_MED);
		}else{
			Log.debug("^ NET: HIGH PARSE LIMIT: " + DeltaUtils.PARSE_MAX_BYTES_HIGH);
		}
	}

}
