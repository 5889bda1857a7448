/*
 * Defines shared attribute lists for structures nested inside entities, such as addresses,
 * contacts, map positions, permissions and trophies. Each array lists the typed fields to copy
 * from a nested JSON object. Plain attributes read scalar values, while EGAttributeReference
 * entries store only the key of a linked object, taken from EGEntity.NAME or EGEntity.ID. The
 * arrays are public and static, so every user shares the same instances.
 */
package com.ixnelio.common.db.entityfactory;

public class EGEmbeddedObjects {
	
	/**
	 * The country is stored as the key of the nested country object, not as text. Inside an
	 * EGAttributeEmbedded named address, its column would be address_country.
	 */
	public static final EGAttribute[] ADDRESS_ATTRS = new EGAttribute[] {
	        new EGAttribute("county", EGAttribute.Type.STRING),
	        new EGAttribute("postCode", EGAttribute.Type.STRING),
	        new EGAttribute("address1", EGAttribute.Type.STRING),
	        new EGAttribute("address2", EGAttribute.Type.STRING),
	        new EGAttribute("address3", EGAttribute.Type.STRING),
	        new EGAttribute("town", EGAttribute.Type.STRING),
	        new EGAttributeReference("country", EGEntity.NAME), };
	
	/**
	 * An author can reference both an exhibitor and a visitor, and each reference writes a column
	 * only when that nested object is present.
	 */
	public static final EGAttribute[] AUTHOR_ATTRS = new EGAttribute[] {
	        new EGAttribute("name", EGAttribute.Type.STRING),
	        new EGAttribute("imageUrl", EGAttribute.Type.STRING),
	        new EGAttribute("linkUrl", EGAttribute.Type.STRING),
	        new EGAttributeReference("exhibitor", EGEntity.ID),
	        new EGAttributeReference("visitor", EGEntity.ID),};
	
	public static final EGAttribute[] CONTACT_ATTRS = new EGAttribute[] {
	        new EGAttribute("telephone", EGAttribute.Type.STRING),
	        new EGAttribute("telephone2", EGAttribute.Type.STRING),
	        new EGAttribute("fax", EGAttribute.Type.STRING),
	        new EGAttribute("email", EGAttribute.Type.STRING), new EGAttribute("www", EGAttribute.Type.STRING),
	        new EGAttribute("youtubeUrl", EGAttribute.Type.STRING),
	        new EGAttribute("twitter", EGAttribute.Type.STRING),
	        new EGAttribute("linkedIn", EGAttribute.Type.STRING),
	        new EGAttribute("facebook", EGAttribute.Type.STRING),
	        new EGAttribute("blogUrl", EGAttribute.Type.STRING), };
	
	/**
	 * Rotation, type, version, vectorsFormat and zIndex are read through optLong, while vectors
	 * and textBoundingBox are kept as strings.
	 */
	public static final EGAttribute[] MAP_POSITION_ATTRS = new EGAttribute[] {
	        new EGAttribute("colour", EGAttribute.Type.STRING),
	        new EGAttribute("label", EGAttribute.Type.STRING),
	        new EGAttribute("labelColour", EGAttribute.Type.STRING),
	        new EGAttribute("rotation", EGAttribute.Type.LONG),
	        new EGAttribute("textBoundingBox", EGAttribute.Type.STRING),
	        new EGAttribute("type", EGAttribute.Type.LONG),
	        new EGAttribute("vectors", EGAttribute.Type.STRING),
	        new EGAttribute("vectorsFormat", EGAttribute.Type.LONG),
	        new EGAttribute("version", EGAttribute.Type.LONG),
	        new EGAttribute("zIndex", EGAttribute.Type.LONG),
	        new EGAttributeReference("map", EGEntity.ID), };
	
	/**
	 * Each permission flag is stored as a Boolean, or as NULL when the lookup returns null.
	 */
	public static final EGAttribute[] PERMISSIONSET_ATTRS = {
	        new EGAttributeReference("visitorGroup", EGEntity.NAME),
	        new EGAttribute("canOpen", EGAttribute.Type.BOOLEAN),
	        new EGAttribute("canView", EGAttribute.Type.BOOLEAN),
	        new EGAttribute("canFavourite", EGAttribute.Type.BOOLEAN),
	        new EGAttribute("canAddToFavourite", EGAttribute.Type.BOOLEAN), };
	
	/**
	 * Both bounds are DATE attributes, so they are converted by TimeFormatter when written to a
	 * row.
	 */
	public static final EGAttribute[] RUNNING_TIME_ATTRS = { new EGAttribute("to", EGAttribute.Type.DATE),
	        new EGAttribute("from", EGAttribute.Type.DATE) };
	
	/**
	 * Here exhibitor and infoPage are plain LONG values, not references, so the JSON must hold the
	 * numbers directly rather than nested objects.
	 */
	public static final EGAttribute[] SPONSOR_ATTRS = { new EGAttribute("bannerUrl", EGAttribute.Type.STRING),
	        new EGAttribute("exhibitor", EGAttribute.Type.LONG), new EGAttribute("infoPage", EGAttribute.Type.LONG),
	        new EGAttribute("linkType", EGAttribute.Type.LONG),
	        new EGAttribute("showBanner", EGAttribute.Type.BOOLEAN), };
	
	/**
	 * Trophy entries store the trophy's id through a reference, next to a numeric total.
	 */
	public static final EGAttribute[] PLAYERTROPHIES_ATTRS = {
	        new EGAttributeReference("trophy", EGEntity.ID),
	        new EGAttribute("totalTrophyPoints", EGAttribute.Type.LONG) };
	
	public static final EGAttribute[] PLAYERACHIEVEMENTS_ATTRS = {
	        new EGAttributeReference("trophy", EGEntity.ID),
	        new EGAttribute("reason", EGAttribute.Type.STRING),
	        new EGAttribute("points", EGAttribute.Type.LONG) };
	
	/**
	 * Each threshold pairs a trophy reference with a colour, a name and a numeric threshold value.
	 */
	public static final EGAttribute[] TROPHYTHRESHOLD_ATTRS = {
	        new EGAttributeReference("trophy", EGEntity.ID),
	        new EGAttribute("colour", EGAttribute.Type.STRING),
	        new EGAttribute("thresholdValue", EGAttribute.Type.LONG),
	        new EGAttribute("name", EGAttribute.Type.STRING) };
	
	/**
	 * The visitor group is stored by its name key, and the attribute it restricts on is kept as
	 * plain text.
	 */
	public static final EGAttribute[] VIEWING_RESTRICTION_ATTRS = {
	        new EGAttributeReference("visitorGroup", EGEntity.NAME),
	        new EGAttribute("visitorAttribute", EGAttribute.Type.STRING) };
	
}
