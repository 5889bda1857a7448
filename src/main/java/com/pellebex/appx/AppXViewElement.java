package com.pellebex.appx;

import android.view.View;

import java.lang.ref.SoftReference;

import org.w3c.dom.Element;

/**
 * 
 * <p/>This Class is used to store View information and a Soft Reference to the View.
 *
 */
class AppXViewElement {
	public final Element element;
	public final String viewName;	
	/**
	 * Soft reference lets the garbage collector clear the view under memory pressure while the
	 * element and name stay available.
	 */
	public SoftReference<View> viewRef; 
	
	protected AppXViewElement(String viewName,Element element,View view){		
		this.viewName = viewName;
		this.element = element;
		viewRef = new SoftReference<View>(view);
	}
	
	/**
	 * Get the View held by the Soft Reference
	 * @return the View, or null if it was cleared by GC
	 */
	
	protected View getView(){
		
		// Null may mean the reference was never set or was cleared by the garbage collector.
		if(viewRef!=null)
			return viewRef.get();
		else
			return null;
	}
	

}
