/*
 * Sends gamification RPC requests for an entity. Each method builds a URL of the form
 * server/secure/rest/{entity}/{id}/rpc/{name} and posts a JSON body through NetworkSender. The
 * model class used to parse the response depends on whether the entity is "apps". The sender and
 * downloader are built once from the context in the constructor.
 */
package com.ixnelio.android.net.providers;

import android.content.Context;

import com.ixnelio.android.net.JsonPayloadHelper;
import com.ixnelio.android.net.container.gson.rpc.AppPlayerComparisonRpcModel;
import com.ixnelio.android.net.container.gson.rpc.PlayerGameArrayRpcModel;
import com.ixnelio.android.net.container.gson.rpc.VisitorArrayRpcModel;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.common.net.container.NetworkResultGsonContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gamification request handling
 * 
 */
public class NetworkGamification {

    
    protected final Context mContext;
    protected final NetworkSender mNetSender;
    protected final NetworkDownloader mNetDownloader;
    
    public NetworkGamification(Context context) {
        mContext = context;
        mNetSender = new NetworkSender(mContext);
        mNetDownloader = new NetworkDownloader(mContext);
    }
    
    public NetworkResultGsonContent getLeaderboard(String entity, final long entityId) {
        // The leaderboard request sends an empty JSON object; the entity and id in the URL select
        // the data.
        JSONObject requestJson = new JSONObject();
        
        String url = NetworkBase.getRestServer(mContext) + "/secure/rest/" 
                + entity + "/" + entityId + "/rpc/game_leaderboard";
        
        // Responses for "apps" are parsed as visitor arrays, and those for any other entity as
        // player game arrays.
        if ("apps".equals(entity)) {
            return mNetSender.postUpdateForGson(url, requestJson, VisitorArrayRpcModel.class);
        } else {
            return mNetSender.postUpdateForGson(url, requestJson, PlayerGameArrayRpcModel.class);
        }
    }
    
    
    public NetworkResultGsonContent getComparison(String entity, final long entityId, final long playerId1, final long playerId2) {
        JSONObject requestJson = new JSONObject();

        String url = NetworkBase.getRestServer(mContext) + "/secure/rest/" 
                + entity + "/" + entityId + "/rpc/progress_comparison";

        try {
            // A playerId1 of 0 or less means the logged-in visitor; for example,
            // getComparison("apps", 5, 0, 9) sends the visitor's own id as playerone and 9 as
            // playertwo.
            if (playerId1 > 0) {
                JsonPayloadHelper.add(requestJson, "playerone", Long.valueOf(playerId1)); 
            } else {
                JsonPayloadHelper.add(requestJson, "playerone", Long.valueOf(VisitorLoginManager.instance().getVisitorRecord().getId()));
            }
            JsonPayloadHelper.add(requestJson, "playertwo", Long.valueOf(playerId2));
        } catch (JSONException e) { /* ignore */ }
        
        // For "apps" the comparison reply has its own model, while other entities reuse the player
        // game array model.
        if ("apps".equals(entity)) {
            return mNetSender.postUpdateForGson(url, requestJson, AppPlayerComparisonRpcModel.class);
        } else {
            return mNetSender.postUpdateForGson(url, requestJson, PlayerGameArrayRpcModel.class);
        }
    }

}
