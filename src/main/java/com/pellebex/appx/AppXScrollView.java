/*
 * Builds a page's vertical scrolling area from an XML element: a black scroll view that fills its
 * viewport holds one vertical, horizontally centred linear layout. The engine's preloadComponents
 * is then handed the element, the page data and the viewElements list. When a page activity is
 * given, its page view's jScrollView field is pointed at this instance.
 */
package com.pellebex.appx;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

class AppXScrollView extends ScrollView {

	public List<AppXViewElement> viewElements = new ArrayList<AppXViewElement>();
	public LinearLayout linearLayout;

	public AppXScrollView(Context context) {
		super(context);
	}

	public AppXScrollView(Context context, Element scrollView, AppXPageData pageData, AppXPageActivity pageActivity) {
		super(context);
		setBackgroundColor(Color.BLACK);
		setFillViewport(true);
		// The weight of 100 lets this view claim the spare height when it sits in a vertical
		// LinearLayout parent.
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 100f));
		linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(0, 0, 0, 3);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		if (pageActivity != null) {
			pageActivity.getPageView().jScrollView = this;
		}
		addView(linearLayout);
		AppXConstants.appXEngine.preloadComponents(context, viewElements, scrollView, pageData);
	}

	public static int prevScrollY = -1;
	public static String anchorTag = "";
}
