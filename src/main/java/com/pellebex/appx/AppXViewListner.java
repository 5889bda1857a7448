package com.pellebex.appx;

import android.view.View;

import org.json.JSONObject;

/**AppX Event:
* <p/>Interface used to get Callbacks from the AppXView.
*/
public interface AppXViewListner {
		/**
		* 
		* Call back that is received when View content is loaded 
		* @param  view LinearLayout that includes all the views added using AppX tool
		*/
		public void onFinishLoading(View view);
		
		/**
		* Call back that receives custom XML if received additionally to the AppX design from callback function.
		* @param  name Name of Custom XML received in the node of XML received in the callback
		* @param  view XML data stored in a string
		*/
		public void onReceiveCustomView(String name, String view);
		
		
		/**
	     * Call back that receives custom JsonObject if received additionally to the AppX design from callback function.
	     * @param  name Name of JsonObject received in the node of XML received in the callback
	     * @param  view JSON data of the node
	     */
		public void onReceiveCustomView(String name, JSONObject view);
		
		
		 /**
         * This call back is received when the view request fails.
         * @param  viewName  Name of the AppXView
         * @param  e RuntimeException 
         */
		public void onFailure(String viewName, Exception e);
}
