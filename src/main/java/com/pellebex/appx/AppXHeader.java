/*
 * Builds a horizontal header strip with a background drawable and one full-width, wrap-height
 * image, both looked up by name in AppXRenderRenderUtil.imageResources.
 */
package com.pellebex.appx;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.w3c.dom.Element;

class AppXHeader extends LinearLayout {
    
    public AppXHeader(Context context) {
        super(context);
    }

	public AppXHeader(Context context, Element item) {
		super(context);
		setBackgroundColor(Color.WHITE);
		Integer head_idResoucre = AppXRenderRenderUtil.imageResources.get("cbssportsheaderbg");
		
		// Each lookup result is unboxed into an int resource id, so both names must be present in
		// the map.
		setBackgroundResource(head_idResoucre);
		
		AppXXMLUtils.getChild(item, "item");
		ImageView coverView = new ImageView(context);
		coverView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		Integer idResoucre = AppXRenderRenderUtil.imageResources.get("univisionheader");
		coverView.setImageResource(idResoucre);
		
		addView(coverView);
	}
}
