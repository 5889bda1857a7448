/*
 * Meeting repository that decides whether the logged-in visitor should decline a meeting. A
 * meeting with status 0 is to be declined when the visitor's id is missing from the meeting's
 * approved-visitor list, which is read through a join table.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Meeting;

import de.greenrobot.dao.Dao;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class MeetingRepository extends BaseRepository<Meeting, Long> {
    private VisitorLoginManager mLoginManager;
    private Context mContext;
    @Inject
    public MeetingRepository(Dao<Meeting, Long> dao, @Named("appContext") Context context, VisitorLoginManager loginManager){
        // Passes no Acl and no note repository to BaseRepository.
        super(dao, GenieEntity.HOTSPOTS, context, null, null);
        mContext = context;
        mLoginManager = loginManager;
    }


    public boolean shouldDeclineMeeting(long meetingId){
        Meeting meeting = getById(meetingId);
        // Any status other than 0 returns false without touching the visitor or the join table.
        if (meeting.status == 0){
            VisitorGsonModel visitorModel = mLoginManager.getVisitorRecord();
            if (visitorModel != null){
                Long visitorId = visitorModel.getId();
                if (visitorId != null) {
                    // Joins this meeting to meetings_approvedVisitors on meetings_id and reads the
                    // approvedVisitors column, giving the ids of visitors approved for the
                    // meeting.
                    List<Long> visitors = query().where(Meeting.Properties.Id.eq(meetingId))
                            .innerJoin("meetings_approvedVisitors")
                            .on(Meeting.Properties.Id ,
                                    "meetings_id")
                            .listOfFieldAsLong("approvedVisitors");
                    if (visitors != null) {
                        for (Long visitor : visitors) {
                            // equals compares the boxed Long values, whereas == would compare
                            // object identity and could miss equal ids; for example, visitor 7
                            // with approved ids [3, 7] gives false, and with [3, 5] or an empty
                            // list gives true.
                            if (visitorId.equals(visitor))
                                return false;
                        }
                        return true;
                    }
                }
            }
        }
        // Reached for a non-zero status, no visitor record, a visitor without an id, or a null
        // list.
        return false;
    }
}
