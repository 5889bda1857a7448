package com.ixnelio.android.net.providers;

import android.content.Context;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.access.Udm.FavouriteAction;
import com.ixnelio.android.db.access.Udm.NoteAction;
import com.ixnelio.android.db.favqueue.FavQueueDatabase;
import com.ixnelio.android.db.favqueue.container.FavQueueItem;
import com.ixnelio.android.net.JsonPayloadHelper;
import com.ixnelio.android.net.container.gson.BaseGsonModel;
import com.ixnelio.android.net.container.gson.rpc.EmptyRpcResponseModel;
import com.ixnelio.android.platform.json.GenieJsonArray;
import com.ixnelio.android.platform.json.GenieJsonObject;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.container.NetworkResult;
import com.ixnelio.common.net.container.NetworkResultGsonContent;
import com.ixnelio.common.net.container.NetworkResultJsonContent;
import com.ixnelio.common.net.utils.HttpAction;
import com.github.ignition.support.http.IgnitedHttpRequest;
import com.github.ignition.support.http.IgnitedHttpResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the app's writes to the REST server: profile and RPC posts, favourites, notes, mugshots,
 * "email my event" and password resets. Favourites and notes may be queued in the favourites queue
 * while offline.
 */
public class NetworkSender extends NetworkBase {

	public NetworkSender(Context context) {
		super(context);
	}

	/**
	 * Posts the JSON to the entity's own URL, e.g. "visitors", 12 gives ".../secure/rest/visitors/12".
	 */
	public NetworkResultJsonContent postUpdateForJson(String entity, long id, JSONObject json) {
		return postUpdateForJson(getRestServer(getContext()) + "/secure/rest/" + entity + "/" + id, json);
	}

	/**
	 * The response body, if any, is kept as a JSON object, or failing that as a JSON array.
	 */
	public NetworkResultJsonContent postUpdateForJson(String url, JSONObject json) {
		final NetworkResultJsonContent result = new NetworkResultJsonContent(HttpAction.POST);
		// post() returns null after a non-2xx status or an I/O failure, and has already recorded
		// that outcome in the result, so nothing is parsed then.
		final String body = post(url, getJsonEntity(json), result);

		// A blank body leaves both payloads unset, and a 2xx response still counts as a success.
		if (body != null && body.trim().length() > 0) {
			try {
				// Only a leading "[" selects the array form. Any other text is parsed as an
				// object, so a bare string or number ends as JSON_EXCEPTION.
				if (body.trim().startsWith("[")) {
					result.setJsonArray(GenieJsonArray.fromRaw(new JSONArray(body)));
				} else {
					result.setJsonObject(GenieJsonObject.fromRaw(new JSONObject(body)));
				}
			} catch (JSONException e) {
				// A body that doesn't parse turns the 2xx into a failure but keeps the HTTP status
				// code.
				result.setIsSuccesful(false, result.getResponseCode(), NetworkResult.EgInternalErrorCode.JSON_EXCEPTION);
			}
		}
		return result;
	}

	/**
	 * The response body is read into the given model class, which becomes the payload.
	 */
	public NetworkResultGsonContent postUpdateForGson(String url, JSONObject json, Class<? extends BaseGsonModel> clazz) {
		final NetworkResultGsonContent result = new NetworkResultGsonContent(HttpAction.POST);
		final String body = post(url, getJsonEntity(json), result);

		// Gson gives a null payload for an empty body instead of throwing.
		if (body != null) {
			try {
				result.setPayload(new Gson().fromJson(body, clazz));
			} catch (JsonSyntaxException e) {
				result.setIsSuccesful(false, result.getResponseCode(), NetworkResult.EgInternalErrorCode.JSON_EXCEPTION);
			}
		}
		return result;
	}

	/**
	 * Sent at once; the server's verdict comes back as an EmptyRpcResponseModel payload.
	 */
	public NetworkResultGsonContent postFavouriteForGson(GenieEntity entity, long id, FavouriteAction action) {
		// The body is an empty object because the RPC takes all its arguments from the URL.
		return postUpdateForGson(getFavouriteUrl(entity.getEntityName(), id, action), new JSONObject(),
				EmptyRpcResponseModel.class);
	}

	/**
	 * When queueable and offline, the request is stored in the favourites queue and reported as a
	 * deferred success.
	 */
	public NetworkResult postFavourite(String entity, long id, FavouriteAction action, boolean queueable) {
		final String url = getFavouriteUrl(entity, id, action);

		// Queueing happens only when there is no connection. A request that fails while connected
		// is not queued, and the failure is returned.
		if (queueable && !NetworkUtils.isConnected(getContext())) {
			return queue(FavQueueItem.getFavInstance(url));
		}
		return postUpdateForJson(url, new JSONObject());
	}

	/**
	 * Adds or removes the visitor's note on an entity, e.g. ".../secure/rest/sessions/12/rpc/addnote".
	 */
	public NetworkResult note(String entity, long id, NoteAction action, String text, boolean queueable) {
		// Any action other than ADD removes the note.
		final String url = getRestServer(getContext()) + "/secure/rest/" + entity + "/" + id + "/rpc/"
				+ (action == NoteAction.ADD ? "addnote" : "removenote");
		final JSONObject payload = new JSONObject();

		try {
			// If adding the text fails, the error is logged and the payload is still sent or
			// queued without it.
			JsonPayloadHelper.add(payload, "note", text);
		} catch (JSONException e) {
			Log.err("^ NETSENDER: note() " + e.getMessage());
		}

		if (queueable && !NetworkUtils.isConnected(getContext())) {
			// The payload is stored as text so the queued item can be replayed later with the same
			// body.
			return queue(FavQueueItem.getNoteInstance(url, payload.toString()));
		}
		return postUpdateForJson(url, payload);
	}

	/**
	 * Uploads the image file as a multipart form field to the upload URL the server handed out.
	 */
	public NetworkResultJsonContent postMugshot(String url, String filePath, String fieldName) {
		final NetworkResultJsonContent result = new NetworkResultJsonContent(HttpAction.POST);
		final HttpEntity entity = MultipartEntityBuilder.create().addBinaryBody(fieldName, new File(filePath)).build();
		// The response body is discarded; only the status is reported.
		post(url, entity, result);
		return result;
	}

	/**
	 * A logged-in visitor's event is read on the server; otherwise the pairs name the items to
	 * send.
	 */
	public NetworkResult postEmailMyEvent(List<NameValuePair> nameValuePairs, boolean isLoggedIn) {
		final NetworkResult result = new NetworkResult(HttpAction.POST);
		final String url = getRestServer(getContext()) + (isLoggedIn ? "/secure/rest/visitors/rpc/emailmyevent"
				: "/secure/rest/apps/" + getNamespace() + "/rpc/emailmyevent");

		try {
			// The UTF-8 form entity can throw UnsupportedEncodingException, an IOException. -1
			// stands for "no response code".
			post(url, new UrlEncodedFormEntity(nameValuePairs, "UTF-8"), result);
		} catch (IOException e) {
			result.setIsSuccesful(false, -1, NetworkResult.EgInternalErrorCode.UNKNOWN);
		}
		return result;
	}

	public NetworkResultJsonContent postResetMyPassword(String username) {
		final JSONObject payload = new JSONObject();

		try {
			JsonPayloadHelper.add(payload, "username", username);
		} catch (JSONException e) {
			Log.err("^ NETSENDER: postResetMyPassword() " + e.getMessage());
		}
		return postUpdateForJson(getRestServer(getContext()) + "/secure/rest/visitors/rpc/resetpassword", payload);
	}

	/**
	 * Sends a request defined by the event data (in-app actions) to whatever host it names, without
	 * the app's own headers. Methods other than GET, HEAD and DELETE carry the body.
	 */
	public NetworkResult makeGenericRequest(String method, String url, String body) {
		final NetworkResult result = new NetworkResult(HttpAction.fromString(method));
		// The code stays -1 when the failure comes before a status is read.
		int responseCode = -1;

		try {
			final HttpURLConnection conn = getOkUrlFactory().open(NetworkUtils.getUrl(url));
			// HttpURLConnection accepts only upper-case method names. Any other name throws
			// ProtocolException, which is caught below as an IOException.
			conn.setRequestMethod(method.toUpperCase());
			// For every method except these three, body must be non-null.
			if (!"GET".equalsIgnoreCase(method) && !"HEAD".equalsIgnoreCase(method) && !"DELETE".equalsIgnoreCase(method)) {
				// Output must be enabled before getOutputStream() and before the response code is
				// read.
				conn.setDoOutput(true);
				final OutputStream out = conn.getOutputStream();
				out.write(body.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			responseCode = conn.getResponseCode();
			result.setIsSuccesful(NetworkUtils.isRequestSuccessful(conn, responseCode), responseCode,
					NetworkResult.EgInternalErrorCode.UNKNOWN);
			conn.disconnect();
		} catch (IOException e) {
			Log.err("^ NETSENDER: makeGenericRequest() " + url + " : " + e.getMessage());
			result.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.IO_EXCEPTION);
		}
		return result;
	}

	/**
	 * Any action other than ADD, REMOVE or BOOKMARK maps to removefrombookmarks.
	 */
	private String getFavouriteUrl(String entity, long id, FavouriteAction action) {
		final String rpc;

		switch (action) {
			case ADD:
				rpc = "addtofavourites";
				break;
			case REMOVE:
				rpc = "removefromfavourites";
				break;
			case BOOKMARK:
				rpc = "addtobookmarks";
				break;
			default:
				rpc = "removefrombookmarks";
				break;
		}
		return getRestServer(getContext()) + "/secure/rest/" + entity + "/" + id + "/rpc/" + rpc;
	}

	private NetworkResult queue(FavQueueItem item) {
		// The headers are captured now so the item can be replayed after the login or event has
		// changed.
		item.populateHeaderInfo(getContext(), getNamespace());
		FavQueueDatabase.getInstance(getContext()).updateQueue(item);

		final NetworkResult result = new NetworkResult(HttpAction.POST);
		// The caller sees status 200 although nothing was sent; isDeferred tells the two cases
		// apart.
		result.setIsSuccesful(true, 200, NetworkResult.EgInternalErrorCode.UNKNOWN);
		result.setIsDeferred(true);
		return result;
	}

	/**
	 * Posts with the standard headers. Returns the body on a 2xx response, otherwise null, with
	 * the outcome recorded in the result.
	 */
	private String post(String url, HttpEntity entity, NetworkResult result) {
		final IgnitedHttpRequest req = mIgnitedHttp.post(url, entity);
		getNetworkHeaderUtils().addRequestHeaders(req, null);
		Log.debug("^ NETSENDER: POST " + url);
		int responseCode = -1;

		try {
			final IgnitedHttpResponse res = req.send();
			responseCode = res.getStatusCode();

			// Success is judged by NetworkUtils from both the request and the status code.
			if (NetworkUtils.isRequestSuccessful(req, responseCode)) {
				// A successful result carries no internal error code.
				result.setIsSuccesful(true, responseCode, null);
				return getResponseBodyAsString(res);
			}
			Log.warn("^ NETSENDER: HTTP code " + responseCode + " for " + url);
			result.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.HTTP_NOT_2xx);
		} catch (ConnectException e) {
			result.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.CONNECTION_EXCEPTION);
		} catch (IOException e) {
			result.setIsSuccesful(false, responseCode, NetworkResult.EgInternalErrorCode.IO_EXCEPTION);
		}
		return null;
	}

	private static HttpEntity getJsonEntity(JSONObject json) {
		// The content type is set explicitly because this StringEntity constructor defaults to
		// text/plain.
		final StringEntity entity = new StringEntity(json.toString(), "UTF-8");
		entity.setContentType(HEADER_VALUE_CONTENT_TYPE_APPLICATION_JSON_UTF8);
		return entity;
	}
}
