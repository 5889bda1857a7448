/*
 * Message list adapter that binds from cursor columns and styles each row by its read flag: unread
 * rows get a bold subject and a black-tinted icon. The cursor is kept in a field and moved to the
 * row in getView before binding. That way setViewText and setViewImage read isRead and noChildren
 * from the row being drawn. Timestamps use the time format taken from the app config at
 * construction.
 */
package com.allerio.android.adapters.entity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.utils.help.dateutils.AndroidTimeFormatter;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.common.utils.date.TimeFormatter;

import uk.co.alt236.easycursor.EasyCursor;

class MessageAdapter extends SimpleCursorAdapter{
	
	final EasyCursor c;
	/**
	 * Read once here, so config changes after construction don't reach an existing adapter.
	 */
	private int timeManagementFormat;
	
	public MessageAdapter(Context context, int layout, EasyCursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
		this.c = c;
		
		AppConfig appConfig = DataStoreSingleton.getInstance(context).getConfig(context);
		this.timeManagementFormat = appConfig.getSetup().getManageTimeFormat();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		c.moveToPosition(position);
		
		return super.getView(position, convertView, parent);
	}

    @Override
    public void setViewText(final TextView v, final String text) {
		int read = c.getInt("isRead");
	    	switch (v.getId()) {
	    		case R.id.message_timestamp:
	    			
	    			// The timestamp text arrives in SQLite form and is formatted with the stored
	    			// time format.
	    			v.setText(AndroidTimeFormatter.formatDateTimeWithMediumFormat(mContext, TimeFormatter.INPUT.SQLITE, text, timeManagementFormat));
					break;
				case R.id.message_subject:
					
					// Any isRead value other than 1 counts as unread.
					if (read == 1) {
						//message read
						v.setTypeface(null, 0);
					} else {
						//message unread
						v.setTypeface(null, Typeface.BOLD);
					}
					
					v.setText(text);
					break;
				default:
					super.setViewText(v, text);
	    }
        
    }
    
    @Override
    public void setViewImage(ImageView v, String value) {
    	switch(v.getId()) {
	    	case R.id.icon:
	    		
	    		int read = c.getInt("isRead");
	    		if (read == 1) {
	    			v.setColorFilter(null);
	    		} else {
	    			// Multiplying by opaque black zeroes the colour channels but keeps the icon's
	    			// alpha, so unread icons draw as black shapes; the null filter clears this for
	    			// read rows.
	    			v.setColorFilter(0xFF000000, PorterDuff.Mode.MULTIPLY);
	    		}
	    		
	    		//set message type icon
	    		int type = Integer.parseInt(value);
	    		// The bound value is parsed as the message type. Types above 2 get the schedule
	    		// icon; others get the replied icon when noChildren is above 0, else the plain
	    		// messages icon.
	    		if (type > 2)
	    		{
	    			//Schedule message
	    			v.setImageResource(R.drawable.ic_gm_list_schedule);
	    		}
	    		else {
	    			//General or reminder message
	    			int comments = c.getInt("noChildren");
	    			if (comments > 0) {
	    				//Message has response comments
	    				v.setImageResource(R.drawable.list_messages_replied);
	    			}
	    			else {
	    				v.setImageResource(R.drawable.ic_gm_list_messages);
	    			}
	    		}
	    		break;
    		default:
    	  		super.setViewImage(v, value);
    	}
    }
    
}
