/*
 * Describes a trophy record for the entity framework, keyed by a Long id that getId and setId
 * expose to EGEntity. getAttributes lists what the framework syncs: plain values, single
 * references to a game, an info page and an ad campaign, an array of info-page references, an
 * embedded running time and an embedded array of thresholds. The three single references are held
 * in the Long fields game, primaryInfoPage and sponsorCampaign. The nested Properties constants
 * map every field to a column for the greenDAO layer, several by way of the TrophySyncableFields
 * key strings.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGAttribute;
import com.ixnelio.common.db.entityfactory.EGAttributeArray;
import com.ixnelio.common.db.entityfactory.EGAttributeArrayEmbedded;
import com.ixnelio.common.db.entityfactory.EGAttributeEmbedded;
import com.ixnelio.common.db.entityfactory.EGAttributeReference;
import com.ixnelio.common.db.entityfactory.EGEmbeddedObjects;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGFields;

import de.greenrobot.dao.Property;

import java.util.Date;

public class Trophy extends EGEntity {

	public static final String ENTITY_NAME  = "trophies";
	public static final String TABLE_NAME = ENTITY_NAME;
	/**
	 * Holds the key returned by getId; it is null until set through a constructor, setId or direct
	 * assignment.
	 */
	public Long id;
	public Long primaryInfoPage;
	public String icon;
	public Long maxTrophyPoints;
	public String modifiedBy;
	public String importCameFrom;
	public Long game;
	public Date runningTime_to;
	public Date runningTime_from;
	public Date modifiedDate;
	public Long sponsorCampaign;
	public Boolean isVisible;
	public String _id;
	public String createdBy;
	public String name;
	public String importBatch;
	public Date createdDate;
	public String importKey;
	public String _namespace;
	public String _dataversion;


	@Override
	public EGAttribute[] getAttributes() {
		// Appends nine trophy entries after the common Long-id attributes, building a new array on
		// each call. There are three simple values, one array of references, one array of embedded
		// thresholds, one embedded running time and three single references. The
		// secondaryInfoPages key is a literal with the same text as SECONDARY_INFOPAGES, so
		// renaming that constant alone leaves this attribute unchanged. Both arrays pass the
		// unqualified ID, while each single reference passes the ID of its target class.
		return concat(COMMON_FIELDS_LONG_ID, new EGAttribute[]{
				new EGAttribute(TrophySyncableFields.ICON, EGAttribute.Type.STRING),
				new EGAttribute(TrophySyncableFields.IS_VISIBLE, EGAttribute.Type.BOOLEAN),
				new EGAttribute(TrophySyncableFields.NAME, EGAttribute.Type.STRING),
				new EGAttributeArray("secondaryInfoPages", new EGAttributeReference("secondaryInfoPages", ID)),
				new EGAttributeArrayEmbedded(TrophySyncableFields.THRESHOLDS, EGEmbeddedObjects.TROPHYTHRESHOLD_ATTRS, ID)
				,
				new EGAttributeEmbedded(TrophySyncableFields.RUNNING_TIME, EGEmbeddedObjects.RUNNING_TIME_ATTRS),
				new EGAttributeReference(TrophySyncableFields.GAME, Game.ID),
				new EGAttributeReference(TrophySyncableFields.PRIMARY_INFOPAGE, InfoPage.ID),
				new EGAttributeReference(TrophySyncableFields.SPONSOR_CAMPAIGN, AdCampaign.ID)
				});
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getEntityName() {
		return ENTITY_NAME;
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	protected void setId(Long id) {
		// setId is protected, so code outside the class hierarchy and package sets the key only
		// through the public id field or the Trophy(Long) constructor.
		this.id = id;
	}

	/**
	 * GAME, PRIMARY_INFOPAGE, SPONSOR_CAMPAIGN, ICON, IS_VISIBLE and NAME also serve as column
	 * names in Properties, so changing one renames both the synced attribute and its column.
	 */
	public interface TrophySyncableFields extends EGFields.SyncableEntityFieldsLongKey {
		/*** Simple Field : STRING */
		public static final String ICON = "icon";
		/*** Simple Field : BOOLEAN */
		public static final String IS_VISIBLE = "isVisible";
		/*** Simple Field : STRING */
		public static final String NAME = "name";
		/*** Array Of References */
		public static final String SECONDARY_INFOPAGES = "secondaryInfoPages";
		/*** Array Of Embedded Objects */
		public static final String THRESHOLDS = "thresholds";
		/*** Embedded Object */
		public static final String RUNNING_TIME = "runningTime";
		/*** Referenced Entity : GAME */
		public static final String GAME = "game";
		/*** Referenced Entity : INFOPAGE */
		public static final String PRIMARY_INFOPAGE = "primaryInfoPage";
		/*** Referenced Entity : ADCAMPAIGN */
		public static final String SPONSOR_CAMPAIGN = "sponsorCampaign";
	}

	/**
	 * Key names for entries of the thresholds array; nothing in this class reads them.
	 */
	public interface TrophyThresholdFields {
		public static final String THRESHOLD_VALUE = "thresholdValue";
		public static final String NAME = "name";
		public static final String COLOUR = "colour";
		public static final String TROPHY = "trophy";
	}

	
	/** Boilerplate Constructor */
	public Trophy() { }

	/** Required Constructor */
	public Trophy(Long id) {
		// Sets only the key; all other fields stay null.
		this.id = id;
	}
	
	/** Add Attributes Constructor */
	public Trophy(Long primaryInfoPage, String icon, Long maxTrophyPoints, String modifiedBy, String importCameFrom,
			Long game, Date runningTime_to, Date runningTime_from, Date modifiedDate, Long id, Long sponsorCampaign, Boolean isVisible, String _id, String createdBy,
			String name, String importBatch, Date createdDate, String importKey, String _namespace,
			String _dataversion

	){
		// Fields are assigned one to one; the parameter order, with id tenth, matches the
		// Properties ordinals, where Id is 9.
		this.primaryInfoPage = primaryInfoPage;
		this.icon = icon;
		this.maxTrophyPoints = maxTrophyPoints;
		this.modifiedBy = modifiedBy;
		this.importCameFrom = importCameFrom;
		this.game = game;
		this.runningTime_to = runningTime_to;
		this.runningTime_from = runningTime_from;
		this.modifiedDate = modifiedDate;
		this.id = id;
		this.sponsorCampaign = sponsorCampaign;
		this.isVisible = isVisible;
		this._id = _id;
		this.createdBy = createdBy;
		this.name = name;
		this.importBatch = importBatch;
		this.createdDate = createdDate;
		this.importKey = importKey;
		this._namespace = _namespace;
		this._dataversion = _dataversion;

	}

	
	/**
	 * Ordinals 0 to 19 follow the constructor's parameter order, and Id is the only entry whose
	 * boolean flag is true. Six entries take their column name from TrophySyncableFields rather
	 * than a literal; with the current values, every column name still equals its field name.
	 */
	public static class Properties{
		public static final Property PrimaryInfoPage = new Property(0, Long.class, "primaryInfoPage", false, TrophySyncableFields.PRIMARY_INFOPAGE, TABLE_NAME);
		public static final Property Icon = new Property(1, String.class, "icon", false, TrophySyncableFields.ICON, TABLE_NAME);
		public static final Property MaxTrophyPoints = new Property(2, Long.class, "maxTrophyPoints", false, "maxTrophyPoints", TABLE_NAME);
		public static final Property ModifiedBy = new Property(3, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
		public static final Property ImportCameFrom = new Property(4, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
		public static final Property Game = new Property(5, Long.class, "game", false, TrophySyncableFields.GAME, TABLE_NAME);
		public static final Property RunningTime_to = new Property(6, Date.class, "runningTime_to", false, "runningTime_to", TABLE_NAME);
		public static final Property RunningTime_from = new Property(7, Date.class, "runningTime_from", false, "runningTime_from", TABLE_NAME);
		public static final Property ModifiedDate = new Property(8, Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
		public static final Property Id = new Property(9, Long.class, "id", true, "id", TABLE_NAME);
		public static final Property SponsorCampaign = new Property(10, Long.class, "sponsorCampaign", false, TrophySyncableFields.SPONSOR_CAMPAIGN, TABLE_NAME);
		public static final Property IsVisible = new Property(11, Boolean.class, "isVisible", false, TrophySyncableFields.IS_VISIBLE, TABLE_NAME);
		public static final Property _id = new Property(12, String.class, "_id", false, "_id", TABLE_NAME);
		public static final Property CreatedBy = new Property(13, String.class, "createdBy", false, "createdBy", TABLE_NAME);
		public static final Property Name = new Property(14, String.class, TrophySyncableFields.NAME, false, TrophySyncableFields.NAME, TABLE_NAME);
		public static final Property ImportBatch = new Property(15, String.class, "importBatch", false, "importBatch", TABLE_NAME);
		public static final Property CreatedDate = new Property(16, Date.class, "createdDate", false, "createdDate", TABLE_NAME);
		public static final Property ImportKey = new Property(17, String.class, "importKey", false, "importKey", TABLE_NAME);
		public static final Property _namespace = new Property(18, String.class, "_namespace", false, "_namespace", TABLE_NAME);
		public static final Property _dataversion = new Property(19, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
	}

}
