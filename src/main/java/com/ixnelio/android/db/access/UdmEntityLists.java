package com.ixnelio.android.db.access;

import android.util.Pair;

import com.allerio.android.utils.Log;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.FavouriteActivityStreamPost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UdmEntityLists {
	//
	// UDM organiser entities
	//

	//
	// Ad hoc agenda items need a tweak for favouriting
	//
	public static final String AD_HOC_AGENDA_ITEMS = "adhocagendaitems";

	//
	// Favourites - map entity type to table name
	// (convenient for getting consistent names)
	//
	private static final Map<String, String> FAVOURITABLE_ENTITIES = populateFavEntitiesMap();

	//
	// Entities which can have notes
	//
	/** Provide this list of entities as a convenience for organiser services */
	private static final List<String> NOTABLE_ENTITIES = populateNotableEntitiesList();

	//
	// UDM Syncable Entities
	//
	/** Provide this list of entities as a convenience for organiser services */
	private static final Set<String> UDM_SYNCABLE_ENTITIES = populateUdmSyncableEntities();

	/** Map favouritable entity names to the tables holding their favourites. */
	private static Map<String, String> populateFavEntitiesMap() {
		Map<String, String> entitiesMap = new HashMap<String, String>();
		
		entitiesMap.put(AD_HOC_AGENDA_ITEMS, "agendaitems");
		entitiesMap.put("downloadables", "favouritedownloadables");
		entitiesMap.put("exhibitors", "favouriteExhibitors");
		entitiesMap.put("poi", "favouritepoi");
		entitiesMap.put("products", "favouriteproducts");
		// Sessions, subsessions and ad hoc agenda items all share the "agendaitems" table, so
		// several entity names can resolve to one table.
		entitiesMap.put("sessions", "agendaitems");
		entitiesMap.put("speakers", "favouritespeakers");
		entitiesMap.put("subsessions", "agendaitems");
		entitiesMap.put("visitors", "favouritevisitors");
		// Here the entity name and the table name are the same string.
		entitiesMap.put("favouritesession", "favouritesession");
		entitiesMap.put("favouritesubsession", "favouritesubsession");

		// also immutable, a convenience for library users
		return Collections.unmodifiableMap(entitiesMap);
	}

	/**
	 * Returns a list of favouritable entities
	 */
	public static String[] getFavouritableEntities() {
		// The keys come from a HashMap, so the array order is not defined and can differ from the
		// order of the put calls above.
		Set<String> entities = FAVOURITABLE_ENTITIES.keySet();
		return entities.toArray(new String[0]);
	}

	/**
	 * Provide this map of entities convenience for organiser services
	 * 
	 * @param entityIn expressed as a {@link GenieEntity} string value
	 * @return {@link Pair} containing item table name as first value and backlink column
	 *         as second
	 */
	protected static Pair<String, String> getFavouriteTableInfo(String entityIn) {

		Pair<String, String> entityPair = null;

		// A null name falls through every branch and returns null, which callers treat the same as
		// an unknown entity.
		if (entityIn == null) {
		} else if (entityIn.equals("exhibitors")) {
			entityPair = new Pair<String, String>("favouriteExhibitors",
					"exhibitor");
		} else if (entityIn.equals("products")) {
			entityPair = new Pair<String, String>("favouriteproducts",
					"product");
		} else if (entityIn.equals("speakers")) {
			entityPair = new Pair<String, String>("favouritespeakers",
					"speaker");
		} else if (entityIn.equals("sessions")) {
			entityPair = new Pair<String, String>("agendaitems",
					"relatedSession");
		} else if (entityIn.equals("subsessions")) {
			entityPair = new Pair<String, String>("agendaitems",
					"relatedSubSession");
		} else if (entityIn.equals("downloadables")) {
			entityPair = new Pair<String, String>("favouritedownloadables",
					"downloadable");
		} else if (entityIn.equals("poi")) {
			entityPair = new Pair<String, String>("favouritepoi",
					"poi");
		} else if (entityIn.equals("visitors")) {
			entityPair = new Pair<String, String>("favouritevisitors",
					"relatedVisitor");
		} else if (entityIn.equals("activitystreamposts")) {
			entityPair = new Pair<String, String>("favouriteActivityStreamPosts", 
					FavouriteActivityStreamPost.Properties.ActivityStreamPost.columnName);
		} else if (entityIn.equals("favouritesession")) {
			entityPair = new Pair<String, String>("favouritesession", 
					"session");
		} else if (entityIn.equals("favouritesubsession")) {
			entityPair = new Pair<String, String>("favouritesubsession", 
					"subsession");
		}
		// Returns null for any name not matched above, including AD_HOC_AGENDA_ITEMS, although
		// that key is in the favourites map.
		return entityPair;
	}

	/**
	 * Populate notable entities list. This is entity names for all entities
	 * which are tagged as notable.
	 */
	private static List<String> populateNotableEntitiesList() {
		// Only GenieEntity values flagged as notable are kept. The list is sorted so every call
		// returns the names in the same order.
		List<String> notableEntities = new ArrayList<String>();

		// find which entitys are noteable
		for (GenieEntity ent : GenieEntity.values()) {
			if (ent.isNotable()) {
				notableEntities.add(ent.getEntityName());
			}
		}

		// give list to someone who cares but don't let them change it
		Collections.sort(notableEntities);
		return Collections.unmodifiableList(notableEntities);
	}

	/**
	 * Returns a list of entity names which are candidates for notes.
	 * The list is calculated once; each call returns a fresh array
	 * copy of it.
	 * 
	 * @return the notable entity names, sorted
	 */
	public static String[] getNotableEntities() {
		// The array is sized exactly, so each caller gets its own array. Writing to it leaves
		// NOTABLE_ENTITIES unchanged.
		return NOTABLE_ENTITIES.toArray(new String[NOTABLE_ENTITIES.size()]);
	}

	/**
	 * Provide this map of entities convenience for organiser services
	 * 
	 * @param entityIn expressed as a {@link GenieEntity} string value
	 * @return {@link Pair} containing item table name as first value and backlink column
	 *         as second
	 */
	protected static Pair<String, String> getNotableTableInfo(String entityIn) {

		Pair<String, String> entityPair = null;

		// A null name returns null. Every matched entity shares the "notes" table and differs only
		// in its backlink column.
		if (entityIn == null) {
		} else if (entityIn.equals("exhibitors")) {
			entityPair = new Pair<String, String>("notes",
					"relatedExhibitor");
		} else if (entityIn.equals("products")) {
			entityPair = new Pair<String, String>("notes",
					"relatedProduct");
		} else if (entityIn.equals("speakers")) {
			entityPair = new Pair<String, String>("notes",
					"relatedSpeaker");
		} else if (entityIn.equals("sessions")) {
			entityPair = new Pair<String, String>("notes",
					"relatedSession");
		} else if (entityIn.equals("subsessions")) {
			entityPair = new Pair<String, String>("notes",
					"relatedSubSession");
		} else if (entityIn.equals("downloadables")) {
			entityPair = new Pair<String, String>("notes",
					"relatedDownloadable");
		} else if (entityIn.equals("poi")) {
			entityPair = new Pair<String, String>("notes",
					"relatedPoi");
		} else if (entityIn.equals("visitors")) {
			entityPair = new Pair<String, String>("notes",
					"relatedVisitor");
		}
		return entityPair;
	}

	/**
	 * Gets the udm syncable entities.
	 *
	 * @return the udm syncable entities
	 */
	public static Set<String> getUdmSyncableEntities() {
		// The set is unmodifiable, so callers that try to add or remove entries get an
		// UnsupportedOperationException.
		return UDM_SYNCABLE_ENTITIES;
	}

	/*
	 * Provide this list of entities as a convenience for organiser services
	 */
	private static Set<String> populateUdmSyncableEntities() {
		// A HashSet drops names that appear in more than one source. For example, "visitors" comes
		// from the favourites keys and is also added again below.
		Set<String> set = new HashSet<String>();
		set.add("apprefs");
		// This call and the next read FAVOURITABLE_ENTITIES and NOTABLE_ENTITIES, so both fields
		// must stay declared above UDM_SYNCABLE_ENTITIES. Static fields initialise in declaration
		// order, and moving this field higher would make those reads hit null.
		set.addAll(Arrays.asList(getNotableEntities()));
		set.addAll(Arrays.asList(getFavouritableEntities()));
		set.add("favouritesession");
		set.add("favouritesubsession");
		set.add("visitors");
		set.add("notes");
		set.add("messages");
		set.add("meetings");
		set.add("games");
		set.add("favouriteActivityStreamPosts");
		set.add("visitorgroups");
		set.add("visitorsurveys");
		return Collections.unmodifiableSet(set);
	}

	/**
	 * Translate entity names to their syncable names, which may vary.
	 * For example 'sessions' are actually synced as 'agendaitems'.
	 * If entity has no special syncable name it is passed through
	 * unchanged.
	 *
	 * @param input the input
	 * @return the syncable names
	 */
	public static Set<String> translateEntitiesToSyncables(Set<String> input) {
		Set<String> returnEntities = new HashSet<String>();
		for (String entity : input) {
			// Favouritable names become their table names and all other names pass through
			// unchanged. The result can therefore be smaller than the input: {"sessions",
			// "subsessions"} becomes {"agendaitems"}.
			Pair<String, String> favouriteTable = getFavouriteTableInfo(entity);
			if (favouriteTable != null) {
				Log.debug("^ UDM Entities Add pair first " + favouriteTable.first);
				returnEntities.add(favouriteTable.first);
			} else {
				Log.debug("^ UDM Entities Add entity " + entity);
				// A null element reaches this branch and is added as null, because HashSet accepts
				// null.
				returnEntities.add(entity);
			}
		}
		return returnEntities;
	}

	/**
	 * Translate entity names to their syncable names, using getFavouriteTableInfo.
	 *
	 * @param input the input
	 * @return the syncable names
	 * @see {@link #translateEntitiesToSyncables(Set)}
	 */
	public static Set<String> translateEntitiesToSyncables(String[] input) {
		Set<String> returnEntities = new HashSet<String>();
		// This is the same translation as the Set overload, minus the debug logging. Duplicate
		// names in the array collapse into one entry.
		for (String entity : input) {
			Pair<String, String> favouriteTable = getFavouriteTableInfo(entity);
			if (favouriteTable != null) {
				returnEntities.add(favouriteTable.first);
			} else {
				returnEntities.add(entity);
			}
		}
		return returnEntities;
	}
	

}
