/*
 * Shows the "src" image of an element's "img" child full-width, loaded through AppXUtils.setImage
 * with 5 px left padding; with no img child or an empty src the layout stays empty.
 */
package com.pellebex.appx;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.w3c.dom.Element;

class AppXInfoImagedetails extends LinearLayout {
	public AppXInfoImagedetails(Context context) {
		super(context);
	}

	public AppXInfoImagedetails(Context context, Element imgElement) {
		super(context);
		Element image_element=AppXXMLUtils.getChild(imgElement, "img");
		String bgcolor=imgElement.getAttribute("bgcolor");
		String image_download_link = null;
this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

if (image_element != null) {
	// getAttribute gives an empty string for a missing src, so the length test decides.
	image_download_link = image_element.getAttribute("src");
	if (image_download_link != null && image_download_link != null
			&& image_download_link.length() > 0) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		AppXUtils.setImage(imageView, image_download_link, false);
		imageView.setPadding(5, 0, 0, 0);
		imageView.setFocusable(false);
		// Any non-blank bgcolor turns on a fixed grey background; the attribute's value itself is
		// not used.
		if(bgcolor!=null && !"".equalsIgnoreCase(bgcolor.trim()))
		this.setBackgroundColor(AppXUtils.getColor("#dedede"));
		this.addView(imageView);
	}
}
}
}
