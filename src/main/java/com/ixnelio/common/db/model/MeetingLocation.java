/*
 * Describes a meeting location row for the local "meetingLocations" table through public fields,
 * three constructors and a greenDAO Properties table. It does not override getAttributes or getId,
 * and its primary-key column is the String name rather than a Long id. The mapPosition_ fields
 * hold a map position as flat columns, and the full constructor's parameters follow the Properties
 * ordinals 0 to 23.
 */
package com.ixnelio.common.db.model;

import com.ixnelio.common.db.entityfactory.EGEntity;

import de.greenrobot.dao.Property;

public class MeetingLocation extends EGEntity {

	/**
	 * Differs from ENTITY_NAME only in the case of the L; Properties and getTableName use this
	 * camel-case form, getEntityName the all-lowercase one.
	 */
	public static final String TABLE_NAME = "meetingLocations";
	public static final String ENTITY_NAME ="meetinglocations";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
    
    @Override
    public String getEntityName(){
    	return ENTITY_NAME;
    }

    /**
     * The primary key, since Properties.Name is the only descriptor flagged true; the name-only
     * constructor therefore builds a key-only instance.
     */
    public String name;

    /**
     * The mapPosition_ fields spread one map position across columns at ordinals 0 to 11; the
     * String ones, such as mapPosition_vectors, are held as plain text and nothing in this class
     * parses them.
     */
    public String mapPosition_colour;
    public String mapPosition_vectors;
    public Long mapPosition_zIndex;
    public Long mapPosition_vectorsFormat;
    public String mapPosition_textBoundingBox;
    public String mapPosition_labelColour;
    public Long mapPosition_rotation;
    public Long mapPosition_map;
    public String mapPosition_label;
    public Long mapPosition_type;
    public Long mapPosition_version;
    public String mapPosition_vectorsBig;
    public String modifiedBy;
    public String importCameFrom;
    public Long meetingsCapacity;
    public java.util.Date modifiedDate;
    public String _id;
    public String createdBy;
    public String importBatch;
    public java.util.Date createdDate;
    public String importKey;
    public String _namespace;
    public String _dataversion;

    /**
     * Leaves every field null, including the name key.
     */
    public MeetingLocation() {
    }

    public MeetingLocation(String name) {
        this.name = name;
    }

    /**
     * Parameters follow the Properties ordinals, from mapPosition_colour at 0 through name at 19
     * to _dataversion at 23, not the field declaration order in which name comes first; a new
     * column needs a field, a parameter and a Property kept in that order.
     */
    public MeetingLocation(String mapPosition_colour, String mapPosition_vectors,
            Long mapPosition_zIndex, Long mapPosition_vectorsFormat,
            String mapPosition_textBoundingBox, String mapPosition_labelColour,
            Long mapPosition_rotation, Long mapPosition_map, String mapPosition_label,
            Long mapPosition_type, Long mapPosition_version,
            String mapPosition_vectorsBig, String modifiedBy, String importCameFrom,
            Long meetingsCapacity, java.util.Date modifiedDate, String _id, String createdBy,
            String importBatch, String name, java.util.Date createdDate,
            String importKey, String _namespace, String _dataversion) {
        this.mapPosition_colour = mapPosition_colour;
        this.mapPosition_vectors = mapPosition_vectors;
        this.mapPosition_zIndex = mapPosition_zIndex;
        this.mapPosition_vectorsFormat = mapPosition_vectorsFormat;
        this.mapPosition_textBoundingBox = mapPosition_textBoundingBox;
        this.mapPosition_labelColour = mapPosition_labelColour;
        this.mapPosition_rotation = mapPosition_rotation;
        this.mapPosition_map = mapPosition_map;
        this.mapPosition_label = mapPosition_label;
        this.mapPosition_type = mapPosition_type;
        this.mapPosition_version = mapPosition_version;
        this.mapPosition_vectorsBig = mapPosition_vectorsBig;
        this.modifiedBy = modifiedBy;
        this.importCameFrom = importCameFrom;
        this.meetingsCapacity = meetingsCapacity;
        this.modifiedDate = modifiedDate;
        this._id = _id;
        this.createdBy = createdBy;
        this.importBatch = importBatch;
        this.name = name;
        this.createdDate = createdDate;
        this.importKey = importKey;
        this._namespace = _namespace;
        this._dataversion = _dataversion;
    }

    /**
     * greenDAO column descriptors for the meetingLocations table, 24 with ordinals 0 to 23, each
     * passing TABLE_NAME rather than ENTITY_NAME as its table.
     */
    public static class Properties {
    	  public final static Property MapPosition_colour = new Property(0, String.class, "mapPosition_colour", false, "mapPosition_colour", TABLE_NAME);
    	  public final static Property MapPosition_vectors = new Property(1, String.class, "mapPosition_vectors", false, "mapPosition_vectors", TABLE_NAME);
    	  public final static Property MapPosition_zIndex = new Property(2, Long.class, "mapPosition_zIndex", false, "mapPosition_zIndex", TABLE_NAME);
    	  public final static Property MapPosition_vectorsFormat = new Property(3, Long.class, "mapPosition_vectorsFormat", false, "mapPosition_vectorsFormat", TABLE_NAME);
    	  public final static Property MapPosition_textBoundingBox = new Property(4, String.class, "mapPosition_textBoundingBox", false, "mapPosition_textBoundingBox", TABLE_NAME);
    	  public final static Property MapPosition_labelColour = new Property(5, String.class, "mapPosition_labelColour", false, "mapPosition_labelColour", TABLE_NAME);
    	  public final static Property MapPosition_rotation = new Property(6, Long.class, "mapPosition_rotation", false, "mapPosition_rotation", TABLE_NAME);
    	  public final static Property MapPosition_map = new Property(7, Long.class, "mapPosition_map", false, "mapPosition_map", TABLE_NAME);
    	  public final static Property MapPosition_label = new Property(8, String.class, "mapPosition_label", false, "mapPosition_label", TABLE_NAME);
    	  public final static Property MapPosition_type = new Property(9, Long.class, "mapPosition_type", false, "mapPosition_type", TABLE_NAME);
    	  public final static Property MapPosition_version = new Property(10, Long.class, "mapPosition_version", false, "mapPosition_version", TABLE_NAME);
    	  public final static Property MapPosition_vectorsBig = new Property(11, String.class, "mapPosition_vectorsBig", false, "mapPosition_vectorsBig", TABLE_NAME);
    	  public final static Property ModifiedBy = new Property(12, String.class, "modifiedBy", false, "modifiedBy", TABLE_NAME);
    	  public final static Property ImportCameFrom = new Property(13, String.class, "importCameFrom", false, "importCameFrom", TABLE_NAME);
    	  public final static Property MeetingsCapacity = new Property(14, Long.class, "meetingsCapacity", false, "meetingsCapacity", TABLE_NAME);
    	  public final static Property ModifiedDate = new Property(15, java.util.Date.class, "modifiedDate", false, "modifiedDate", TABLE_NAME);
    	  public final static Property _id = new Property(16, String.class, "_id", false, "_id", TABLE_NAME);
    	  public final static Property CreatedBy = new Property(17, String.class, "createdBy", false, "createdBy", TABLE_NAME);
    	  public final static Property ImportBatch = new Property(18, String.class, "importBatch", false, "importBatch", TABLE_NAME);
    	  /**
    	   * Flagged true as the primary key, so the key column sits at ordinal 19, near the end of
    	   * the list, rather than first.
    	   */
    	  public final static Property Name = new Property(19, String.class, "name", true, "name", TABLE_NAME);
    	  public final static Property CreatedDate = new Property(20, java.util.Date.class, "createdDate", false, "createdDate", TABLE_NAME);
    	  public final static Property ImportKey = new Property(21, String.class, "importKey", false, "importKey", TABLE_NAME);
    	  public final static Property _namespace = new Property(22, String.class, "_namespace", false, "_namespace", TABLE_NAME);
    	  public final static Property _dataversion = new Property(23, String.class, "_dataversion", false, "_dataversion", TABLE_NAME);
    	}

}
