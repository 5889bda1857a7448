/*
 * Fetches activity stream posts from the server and stores them in the local SQLite store, and
 * sends single post actions (favourite, unfavourite, delete, report) over OkHttp. For a sync, one
 * of two public doActivityStreamPostSync overloads builds a query filter. The private overload
 * then downloads the collection, and persistJsonArray writes every element inside one transaction
 * on database 0 of the shared data store. The nested parameter classes only hold values behind
 * getters. The HTTP helpers append an endpoint template to the current server address, send the
 * request synchronously with namespace and authorization headers, and return only whether the
 * reply status was successful.
 */
package com.ixnelio.android.services.lss;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.android.net.providers.NetworkBase;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.android.platform.DatabaseWrapper;
import com.ixnelio.android.platform.json.GenieJsonArray;
import com.ixnelio.android.platform.json.GenieJsonObject;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGEntityFactory;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.ActivityStreamPost;
import com.ixnelio.common.net.container.NetworkResultJsonContent;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveSyncServiceStaticMethods {

	/**
	 * Each template is appended to the server base URL before String.format runs, so its %s
	 * receives the post id; for example, id 42 gives .../activitystreamposts/42/rpc/report_abuse.
	 */
	public static final String REPORT_ENDPOINT = "/secure/rest/activitystreamposts/%s/rpc/report_abuse";

	public static final String SYNCMYEVENT_ENDPOINT = "/secure/rest/visitors/rpc/syncmyevent";
	
  	public static final String SET_FAV_ENDPOINT = "/secure/rest/activitystreamposts/%s/rpc/addtofavourites";
  	
  	public static final String REMOVE_FAV_ENDPOINT = "/secure/rest/activitystreamposts/%s/rpc/removefromfavourites";
	
  	public static final String DELETE_POST_ENDPOINT = "/secure/rest/activitystreamposts/%s";


	/**
	 * Immutable paging values (limit and offset) plus the flag that tells the persist step to
	 * clear the table first, matching the arguments of doActivityStreamPostSync.
	 */
	public static class GetPostsJSONRequestParams {

		private final int jsonOffset;
		private final int jsonRequestLimit;
		private final boolean deleteOtherOnPersist;

		public GetPostsJSONRequestParams(int requestLimit, int offset, boolean deleteOthers) {
			this.jsonOffset = offset;
			this.jsonRequestLimit = requestLimit;
			this.deleteOtherOnPersist = deleteOthers;
		}

		public boolean deleteOtherOnPersist() {
			return deleteOtherOnPersist;
		}

		public int getJsonOffset() {
			return jsonOffset;
		}

		public int getJsonRequestLimit() {
			return jsonRequestLimit;
		}
	}
	
	
	/**
	 * Immutable values for a favourite toggle: shouldFav true means add and false means remove, as
	 * newDesiredState does in setFavourite.
	 */
	public static class FavPostsRequestParams{
		private final boolean shouldFav; 
		private final long entityId;
		private final long mNamespace;
		
		public FavPostsRequestParams( boolean shouldFav, long entityId, long namespace){
			this.shouldFav = shouldFav;
			this.entityId = entityId;
			this.mNamespace = namespace;		
		}

		public long getNamespace() {
			return mNamespace;
		}

		public long getId() {
			return entityId;
		}
		
		public boolean shouldFav(){
			return shouldFav;
		}
	}
	



	/**
	 * Immutable values for an abuse report; focus, content and message correspond to the focus,
	 * type and message arguments of reportPost.
	 */
	public static class ReportPostParams {

		private final String focus;
		private final String content;
		private final long entityId;
		private final String message;
		private final long namespace;


		public ReportPostParams(final String focus, final String content, final String message, final long entityId,
				final long namespace) {
			this.focus = focus;
			this.content = content;
			this.entityId = entityId;
			this.message = message;
			this.namespace = namespace;

		}

		public long getNamespace() {
			return namespace;
		}

		public long getId() {
			return entityId;
		}

		public String getFocus() {
			return focus;
		}

		public String getContent() {
			return content;
		}

		public String getMessage() {
			return message;
		}

	}

	/**
	 * Limits the sync to posts tied to one entity by building the filter key from "associated"
	 * plus whatever StringUtils.capitalize returns for the entity name. If that is Session and the
	 * id is 7, the query is associatedSession=7.
	 */
	public static JSONArray doActivityStreamPostSync(final Context context, final NetworkDownloader networkDownloader,
			final int limit, final int offset, final boolean deleteOthers, final Long namespace,
			GenieEntity associatedEntity, long associatedEntityId) {

		// Generate query
		String query = String.format("associated%s=%s", StringUtils.capitalize(associatedEntity.getEntityName()),
				associatedEntityId);

		return doActivityStreamPostSync(context, networkDownloader, limit, offset, deleteOthers, namespace, query);
	}

	/**
	 * When filterEntityAssociated is true, the request asks only for posts without associated
	 * data; when false, query stays null and no filter is passed to getEntityCollection.
	 */
	public static JSONArray doActivityStreamPostSync(final Context context, final NetworkDownloader networkDownloader,
			final int limit, final int offset, final boolean deleteOthers, final Long namespace,
			boolean filterEntityAssociated) {

		String query = null;
		if (filterEntityAssociated) {
			query = "hasAssociatedData=false";
		}

		return doActivityStreamPostSync(context, networkDownloader, limit, offset, deleteOthers, namespace, query);
	}

	/**
	 * Returns the downloaded array whether or not it was stored. A lock held by another thread or
	 * an exception while persisting only logs a warning, so a non-null result does not prove the
	 * local table changed. Null is returned when the request fails or the response has no array.
	 */
	private static JSONArray doActivityStreamPostSync(final Context context, final NetworkDownloader networkDownloader,
			final int limit, final int offset, final boolean deleteOthers, final Long namespace, String query) {

		JSONArray activityStreamPosts = null;

		// Log info
		Log.info(String.format("^ LSS: starting doActivityStreamPostSync... [Limit %s] [Offset %s] [Delete current %s",
				Integer.toString(limit), Integer.toString(offset), Boolean.toString(deleteOthers)));

		NetworkResultJsonContent activityStreamPostsNetworkResult = networkDownloader.getEntityCollection(
				GenieEntity.ACTIVITYSTREAMPOST, true, true, limit, offset, query);
		if (activityStreamPostsNetworkResult.isSuccesful()) {

			// The cast requires the collection result to be a GenieJsonArray; getRawArray yields
			// the org.json array that the persist and parse helpers take.
			activityStreamPosts = ((GenieJsonArray) activityStreamPostsNetworkResult.getJsonArray()).getRawArray();

			if (activityStreamPosts != null) {

				/*
				 * Database Transaction STARTS
				 */

				final SQLiteDatabase db = DataStoreSingleton.getInstance(context).getDB(0)
						.getWritableDatabase();
				// When another thread holds the database, persisting is skipped instead of waited
				// for, and local posts stay as they were for this pass.
				if (DbHelper.isDbLockedByOtherThreads(db)) {
					Log.warn("^ LSS: doActivityStreamPostSync(): database locked!");
				} else {
					// With deleteOthers, the delete-all and every insert run in this one
					// transaction. setTransactionSuccessful is reached only after all rows are
					// written, so an exception skips it and the transaction ends in finally
					// without being marked successful.
					db.beginTransaction();
					try {

						persistJsonArray(db, context, GenieEntity.ACTIVITYSTREAMPOST, activityStreamPosts,
  										deleteOthers, namespace);

						db.setTransactionSuccessful();
					} catch (final Exception e) {
						Log.warn("^ LSS: doActivityStreamPostSync() Transaction Error: " + e.getMessage());
					} finally {
						DbHelper.endTransaction(db);
					}
				}

				/*
				 * Database Transaction ENDS
				 */

			} else {
				Log.warn("^ LSS: doActivityStreamPostSync() Transaction Error: JSONArray invalid");
			}

		} else {
			Log.warn("^ LSS: doActivityStreamPostSync() Transaction Error: NetResult invalid");
			Log.warn("^ LSS: doActivityStreamPostSync() " + activityStreamPostsNetworkResult.toString());
		}

		return activityStreamPosts;

	}

	/**
	 * Turns each array element into an ActivityStreamPost through the entity factory. An element
	 * that is not a JSON object is printed and skipped, so the list can be shorter than the array;
	 * a null array gives an empty list.
	 */
	public static ArrayList<ActivityStreamPost> parsePostsFromJSON(JSONArray result) {

		ArrayList<ActivityStreamPost> posts = new ArrayList<ActivityStreamPost>();

		if (result != null) {
			for (int i = 0; i < result.length(); i++) {
				try {
					posts.add((ActivityStreamPost) new EGEntityFactory().createSyncableInstance(
							GenieEntity.ACTIVITYSTREAMPOST, GenieJsonObject.fromRaw(result.getJSONObject(i))));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return posts;

	}

	/**
	 * Writes posts that are already parsed instead of raw JSON. No transaction is opened here, so
	 * whether the optional delete-all and the writes succeed or fail together depends on the
	 * caller.
	 */
	public static void persistActivityStreamPosts(final SQLiteDatabase db, final Context context,
			final ArrayList<ActivityStreamPost> listEntities, final boolean deleteOthers, final Long namespace)
			throws Exception {
		int count = 0;

		final DatabaseWrapper dbWrapper = new DatabaseWrapper(db);

		// Clean the table
		if (deleteOthers) {
			// A throwaway instance is created only to reach doSQLiteDeleteAll for the post table.
			EGEntity testInstance = new EGEntityFactory().createSyncableInstance(GenieEntity.ACTIVITYSTREAMPOST);
			testInstance.doSQLiteDeleteAll(dbWrapper);
		}

		for (int i = 0; i < listEntities.size(); i++) {

			JSONObject entityJson = ((GenieJsonObject) listEntities.get(i).getJson()).getRawObject();

			// Copies the in-memory favourite flag into the backing JSON before the row is written,
			// so the JSON matches the flag even if it changed after parsing.
			entityJson.put("isFavourite", listEntities.get(i).getIsFavourite());

			listEntities.get(i).doSQLiteUpdates(dbWrapper, null, namespace);

			count++;
		}

		Log.debug("^ LSS: persistEGEntities() - " + count + " " + GenieEntity.ACTIVITYSTREAMPOST + " persisted.");
	}

	/**
	 * Generic persist step for any entity type: each element becomes a syncable entity through the
	 * factory and is written with the given namespace. Unlike parsePostsFromJSON, an element that
	 * is not an object throws JSONException. That stops the loop and passes to the caller's
	 * transaction handling, with earlier rows already written in the transaction.
	 */
	public static void persistJsonArray(final SQLiteDatabase db, final Context context, final GenieEntity entityName,
			final JSONArray jsonArray, final boolean deleteOthers, final Long namespace)
			throws Exception {

		int count = 0;

		int length = jsonArray.length();
		final DatabaseWrapper dbWrapper = new DatabaseWrapper(db);

		// Clean the table
		if (deleteOthers) {
			EGEntity testInstance = new EGEntityFactory().createSyncableInstance(entityName);
			testInstance.doSQLiteDeleteAll(dbWrapper);
		}

		for (int i = 0; i < length; i++) {
			EGEntity entity = new EGEntityFactory().createSyncableInstance(entityName,
					GenieJsonObject.fromRaw(jsonArray.getJSONObject(i)));
			entity.doSQLiteUpdates(dbWrapper, null, namespace);
			count++;
		}

		Log.debug("^ LSS: persistJsonArray() - " + count + " " + entityName + " persisted.");

	}
  	
	/**
	 * Chooses the add or remove endpoint from newDesiredState and sends a POST with an empty
	 * JSON-typed body, since the URL carries the action and the post id. The call blocks on the
	 * network, so it cannot run on the Android main thread. Network failures arrive as
	 * IOException, while a non-2xx reply returns false.
	 */
	public static boolean setFavourite(boolean newDesiredState, long id, long namespace) throws IOException {
		
		final Context context = AlleRioApplication.getAppContext();
		final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		final OkHttpClient client = new OkHttpClient();
		String url;
		if (newDesiredState) {
			 url = String.format(ReachabilityManager.getInstance().getServer(context) + SET_FAV_ENDPOINT,
					Long.toString(id));
		} else {
			 url = String.format(ReachabilityManager.getInstance().getServer(context) + REMOVE_FAV_ENDPOINT,
					Long.toString(id));

		}

		RequestBody body = RequestBody.create(JSON, "");

		// The namespace goes in EGNAMESPACE and the visitor auth string from NetworkBase goes in
		// AUTHORIZATION; deletePost and reportPost send the same two headers.
		Request request = new Request.Builder().url(url).post(body).addHeader("EGNAMESPACE", Long.toString(namespace))
				.addHeader("AUTHORIZATION", NetworkBase.getVisitorAuthString(context))
				.build();

		Response response = client.newCall(request).execute();

		return response.isSuccessful();
	}
  	
  	/**
  	 * Sends an HTTP DELETE to the post resource itself. id is unboxed for Long.toString, so a null
  	 * id throws NullPointerException before any request is built.
  	 */
  	public static boolean deletePost(final Long id, final long namespace) throws IOException {

		final Context context = AlleRioApplication.getAppContext();
		final OkHttpClient client = new OkHttpClient();

		String url = String.format(ReachabilityManager.getInstance().getServer(context) + DELETE_POST_ENDPOINT,
				Long.toString(id));

		Request request = new Request.Builder().url(url).delete().addHeader("EGNAMESPACE", Long.toString(namespace))
				.addHeader("AUTHORIZATION", NetworkBase.getVisitorAuthString(context)).build();

		Response response = client.newCall(request).execute();

		return response.isSuccessful();
	}
	
  	
	/**
	 * The type argument is sent under the content key and message under typeother; only focus
	 * keeps its own name in the body.
	 */
	public static boolean reportPost(final String focus, final String type, final String message, final long id, long namespace)
			throws IOException {

		final Context mContext = AlleRioApplication.getAppContext();
		final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

		// Values are quoted and escaped so that user text cannot break the JSON body
		String json = String.format("{\"focus\":%s, \"content\":%s, \"typeother\":%s}", JSONObject.quote(focus),
				JSONObject.quote(type), JSONObject.quote(message));


		OkHttpClient client = new OkHttpClient();

		String url = String.format(ReachabilityManager.getInstance().getServer(mContext) + REPORT_ENDPOINT,
				Long.toString(id));

		RequestBody body = RequestBody.create(JSON, json);

		Request request = new Request.Builder().url(url).post(body).addHeader("EGNAMESPACE", Long.toString(namespace))
				.addHeader("AUTHORIZATION", NetworkBase.getVisitorAuthString(mContext))
				.build();

		Response response = client.newCall(request).execute();

		return response.isSuccessful();
	}

	

}
