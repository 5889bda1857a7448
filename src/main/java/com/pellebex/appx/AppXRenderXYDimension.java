package com.pellebex.appx;

/**
 * A width and height pair, such as the x and y radii of a rounded rectangle.
 */
class AppXRenderXYDimension {
	public final float width;
	public final float height;

	public AppXRenderXYDimension(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
