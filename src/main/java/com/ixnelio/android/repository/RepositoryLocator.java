/*
 * Maps a GenieEntity value to its repository class and fetches that repository from the
 * application's object graph.
 */
package com.ixnelio.android.repository;

import com.allerio.android.AlleRioApplication;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;

public class RepositoryLocator {

    public static BaseRepository<?, ?> getRepositoryForEntity(final GenieEntity entity) {
        // The graph hands back an instance of the mapped class, which is cast to the wildcard
        // BaseRepository type.
        return (BaseRepository<?, ?>) AlleRioApplication.getObjectGraph().get(getRepositoryClass(entity));
    }

    /**
     * Seven entity types have a repository class here. Any other value falls to default, so c
     * stays null and null is what gets returned.
     */
    private static Class<?> getRepositoryClass(final GenieEntity entity) {
        Class<?> c = null;

        switch (entity) {
            case EXHIBITOR:
                c = ExhibitorRepository.class;
                break;
            case PRODUCT:
                c = ProductRepository.class;
                break;
            case SPEAKER:
                c = SpeakerRepository.class;
                break;
            case DOWNLOADABLE:
                c = DownloadableRepository.class;
                break;
            case POI:
                c = PoiRepository.class;
                break;
            case SESSION:
                c = SessionRepository.class;
                break;
            case SUBSESSION:
                c = SubsessionRepository.class;
                break;
            default:
                break;
        }

        return c;
    }

}
