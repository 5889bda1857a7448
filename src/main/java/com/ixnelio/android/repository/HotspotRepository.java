/*
 * Hotspot repository that adds lookups by database id and by textual hotspot identifier. Unlike
 * the other repositories shown, it hands BaseRepository a NoteRepository instead of null.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Hotspot;

import de.greenrobot.dao.Dao;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class HotspotRepository extends BaseRepository<Hotspot, Long> {

    @Inject
    public HotspotRepository(Dao<Hotspot, Long> dao,
                             @Named("appContext") Context context,
                             Acl acl,
                             NoteRepository notesRepo) {
        // The fifth argument receives the injected NoteRepository; the other repositories shown
        // pass null there.
        super(dao, GenieEntity.HOTSPOTS, context, acl, notesRepo);
    }

    public Hotspot getById(long id) {
        // Uses unique because an id selects one hotspot, while getByHotspotIdentifier uses list
        // because several rows can share one identifier.
        return query().where(Hotspot.Properties.Id.eq(id)).unique();
    }

    public List<Hotspot> getByHotspotIdentifier(String identifier) {
        return query().where(Hotspot.Properties.Identifier.eq(identifier)).list();
    }

    public List<String> getAllHotspotIdentifiers() {
        // distinct drops repeats, so two hotspots that both have identifier "A" yield "A" only
        // once.
        return query().distinct().listOfFieldAsString(Hotspot.Properties.Identifier);
    }
}
