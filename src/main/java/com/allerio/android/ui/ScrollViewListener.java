package com.allerio.android.ui;

import android.view.View;

/**
 * Simple listener that can be attached to a scrollview to inform 
 * when it changes the scroll position.
 */
public interface ScrollViewListener {
	
	  /**
	   * Reports the new scroll offsets together with the previous ones, so a listener can work out
	   * the change.
	   */
	  void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy);
	      
}
