/*
 * Builds a vertical layout of components from an XML element for a page activity, and keeps a
 * hidden small progress bar beside it. showInlineLoader reveals the bar and makes this container
 * intercept all touches until hideInlineLoader is called. showOpacity and removeOpacity attach and
 * detach a fade animation. updateWithNode rebuilds the content from a new node and resets the
 * loader and fade, and a back press resets them too.
 */
package com.pellebex.appx;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.w3c.dom.Element;

class AppXViewContainer extends AppXBaseLinearLayout implements AppXBackNavigationListner {
	
	private Context context;
	private AppXPageData pageData;
	private AppXPageActivity pageActivity;	
	private LinearLayout mainLayout = null;
	/**
	 * True while the loader is shown; onInterceptTouchEvent returns it, so the children get no
	 * touches in that time.
	 */
	private boolean disableTouches=false;
	/**
	 * Fades from full to half opacity and keeps the end state because fillAfter is set.
	 */
	private AlphaAnimation animation;


	private ProgressBar progreesBar;

	protected AppXViewContainer(Context context) {
		super(context);	
	}
	
	protected AppXViewContainer(Context context,Element element,AppXPageData pageData,AppXPageActivity pageActivity)
	{
		super(context);		
		// Registers for back presses so that a shown loader and fade are cleared when the user
		// navigates back.
		pageActivity.addBackNavigationListner(this);
		this.context = context;
		// The element field is declared in AppXBaseLinearLayout, not in this class.
		this.element = element;
		this.pageData = pageData;
		this.pageActivity = pageActivity;
		addViewContainer(element);		
	}

	private void addViewContainer(Element node)
	{
		mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.removeAllViews();
		AppXConstants.appXEngine.addComponents(mainLayout, context, new ArrayList<>(), node, pageActivity);
		addView(mainLayout);
		
		// On a rebuild, the old bar is removed before a new one is added, so only one bar stays
		// attached.
		if(progreesBar==null){
			addInlineLoader();
		}else{
			removeView(progreesBar);
			addInlineLoader();
		}
	}	
	
	
	   /**
     * Create a small indeterminate progress view centred in its parent
     * @param context Context used to create the ProgressBar
     * @return view
     *
     */
    
    protected View createInlineLoader(Context context){

	   RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
	   relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);	
	    progreesBar = new ProgressBar(context,null,android.R.attr.progressBarStyleSmall);
	    progreesBar.setBackgroundColor(Color.BLACK);
	    progreesBar.setLayoutParams(relativeLayoutParams);
	    progreesBar.setIndeterminate(true);
	    return progreesBar;

    }	
	    
	   /**
	    * Add a hidden inline loader to this container
	    */
	   
	  protected void addInlineLoader(){	        
		  animation = new AlphaAnimation(1.0f, 0.5f);
	      animation.setFillAfter(true);
	      progreesBar = (ProgressBar)createInlineLoader(context);
	  	  this.addView(progreesBar);
	      // The bar is added hidden, and showInlineLoader makes it visible later.
	      progreesBar.setVisibility(View.GONE);	       
	  } 
	   

	  
	   /**
	    * Hide progress view and re-enable touches.
	    */
	   
	   protected void hideInlineLoader(){
		   if(progreesBar!=null){
		   			progreesBar.setVisibility(View.GONE);
		   			disableTouches = false;
	   			}
		   
	   }	   
	   
	   /**
	    * Show progress view and disable touches.
	    */
   	  public void showInlineLoader(){
   		  
   		  		if(progreesBar!=null){
   		  			progreesBar.setVisibility(View.VISIBLE);
   		  			disableTouches = true;
   	  			}
  	  }
   	  
   	  /**
   	   * Disble touch events when inline loading
   	   * @param event Touch event
   	   * @return true while the inline loader is shown
   	   */
   	  
   	@Override
   	public boolean onInterceptTouchEvent(MotionEvent event) {
   		 // Returning true routes every touch event to this container instead of its children.
   		 return disableTouches ;
   	}
   	
   	/**
   	 * Reduce alpha when inline loading.
   	 */
   	  public void showOpacity(){

  	      this.setAnimation(animation);
  	      
  	  }
   	
   	  /**
   	   * UnReduce alpha
   	   */
   	    public void removeOpacity(){
      	      this.setAnimation(null);
      	}
   	  
	
	@Override
	public void updateWithNode(Element node, AppXPageData pageData) {
		// Clears the old content and bar first so the rebuild does not duplicate them.
		removeAllViews();
		this.pageData=pageData;		
		hideInlineLoader();
		removeOpacity();		
		addViewContainer(node);
	}

	@Override
	public void onBackPressed() {
		hideInlineLoader();
		removeOpacity();
	}


}
