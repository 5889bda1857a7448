/*
 * Builds an expandable navigation menu from XML, one stacked entry per menu section element found
 * in the container. Each entry is a focusable header showing the section's name; a section with
 * "menuitems" gets a right arrow and a hidden MenuItem list of its links that tapping the header
 * shows or hides, while a section without them loads baseUrl plus its "a" href when tapped. A thin
 * black strip separates each section from the one before.
 */
package com.pellebex.appx;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.w3c.dom.Element;

class AppXMenu extends LinearLayout {
	public AppXMenu(Context context) {
		super(context);
	}

	public AppXMenu(Context context, Element navigatorContainerElement) {
		super(context);
		this.setBackgroundColor(Color.BLACK);
		this.setOrientation(LinearLayout.VERTICAL);
		Element[] menuSectionList = AppXXMLUtils.getChildrenWithAttribute(navigatorContainerElement, "view", "name", "menu_section");
		// sectipnNo counts every section and drives the separators and offsets; topMenuCounter
		// counts only expandable sections, so only the first of them opens.
		int sectipnNo = 0;
		int topMenuCounter = 0;
		for (Element menuSectionElement : menuSectionList) {
			Element sectionMain = AppXXMLUtils.getChild(menuSectionElement, "section");
			String title = sectionMain.getAttribute("name");
			if (sectipnNo != 0) {
				LinearLayout d = new LinearLayout(context);
				// A LinearLayout parent stacks children in order and keeps only the width and
				// height of these params; the y offset steps by 42 px per section, one 40 px row
				// plus a 2 px strip.
				d.setLayoutParams(new AbsoluteLayout.LayoutParams(AppXConstants.dm.widthPixels, 2, 0, sectipnNo * 42));
				d.setBackgroundColor(Color.BLACK);
				this.addView(d);
			}
			final LinearLayout topLevelMenu = new LinearLayout(context);
			topLevelMenu.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			topLevelMenu.setOrientation(LinearLayout.VERTICAL);
			topLevelMenu.setFocusable(true);
			topLevelMenu.setBackgroundDrawable(AppXUtils.getStateListDrawable(Color.rgb(50, 50, 50)));
			this.addView(topLevelMenu);
			LinearLayout topLevelMenuTitle = new LinearLayout(context);
			topLevelMenuTitle.setLayoutParams(new AbsoluteLayout.LayoutParams(AppXConstants.dm.widthPixels, 40, 0, sectipnNo * 42));
			topLevelMenuTitle.setOrientation(LinearLayout.HORIZONTAL);
			topLevelMenuTitle.setGravity(Gravity.CENTER_VERTICAL);
			topLevelMenu.addView(topLevelMenuTitle);
			TextView topLevelMenuText = new TextView(context);
			// Leaves 30 px at the right for the 10 px arrow.
			topLevelMenuText.setLayoutParams(new AbsoluteLayout.LayoutParams(AppXConstants.dm.widthPixels - 30, 40, 0, sectipnNo * 42));
			topLevelMenuText.setTextSize(14.0f);
			topLevelMenuText.setTextColor(Color.WHITE);
			topLevelMenuText.setGravity(Gravity.CENTER_VERTICAL);
			topLevelMenuText.setPadding(10, 0, 0, 0);
			topLevelMenuText.setText(title);
			topLevelMenuTitle.addView(topLevelMenuText);
			Element menuListElement = AppXXMLUtils.getChild(sectionMain, "menuitems");
			if (menuListElement != null) {
				ImageView accessorry = new ImageView(context);
				accessorry.setLayoutParams(new AbsoluteLayout.LayoutParams(10, 10, 290, 10));
				accessorry.setImageResource(AppXRenderRenderUtil.imageResources.get("right"));
				topLevelMenuTitle.addView(accessorry);
				MenuItem menuItem = new MenuItem(context, menuListElement);
				if (topMenuCounter == 0) {
					menuItem.setVisibility(VISIBLE);
				}
				topLevelMenu.addView(menuItem);
				topLevelMenu.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						// Child 0 is the title row and child 1 the MenuItem, so a tap flips the
						// list between VISIBLE and GONE.
						View child = topLevelMenu.getChildAt(1);
						if (child != null) {
							int visibility = child.getVisibility();
							if (visibility == View.VISIBLE) {
								child.setVisibility(View.GONE);
							} else {
								child.setVisibility(View.VISIBLE);
							}
						}
					}
				});
				topMenuCounter++;
			} else {
				Element linkElement = AppXXMLUtils.getChild(sectionMain, "a");
				String url = linkElement.getAttribute("href");
				// The href is joined to AppXConstants.baseUrl by plain concatenation.
				String fullUrl = AppXConstants.baseUrl + url;
				topLevelMenu.setOnClickListener(new AppXJViewOnClickListener(fullUrl));
			}
			sectipnNo++;
		}
	}

	/**
	 * A vertical list, GONE at creation, with one white clickable row per "a" child of the
	 * menuitems element, each preceded by a 2 px black strip and loading baseUrl plus its href.
	 */
	private class MenuItem extends LinearLayout {
		public MenuItem(Context context, Element menuListElement) {
			super(context);
			this.setBackgroundColor(Color.BLACK);
			this.setOrientation(LinearLayout.VERTICAL);
			this.setVisibility(View.GONE);
			Element[] linkElements = AppXXMLUtils.getChildren(menuListElement, "a");
			int menuCounter = 0;
			for (Element linkElement : linkElements) {
				String title = AppXXMLUtils.getNodeText(linkElement);
				String url = linkElement.getAttribute("href");
				String fullUrl = AppXConstants.baseUrl + url;
				LinearLayout d = new LinearLayout(context);
				// Same 42 px stepping, counted by position within this list.
				d.setLayoutParams(new AbsoluteLayout.LayoutParams(AppXConstants.dm.widthPixels, 2, 0, menuCounter * 42));
				d.setBackgroundColor(Color.BLACK);
				this.addView(d);
				TextView text = new TextView(context);
				text.setLayoutParams(new AbsoluteLayout.LayoutParams(AppXConstants.dm.widthPixels, 40, 0, menuCounter * 42));
				text.setTextSize(14.0f);
				text.setTextColor(Color.BLACK);
				text.setBackgroundColor(Color.WHITE);
				text.setGravity(Gravity.CENTER_VERTICAL);
				text.setPadding(10, 0, 0, 0);
				text.setText(title);
				text.setOnClickListener(new AppXJViewOnClickListener(fullUrl));
				text.setFocusable(true);
				text.setBackgroundDrawable(AppXUtils.getStateListDrawable(Color.WHITE));
				this.addView(text);
				menuCounter++;
			}
		}
	}
}
