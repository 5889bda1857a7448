package com.allerio.android.mapping.d2.containers.mapItems.abstracts;

import android.content.Context;

import com.allerio.android.mapping.d2.containers.CoordinateSet;
import com.allerio.android.mapping.d2.containers.mapItems.ScalableBoundingBox;
import com.allerio.android.ui.mapping2d.MapItemView;
import com.ixnelio.android.utils.string.StringUtils;

import java.util.Arrays;

/**
 * Abstract class for all map items that can be drawn ie everything but steppoints
 * 
 */
public abstract class AbstractMapDrawableItem extends AbstractMapItem {
	public static final String INVALID_COLOR = "-1";
	/**
	 * Stored as given, not copied, so later changes to the caller's array show through; may be
	 * null for some items.
	 */
	protected final CoordinateSet[] mShapePoints;
	protected CoordinateSet[] mZeroBasedShapePoints;
	protected CoordinateSet[] mTextBoundingBoxPoints;
	private ScalableBoundingBox mShapeBoundingBox;
	private ScalableBoundingBox mTextBoundingBox;
	protected String label = "";
	protected String mFillColor = INVALID_COLOR;
	protected String mTextColor = INVALID_COLOR;
	protected int mZOrder = 0;
	protected int mRotation = 0;
	protected int mVersion = 0;
	protected int mVectorFormat = VECTOR_FORMAT_POLY;
	protected boolean mFavourite = false;

	/**
	 * Constructor
	 * 
	 * @param shapePoints
	 *            An array of coordinate for this drawable item
	 */
	public AbstractMapDrawableItem(final CoordinateSet[] shapePoints) {
		this.mShapePoints = shapePoints;
	}

	/**
	 * Return the string that should be displayed, uses the MapId if there isn't one
	 */
	public String getDisplayedString() {
		// A label of "." means "show nothing" and yields an empty string; a null or empty label
		// falls back to the map id.
		return StringUtils.has(this.label) ? (".".equals(this.label) ? "" : this.label) : this.mMapId;
	}

	/**
	 * Get the draw colour for this item
	 */
	public String getFillColor() {
		return mFillColor;
	}

	/**
	 * Get the db label for this map item Can be null.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Get the rotation
	 */
	public int getRotation() {
		return mRotation;
	}

	/**
	 * Returns the bounding box of the shape in whatever coord system used by the item
	 */
	public ScalableBoundingBox getShapeBoundingBox() {
		if (null == this.mShapeBoundingBox) {
			// Built once and cached; since mShapePoints is final, the cache stays in step with the
			// points.
			this.mShapeBoundingBox = new ScalableBoundingBox(this.mShapePoints);
		}
		return mShapeBoundingBox;
	}

	/**
	 * Get the shape points
	 * 
	 * @return The shape points, NULL if there aren't any Will only be NULL for certain map items
	 */
	public CoordinateSet[] getShapePoints() {
		return mShapePoints;
	}

	/**
	 * Get the bounding box for the text, uses shape if not set.
	 * 
	 * @return the bounding box of the points
	 */
	public ScalableBoundingBox getTextBoundingBox() {
		if (null == this.mTextBoundingBox) {
			// Fewer than 4 supplied points are treated as unset, and the box is taken from the
			// zero-based shape points instead.
			if ((null == this.mTextBoundingBoxPoints) || (this.mTextBoundingBoxPoints.length < 4)) {
				// If mShapePoints is null, getZeroBasedPoints() returns null and that null is
				// handed to the box.
				this.mTextBoundingBox = new ScalableBoundingBox(this.getZeroBasedPoints());
			} else {
				this.mTextBoundingBox = new ScalableBoundingBox(this.mTextBoundingBoxPoints);
			}
		}
		return mTextBoundingBox;
	}

	/**
	 * Get the bounding box for the text
	 * 
	 * @return The bounding box, will be null if not set
	 */
	public CoordinateSet[] getTextBoundingBoxPoints() {
		return mTextBoundingBoxPoints;
	}

	/**
	 * Get the text draw colour
	 * 
	 * @return The hex representation of the colour
	 */
	public String getTextColor() {
		return mTextColor;
	}

	public int getVectorFormat() {
		return mVectorFormat;
	}

	public int getVersion() {
		return mVersion;
	}

	/**
	 * Returns the points minus the bottom left offset, So (20, 40) (20, 50) (50,50) would map to (0,0), (0, 10), (30, 10) Returns null if shape points are null.
	 * 
	 * @return CoordinateSet[]
	 */
	public CoordinateSet[] getZeroBasedPoints() {
		CoordinateSet[] result;
		if (null == this.mShapePoints) {
			result = null;
		} else if ((null != mZeroBasedShapePoints) && (mZeroBasedShapePoints.length > 0)) {
			// do nothing already computed
			result = mZeroBasedShapePoints;
		} else {
			this.mZeroBasedShapePoints = new CoordinateSet[this.mShapePoints.length];
			// The minimums come from the shape bounding box, e.g. points (20,40), (20,50), (50,50)
			// give xMin 20 and yMin 40, so (50,50) becomes (30,10).
			final double xMin = this.getShapeBoundingBox().getMinX();
			final double yMin = this.getShapeBoundingBox().getMinY();
			for (int i = 0; i < this.mShapePoints.length; i++) {
				// A null entry in mShapePoints throws here.
				this.mZeroBasedShapePoints[i] = new CoordinateSet((this.mShapePoints[i].getX() - xMin), (this.mShapePoints[i].getY() - yMin));
			}
			result = this.mZeroBasedShapePoints;
		}
		return result;
	}

	public int getzOrder() {
		return mZOrder;
	}

	/**
	 * Create a new view for this map draw-able item.
	 * 
	 * @param context
	 *            The calling activities context.
	 * @return an item view representing this draw-able object.
	 */
	public abstract MapItemView createMapItemView(Context context);

	/**
	 * Check to see if this map draw-able displays any text.
	 * 
	 * @return true if and only if this item displays some text.
	 */
	public abstract boolean displaysText();

	@Override
	public abstract int getType();

	/**
	 * Is this a drawable map item
	 * 
	 * @return true or false
	 */
	@Override
	public boolean isDrawable() {
		return true;
	}

	public boolean isFavourite() {
		return this.mFavourite;
	}

	/**
	 * Tests whether the shape data is valid
	 * 
	 * @return TRUE if valid
	 */
	public boolean isValidShape() {
		// At least three points are needed to enclose an area; null or shorter arrays are invalid.
		return (this.getShapePoints() != null) && (this.getShapePoints().length > 2);
	}

	/**
	 * @param favourite
	 *            the favorite to set
	 */
	public void setFavourite(final boolean favourite) {
		this.mFavourite = favourite;
	}

	/**
	 * Set the fill colour Can be a hex representation of a colour like EEEEEE or a name like red
	 */
	public void setFillColor(final String pFillColor) {
		this.mFillColor = pFillColor;
	}

	public void setRotation(final int pRotation) {
		this.mRotation = pRotation;
	}

	/**
	 * Set the bounding box coordinates
	 * 
	 * @param boundingBox
	 *            An array of 4 points - the versions that came from the site will be there and 4, others may be lower or greater
	 */
	public void setTextBoundingBox(final CoordinateSet[] boundingBox) {
		// Clears the cached box so the next getTextBoundingBox() rebuilds it from the new points.
		this.mTextBoundingBox = null;
		this.mTextBoundingBoxPoints = boundingBox;
	}

	/**
	 * Set the text colour Can be a hex representation of a colour like EEEEEE or a name like red
	 */
	public void setTextColor(final String pTextColor) {
		this.mTextColor = pTextColor;
	}

	/**
	 * Sets the vector format - see calling code for the values
	 */
	public void setVectorFormat(final int vectorFormat) {
		this.mVectorFormat = vectorFormat;
	}

	public void setVersion(final int currentVersion) {
		this.mVersion = currentVersion;
	}

	public void setzOrder(final int pZorder) {
		this.mZOrder = pZorder;
	}

	@Override
	public String toString() {
		// Cached fields print as null until their getters have run once.
		return "AbstractMapDrawableItem [label=" + this.label + ", mShapePoints=" + Arrays.toString(this.mShapePoints) + ", mZeroBasedShapePoints=" + Arrays.toString(this.mZeroBasedShapePoints) + ", mTextBoundingBoxPoints="
				+ Arrays.toString(this.mTextBoundingBoxPoints) + ", mFillColor=" + this.mFillColor + ", mTextColor=" + this.mTextColor + ", mZOrder=" + this.mZOrder + ", mRotation=" + this.mRotation + ", mVersion=" + this.mVersion
				+ ", mVectorFormat=" + this.mVectorFormat + ", mShapeBoundingBox=" + this.mShapeBoundingBox + ", mTextBoundingBox=" + this.mTextBoundingBox + ", mFavourite=" + this.mFavourite + "]";
	}
}
