package com.allerio.android.mapping.d2.containers.mapItems.abstracts;

import com.allerio.android.mapping.d2.containers.CoordinateSet;

import java.util.HashSet;
import java.util.Set;

/**
 * Abstract class representing everything that is a map item OBC or drawable
 * 
 */
public abstract class AbstractMapItem implements InterfaceMapItem {
	protected String mMapId = "";
	protected String mNaviId = "";
	protected long mHallId = -1;
	protected Set<String> adjacencies;
	protected CoordinateSet navigationPoint;

	/**
	 * Constructor
	 */
	public AbstractMapItem() {
		this.adjacencies = new HashSet<String>();
		// Double.MIN_VALUE is the smallest positive double, not the most negative, and marks the
		// point as unset; a real coordinate of exactly that value would also read as invalid.
		this.navigationPoint = new CoordinateSet(Double.MIN_VALUE, Double.MIN_VALUE);
	}

	/**
	 * This method add another adjacency to this navigation node. Adjacency in this case means there is a route from this node to the directly connected (adjacent) node.
	 * 
	 * @param nodeNaviId
	 *            The navigation ID for the other node.
	 * @return true if the input navigation ID is added to the set of node IDs that are adjacent to this point.
	 */
	public boolean addAdjacency(final String nodeNaviId) {
		// Ids are lower-cased, so ids that differ only in case count as one adjacency; a duplicate
		// returns false and a null id throws.
		return this.adjacencies.add(nodeNaviId.toLowerCase());
	}

	/**
	 * This method returns a set containing the adjacent nodes in this navigation map item.
	 * 
	 * @return The adjacency set.
	 */
	public Set<String> getAdjacencies() {
		// Returns the live set, so changes by the caller alter this item's adjacencies.
		return this.adjacencies;
	}

	/**
	 * Gets the hall ID of the map item.
	 */
	public long getHallId() {
		return mHallId;
	}

	/**
	 * Gets the room map ID for the item
	 * 
	 * @return Will not return NULL, but may return an empty string
	 */
	public String getMapId() {
		return mMapId;
	}

	/**
	 * Returns the navigation coordinates, may be INVALID
	 * 
	 * @return CoordinateSet of the navigation coordinates
	 */
	public CoordinateSet getNaviCoordinates() {
		return navigationPoint;
	}

	/**
	 * Gets the room navi ID for the item
	 * 
	 * @return Will not return NULL, but may return an empty string
	 */
	public String getNaviId() {
		return mNaviId;
	}

	/**
	 * This method returns the navigation X coordinate
	 */
	public double getNaviX() {
		return this.navigationPoint.getX();
	}

	/**
	 * This method returns the navigation Y coordinate
	 */
	public double getNaviY() {
		return this.navigationPoint.getY();
	}

	/**
	 * This method is used to determine whether this node is a valid node in the navigation sense. That is, this method is used to check whether this node
	 * corresponds to an actual location on the map.
	 * 
	 * @return true if this node has valid navigation coordinates, false otherwise.
	 */
	public boolean isValidNavigationPoint() {
		// Either coordinate equal to the unset marker makes the whole point invalid, as does a
		// null point.
		return !((null == this.navigationPoint) || this.navigationPoint.getX() == Double.MIN_VALUE || this.navigationPoint.getY() == Double.MIN_VALUE);
	}

	/**
	 * This method is just used to set the adjacencies to a set.
	 * 
	 * @param adjacencies
	 *            The set of adjacent nodes to this nodes.
	 */
	public void setAdjacencies(final Set<String> adjacencies) {
		// Stores the given set itself, not a copy; a null set would make addAdjacency throw.
		this.adjacencies = adjacencies;
	}

	/**
	 * Set the hall id
	 * 
	 * @param pHallId
	 *            The hall ID.
	 */
	public void setHallId(final long pHallId) {
		this.mHallId = pHallId;
	}

	/**
	 * Set the room map Id
	 * 
	 * @param pMapId
	 *            The rooms name, should be at least 1 characters long
	 */
	public void setMapId(final String pMapId) {
		this.mMapId = pMapId;
	}

	/**
	 * This method is used to set the navigation coordinates for this node.
	 * 
	 * @param naviX
	 *            navi X
	 * @param naviY
	 *            navi Y
	 */
	public void setNavigationCoordinates(final double naviX, final double naviY) {
		// Replaces the point with a new object, so a CoordinateSet got earlier from
		// getNaviCoordinates() keeps the old values.
		this.navigationPoint = new CoordinateSet();
		this.navigationPoint.setX(naviX);
		this.navigationPoint.setY(naviY);
	}

	/**
	 * Sets the room navi ID for the item
	 * 
	 * @param pNaviId
	 *            The rooms navi, should be at least 1 characters long
	 */
	public void setNaviId(final String pNaviId) {
		this.mNaviId = pNaviId;
	}

	public abstract int getType();

	/**
	 * Is this a drawable map item
	 * 
	 * @return true or false
	 */
	public abstract boolean isDrawable();

	@Override
	public abstract String toString();
}
