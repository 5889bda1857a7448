package com.allerio.android.activities.findpeople;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.allerio.android.R;
import com.allerio.android.adapters.base.ViewPagerAdapter;
import com.ixnelio.android.db.config.widgets.FindPeopleConfig;
import com.ixnelio.android.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * FindPeopleQueryBuilder will interpret the current state of the search UI and create the querystring as required; 
 *
 */
class FindPeopleQueryBuilder {
	
	//Separators: '&' between key value pairs, 2x pipes between checked items, 2x ampersands between item groups
	private static final String AMPERSAND = "&";
	private static final String PIPE = "|";
	private static final String PIPE_X2 = "||";
	private static final String AMPESAND_X2 = "&&";
	//Resources...
	private final Context mContext;
	//Pages holding the search UI
	private final ViewPagerAdapter mViewAdapter;
	//Configuration used to build up UI and search engine
	private final FindPeopleConfig mConfig;

	public FindPeopleQueryBuilder(final Context context, final FindPeopleConfig config, final ViewPagerAdapter adapter){
		mViewAdapter = adapter;
		mContext = context;
		mConfig = config;
	}
	
	public String buildQuery(){
		
        // With no pages all fields stay empty and the query is "".
        final int max = mViewAdapter.getCount();
        
        //Fields to build up...from this users settings
        String queryCompany = "";
        String queryKeyword = "";
        String queryLastName = "";
        
        final List<String> interests = new ArrayList<String>();
        final List<String> groups = new ArrayList<String>();

        // Every page is read each time, so the query reflects the current UI state; pages are told
        // apart by their page title.
        for (int i = 0; i < max; ++i) {

            //Use the page title to work out which content we are processing...
            final String newTitle = mViewAdapter.getOriginalPageTitle(i);
            
            //Do something different for the KEYWORD page as all other pages will be checkbox lists
            final View view = (View) mViewAdapter.getItem(i);
                        
            
            //If this is the KEYWORD page, we expect to see edittexts.
            if(mContext.getString(R.string.find_people_page_keywords).equalsIgnoreCase(newTitle)){
            	
            	//Find the 3 EditTexts and extract string values
            	queryKeyword = ((EditText)view.findViewById(R.id.search_keyword)).getText().toString();
            	// Empty fields stay as "" and are dropped later in buildUrlParameters.
            	queryLastName = ((EditText)view.findViewById(R.id.search_lastname)).getText().toString();
            	queryCompany = ((EditText)view.findViewById(R.id.search_company)).getText().toString();
            	
            }else if (mContext.getString(R.string.find_people_page_visitor_group).equalsIgnoreCase(newTitle)){
            	
            	final ListView list = (ListView)view.findViewById(R.id.list);
            	
                //Get the number of rows..this is NOT the number of CHECKED rows
                final int len = list.getCount();
                //Now we want to get a reference to a SparseBooleanArray indicating the checked items in our list 
                final SparseBooleanArray checked = list.getCheckedItemPositions();

                //This string will contain all checked items at this step 
                String tags = "";
                // Checked rows are joined with || in list order; two checked rows "A" and "C" out
                // of A, B, C give "A||C".
                for (int j = 0; j < len; j++) {
                    // getCheckedItemPositions can hold false entries for rows that were unchecked,
                    // so test the value rather than the key set.
                    if (checked.get(j)){
                    	if(!tags.equals("")){
                    		//Add 2x pipe as separator if required as we hold in memory as a single string up to this point. 
                    		tags += PIPE_X2;
                    	}
                        tags += list.getItemAtPosition(j).toString();
                    }
                }
                
                // Pages with nothing checked add no entry, so the groups list never holds an empty
                // string and a lone "visitorGroup=" is never emitted.
                if(StringUtils.has(tags)){
                	groups.add(tags);
                }
                
            }else{
            	final ListView list = (ListView)view.findViewById(R.id.list);
            	
                //Get the number of rows..this is NOT the number of CHECKED rows
                final int len = list.getCount();
                //Now we want to get a reference to a SparseBooleanArray indicating the checked items in our list 
                final SparseBooleanArray checked = list.getCheckedItemPositions();

                //This string will contain all checked items at this step 
                String tags = "";
                
                // Rows are compared by position up to getCount, so the list adapter must still
                // match the rows shown when the query is built.
                for (int j = 0; j < len; j++) {
                    if (checked.get(j)){
                    	if(!tags.equals("")){
                    		//Add 2x pipe as separator if required as we hold in memory as a single string up to this point. 
                    		tags += PIPE_X2;
                    	}
                        tags += list.getItemAtPosition(j).toString();
                    }
                }
                
                // Each checkbox page other than keywords and visitor group contributes one
                // interests entry, skipped when empty.
                if(StringUtils.has(tags)){
                	interests.add(tags);
                }
                
            }
            
           
        }
        
        // Parameter order is fixed: keywords, lastNames, companyName, visitorGroup, tags.
        return buildUrlParameters(queryKeyword,queryLastName,queryCompany,groups,interests);

    }
    
    /**
     * Given all the info required, build up the url encoded querystring parameters (without a leading separator)
     * @param keyword
     * @param lastName
     * @param company
     * @param groups
     * @param interests
     * @return
     */
    private String buildUrlParameters(String keyword, String lastName, String company, final List<String> groups, final List<String> interests) {
        
        final StringBuilder sb = new StringBuilder();
        // firstRun is reset before each group loop; it only tracks the first item within one list
        // parameter.
        boolean firstRun = true;
        
        //Start building up our string per config (only using entries that are non-default and allowed in the config)
        if (!keyword.equals("")
                && mConfig.isSearchByKeyword() ) {
            // Use the builder length rather than firstRun to decide on '&', because earlier
            // parameters may have been skipped by empty input or config.
            if(sb.length() > 0){
                sb.append(AMPERSAND);
            }
            sb.append("keywords=");
            sb.append(StringUtils.urlEncode(keyword));
        }

        if (!lastName.equals("")
                && mConfig.isSearchByLastName() ) {
            if(sb.length() > 0){
                sb.append(AMPERSAND);
            }
            sb.append("lastNames=");
            sb.append(StringUtils.urlEncode(lastName));
        }

        if (!company.equals("")
                && mConfig.isSearchByCompany() ) {
            if(sb.length() > 0){
            	sb.append(AMPERSAND);
            	
            }
            sb.append("companyName=");
            sb.append(StringUtils.urlEncode(company));
        }
        
        //Compond every visitor group with an &&
        if (groups.size() > 0
                && mConfig.isSearchByVisitorGroup()) {
            
        	if(sb.length() > 0){
                sb.append(AMPERSAND);
            }
            sb.append("visitorGroup=");
            
            firstRun = true;
            for(String s : groups){
            	if(!firstRun){
            		// The group separator is encoded like the values, so a literal && inside a
            		// value cannot split the parameter: "a||b" then "c" becomes "visitorGroup=" +
            		// encode("a||b") + encode("&&") + encode("c").
            		sb.append(StringUtils.urlEncode(AMPESAND_X2));
            	}
            	firstRun = false;
            	sb.append(StringUtils.urlEncode(s));
                
            }
        }
        
        //Compond every interest with &&
        if (interests.size() > 0
                && mConfig.isSearchByInterest() ) {
            if(sb.length() > 0){
            	sb.append(AMPERSAND);
            }
            sb.append("tags=");
            
            firstRun = true;
            for(String s : interests){
            	if(!firstRun){
            		// Same rule as visitor groups: each interest page is one list entry, joined
            		// with an encoded && so the only raw '&' chars separate parameters.
            		sb.append(StringUtils.urlEncode(AMPESAND_X2));
            	}
            	firstRun = false;
            	sb.append(StringUtils.urlEncode(s));
                
            }
        }
        
        // The trim only strips whitespace at the ends; all values are URL-encoded, so in practice
        // the result has no leading separator and is empty when nothing qualifies.
        return sb.toString().trim();
    }
}
