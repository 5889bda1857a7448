/*
 * Shows a dialog without a title whose body is a vertical layout inside a scroll view inside a
 * relative layout, all built in onCreate. Each time the dialog starts, onStart empties that
 * vertical layout and adds a fresh indeterminate progress bar with a loading label, so whatever
 * was shown before is replaced by the loader.
 */
package com.pellebex.appx;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The popup dialog box which uses a custom layout prepared using the AppX
 * Tags. The popup dialogue layout is formed using a relative layout holding a
 * scrollable content layout. This class extends Dialog and shows an inline
 * loader when started.
 */
class AppXPopUpDialog extends Dialog {

	/**
	 * Static, so it holds the layout of whichever dialog ran onCreate last, shared by all
	 * instances.
	 */
	private static RelativeLayout mainRelativeLayout;
	private ScrollView dialogScroll = null;
	private LinearLayout lnLayout;
	private RelativeLayout progressRelativeLayout;
	private Context context = null;

	@Override
	protected void onStart() {
		super.onStart();
		// Dialog runs onCreate before the first onStart, so lnLayout normally exists here;
		// clearing it keeps a restart from stacking a second loader.
		if (lnLayout != null){
			lnLayout.removeAllViews();
		}
		addInlineLoader(context);
	}
	
	/**
	 * This method <b>AppXPopUpDialog</b> creates the popup dialogue.
	 * 
	 * @param context
	 *            refers to the context the dialogue is shown in.
	 */
	public AppXPopUpDialog(Context context) {
		super(context);
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mainRelativeLayout = new RelativeLayout(getContext());
		mainRelativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialogScroll = new ScrollView(getContext());
		dialogScroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mainRelativeLayout.addView(dialogScroll);
		lnLayout = new LinearLayout(getContext());
		RelativeLayout.LayoutParams lnLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lnLayout.setLayoutParams(lnLayoutParams);
		lnLayout.setOrientation(LinearLayout.VERTICAL);
		dialogScroll.addView(lnLayout);
		// Hands the content layout to the current base activity, if there is one, before the
		// window content is set.
		if (AppXUtils.currentActivity instanceof AppXBaseActivity) {
			((AppXBaseActivity) AppXUtils.currentActivity).isContentView(lnLayout);
		}
		// The outer relative layout, not the scroll view, becomes the window content.
		setContentView(mainRelativeLayout);
	}

	
	private void addInlineLoader(Context context){
		progressRelativeLayout = new RelativeLayout(context);
		int width = AppXConstants.dm.widthPixels;
		// Padding and margins are percentages of the screen width; multiplying before dividing
		// keeps integer math from truncating 4/100 to 0, so a 1080-pixel width gives 43 pixels top
		// and bottom and a 54-pixel left margin.
		progressRelativeLayout.setPadding(0,width*4/100, 0, width*4/100);
		RelativeLayout.LayoutParams progressrelativeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressrelativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		progressrelativeLayoutParams.leftMargin = width*5/100;
		progressRelativeLayout.setLayoutParams(progressrelativeLayoutParams);
		
		
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		relativeLayoutParams.leftMargin = width*5/100;

		ProgressBar progreesBar = new ProgressBar(context);
		// The fixed id lets the label be positioned with RIGHT_OF relative to the bar.
		progreesBar.setId(20120120);
		progreesBar.setLayoutParams(relativeLayoutParams);
		progreesBar.setIndeterminate(true); 
		
		progressRelativeLayout.addView(progreesBar);
		
		
		TextView textView =new TextView(context);
		
		RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Unlike the width-based margins, this gap is a fixed 10 pixels.
		textViewLayoutParams.leftMargin = 10;
		textViewLayoutParams.addRule(RelativeLayout.RIGHT_OF,progreesBar.getId());
		textViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		textView.setLayoutParams(textViewLayoutParams);
		textView.setText("Loading ... ");
		
		progressRelativeLayout.addView(textView);
		lnLayout.addView(progressRelativeLayout);
	
	}

	
	/**
	 * This method cancels the popup dialogue.
	 */
	public void cancel() {
		super.cancel();
	}

	/**
	 * The dismiss method dismisses the popup dialogue.
	 */
	public void dismiss() {
		super.dismiss();
	}

}
