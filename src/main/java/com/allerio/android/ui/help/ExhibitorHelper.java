/*
 * Binds a string to a list-row TextView chosen by id, returning false for views it does not
 * handle.
 */
package com.allerio.android.ui.help;

import android.graphics.Color;
import android.widget.TextView;

import com.allerio.android.R;

public class ExhibitorHelper {

	public static boolean mapListTextView(final TextView v, final String value){
		boolean handled = true;
		
		if (v.getId() == R.id.location){
			v.setText(v.getContext().getString(R.string.location_formatter, value));
		} else if (v.getId() == R.id.color_indicator){
			
			// Only 7-character values such as #RRGGBB are parsed; other values and parse failures
			// give a transparent background.
			if (value != null && value.trim().length() == 7){
				try {
					v.setBackgroundColor(Color.parseColor(value));
				} catch (Exception e){
					v.setBackgroundColor(v.getContext().getResources().getColor(android.R.color.transparent));
				}
			} else {
				v.setBackgroundColor(v.getContext().getResources().getColor(android.R.color.transparent));
			}			
		} else {
			handled = false;
		}
		
		return handled;
	}
}
