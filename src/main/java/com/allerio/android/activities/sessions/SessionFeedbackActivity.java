/*
 * Runs a three-page feedback wizard for one session and turns the answers into an email. A
 * ViewFlipper holds the pages, and the radio group both follows and drives the visible page. The
 * Previous and Next buttons slide pages with paired translate animations. Every page change ends
 * in updateUI, which reads the flipper's displayed child back into currentPage and refreshes the
 * buttons and the radio group. On the last page, Next builds the mail body from the chosen rating,
 * the expectation answer and the comments, records analytics, and opens a chooser for a send
 * intent.
 */
package com.allerio.android.activities.sessions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;

public class SessionFeedbackActivity extends GenieBaseActivity {
	
	/**
	 * Intent extra key for the session title, which nextOnClick appends to the email subject.
	 */
	public static final String SESSION_TITLE_EXTRA = "session_title";
	private EditText comments;
	private Button next;
	private Button previous;
	private RadioGroup pageSelector;
	private ViewFlipper flipper;
	/**
	 * Direction codes passed to animateInFrom and animateOutTo, where they match switch cases 0
	 * and 1.
	 */
	private static final int LEFT = 0;
	private static final int RIGHT = 1;
	/**
	 * Zero-based index of the final page; on it Next is labelled Submit and sends the email
	 * instead of flipping.
	 */
	private static final int MAX_PAGE = 2;
	/**
	 * Copy of flipper.getDisplayedChild(); it is refreshed only inside updateUI, so it is stale
	 * between a page change and that call.
	 */
	private int currentPage;
	private ListView ratings;
	private String[] ratingValues; 
	private String [] yesNo;
	private ListView expectations;
	private String sessionTitle;
	private long mItemId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		
		// The configured singular noun for sessions fills every title and question format string
		// below.
		String noun = getConfig().getNoun(Noun.NounKey.SESSIONS, Noun.NounType.SINGULAR);
		
		getActionbarCommon().setTitle(getString(R.string.feedback_session_title_format, noun));
		
		TextView prompt = (TextView) findViewById(R.id.feedback_prompt);
		TextView rate = (TextView) findViewById(R.id.feedback_rate);
		TextView expected = (TextView) findViewById(R.id.feedback_expected);
		
		prompt.setText(getString(R.string.feedback_prompt_format, noun));
		rate.setText(getString(R.string.feedback_rate_format, noun));
		expected.setText(getString(R.string.feedback_expected_format, noun));
		
		Bundle extras = getIntent().getExtras();
		sessionTitle = extras.getString(SESSION_TITLE_EXTRA);
		// Read under a literal key and passed only to the analytics call when feedback is sent.
		mItemId = extras.getLong("entity_id");
		ratingValues = getResources().getStringArray(R.array.feeback_ratings);
		yesNo = getResources().getStringArray(R.array.yes_no);
		
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		pageSelector = (RadioGroup) findViewById(R.id.page_selector);
		previous = (Button) findViewById(R.id.prev);
		next= (Button) findViewById(R.id.next);
		comments = (EditText) findViewById(R.id.comments);
		
		currentPage = 0;
		
		pageSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb = (RadioButton) findViewById(checkedId);
				
				// Each radio button's tag must be a string holding its flipper child index, e.g.
				// "1" shows page 1; any non-numeric tag makes parseInt throw.
				int tag = Integer.parseInt((String) rb.getTag());
				
				// Jump straight to the selected page without animation
				flipper.setInAnimation(null);
				flipper.setOutAnimation(null);
				
				flipper.setDisplayedChild(tag);
				updateUI();
			}
		});
		
		// Runs after ratingValues and yesNo are loaded above, because the adapters are built from
		// those arrays.
		populateQuestions();
		// Initial sync: page 0 disables Previous and checks the first radio button.
		updateUI();
		
	}

	/**
	 * No lower-bound check is needed here because updateUI disables Previous on page 0. The new
	 * page enters from the left and the old one leaves to the right, so both move rightwards.
	 */
	public void previousOnClick(View v){
		flipper.setInAnimation(animateInFrom(SessionFeedbackActivity.LEFT));
		flipper.setOutAnimation(animateOutTo(SessionFeedbackActivity.RIGHT));
		flipper.showPrevious();
		updateUI();
	}
	
	public void nextOnClick(View v){
		
	
		// Before the last page this advances one page; on the last page the else branch sends
		// instead.
		if( currentPage != SessionFeedbackActivity.MAX_PAGE){
			flipper.setInAnimation(animateInFrom(SessionFeedbackActivity.RIGHT));
			flipper.setOutAnimation(animateOutTo(SessionFeedbackActivity.LEFT));
			flipper.showNext();
			updateUI();
		}else{
			
			String noun = getConfig().getNoun(Noun.NounKey.SESSIONS, Noun.NounType.SINGULAR);
			
			String body = getString(R.string.feedback_session_title_format, noun) + "\n\n";
			String commentText = comments.getText().toString();
			
			// -1 means no item is checked, and the whole section is then left out. Otherwise the
			// checked position indexes the same array the adapter shows, e.g. position 1 gives
			// ratingValues[1].
			if(ratings.getCheckedItemPosition() != -1){
				body += getString(R.string.feedback_rate_format, noun) + "\n\n";
				body += ratingValues[ratings.getCheckedItemPosition()] + "\n\n";
			}
			
			if(expectations.getCheckedItemPosition() != -1){
				body += getString(R.string.feedback_expected_format, noun) + "\n\n";
				body += yesNo[expectations.getCheckedItemPosition()] + "\n\n";
			}
			
			
			// An empty comment box adds no comments heading.
			if( commentText != null && !(commentText.equals(""))){
				body += getString(R.string.feedback_comments) + "\n\n";
				body += comments.getText().toString() + "\n\n";
			}
			
			// Namespace and event id are joined with no separator, e.g. "abc" and "42" give "
			// (App: abc42)".
			String appSuffix = " (App: " + getConfig().getNamespace() + getConfig().getEventNameId() + ")";
			
			// Recorded before the chooser appears, so it counts even if the user never sends the
			// mail.
			Analytics.notifyFeedbackSent(this, "sessions", mItemId);
	    	
			final Intent intent = new Intent(Intent.ACTION_SEND);
	        // The message/rfc822 type steers the chooser toward email clients.
	        intent.setType("message/rfc822");
	        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getConfig().getFeedbackEmail()});
	        intent.putExtra(
	        		Intent.EXTRA_SUBJECT, 
	        		getString(R.string.feedback_session_subject_format, noun) + " " + sessionTitle + appSuffix);
	        intent.putExtra(Intent.EXTRA_TEXT, body);
	        
	        startActivityCarefully(Intent.createChooser(intent, getString(R.string.share_send_via)));
		}
		
	}

	
	private void populateQuestions(){
		ratings = (ListView) findViewById(R.id.rating_list);
		// Single-choice mode makes getCheckedItemPosition return one index into ratingValues, or
		// -1.
		ratings.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, ratingValues));
		ratings.setItemsCanFocus(false);
		ratings.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		
		expectations = (ListView) findViewById(R.id.expected_list);
		expectations.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, yesNo));
		expectations.setItemsCanFocus(false);
		expectations.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
	}
	
	
	private void updateUI(){
		// Reading the flipper rather than trusting currentPage keeps this correct whichever path
		// changed the page: buttons, swipes of the radio group or initial setup.
		currentPage = flipper.getDisplayedChild();
		
		if(currentPage == 0){
			previous.setEnabled(false);
		}else{
			previous.setEnabled(true);
		}
		
		if (currentPage == SessionFeedbackActivity.MAX_PAGE){
			next.setText(R.string.feedback_submit);
		}else{
			next.setText(R.string.feedback_next);
		}
		
		// Assumes the radio group's children are in the same order as the flipper's pages, so
		// child index equals page index.
		RadioButton rb = (RadioButton) pageSelector.getChildAt(currentPage);
		rb.setChecked(true);
		
	}
	
	/**
	 * LEFT (0) starts the view one parent width to the left (-1.0) and slides it to 0. RIGHT (1)
	 * starts it at +1.0. Only the x axis moves.
	 */
	private static Animation animateInFrom(final int direction){
		Animation a = null;
		
		switch(direction) {
			case 0: 
			a = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, 
					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			break;
			
			case 1:
			a = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, 
					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			break;

			default:
				break;
		} 
		
		// The 250 ms accelerating timing matches animateOutTo, so the entering and leaving pages
		// move together.
		a.setDuration(250);
		a.setInterpolator(new AccelerateInterpolator());
		return a;
		
	}
	
	/**
	 * Moves the current view from 0 to -1.0 (LEFT) or +1.0 (RIGHT) of the parent width.
	 */
	private static Animation animateOutTo(final int direction){
		Animation a = null;
		
		switch(direction) {
			case 0: 
			a = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, 
					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			break;
			
			case 1:
			a = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, 
					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			break;

			default:
				break;
		} 
		
		a.setDuration(250);
		a.setInterpolator(new AccelerateInterpolator());
		return a;
		
	}
	
	

	
}
