package com.ixnelio.android.db.config.badgecount;

import android.content.Context;

import com.allerio.android.AlleRioApplication;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.repository.AgendaItemRepository;
import com.ixnelio.android.repository.SurveyRepository;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;

public class BadgeCounter {

	private final GenieConnectDatabase mDb;

	public BadgeCounter() {
		mDb = DataStoreSingleton.getInstance(null).getDB();
	}

	public BadgeCount getBadgeForWidget(GenieWidget widget, final long namespace) {
		BadgeCount bc;

		switch (widget) {
			case MY_EXHIBITORS:
				bc = new BadgeCount() {
					@Override
					public int perform(Context context) {
						return mDb.getUdm().getNumberOfFav(GenieEntity.EXHIBITOR, namespace);
					}
				};
				break;

			case MY_PRODUCTS:
				bc = new BadgeCount() {
					@Override
					public int perform(Context context) {
						return mDb.getUdm().getNumberOfFav(GenieEntity.PRODUCT, namespace);
					}
				};
				break;

			case MY_SPEAKERS:
				bc = new BadgeCount() {
					@Override
					public int perform(Context context) {
						return mDb.getUdm().getNumberOfFav(GenieEntity.SPEAKER, namespace);
					}
				};
				break;

			case MY_VISITORS:
				bc = new BadgeCount() {
					@Override
					public int perform(Context context) {
						return mDb.getUdm().getNumberOfFav(GenieEntity.VISITOR, namespace);
					}
				};
				break;

			case MY_FAVOURITE_SESSIONS:
				bc = new BadgeCount() {
					@Override
					public int perform(Context context) {
						return mDb.getUdm().getNumberOfFav(GenieEntity.FAV_SESSION, namespace);
					}
				};
				break;
			case MY_AGENDA:
				bc = new BadgeCount() {
					@Override
					public int perform(Context context) {
						AgendaItemRepository repo = AlleRioApplication.getObjectGraph().get(AgendaItemRepository.class);
						EasyCursor c = repo.getMyAgenda(null, null, null);
						return c.getCount();
					}
				};
				break;
			case MY_QRCODES:
				bc = new BadgeCount() {
					@Override
					public int perform(Context context) {
						return mDb.getUdm().getNumberOfFav(GenieEntity.QRCODE_CUSTOM, namespace);
					}
				};
				break;

			case MY_DOWNLOADS:
				bc = new BadgeCount() {
					@Override
					public int perform(Context context) {
						return mDb.getUdm().getNumberOfFav(GenieEntity.DOWNLOADABLE, namespace);
					}
				};
				break;
			case MY_INBOX:
				bc = new BadgeCount() {
					@Override
					public int perform(Context context) {
						return mDb.getUdm().messagesGetUnreadCount(context);
					}
				};
				break;

			case MY_POI:
				bc = new BadgeCount() {
					@Override
					public int perform(Context context) {
						return mDb.getUdm().getNumberOfFav(GenieEntity.POI, namespace);
					}
				};
				break;

			case MY_EVENT:
				bc = new BadgeCount() {
					@Override
					public int perform(Context context) {
						return mDb.getUdm().messagesGetUnreadCount(context);
					}
				};
				break;

			case MY_NOTES:
				bc = new BadgeCount() {
					@Override
					public int perform(Context context) {
						return mDb.getUdm().getNumberOfNotes(namespace);
					}
				};
				break;
			case SURVEYS:
				bc = new BadgeCount() {
					@Override
					public int perform(Context context) {
						SurveyRepository repository = AlleRioApplication.getObjectGraph().get(SurveyRepository.class);
						return repository.getValidUnsubmittedSurveys().size();
					}
				};
				break;

			default:
				bc = new BadgeCount() {
					@Override
					public int perform(Context context) {
						return -1;
					}
				};
				break;
		}

		return bc;
	}
}
