/*
 * Turns an XML info element into a full-width text banner: the background comes from its bgcolor,
 * with black as fallback, and the text, color, size and boldness come from its "message" child.
 */
package com.pellebex.appx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.w3c.dom.Element;

class AppXInfo extends TextView {
	public AppXInfo(Context context) {
		super(context);
	}

	public AppXInfo(Context context, Element infoElement) {
		super(context);
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		this.setPadding(3, 3, 3, 3);
		this.setBackgroundColor(AppXUtils.getColor(
				infoElement.getAttribute("bgcolor"), Color.BLACK));
		Element msg = AppXXMLUtils.getChild(infoElement, "message");
		String fontSizeStr = msg.getAttribute("font_size");
		// A missing or empty font_size makes parseFloat throw NumberFormatException out of the
		// constructor.
		Float fontSize = Float.parseFloat(fontSizeStr);
		String fontFamily = msg.getAttribute("font_family");
		String colorStr = msg.getAttribute("color");
		String message = AppXXMLUtils.getNodeText(msg);
		if (message != null) {
			// The regex matches a literal backslash followed by n, so escaped "\n" sequences in
			// the XML become real line breaks.
			message = message.replaceAll("\\\\n", "\n");
		} else {
			message = "";
		}
		this.setText(message);
		this.setTextColor(AppXUtils.getColor(colorStr, Color.rgb(1, 75, 146)));
		this.setTextSize(fontSize);
		if (fontFamily.toLowerCase().contains("bold")) {
			this.setTypeface(Typeface.DEFAULT_BOLD);
		}

	}
}
