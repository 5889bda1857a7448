/*
 * Static factory that picks and configures the list adapter for each entity type.
 * getWrappedAdapter sends sessions and subsessions to sectioned adapters and every other entity to
 * getAdapter, which switches on the entity and fails for types it has no adapter for. Each builder
 * pairs cursor column names with view ids position by position and takes the row layout from
 * getLayoutForEntity. Extra entry points build adapters from an EntityWrapper list or a JSON
 * array.
 */
package com.allerio.android.adapters.entity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Html;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.a_vcard.com.android.internal.util.ArrayUtils;
import com.allerio.android.R;
import com.allerio.android.adapters.entity.wrapper.CursorAdapterWrapper;
import com.allerio.android.adapters.entity.wrapper.SectionCursorAdapterWrapper;
import com.allerio.android.adapters.entity.wrapper.SimpleCursorAdapterWrapper;
import com.allerio.android.container.EntityWrapper;
import com.allerio.android.fragments.entity.handlers.ListTagHandler;
import com.ixnelio.android.db.QuerySettings;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.twotoasters.sectioncursoradapter.SectionCursorAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import uk.co.alt236.easycursor.EasyCursor;

public class AdapterManager implements QuerySettings {

	/**
	 * Wraps an in-memory list of EntityWrapper items, passing the config's namespace along.
	 */
	public static ListAdapter getAdapter(final Context context,
			final AppConfig config, final List<EntityWrapper> data) {
		return new EntityWrapperAdapter(context, data, config, config
				.getNamespace());
	}

	/**
	 * Sessions and subsessions need section headers, so they get a SectionCursorAdapter;
	 * everything else gets a SimpleCursorAdapter, and each is wrapped so callers handle one
	 * wrapper type. Sessions are built with favourites shown and not as a schedule view;
	 * subsessions not as an agenda view.
	 */
	public static CursorAdapterWrapper getWrappedAdapter(Context context,
			GenieEntity entity, AppConfig config, EasyCursor data,
			Bundle querySettings) {

		if (entity == GenieEntity.SESSION) {
			final SectionCursorAdapter adapter = getSessionListAdapter(context,
					config, data, true, false);
			return new SectionCursorAdapterWrapper(adapter);
		} else if (entity == GenieEntity.SUBSESSION) {
			final SectionCursorAdapter adapter = getSubsessionListAdapter(
					context, config, data, false);
			return new SectionCursorAdapterWrapper(adapter);
		} else {
			final SimpleCursorAdapter adapter = getAdapter(context, entity,
					config, data, querySettings);
			return new SimpleCursorAdapterWrapper(adapter);
		}
	}

	public static SimpleCursorAdapter getAdapter(final Context context,
			final GenieEntity entity, final AppConfig config,
			final EasyCursor data, Bundle querySetttings) {

		// A null Bundle is replaced by an empty one so the exhibitor lookups below fall back to
		// their defaults.
		if (querySetttings == null) {
			querySetttings = new Bundle();
		}

		final SimpleCursorAdapter result;

		switch (entity) {
		case VISITOR:
			result = getVisitorListAdapter(context, config, data);
			break;

		case SPEAKER:
			result = getSpeakerListAdapter(context, config, data);
			break;

		case EXHIBITOR:
			// A missing display mode comes back null, which matches neither ExpandedLocation nor
			// NoLocation, so the exhibitor list then shows the "multilocations" column; the type
			// defaults to shown.
			final ExhibitorLocationDisplayMode displayMode = (ExhibitorLocationDisplayMode) querySetttings
					.getSerializable("query_setting_loc_display_mode");
			final boolean showType = querySetttings.getBoolean(
					"query_setting_show_type", true);
			result = getExhibitorListAdapter(context, config, data,
					displayMode, showType);
			break;

		case PRODUCT:
			result = getProductsListAdapter(context, config, data);
			break;

		case QRCODE_CUSTOM:
			result = getQrCodeListAdapter(context, config, data);
			break;

		case POI:
			result = getPoiListAdapter(context, config, data);
			break;

		case NOTE:
			result = getNotesListAdapter(context, config, data);
			break;

		case FAV_DOWNLOADABLE:
		// Favourite and plain downloadables share one adapter and the DOWNLOADABLE layout.
		case DOWNLOADABLE:
			result = getDownloadableListAdapter(context, config, data);
			break;

		case FAV_SESSION:
			result = getFavouriteSessionAdapter(context, config, data);
			break;

		// Entities with a layout but no adapter here, such as TROPHY or ARTICLE, end in an
		// IllegalStateException.
		default:
			throw new IllegalStateException(
					"AdapterManager - No adapter for entity: " + entity);
		}

		return result;
	}

	private static SimpleCursorAdapter getFavouriteSessionAdapter(
			Context context, AppConfig config, EasyCursor data) {

		// Each column name binds to the view id at the same index, e.g. "eventDay" to R.id.day.
		return new FavouriteSessionCursorAdapter(context,
				getLayoutForEntity(GenieEntity.FAV_SESSION),
				data,
				new String[] { "name", "runningTime_from",
						"runningTime_to", "eventDay",
						"location" }, new int[] { R.id.name,
						R.id.start, R.id.end, R.id.day, R.id.location },
				1);

	}

	private static DownloadableAdapter getDownloadableListAdapter(
			Context context, AppConfig config, EasyCursor data) {

		return new DownloadableAdapter(context,
				getLayoutForEntity(GenieEntity.DOWNLOADABLE), data,

				new String[] {
						"name", "fileType",
						"thumbnailUrl",
						"fullDescription" },
				
				new int[] { R.id.name, R.id.type, R.id.photo, R.id.description },
				"name", config.getFeatureConfig()
						.getDownloadFeatures(), config.getNamespace());

	}

	/**
	 * Overload that always shows the exhibitor type column, subject to the config.
	 */
	public static SimpleCursorAdapter getExhibitorListAdapter(
			final Context context, final AppConfig config,
			final EasyCursor cursor,
			final ExhibitorLocationDisplayMode displayMode) {
		return getExhibitorListAdapter(context, config, cursor, displayMode,
				true);
	}

	public static SimpleCursorAdapter getExhibitorListAdapter(
			final Context context, final AppConfig config,
			final EasyCursor cursor,
			final ExhibitorLocationDisplayMode displayMode,
			final boolean showType) {

		final String locationColumn;

		// Expanded mode reads "locations"; any other mode, including null, reads "multilocations".
		if (displayMode == ExhibitorLocationDisplayMode.ExpandedLocation) {
			locationColumn = "locations";

		} else {
			locationColumn = "multilocations";
		}

		final ArrayList<String> fieldNames = new ArrayList<String>();
		final ArrayList<Integer> views = new ArrayList<Integer>();

		fieldNames.add("name");
		views.add(R.id.name);

		// NoLocation drops both the location column and its view, keeping the two lists aligned.
		if (displayMode != ExhibitorLocationDisplayMode.NoLocation) {
			fieldNames.add(locationColumn);
			views.add(R.id.location);
		}

		// The type and colour columns appear only when both the caller and the exhibitor widget
		// config allow it.
		if (showType && config.getWidgets().getExhibitors().showType()) {
			fieldNames.add("exhibitorType");
			fieldNames.add("colour");
			views.add(R.id.type);
			views.add(R.id.color_indicator);
		}

		// With ExpandedLocation and type shown, the lists end as name, locations, exhibitorType,
		// colour, fullDescription, logoUrl against name, location, type, color_indicator,
		// description, photo.
		fieldNames.add("fullDescription");
		fieldNames.add("logoUrl");
		views.add(R.id.description);
		views.add(R.id.photo);

		return new ExhibitorAdapter(context,
				getLayoutForEntity(GenieEntity.EXHIBITOR),
				cursor, fieldNames.toArray(new String[fieldNames.size()]),
				ArrayUtils.toIntArray(views), "name",
				config.getFeatureConfig().getExhibitorsFeatures(),
				config.getNamespace());
	}

	/**
	 * Returns the list item layout used for the given entity, or 0 if there
	 * is none.
	 */
	public static int getLayoutForEntity(final GenieEntity entity) {
		// Entity types without a case fall to 0, e.g. FAV_DOWNLOADABLE, which is why the
		// downloadable builder asks for the DOWNLOADABLE layout instead.
		int methodResult;

		switch (entity) {
		case VISITOR:
			methodResult = R.layout.list_item_entity_visitor;
			break;

		case SPEAKER:
			methodResult = R.layout.list_item_entity_speaker;
			break;

		case SUBSESSION:
			methodResult = R.layout.list_item_subsession;
			break;

		case EXHIBITOR:
			methodResult = R.layout.list_item_entity_exhibitor;
			break;

		case SESSION:
			methodResult = R.layout.list_item_session;
			break;

		case FAV_SESSION:
			methodResult = R.layout.list_item_favourite_session;
			break;

		case PRODUCT:
			methodResult = R.layout.list_item_entity_product;
			break;

		case QRCODE_CUSTOM:
			methodResult = R.layout.list_item_entity_qrcode;
			break;

		case TROPHY:
			methodResult = R.layout.list_item_entity_trophy;
			break;

		case NOTE:
			methodResult = R.layout.list_item_entity_note;
			break;

		case APPREF:
			methodResult = R.layout.list_item_entity_app;
			break;
			
		case ACTIVITYSTREAMCOMMENT:
		    methodResult = R.layout.list_item_entity_as_comment;
			break;
			
		case APP:
			methodResult = R.layout.list_item_proofer_app;
			break;

		case GAME:
		    methodResult = R.layout.list_item_entity_game;
		    break;
            
		case POI:
			methodResult = R.layout.list_item_entity_poi;
			break;
			
		case ARTICLE:
			methodResult = R.layout.list_item_article;
			break;

		case DOWNLOADABLE:
			methodResult = R.layout.list_item_entity_downloadable;
			break;

		case MESSAGE:
			methodResult = R.layout.list_item_message;
			break;

		case MAPZONE:
			methodResult = R.layout.list_item_entity_mapzone;
			break;

		case MAPFACILITY:
		    methodResult = R.layout.list_item_entity_mapfacility;
		    break;
            
		default:
			methodResult = 0;
			break;
		}
		return methodResult;
	}

	public static SimpleCursorAdapter getMessagesAdapter(Context context,
			AppConfig config, EasyCursor data, int listType) {

		// For list type 2 the recipient column fills the author view; any other list type shows
		// the author.
		return new MessageAdapter(context, getLayoutForEntity(GenieEntity.MESSAGE),
				data, new String[] { 
					"subject",
					listType == 2 ? "recipient"
							: "author",
					"timestamp",
					"type" }, new int[] { R.id.message_subject,
					R.id.message_author, R.id.message_timestamp, R.id.icon });
	}

	private static SimpleCursorAdapter getNotesListAdapter(Context context,
			AppConfig config, EasyCursor data) {
		return new NotesAdapter(context,
				getLayoutForEntity(GenieEntity.NOTE), data,
				new String[] { "name", "image",
						"fullDescription" }, new int[] {
						R.id.name, R.id.photo, R.id.description },
				"name", config);
	}

	private static SimpleCursorAdapter getPoiListAdapter(Context context,
			AppConfig config, EasyCursor data) {
		return new PoiAdapter(context,
				getLayoutForEntity(GenieEntity.POI), data,
				new String[] { "name",
						"thumbUrl",
						"fullDescription" }, new int[] {
						R.id.name, R.id.photo, R.id.description },
				"name", config.getFeatureConfig()
						.getPoiFeatures(), config.getNamespace());
	}

	private static SimpleCursorAdapter getProductsListAdapter(Context context,
			AppConfig config, EasyCursor data) {

		final String[] cursorFields;
		final int[] destinationFields;

		// The exhibitor name fills the location view only when the cursor has that column; a null
		// cursor takes the three-column branch.
		if ((data != null)
				&& (data.getColumnIndex("exhibitorName") != -1)) {
			cursorFields = new String[] { "name",
					"exhibitorName",
					"mainImageUrl",
					"fullDescription" };
			destinationFields = new int[] { R.id.name, R.id.location,
					R.id.photo, R.id.description };
		} else {
			cursorFields = new String[] { "name",
					"mainImageUrl",
					"fullDescription" };
			destinationFields = new int[] { R.id.name, R.id.photo,
					R.id.description };
		}

		final EntityImageIndexedCursorAdapter result = new EntityImageIndexedCursorAdapter(
				context, getLayoutForEntity(GenieEntity.PRODUCT), data,
				cursorFields, destinationFields, "name", config
						.getFeatureConfig().getProductFeatures(), config
						.getNamespace());

		// The binder handles only the description column; returning false for any other column
		// leaves it to SimpleCursorAdapter's default binding.
		result.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Cursor cursor,
					int columnIndex) {
				boolean result = false;
				// Newlines become <br> before Html.fromHtml so line breaks survive parsing, and
				// toString keeps only the plain text, e.g. "a\nb" shows as two lines.
				if (columnIndex == cursor
						.getColumnIndex("fullDescription")) {
					// A null description is shown as empty text.
					final String description = cursor.getString(cursor
							.getColumnIndex("fullDescription"));

					((TextView) view).setText(Html.fromHtml((description == null ? "" : description)
							.replace("\n", "<br>"), null, new ListTagHandler())
							.toString());
					result = true;
				}
				return result;
			}
		});
		return result;
	}

	private static SimpleCursorAdapter getQrCodeListAdapter(Context context,
			AppConfig config, EasyCursor data) {

		return new QrCodeAdapter(context,
				getLayoutForEntity(GenieEntity.QRCODE_CUSTOM),
				data, new String[] { "name",
						"image", "fullDescription" },
				new int[] { R.id.name, R.id.photo, R.id.description },
				"name", config);
	}

	public static SectionCursorAdapter getSessionListAdapter(Context context,
			AppConfig config, EasyCursor data, boolean showFavourites,
			boolean isScheduleView) {
		return new ScheduleCursorAdapter(context, data,
				0, showFavourites, isScheduleView,
				getLayoutForEntity(GenieEntity.SESSION));
	}

	private static SimpleCursorAdapter getSpeakerListAdapter(Context context,
			AppConfig config, EasyCursor data) {

		// Rows show "fullTitleNames" but pass "lastNames" as the indexed column, so indexing
		// follows surnames rather than the displayed name.
		return new EntityImageIndexedCursorAdapter(context,
				getLayoutForEntity(GenieEntity.SPEAKER), data,
				new String[] { "fullTitleNames",
						"companyName",
						"mugShotUrl",
						"fullDescription" }, new int[] {
						R.id.name, R.id.location, R.id.photo, R.id.description },
				"lastNames", config.getFeatureConfig()
						.getSpeakerFeatures(), config.getNamespace());
	}

	public static SectionCursorAdapter getSubsessionListAdapter(
			Context context, AppConfig config, Cursor data, boolean isAgendaView) {
		// Accepts any Cursor, not only an EasyCursor, and never shows favourites.
		return new SubsessionCursorAdapter(context, data,
				0, false, isAgendaView,
				getLayoutForEntity(GenieEntity.SUBSESSION));
	}
	
	private static SimpleCursorAdapter getVisitorListAdapter(Context context,
			AppConfig config, EasyCursor data) {

		// Uses the same columns and surname indexing as speakers, but with the networking
		// features.
		return new VisitorCursorAdapter(context, getLayoutForEntity(GenieEntity.VISITOR),
		        data, new String[] { "fullTitleNames",
		        "companyName",
		        "mugShotUrl",
		        "fullDescription" }, new int[] {
		        R.id.name, R.id.location, R.id.photo, R.id.description },
		        "lastNames", config.getFeatureConfig()
		        .getNetworkingFeatures(), config.getNamespace());
	}

	/**
	 * Overload for visitor data held as a JSON array instead of a cursor.
	 */
	public static ListAdapter getVisitorListAdapter(Context context,
			AppConfig config, JSONArray data) {
		return new VisitorArrayAdapter(context, data, config, config
				.getNamespace());
	}

}
