/*
 * Reads and writes comments on activity stream posts through the server. Listing goes through the
 * injected NetworkDownloaderV2, while adding and deleting build OkHttp requests against the
 * current server URL. Both write paths share send(), which adds the namespace and visitor
 * authorization headers, runs the call on the calling thread and reduces the outcome to true or
 * false.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.android.net.container.gson.NetworkResultEntityContent;
import com.ixnelio.android.net.providers.NetworkBase;
import com.ixnelio.android.net.providers.NetworkDownloaderV2;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.ActivityStreamComment;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import de.greenrobot.dao.Dao;

/**
 * Comments on activity stream posts. They are not kept locally: they are read from and written to
 * the server.
 */
public class ActivityStreamCommentRepository extends BaseRepository<ActivityStreamComment, Long> {

    /**
     * Appended to the server address from ReachabilityManager. DELETE_ENDPOINT's %s takes the
     * comment id, so comment 17 maps to "/secure/rest/activitystreamcomments/17".
     */
    private static final String CREATE_ENDPOINT = "/secure/rest/activitystreamcomments/rpc/create";
    private static final String DELETE_ENDPOINT = "/secure/rest/activitystreamcomments/%s";

    private final NetworkDownloaderV2 mDownloader;
    private final Context mContext;

    @Inject
    public ActivityStreamCommentRepository(Dao<ActivityStreamComment, Long> dao,
                                           @Named("appContext") Context context,
                                           Acl acl,
                                           NetworkDownloaderV2 downloader) {
        // The last superclass argument, which AgendaItemRepository fills with a notes repository,
        // is null here.
        super(dao, GenieEntity.ACTIVITYSTREAMCOMMENT, context, acl, null);
        mDownloader = downloader;
        mContext = context;
    }

    /** The live comments of a post; the result says whether the request worked. */
    public NetworkResultEntityContent<List<ActivityStreamComment>> getCommentsForPost(Long postId) {
        // The post id goes along as an activityStreamPost name-value pair; a null id is sent as
        // the text "null".
        return mDownloader.getEntityCollection(ActivityStreamComment.class,
                new BasicNameValuePair("activityStreamPost", String.valueOf(postId)));
    }

    /** Blocking POST of {"activityStreamPost": id, "message": text}. */
    public boolean addComment(Long postId, String message) {
        // JSONObject.quote wraps the message in quotes and escapes it, so He said "hi" becomes "He
        // said \"hi\"". The id is written unquoted, as a JSON number.
        final String json = String.format("{\"activityStreamPost\":%s, \"message\":%s}", postId,
                JSONObject.quote(message));
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // Blocks until the server answers, so it has to run off Android's main thread, where
        // network calls are refused.
        return send(new Request.Builder().url(getServer() + CREATE_ENDPOINT).post(body));
    }

    /** Blocking DELETE of the comment. */
    public boolean deleteComment(Long commentId) {
        // Uses the same headers and success rule as addComment, through send().
        return send(new Request.Builder().url(getServer() + String.format(DELETE_ENDPOINT, commentId)).delete());
    }

    private String getServer() {
        return ReachabilityManager.getInstance().getServer(mContext);
    }

    private boolean send(Request.Builder request) {
        // The namespace is read from the current data store config on every call, so requests
        // follow a namespace switch without rebuilding the repository.
        final long namespace = DataStoreSingleton.getInstance(mContext).getConfig(mContext).getNamespace();
        request.addHeader("EGNAMESPACE", Long.toString(namespace))
                .addHeader("AUTHORIZATION", NetworkBase.getVisitorAuthString(mContext));
        try {
            // isSuccessful is true only for 2xx responses, so a 4xx or 5xx answer returns false
            // without an exception. A new OkHttpClient is created for every request.
            return new OkHttpClient().newCall(request.build()).execute().isSuccessful();
        } catch (IOException e) {
            // Network failures are logged and turned into false, the same result as a rejected
            // request, so callers cannot tell the two apart.
            e.printStackTrace();
            return false;
        }
    }
}
