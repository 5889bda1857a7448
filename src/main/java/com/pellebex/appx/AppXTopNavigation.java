/*
 * Builds a two-tab bar from a top-navigation element, using only its first two button children.
 * Each tab shows the button's name and takes a selected or plain background image, looked up by
 * name in the shared image resource table. A tab may also own a sub-navigation built from its
 * subdata children, which is stored on the page view. Clicking a tab restyles both tabs, records
 * the clicked tab in a static field, toggles the sub-navigations and loads the tab's link if it
 * has one. setTabSelection reapplies the styling from selectedTab.
 */
package com.pellebex.appx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.w3c.dom.Element;

class AppXTopNavigation extends LinearLayout {

	private final AppXPageView pageView;
	private int tabCount;
	/**
	 * Static, so the last clicked tab (1 for left, 2 for right) is shared by every instance and
	 * outlives this bar.
	 */
	public static int tabClicked = 1;
	/**
	 * This is 1 for the left tab and 2 for the right, set only from the selected attributes during
	 * construction; it stays 0 when neither is true and ends as 2 when both are.
	 */
	public int selectedTab;
	private int index;
	private TextView tabLeft;
	private TextView tabRight;

	public AppXTopNavigation(Context context, Element topNav, AppXPageView pageView) {
		super(context);
		this.pageView = pageView;
		
		this.setBackgroundColor(Color.WHITE);
		final Element[] buttonList = AppXXMLUtils.getChildren(topNav, "button");
		tabCount = 2;
		// Each tab takes half the screen width in pixels; e.g. a width of 1080 gives 540 per tab.
		int tabWidth = AppXConstants.dm.widthPixels / tabCount;
		index = 0;
		
		// At least two button children are needed, because the right tab is read from index
		// tabCount-1, which is 1.
		Element btnElementLeft = buttonList[0];
		
		String leftTabText = btnElementLeft.getAttribute("name");
		String isLeftSelected = btnElementLeft.getAttribute("selected");

        Element[] subDataLeft = AppXXMLUtils.getChildren(btnElementLeft, "subdata");
        if (subDataLeft.length > 0) {
            pageView.subNavigationLeft = new AppXNavigation(context, subDataLeft);
        }
		Element linkLeftElem = AppXXMLUtils.getChild(btnElementLeft, "a");
		String linkLeft = null;
		if (linkLeftElem != null) {
			linkLeft = linkLeftElem.getAttribute("href");
		}

		tabLeft = new TextView(context);
		tabLeft.setFocusable(true);
		tabLeft.setText(leftTabText);
		tabLeft.setTextSize(16);
		// The selected attribute is compared ignoring case; a missing attribute reads as empty, so
		// the tab gets the plain style.
		if (isLeftSelected.equalsIgnoreCase("true")) {
			this.selectedTab = 1;
			tabLeft.setTextColor(Color.rgb(1, 75, 150));
			Integer tableftselId = AppXRenderRenderUtil.imageResources.get("tableftsel");
			tabLeft.setBackgroundResource(tableftselId);
		} else {
			tabLeft.setTextColor(Color.WHITE);
			Integer tableftId = AppXRenderRenderUtil.imageResources.get("tableft");
			tabLeft.setBackgroundResource(tableftId);
		}
		tabLeft.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tabLeft.setPadding(0, 6, 0, 4);
		tabLeft.setGravity(Gravity.CENTER_HORIZONTAL);

		final String leftLink = linkLeft;
		// The click restyles both tabs but leaves selectedTab unchanged, and selectedTab is the
		// value setTabSelection reads.
		tabLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tabLeft.setTextColor(Color.rgb(1, 75, 150));
				Integer tableftselId = AppXRenderRenderUtil.imageResources.get("tableftsel");
				tabLeft.setBackgroundResource(tableftselId);
				tabRight.setTextColor(Color.WHITE);
				Integer tabrightId = AppXRenderRenderUtil.imageResources.get("tabright");
				tabRight.setBackgroundResource(tabrightId);

				setSubNavVisibility(1);

				if (leftLink != null) {
					AppXUtils.loadUrl(leftLink);
				}
			}
		});
		// Each tab is tabWidth wide and 31 pixels high; incrementing index makes the right tab's x
		// offset one tab width.
		this.addView(tabLeft, new AbsoluteLayout.LayoutParams(tabWidth, 31, index * tabWidth, 0));
		index++;

		Element btnElementRight = buttonList[tabCount-1];

		String rightTabText = btnElementRight.getAttribute("name");
		String isRightSelected = btnElementRight.getAttribute("selected");

        Element[] subDataRight = AppXXMLUtils.getChildren(btnElementRight, "subdata");
        if (subDataRight.length > 0) {
            pageView.subNavigationRight = new AppXNavigation(context, subDataRight);
        }

		Element linkRightElem = AppXXMLUtils.getChild(btnElementRight, "a");
		String linkRight = null;
		if (linkRightElem != null) {
			linkRight = linkRightElem.getAttribute("href");
		}

		tabRight = new TextView(context);
		tabRight.setFocusable(true);
		tabRight.setText(rightTabText);
		tabRight.setTextSize(16);
		if (isRightSelected.equalsIgnoreCase("true")) {
			this.selectedTab = 2;
			tabRight.setTextColor(Color.rgb(1, 75, 150));
			Integer tabrightselId = AppXRenderRenderUtil.imageResources.get("tabrightsel");
			tabRight.setBackgroundResource(tabrightselId);
		} else {
			tabRight.setTextColor(Color.WHITE);
			Integer tabrightId = AppXRenderRenderUtil.imageResources.get("tabright");
			tabRight.setBackgroundResource(tabrightId);
		}
		tabRight.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tabRight.setPadding(0, 6, 0, 4);
		tabRight.setGravity(Gravity.CENTER_HORIZONTAL);

		final String rightLink = linkRight;
		tabRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tabRight.setTextColor(Color.rgb(1, 75, 150));
				Integer tabrightselId = AppXRenderRenderUtil.imageResources.get("tabrightsel");
				tabRight.setBackgroundResource(tabrightselId);
				tabLeft.setTextColor(Color.WHITE);
				Integer tableftId = AppXRenderRenderUtil.imageResources.get("tableft");
				tabLeft.setBackgroundResource(tableftId);

				setSubNavVisibility(2);

				if(rightLink != null){
					AppXUtils.loadUrl(rightLink);
				}
			}
		});
		this.addView(tabRight, new AbsoluteLayout.LayoutParams(tabWidth, 31, index * tabWidth, 0));
	}

	/**
	 * A tab's sub-navigation is shown only if it is currently GONE and belongs to the clicked tab;
	 * every other case hides it. Clicking the same tab repeatedly therefore toggles its menu,
	 * while the other tab's menu is always hidden. E.g. with the left menu visible, clicking left
	 * hides it, and clicking left again shows it.
	 */
	private void setSubNavVisibility(int tabClicked) {
		AppXTopNavigation.tabClicked = tabClicked;
		if (pageView != null && pageView.subNavigationLeft != null) {
			if (pageView.subNavigationLeft.getVisibility() == GONE && tabClicked == 1) {
				pageView.subNavigationLeft.setVisibility(VISIBLE);
			} else {
				pageView.subNavigationLeft.setVisibility(GONE);
			}
		}
		if (pageView != null && pageView.subNavigationRight != null) {
			if (pageView.subNavigationRight.getVisibility() == GONE && tabClicked == 2) {
				pageView.subNavigationRight.setVisibility(VISIBLE);
			} else {
				pageView.subNavigationRight.setVisibility(GONE);
			}
		}
	}

	public void setTabSelection() {
		// Does nothing until the page view's topNavigation is set. After that, the left tab gets
		// the selected style only when selectedTab is 1, and the right tab only when it is 2.
		if (pageView.topNavigation != null) {
			
			if (tabLeft != null) {
				if (selectedTab == 1) {
					tabLeft.setTextColor(Color.rgb(1, 75, 150));
					Integer tableftselId = AppXRenderRenderUtil.imageResources.get("tableftsel");
					tabLeft.setBackgroundResource(tableftselId);
				} else {
					tabLeft.setTextColor(Color.WHITE);
					Integer tableftId = AppXRenderRenderUtil.imageResources.get("tableft");
					tabLeft.setBackgroundResource(tableftId);
				}
			}
			if (tabRight != null) {
				if (selectedTab == 2) {
					tabRight.setTextColor(Color.rgb(1, 75, 150));
					Integer tabrightselId = AppXRenderRenderUtil.imageResources.get("tabrightsel");
					tabRight.setBackgroundResource(tabrightselId);
				} else {
					tabRight.setTextColor(Color.WHITE);
					Integer tabrightId = AppXRenderRenderUtil.imageResources.get("tabright");
					tabRight.setBackgroundResource(tabrightId);
				}
			}
		}
	}
}
