package com.pellebex.appx;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.w3c.dom.Element;

/**
 * Sub-navigation of a top navigation tab: one row per subdata element, showing its name and
 * loading its link when tapped. It starts hidden; the top navigation shows it.
 */
class AppXNavigation extends LinearLayout {

	public AppXNavigation(Context context, Element[] subData) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		setVisibility(GONE);
		// Rows keep the order of the subdata elements.
		for (Element item : subData) {
			TextView text = new TextView(context);
			text.setText(item.getAttribute("name"));
			text.setTextSize(AppXConstants.textFontSize);
			// Padding is in pixels, not density-independent units.
			text.setPadding(10, 8, 10, 8);
			Element link = AppXXMLUtils.getChild(item, "a");
			// By the DOM rules, getAttribute returns "" for a missing attribute. So href is null
			// only when there is no "a" child; an "a" without href still gets a listener.
			final String href = link != null ? link.getAttribute("href") : null;
			if (href != null) {
				text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppXUtils.loadUrl(href);
					}
				});
			}
			addView(text);
		}
	}
}
