/*
 * Fetches, on a background thread, the data a screen needs before arranging or rearranging a
 * meeting, sending a message or showing a profile, depending on the mode. run stores each network
 * result in a field and, for the two meeting modes, fills a set of event days from the local
 * database. Callers read the fields through the getters once isDone is true. Results that a mode
 * does not fetch stay null, and so do the getters that read them. The user's own id is read once,
 * at construction.
 */
package com.allerio.android.utils.asynctasks;

import android.app.Activity;
import android.content.Context;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.container.gson.rpc.MeetingCreditsRpcModel;
import com.ixnelio.android.net.container.gson.rpc.MessageCreditsRpcModel;
import com.ixnelio.android.net.container.gson.rpc.ShowMeetingQuotaDetailsRpcModel;
import com.ixnelio.android.net.providers.NetworkNetworkingV2;
import com.ixnelio.android.platform.json.GenieJsonObject;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.common.net.container.NetworkResult;
import com.ixnelio.common.net.container.NetworkResultGsonContent;
import com.ixnelio.common.platform.json.IJsonObject;
import com.ixnelio.common.utils.date.TimeFormatter;
import com.github.ignition.core.tasks.IgnitedAsyncTask;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import uk.co.alt236.easycursor.EasyCursor;

public class MeetingsV2PrepTask extends IgnitedAsyncTask<Activity, Void, Integer, Integer> {
    
    public static enum TaskMode {
        MODE_ARRANGE_MEETING,
        MODE_REARRANGE_MEETING,
        MODE_SEND_MESSAGE, 
        MODE_DOWNLOAD_PROFILE
    }
    
    /**
     * Holds the event start days converted to JSON time format; because it is a set, days repeated
     * in the database appear once.
     */
    private final Set<String> mMeetingDays;
    /**
     * Becomes true only at the end of run and is reset when the task starts, so a caller can poll
     * it.
     */
    private boolean mIsDone = false;
    
    private final NetworkNetworkingV2 mNetwork;
    private final TaskMode mMode;
    private final long mRecipientId;
    private final long mMyId;
    private final Context mContext;
    private final int mMeetingType;
    /**
     * Raw network results, each null until the current mode fetches it.
     */
    private NetworkResultGsonContent mMeetingAvailability, mMeetingCredits, mMessageCredits, mMeetingQuotaType;
    private IJsonObject mVisitorProfile;

    public MeetingsV2PrepTask(final Context context, final long recipientId, final TaskMode mode, final int meetingType) {
        super();

        Log.debug("^ MEETINGV2PREP: New task - mode = " + mode);
        
        mContext = context;
        mMeetingDays = new HashSet<String>();
        mNetwork = new NetworkNetworkingV2(context);
        mRecipientId = recipientId;
        mMode = mode;
        // Needs a logged-in visitor record when the task is built, because the own id is read
        // here.
        mMyId = VisitorLoginManager.instance().getVisitorRecord().getId();
        mMeetingType = meetingType;
        mIsDone = false;
    }
    
    public NetworkResultGsonContent getAvailabilityNetworkResult() {
        return mMeetingAvailability;
    }
    
    public NetworkResultGsonContent getMeetingCreditsNetworkResult() {
        return mMeetingCredits;
    }
    
    /**
     * Returns the credits data only when the network result is valid and its payload also reports
     * itself valid; a missing or invalid result, or an invalid payload, gives null. The cast
     * assumes the payload is a MeetingCreditsRpcModel.
     */
    public MeetingCreditsRpcModel.MeetingCreditsResponseData getMeetingCreditsObject() {
        MeetingCreditsRpcModel.MeetingCreditsResponseData res = null;
        
        if(NetworkResult.isValid(mMeetingCredits)) {
            if(((MeetingCreditsRpcModel)mMeetingCredits.getPayload()).isValid()) {
                res =  ((MeetingCreditsRpcModel)mMeetingCredits.getPayload()).getData();
            } else {
                return null;
            }
        }        
        return res;     
    }
    
    public Set<String> getMeetingDays() {
        return mMeetingDays;
    }
    
    public NetworkResultGsonContent getMeetingQuotaTypeResult() {
        return mMeetingQuotaType;
    }
    
    /**
     * Unlike the credit getters, this one returns the whole validated model rather than its data,
     * and null under the same conditions.
     */
    public ShowMeetingQuotaDetailsRpcModel getMeetingQuotaTypeObject() {
        ShowMeetingQuotaDetailsRpcModel res = null;
        
        if(NetworkResult.isValid(mMeetingQuotaType)) {
            if(((ShowMeetingQuotaDetailsRpcModel)mMeetingQuotaType.getPayload()).isValid()) {
                res =  ((ShowMeetingQuotaDetailsRpcModel)mMeetingQuotaType.getPayload());
            } else {
                return null;    
            }
        }        
        return res;     
    }
    
    /**
     * Follows the same two checks as the meeting credits getter, applied to the message credits
     * result.
     */
    public MessageCreditsRpcModel.MessageCreditsResponseData getMessageCreditsObject() {
        MessageCreditsRpcModel.MessageCreditsResponseData res = null;
        
        if(NetworkResult.isValid(mMessageCredits)) {
            if(((MessageCreditsRpcModel)mMessageCredits.getPayload()).isValid()) {
                res =  ((MessageCreditsRpcModel)mMessageCredits.getPayload()).getData();
            } else {
                return null;
            }
        }        
        return res;     
    }
    
    /**
     * Unwraps the profile to its raw JSONObject; the cast assumes the stored object is a
     * GenieJsonObject.
     */
    public JSONObject getVisitorProfile() {
        return mVisitorProfile == null ? null : ((GenieJsonObject)mVisitorProfile).getRawObject();
    }
    
    public boolean isDone() {
        return mIsDone;
    }
    
    @Override
    public boolean onTaskCompleted(final Activity context, final Integer result) {
        Log.debug("^ MEETINGV2PREP: task completed");
        return true;
    }

    @Override
    public boolean onTaskStarted(final Activity context) {
        Log.debug("^ MEETINGV2PREP: task started");
        // Publishes an initial progress of zero.
        publishProgress(0);
        mIsDone = false;
        
        return true;
    }

    @Override
    public boolean onTaskSuccess(final Activity context, final Integer result) {
        return true;
    }
    
    /**
     * Walks every row of the event-days cursor and converts each runningTime_from value from
     * SQLite to JSON format. A row is skipped when the value or its conversion is null, and the
     * cursor is closed after the last row.
     */
    private void populateEventDays() {
        final EasyCursor c = DataStoreSingleton.getInstance(mContext).getDB().getEventDaysDb().getEventDays(false);       
        
        if(c != null) {
           boolean hasData = c.moveToFirst();
           String day, dayFormatted;
            
            while(hasData) {
                day = c.optString("runningTime_from"); 
                
                if(day != null) {
                    dayFormatted = TimeFormatter.convertFromSqliteToJson(day);
                    
                    if(dayFormatted != null) {
                        mMeetingDays.add(dayFormatted);
                    }
                }              
                hasData = c.moveToNext();
            }
            DbHelper.close(c);
        }
    }

    @Override
    public Integer run(final Void... params) throws Exception {
        // Arrange fetches availability, both credit counts, quota type and the profile. Rearrange
        // drops meeting credits and quota type. Send message fetches only message credits and the
        // profile, and download profile fetches only the profile.
        switch(mMode) {
        case MODE_ARRANGE_MEETING:
            mMeetingAvailability = mNetwork.findMeetingAvailability(mMyId, mRecipientId, mMeetingType);  
            mMeetingCredits = mNetwork.getRemainingMeetingCredits();
            mMessageCredits = mNetwork.getRemainingMessageCredits();
            mMeetingQuotaType = mNetwork.getMeetingQuotaType();
            mVisitorProfile = mNetwork.getVisitorProfile(mRecipientId);
            populateEventDays();
            break;
        case MODE_REARRANGE_MEETING:
            mMeetingAvailability = mNetwork.findMeetingAvailability(mMyId, mRecipientId, mMeetingType);
            mMessageCredits = mNetwork.getRemainingMessageCredits();
            mVisitorProfile = mNetwork.getVisitorProfile(mRecipientId);
            populateEventDays();
            break;
        case MODE_SEND_MESSAGE:
            mMessageCredits = mNetwork.getRemainingMessageCredits();
            mVisitorProfile = mNetwork.getVisitorProfile(mRecipientId);
            break;
        case MODE_DOWNLOAD_PROFILE:
            mVisitorProfile = mNetwork.getVisitorProfile(mRecipientId);
            break;
        default:
            break;
        }
        
        // The flag is set and 1 is returned whatever the network outcome, so callers must check
        // each result through its getter.
        mIsDone = true;
        return 1;
    }
}
