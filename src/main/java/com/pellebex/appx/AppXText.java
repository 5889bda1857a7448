/*
 * Turns an XML element into a full-width, padded TextView. The background comes from the element's
 * bgcolor attribute, falling back to white. Size, colour, boldness and text come from its text
 * child, with extra spaces removed from the text.
 */
package com.pellebex.appx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.w3c.dom.Element;

class AppXText extends TextView {

	public AppXText(Context context) {
		super(context);
	}

	/**
	 * Builds a text view from XML, clickable when it has a link; a missing text child is dereferenced as is.
	 */
	public AppXText(Context context, Element text) {
		super(context);
		
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		this.setPadding(3, 3, 3, 3);
		
		final String bgColorStr = text.getAttribute("bgcolor");
		final Element textElement = AppXXMLUtils.getChild(text, "text");
		String fontSizeStr = textElement.getAttribute("font_size");
		// font_size must parse as a float; an empty or non-numeric value throws
		// NumberFormatException, and construction stops here.
		Float fontSize = Float.parseFloat(fontSizeStr);
		final String fontFamily = textElement.getAttribute("font_family");
		final String colorStr = textElement.getAttribute("color");
		String textStr = AppXXMLUtils.getNodeText(textElement);
		textStr = AppXUtils.removeExtraSpace(textStr);
		final Element aElement = AppXXMLUtils.getChild(text, "a");
		final String linkUrl = aElement != null ? aElement.getAttribute("href") : null;

		this.setText(textStr);
		this.setBackgroundColor(AppXUtils.getColor(bgColorStr, Color.WHITE));
		this.setTextColor(AppXUtils.getColor(colorStr));
		this.setTextSize(fontSize);
		// Any font_family containing "bold", in any case, switches to the default bold typeface;
		// otherwise the typeface is left unchanged.
		if (fontFamily.toLowerCase().contains("bold")) {
			this.setTypeface(Typeface.DEFAULT_BOLD);
		}
		
		if (aElement != null) {
			this.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The href captured at construction is corrected first and then loaded.
					String viewUrl = AppXUtils.getCorrectedUrl(linkUrl);
					AppXUtils.loadUrl(viewUrl);
				}
			});
		}
	}
}
