package com.pellebex.appx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <br>
 * AppXPageView forms a container view for holding the page components. This
 * class holds the top navigation view, the sub navigation views, the scroll
 * view and a bottom aligned layout for ads.
 */

@SuppressLint("ViewConstructor")
class AppXPageView extends FrameLayout {

	/**
	 * linear layout which is used to hold the contents in the view.
	 */
	public LinearLayout linearLayout;
	/**
	 * Bottom aligned layout laid over the content, sized to wrap its children.
	 */
	public LinearLayout adLinearLayout;
	/**
	 * Static fields are shared by every page view, so one page can change state seen by another.
	 */
	public static int focusedViewId = -1;
	public static String navText = null;
	public AppXNavigation subNavigationLeft = null;
	public AppXNavigation subNavigationCenter = null;
	public AppXNavigation subNavigationRight = null;
	public AppXTopNavigation topNavigation;
	public AppXScrollView jScrollView;
	public ArrayList<LinearLayout> webViewLayouts = new ArrayList<LinearLayout>();
	public ArrayList<AppXWebView> webViewList = null;
	public ArrayList<String> tabKeys;
	public HashMap<String, Object> tabMap;
	public static String componentsTime;
	public static boolean tabNav;
	public static int i = 0;

	/**
	 * This method <b>AppXPageView</b> creates the content layout and the
	 * bottom aligned ad layout filling the whole view.
	 */
	@SuppressWarnings("deprecation")
	public AppXPageView(Context _context) {
		super(_context);
		setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		setBackgroundColor(Color.WHITE);
		linearLayout = new LinearLayout(_context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		adLinearLayout = new LinearLayout(_context);
		adLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		adLinearLayout.setGravity(Gravity.BOTTOM);
		addView(linearLayout);
		addView(adLinearLayout);
		// Both constructors reset the shared tab navigation flag for the new page; pageData is not
		// stored.
		tabNav = false;
	}

	@SuppressWarnings("deprecation")
	public AppXPageView(Context _context,AppXPageData pageData) {
		super(_context);
		setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		setBackgroundColor(Color.WHITE);
		linearLayout = new LinearLayout(_context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		adLinearLayout = new LinearLayout(_context);
		adLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		adLinearLayout.setGravity(Gravity.BOTTOM);
		addView(linearLayout);
		addView(adLinearLayout);
		tabNav = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {

			// The raw measure specs are set as the size first; super.onMeasure then measures the
			// children and sets the final size.
			setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Restore the saved scroll position once after layout.
		if (jScrollView != null && AppXScrollView.prevScrollY != -1) {
			jScrollView.scrollTo(0, AppXScrollView.prevScrollY);
			AppXScrollView.prevScrollY = -1;
		}
	}

	/**
	 * This method hides any sub navigation present in this container by
	 * setting its visibility to gone.
	 */
	public void hideSubNavigation() {
		if (subNavigationLeft != null) {
			subNavigationLeft.setVisibility(View.GONE);
		}
		if (subNavigationCenter != null) {
			subNavigationCenter.setVisibility(View.GONE);
		}
		if (subNavigationRight != null) {
			subNavigationRight.setVisibility(View.GONE);
		}
	}

	/**
	 * Drops references to child views and web views and detaches all children, so the view can be
	 * collected once the page closes.
	 */
	public void finish() {
		subNavigationLeft = null;
		subNavigationCenter = null;
		subNavigationRight = null;
		jScrollView = null;
		topNavigation = null;
		if (webViewLayouts != null) {
			webViewLayouts.clear();
		}
		if (webViewList != null)
			webViewList.clear();

		jScrollView = null;
		topNavigation = null;
		this.removeAllViews();

	}
}
