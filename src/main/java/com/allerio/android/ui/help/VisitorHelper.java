/*
 * Fills and reads back visitor profile screens, using the activity and networking feature settings
 * passed in at construction. populateTable fills each table row from a JSON profile, using the
 * String tag on the row's data view as the field key. It hides rows that are not allowed or have
 * no value and returns how many rows are shown. updateJsonPayloadObject walks the same tagged rows
 * but reads only the visible ones, so it depends on the hiding done by populateTable.
 * populateVisitorHeader and toggleHeader handle the header views.
 */
package com.allerio.android.ui.help;

import android.app.Activity;
import android.graphics.ColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.NetworkingUtils;
import com.allerio.android.utils.help.PersonContactUtils;
import com.ixnelio.android.db.config.features.NetworkingFeatures;
import com.ixnelio.android.repository.VisitorGroupRepository;
import com.ixnelio.android.utils.string.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorHelper {
    
    private final Activity mActivity;
    private final NetworkingFeatures mNetworkingFeatures;
   
    public VisitorHelper(Activity activity, NetworkingFeatures networkingFeatures) {
        mActivity = activity;
        mNetworkingFeatures = networkingFeatures;
    }
    
    public int populateTable(final TableLayout table, String prefix, 
            final JSONObject userProfile, 
            final boolean hideRowIfEmpty, 
            final int headerColor) {
        int visibleRows = 0;
        
        // The filter is built once and shared by every row's icon.
        ColorFilter cf = UIUtils.calculateOverridingColorFilter(headerColor);
        
        // Each child must be a TableRow whose second child is a TextView, or the casts throw.
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            View desc = row.getChildAt(0);
            TextView data  = (TextView) row.getChildAt(1);
            
            // A row without a String tag on its data view has no field to show and is hidden.
            if (data.getTag() != null && data.getTag() instanceof String) {
                String tag = (String) data.getTag();
                if (PersonContactUtils.isFieldVisible(tag, userProfile, 
                        mNetworkingFeatures)) {
                    String value;
                    JSONObject obj;
                    // With a prefix the fields are read from that nested object; if it is missing,
                    // every tagged row is hidden.
                    if (prefix != null) {
                        obj = userProfile.optJSONObject(prefix);
                    } else {
                        obj = userProfile;
                    }
                    if (obj != null) {
                        // A country is stored as an object, so its "name" is shown instead of the
                        // object itself.
                        if ("country".equals(tag)) {
                            // country fields are objects.
                            // implies this should be done as a function of all fields 
                            // instead (hard code object type mapping):
                            value = NetworkingUtils.optString(
                                    obj.optJSONObject(tag), "name");
                        } else {
                            value = NetworkingUtils.optString(obj, tag);
                        }
                        
                        if (desc instanceof ImageView) {
                            ((ImageView) desc).setColorFilter(cf);
                        }
    
                        // Example: five rows, two of them with values, and hideRowIfEmpty set: the
                        // other three are hidden and 2 is returned. With hideRowIfEmpty false, all
                        // five are counted, even empty ones.
                        if (hideRowIfEmpty) {
                            if (StringUtils.has(value)) {
                                visibleRows++;
                                data.setText(value);
                            } else {
                                row.setVisibility(View.GONE);
                            }
                        } else {
                            visibleRows++;
                            data.setText(value);
                        }
                    } else {
                        row.setVisibility(View.GONE);
                    }
                } else {
                    row.setVisibility(View.GONE);
                }
            } else {
                row.setVisibility(View.GONE);
            }
        }
        
        // The whole table is hidden when no row ends up visible, so an empty section leaves no
        // gap.
        if (visibleRows > 0){
            table.setVisibility(View.VISIBLE);
        } else {
            table.setVisibility(View.GONE);
        }
        
        return visibleRows;
    }
    
    public void populateVisitorHeader(final View header, 
            final JSONObject visitorProfile,
            final boolean myProfile,
            final List<VisitorGroupRepository.ViewingRestrictions> restrictions) {
        TextView tv = (TextView) header.findViewById(R.id.visitor_name);
        
        tv.setText(NetworkingUtils.getVisitorFullName(visitorProfile));
        
        // The company line is filled only when viewing someone else's profile; the visibility
        // check also takes the CompanyName viewing restriction.
        if (!myProfile) {
            tv = (TextView) header.findViewById(R.id.visitor_company);
            PersonContactUtils.setTextWithVisibilityCheck(
                    tv,
                    "companyName",
                    visitorProfile,
                    visitorProfile,
                    mNetworkingFeatures,
                    restrictions,
                    VisitorGroupRepository.ViewingRestrictions.CompanyName);
        }

        // tv is reused for the group view. restrictions must not be null, because contains is
        // called on it directly.
        tv = (TextView) header.findViewById(R.id.visitor_group);
        if (restrictions.contains(VisitorGroupRepository.ViewingRestrictions.VisitorGroup)) {
            tv.setVisibility(View.GONE);
           
        } else {
            if (PersonContactUtils.isFieldVisible("visitorType", 
                    visitorProfile, mNetworkingFeatures)) {
                String groupName = getVisitorGroup(visitorProfile);
                // The group line shows only when the field is visible and the group has a
                // non-empty name; otherwise it is hidden.
                if (StringUtils.has(groupName)) {
                    tv.setText(groupName);
                } else {
                    tv.setVisibility(View.GONE);
                }
                
            } else {
                tv.setVisibility(View.GONE);
            }
        }
    }
    

    public void toggleHeader(boolean updating, View headerView, final int header, View view) {
        // While updating, the header gets its upper-cased title from the resource id. Otherwise
        // the header and the optional extra view are both hidden.
        if (updating) {
            UIUtils.setHeaderText(headerView, header, mActivity);
        } else {
            UIUtils.setHeaderVisibility(headerView, View.GONE, mActivity);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
    
    public JSONObject updateJsonPayloadObject(JSONObject payloadObject, TableLayout table, String prefix) {
        // Fields for a prefix are gathered into this new object and placed under that key at the
        // end, replacing whatever the payload held there.
        JSONObject jObj = new JSONObject();
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            
            // Only visible rows are read, so rows hidden by populateTable never reach the payload.
            if (row.getVisibility() == View.VISIBLE) {
                TextView dataView = (TextView) row.getChildAt(1);
                
                if (dataView.getTag() != null && dataView.getTag() instanceof String) {
                    String tag = (String) dataView.getTag();
                    
                    try {
                        // Values are trimmed, and an empty row still writes an empty string for
                        // its tag.
                        String value = dataView.getText().toString().trim();
                        
                        if (prefix != null) {
                            jObj.put(tag, value);
                        } else {
                            payloadObject.put(tag, value);
                        }
                        
                    } catch (JSONException e) {
                        Log.warn("^ updateJsonUpdateObject(): Error adding " + tag +" value");
                    }
                    
                }
            }
        }
        
        if (prefix != null) {
            try {
                payloadObject.put(prefix, jObj);
            } catch (JSONException e) {
                Log.warn("^ updateJsonUpdateObject(): Error adding " + prefix +" to parent object");
            }
        }
        
        // The same payload object is changed in place and returned, so callers may chain or ignore
        // the return value.
        return payloadObject;
    }

    private static String getVisitorGroup(JSONObject visitorProfile) {
        String groupName = null;
        try {
            // A missing visitorGroup makes optJSONObject return null; the NullPointerException is
            // caught so that null is returned.
            groupName = visitorProfile.optJSONObject("visitorGroup").optString("name");
        } catch (NullPointerException npe) {
            // Do nothing as groupName will be null
        }
        return groupName;
    }
}
