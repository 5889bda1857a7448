/*
 * Shows a section header as bold, white, 16sp text on a blue bar, taking its text from the first
 * headertext child of the given element. The height is set twice, and the later value of 30 pixels
 * is the one that holds.
 */
package com.pellebex.appx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import org.w3c.dom.Element;

class AppXSectionHeader extends TextView {

	public AppXSectionHeader(Context context, Element sectionHeader) {
		super(context);

		Element headerTextNode = (Element) sectionHeader.getElementsByTagName("headertext").item(0);
		String headerText = AppXXMLUtils.getNodeText(headerTextNode);
		this.setText(headerText);
		this.setPadding(3, 3, 0, 3);
		this.setBackgroundColor(Color.rgb(37, 74, 137));
		this.setTextSize(16);
		this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		this.setTextColor(Color.WHITE);
		this.setHeight(25);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setHeight(30);
	}
}
