package com.pellebex.appx;

import android.content.Context;
import android.widget.LinearLayout;

import org.w3c.dom.Element;

/**
 * A page component built from an XML element, which can be rebuilt from a newer element.
 */
abstract class AppXBaseLinearLayout extends LinearLayout {

	/**
	 * The XML element this component was last built from.
	 */
	protected Element element;

	protected AppXBaseLinearLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Rebuilds the component in place from a newer element of the same page.
	 */
	public abstract void updateWithNode(Element node, AppXPageData pageData);
}
