/*
 * Builds JSON payloads and posts them to REST RPC endpoints on the server returned by
 * getRestServer. The endpoints cover messages, custom agenda items, meetings, and meeting quota
 * and credit queries. Each public method forms a URL, fills a JSONObject through JsonPayloadHelper
 * and passes both to the inherited mNetSender, which returns a raw JSON result or one parsed into
 * a Gson model class. Agenda create, change and remove can store the request in FavQueueDatabase
 * instead of sending it when the caller allows queueing and there is no connection; such results
 * are marked successful and deferred. A JSONException while building a payload becomes a failed
 * result with status -1 and JSON_EXCEPTION.
 */
package com.ixnelio.android.net.providers;

import static com.ixnelio.android.net.providers.NetworkBase.getRestServer;

import android.content.Context;

import com.ixnelio.android.db.favqueue.FavQueueDatabase;
import com.ixnelio.android.db.favqueue.container.FavQueueItem;
import com.ixnelio.android.net.JsonPayloadHelper;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.net.container.gson.rpc.MeetingAvailabilityRpcModel;
import com.ixnelio.android.net.container.gson.rpc.MeetingCreditsRpcModel;
import com.ixnelio.android.net.container.gson.rpc.MessageCreditsRpcModel;
import com.ixnelio.android.net.container.gson.rpc.ShowMeetingQuotaDetailsRpcModel;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.container.NetworkResult;
import com.ixnelio.common.net.container.NetworkResultGsonContent;
import com.ixnelio.common.net.container.NetworkResultJsonContent;
import com.ixnelio.common.net.utils.HttpAction;
import com.ixnelio.common.platform.json.IJsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Version 2 networking provider; create and alter variants of agenda and meeting calls share
 * private helpers selected by Action.
 */
public class NetworkNetworkingV2 extends NetworkNetworkingBase {

    public NetworkNetworkingV2(Context context) {
        super(context);
    }

    @Override
    public int getVersion() {
        // Reported through the getVersion override to identify this provider's API version.
        return 2;
    }

    // ------------------------------------------------------------------------------------------

    private enum Action {
        /**
         * CREATE and ALTER pick the endpoint in the shared helpers; ALTER puts the existing item
         * or meeting id into the URL path.
         */
        CREATE, ALTER
    }

    // ------------------------------------------------------------------------------------------

    public NetworkResultJsonContent postMessage(long recipientId, String subject, String body) {
        // Preset so the catch block has an object to mark as failed; on success it is replaced by
        // the sender's own result object.
        NetworkResultJsonContent result = new NetworkResultJsonContent(HttpAction.POST);
        final JSONObject payload = new JSONObject();

        String server = getRestServer(mContext);
        final String url = server + "/secure/rest/messages/rpc/sendmessage";

        try {
            // Get our own id.
            VisitorGsonModel visitor =
                    VisitorLoginManager.instance().getVisitorRecord();
            // When no visitor record is available, the sender id 0 is sent rather than aborting
            // the request.
            long selfId = (visitor == null) ? 0 : visitor.getId();
            JsonPayloadHelper.add(payload, "sender", selfId);
            JsonPayloadHelper.add(payload, "recipient", recipientId);
            JsonPayloadHelper.add(payload, "subject", subject);
            JsonPayloadHelper.add(payload, "body", body);

            // Do sync. Won't queue.
            result = mNetSender.postUpdateForJson(url, payload);
        } catch (JSONException e) {
            result.setIsSuccesful(false, -1, NetworkResult.EgInternalErrorCode.JSON_EXCEPTION);
            e.printStackTrace();
        }
        return result;
    }

    // ------------------------------------------------------------------------------------------

    public NetworkResultJsonContent agendaItemChange(
    		long agendaItemId, String eventday, String startTime,
    		String endTime, String name, String description, boolean queueable) {
    	// Delegates with ALTER, so agendaItemId ends up in the change URL.
    	return agendaItemCreateOrChange(Action.ALTER, agendaItemId, eventday, startTime, 
    			endTime, name, description, queueable);
    }
    
	public NetworkResultJsonContent agendaItemCreate(
			String eventday, String startTime, String endTime, 
			String name, String description, boolean queueable) {
    	// Passes 0 as the id, which the CREATE branch never reads because the create URL carries
    	// no id.
    	return agendaItemCreateOrChange(Action.CREATE, 0, eventday, startTime, endTime, 
    			name, description, queueable);
    }
	
    private NetworkResultJsonContent agendaItemCreateOrChange(
    		Action action, long agendaItemId, String eventday, String startTime, 
    		String endTime, String name, String description, boolean queueable) {
        NetworkResultJsonContent result = new NetworkResultJsonContent(HttpAction.POST);
        final JSONObject payload = new JSONObject();
        // Assigned by the switch below; both Action values set it.
        String url = null;
        String server = getRestServer(mContext);
        switch(action) {
	        case CREATE:
	            url = server + "/secure/rest/agendaitems/rpc/create";        	
	            break;
	        case ALTER:
			    // For example, id 42 gives server + "/secure/rest/agendaitems/42/rpc/change".
			    url = server + "/secure/rest/agendaitems/" + agendaItemId + "/rpc/change";
		        break;
        }

        try {
        	JsonPayloadHelper.add(payload, "userid", getVisitorId());
        	JsonPayloadHelper.add(payload, "name", name);
        	JsonPayloadHelper.add(payload, "description", description);
        	JsonPayloadHelper.add(payload, "eventday", eventday);
        	JsonPayloadHelper.add(payload, "starttime", startTime);
        	JsonPayloadHelper.add(payload, "endtime", endTime);

        	// Queues only when the caller allows it and NetworkUtils reports no connection; when
        	// connected, a queueable request is still sent immediately.
        	if (queueable && !NetworkUtils.isConnected(mContext)) {
        		// The payload is serialised to a string here, so the queued request replays the
        		// field values captured at this moment.
        		FavQueueItem fqi = FavQueueItem.getGenericPostInstance(url, 
        				payload.toString());
                // Header info for the current namespace is stored with the queued item before it
                // is written to the queue database.
                fqi.populateHeaderInfo(mContext, getNamespace());
                FavQueueDatabase.getInstance(mContext).updateQueue(fqi);
                // Reports success with status 200 although nothing was sent; callers tell a queued
                // outcome apart through the deferred flag set next.
                result.setIsSuccesful(true, 200, NetworkResult.EgInternalErrorCode.UNKNOWN);
                // Set flag on result.
                result.setIsDeferred(true);
        	} else {
                // Else do sync.
                result = mNetSender.postUpdateForJson(url, payload);
        	}
        } catch (JSONException e) {
            // Reached only before the sender is called, so result is still the preset POST result
            // and is marked failed here.
            result.setIsSuccesful(false, -1, NetworkResult.EgInternalErrorCode.JSON_EXCEPTION);
            e.printStackTrace();
        }
        return result;
    }

    // ------------------------------------------------------------------------------------------

    /** Remove a (custom) agenda item.
     *
     * @param id Id of custom AI.
     * @param queueable True if operation can be queued.
     * @return Result of operation.
     */
    public NetworkResultJsonContent agendaItemRemove(long id, boolean queueable) {
        // Empty payload; the item id travels only in the URL path.
        final JSONObject payload = new JSONObject();
        String server = getRestServer(mContext);
        final String url = server + "/secure/rest/agendaitems/" + id + "/rpc/remove";
        NetworkResultJsonContent result;

        if (queueable && !NetworkUtils.isConnected(mContext)) {
            FavQueueItem fqi = FavQueueItem.getGenericPostInstance(url, payload.toString());
            fqi.populateHeaderInfo(mContext, getNamespace());
            FavQueueDatabase.getInstance(mContext).updateQueue(fqi);
            // Created only on the deferred branch; the sync branch returns the sender's object
            // instead.
            result = new NetworkResultJsonContent(HttpAction.POST);
            result.setIsSuccesful(true, 200, NetworkResult.EgInternalErrorCode.UNKNOWN);
            // Set flag on result.
            result.setIsDeferred(true);
        } else {
            result = mNetSender.postUpdateForJson(url, payload);
        }
        return result;
    }

    // ------------------------------------------------------------------------------------------

    public NetworkResultGsonContent findMeetingAvailability(
            long organiserId, long attendeeId, int meetingType) {
        // Left unassigned at first because every path, the successful post or the catch, assigns
        // it.
        NetworkResultGsonContent result;
        final JSONObject payload = new JSONObject();
        try {

            JsonPayloadHelper.add(payload, "organiser", organiserId);
            JsonPayloadHelper.add(payload, "attendee", attendeeId);
            JsonPayloadHelper.add(payload, "meetingtype", meetingType);

            String url = getRestServer(mContext)
                    + "/secure/rest/meetings/rpc/fetchAvailableTimeSlots";
            // The sender parses the response into MeetingAvailabilityRpcModel.
            result = mNetSender.postUpdateForGson(
                    url, payload, MeetingAvailabilityRpcModel.class);
        } catch (JSONException e) {
            // No preset result exists for the Gson variant, so the catch builds one to carry the
            // failure.
            result = new NetworkResultGsonContent(HttpAction.POST);
            result.setIsSuccesful(
                    false, -1, NetworkResult.EgInternalErrorCode.JSON_EXCEPTION);
            e.printStackTrace();
        }
        return result;
    }

    // ------------------------------------------------------------------------------------------

    public NetworkResultGsonContent getMeetingQuotaType() {
        NetworkResultGsonContent result;
        final JSONObject payload = new JSONObject();
        // Read before the try block; sent as the userid field.
        long visitorId = getVisitorId();
        try {
            JsonPayloadHelper.add(payload, "userid", visitorId);

            String url = getRestServer(mContext)
                    + "/secure/rest/visitors/rpc/showmeetingquotadetails";
            // The response is parsed into ShowMeetingQuotaDetailsRpcModel.
            result = mNetSender.postUpdateForGson(url, payload, ShowMeetingQuotaDetailsRpcModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
            result = new NetworkResultGsonContent(HttpAction.POST);
            result.setIsSuccesful(false, -1, NetworkResult.EgInternalErrorCode.JSON_EXCEPTION);
        }
        return result;
    }

    // ------------------------------------------------------------------------------------------

    public NetworkResultGsonContent getRemainingMeetingCredits() {
        // Sends an empty payload, so there is no JSONException path and the sender's result is
        // returned as is, parsed into MeetingCreditsRpcModel.
        final JSONObject payload = new JSONObject();
        String url = getRestServer(mContext)
                + "/secure/rest/visitors/rpc/howmanymeetingcredits";
        NetworkResultGsonContent result =
                mNetSender.postUpdateForGson(url, payload, MeetingCreditsRpcModel.class);
        return result;
    }

    // ------------------------------------------------------------------------------------------

    public NetworkResultGsonContent getRemainingMessageCredits() {
        // Same pattern as the meeting credits call, with an empty payload and the response parsed
        // into MessageCreditsRpcModel.
        final JSONObject payload = new JSONObject();
        String url = getRestServer(mContext)
                + "/secure/rest/visitors/rpc/howmanymessagecredits";
        NetworkResultGsonContent result =
                mNetSender.postUpdateForGson(url, payload, MessageCreditsRpcModel.class);
        return result;
    }

    // ------------------------------------------------------------------------------------------

    public IJsonObject getVisitorProfile(long visitorId) {
        // Look up the visitor.
        NetworkDownloader downloader = new NetworkDownloader(mContext);
        // Fetches the visitor entity through a fresh NetworkDownloader rather than through
        // mNetSender.
        NetworkResultJsonContent res = downloader.getEntity(GenieEntity.VISITOR, visitorId);
        // Returns null both when the downloader gives no result and when the request failed, so
        // callers cannot tell these cases apart.
        if (res != null && res.isSuccesful()) {
            return res.getJsonObject();
        } else {
            return null;
        }
    }

    // ------------------------------------------------------------------------------------------

    public NetworkResultJsonContent meetingAccept(long meetingId) {
        // Empty payload; the meeting id is carried only in the accept URL.
        final JSONObject payload = new JSONObject();
        final String url = getRestServer(mContext)
                + "/secure/rest/meetings/" + meetingId + "/rpc/accept";
        return mNetSender.postUpdateForJson(url, payload);
    }

    // ------------------------------------------------------------------------------------------

    public NetworkResultJsonContent meetingDecline(long meetingId) {
        // Posts an empty payload to the same decline endpoint that the overload taking a comment
        // uses.
        final JSONObject payload = new JSONObject();
        final String url = getRestServer(mContext)
                + "/secure/rest/meetings/" + meetingId + "/rpc/decline";
        return mNetSender.postUpdateForJson(url, payload);
    }

    // ------------------------------------------------------------------------------------------

    public NetworkResultJsonContent meetingArrange(
            int otherVisitorType,
            long otherId,
            String name,
            String description,
            String location,
            String customLocation,
            String timeSlot,
            String day) {
        // Passes 0 as meetingId, which the CREATE branch never reads.
        return meetingArrangeChange(Action.CREATE, otherVisitorType, 0, otherId,
                name, description, location, customLocation, timeSlot, day);
    }

    // ------------------------------------------------------------------------------------------

    private NetworkResultJsonContent meetingArrangeChange(
        Action action,
        int otherVisitorType,
        long meetingId,
        long otherId,
        String name,
        String description,
        String location,
        String customLocation,
        String timeSlot,
        String day) {
        // Preset so a JSONException while building the payload still yields a failed result
        // object.
        NetworkResultJsonContent result = new NetworkResultJsonContent(HttpAction.POST);
        final JSONObject payload = new JSONObject();
        String url = null;
        try {
            // Use "-" as the description if one hasn't been supplied.
            JsonPayloadHelper.add(payload, "starttime", timeSlot);
            JsonPayloadHelper.add(payload, "eventday", day);
            // Exactly one of meetinglocation or adhoclocation is sent. For example, an empty
            // location with customLocation "Stand 5" sends adhoclocation "Stand 5".
            if (StringUtils.has(location)) {
                JsonPayloadHelper.add(payload, "meetinglocation", location);
            } else {
                JsonPayloadHelper.add(payload, "adhoclocation", customLocation);
            }
            JsonPayloadHelper.add(payload, "meetingname", name);
            JsonPayloadHelper.add(payload, "meetingdescription",
                StringUtils.has(description) ? description : "-");
            // The shared fields above go into both actions; the switch adds only the
            // action-specific fields and the URL.
            switch(action) {
                case CREATE:
                    // Only CREATE sends the meeting type, the attendee and the current visitor as
                    // organiser; ALTER relies on the meeting id in the URL.
                    JsonPayloadHelper.add(payload, "meetingtype", otherVisitorType);
                    JsonPayloadHelper.add(payload, "attendee", otherId);
                    JsonPayloadHelper.add(payload, "organiser",  getVisitorId());
                    url = getRestServer(mContext) + "/secure/rest/meetings/rpc/arrangemeeting";
                    break;
                case ALTER:
                    url = getRestServer(mContext)
                        + "/secure/rest/meetings/" + meetingId + "/rpc/change";
                    break;
            }
            // url is always set by this point because both Action values assign it.
            result = mNetSender.postUpdateForJson(url, payload);
        } catch (JSONException e) {
            result.setIsSuccesful(false, -1, NetworkResult.EgInternalErrorCode.JSON_EXCEPTION);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses the decline endpoint and sends the comment in the payload.
     */
    public NetworkResultJsonContent meetingDecline(long meetingId, String comment) {
        return meetingCancelOrDecline(meetingId, comment, true);
    }

    /**
     * Same helper with decline false, so the URL ends in "/rpc/cancel".
     */
    public NetworkResultJsonContent meetingCancel(long meetingId, String comment) {
        return meetingCancelOrDecline(meetingId, comment, false);
    }

    private NetworkResultJsonContent meetingCancelOrDecline(long meetingId, String comment, boolean decline) {
        NetworkResultJsonContent result = new NetworkResultJsonContent(HttpAction.POST);
        final JSONObject payload = new JSONObject();
        try {
            JsonPayloadHelper.add(payload, "comment", comment);
            // The chosen word becomes the last path segment, e.g. meeting 7 declined posts to
            // "/secure/rest/meetings/7/rpc/decline".
            String action = decline ? "decline" : "cancel";
            String url = getRestServer(mContext)
                    + "/secure/rest/meetings/" + meetingId + "/rpc/" + action;
            // Only the comment field is sent; the meeting id is in the path.
            result = mNetSender.postUpdateForJson(url, payload);
        } catch (JSONException e) {
            result.setIsSuccesful(false, -1, NetworkResult.EgInternalErrorCode.JSON_EXCEPTION);
            e.printStackTrace();
        }
        return result;
    }

    public NetworkResultJsonContent meetingReArrange(
            long meetingId,
            String name,
            String description,
            String location,
            String customLocation,
            String timeSlot,
            String day) {
        // Passes -1 for the visitor type and the other id, which the ALTER branch never reads.
        return meetingArrangeChange(Action.ALTER, -1, meetingId, -1, name,
                description, location, customLocation, timeSlot, day);
    }

    // ------------------------------------------------------------------------------------------

}
