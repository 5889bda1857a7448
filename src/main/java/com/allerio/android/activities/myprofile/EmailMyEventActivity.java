/*
 * Lets a visitor choose which of their personal lists (favourites, notes, inbox, agenda) to email,
 * and to which address, then posts that choice to the server. onCreate builds the list from
 * configured modules that hold at least one item and prefills the address from the logged-in
 * visitor record or the device accounts. Checking rows and editing the address both run
 * toggleButton, which shows Send only when the text matches the email pattern and some row is
 * checked. onSendEmailClick starts SendEmail, which lets each checked module add its form fields,
 * posts them, shows a toast and closes the screen.
 */
package com.allerio.android.activities.myprofile;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieListActivity;
import com.allerio.android.adapters.other.EmailMyEventAdapter;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.utils.constants.RegularExpressions;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.config.GenieMobileModule;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.features.MyEventFeatures;
import com.ixnelio.android.db.config.widgets.MyEventConfig;
import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.net.providers.NetworkSender;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.android.repository.AgendaItemRepository;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.container.NetworkResult;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import uk.co.alt236.easycursor.EasyCursor;

public class EmailMyEventActivity extends GenieListActivity
	implements AdapterView.OnItemClickListener{
	private EmailMyEventAdapter mAdapter;
	private List<GenieMobileModule> mModules;
	/**
	 * Holds one flag per entry of mModules, indexed by list position; it is passed to the adapter
	 * for drawing rows, while sending reads the ListView's own checked positions.
	 */
	private boolean[] mCheckedItems;
	private boolean mHideAdvert = false;
	/**
	 * Captured on the UI thread when Send is tapped and read later by SendEmail.
	 */
	private boolean mIsLogged;
	private AutoCompleteTextView mEmail;
	private TextView mTvEmailMeMessage;
	private boolean mIsRestrictedEmailEntry;
	private MyEventConfig mMyEventConfig;
	
	/**
	 * Set only inside setupInvalidEmailEmptyViewForLeadGenie, so it stays false unless the
	 * restricted no-address path ran.
	 */
	private boolean mFindPeopleAvailable;

	/**
	 * Builds the empty view for restricted mode with no usable address; its button is labelled
	 * "Open" and shown only when the find-people widget is configured, and that button leads to
	 * onOpenAppropriateWidgetClick.
	 */
	private void setupInvalidEmailEmptyViewForLeadGenie() {
		mFindPeopleAvailable = getWidgetConfig().isWidgetPresent(this, GenieWidget.FIND_PEOPLE);
		View layout = findViewById(R.id.myEventLeadGenieEmpty);
		TextView message = (TextView) layout.findViewById(R.id.emptyViewMessage);
		message.setText(StringUtils.addDrawableSpans(this, getString(R.string.label_leadgenie_you_do_not_have_a_valid_email_address)));
		layout.findViewById(R.id.emptyViewIcon).setVisibility(View.GONE);
		if (mFindPeopleAvailable) {
			((TextView)layout.findViewById(R.id.emptyViewButton)).setText("Open");
			layout.findViewById(R.id.emptyViewButton).setVisibility(View.VISIBLE);
		} else {
			layout.findViewById(R.id.emptyViewButton).setVisibility(View.GONE);
		}
	}

	/**
	 * The LinkedHashSet drops duplicates but keeps insertion order, so the visitor's own address
	 * comes first and callers use get(0) as the default. For example, visitor a@x with accounts
	 * a@x and b@y gives [a@x, b@y]. In restricted mode only the visitor address can appear, and
	 * the result may be empty.
	 */
	public List<String> getUserEmails(boolean restricted) {
		Set<String> emails = new LinkedHashSet<String>();
		List<String> eList = new ArrayList<String>();
		if (VisitorLoginManager.instance().isVisitorAuthenticated()) {
			final VisitorGsonModel vModel = VisitorLoginManager.instance().getVisitorRecord();
			if (vModel != null) {
				String visitorEmail = vModel.getContact().getEmail();
				if ((visitorEmail != null) && (RegularExpressions.EMAIL_ADDRESS_PATTERN.matcher(visitorEmail).matches()))
					emails.add(visitorEmail);
			}
		}
		if (!restricted) {
			Account[] accounts;
			try{
				AccountManager accManager = AccountManager.get(getApplicationContext());
				accounts = accManager.getAccounts();
			} catch (Exception e) {
				accounts = new Account[0];
			}
			for (Account account : accounts) {
				if (RegularExpressions.EMAIL_ADDRESS_PATTERN.matcher(account.name).matches()) {
					emails.add(account.name);
				}
			}
		}
		for (String email : emails) {
			eList.add(email);
		}
		return eList;
	}
	
	/**
	 * The array can keep entries whose value is false after a row is unchecked, so each value is
	 * scanned instead of trusting the array size.
	 */
	public boolean isAnyItemSelected(){
		SparseBooleanArray array =  getListView().getCheckedItemPositions();
		
		if(array!=null){
			for (int i = 0; i < array.size(); i++) {
				if(array.valueAt(i)){
					return true;
				}
			}
		}
		return false;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myevent_list);
		mEmail = (AutoCompleteTextView) findViewById(R.id.autoCompleteEmail);
		mTvEmailMeMessage = (TextView) findViewById(R.id.emailme_message);
		mMyEventConfig = getWidgetConfig().getMyEvent();
		mTvEmailMeMessage.setText(mMyEventConfig.getEmailMeMyEventDesc());
		mModules = getWidgetConfig().getModules(this, mMyEventConfig.getEmailMyEventWidgets());
		mModules = removeUneededItems(mModules);
		// Sized after filtering, so positions here match positions in the adapter.
		mCheckedItems = new boolean[mModules.size()];
		boolean invalidLeadGenieEmail = false;

		mIsRestrictedEmailEntry = (getFeatureConfig().getMyEventFeatures()
				.getEmailMyEventMode() == MyEventFeatures.EmailMyEventMode.LOGGED_IN_CANNOT_EDIT_EMAIL);

		List<String> emails = getUserEmails(mIsRestrictedEmailEntry);
		if (mIsRestrictedEmailEntry) {
			mEmail.setEnabled(false);
			// An empty result means no valid visitor address, which switches the screen to the
			// invalid-email layout below.
			if (emails == null || emails.isEmpty() || emails.size() < 1) {
				invalidLeadGenieEmail = true;
			} else {
				//If there is more than one email use the first.
				mEmail.setText(emails.get(0));
				// No text watcher is added in this branch, so Send is re-evaluated only here and
				// on row clicks.
				this.toggleButton();
			}
		} else {
			if (emails != null && !emails.isEmpty() && emails.get(0) != null) {
				mEmail.setText(emails.get(0));
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.list_item_text, R.id.text, emails);
			mEmail.setAdapter(adapter);
			// The watcher is attached after the prefill, so the prefill does not fire it; the
			// explicit toggleButton call that follows covers that first state.
			mEmail.addTextChangedListener(mTextWatcher);
			this.toggleButton();
		}

		if (mIsRestrictedEmailEntry && invalidLeadGenieEmail) {
			// An empty module list leaves the adapter with no rows, so the lead empty view is what
			// the user sees.
			mModules = new ArrayList<GenieMobileModule>();
			mTvEmailMeMessage.setVisibility(View.GONE);
			mEmail.setVisibility(View.GONE);
			setupInvalidEmailEmptyViewForLeadGenie();
			getListView().setEmptyView(findViewById(R.id.myEventLeadGenieEmpty));
		} else {
			getListView().setEmptyView(findViewById(R.id.myEventEmpty));
			((TextView)findViewById(R.id.myEventEmpty)).setText(mMyEventConfig.getEmailMeMyEventNoFavouritesText());
		}

		mAdapter = new EmailMyEventAdapter(this, mModules, mCheckedItems);
		// Multiple-choice mode makes the ListView track the checked positions that
		// isAnyItemSelected and SendEmail read.
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		setListAdapter(mAdapter);
		getListView().setOnItemClickListener(this);

		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mHideAdvert = extras.getBoolean("hide_advert",false);
		}

		if(!mHideAdvert){
			showAdvert();
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Flips only the local flag the adapter draws from; toggleButton then reads the ListView's
		// checked positions.
		mCheckedItems[position] = !mCheckedItems[position];
		this.toggleButton();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onOpenAppropriateWidgetClick(View view) {
		if (mFindPeopleAvailable) {
			Navigation.openWidget(this, getWidgetConfig().getModule(this, GenieWidget.FIND_PEOPLE));
			this.finish();
		}
	}
	public void onSendEmailClick(View v) {
		// Login state is fixed here, so the background post and each module's toEmail see the same
		// value.
		mIsLogged = VisitorLoginManager.instance().isVisitorAuthenticated();
		if(isConnected() && ReachabilityManager.getInstance().isReady()){
			AsyncTaskUtils.execute(new SendEmail());
		}else{
			UserNotificationManager.showToastNoNetwork(this);
		}
	}

	/**
	 * Keeps a module only when its item count is above zero. Inbox and notes are counted only for
	 * a logged-in visitor, so otherwise they stay at zero and are dropped. Agenda uses the row
	 * count of the agenda cursor, and any other non-null widget counts its favourites. A module
	 * with a null widget is dropped. For example, a visitor who is not logged in and has 3 notes
	 * still loses MY_NOTES.
	 */
	private List<GenieMobileModule> removeUneededItems(List<GenieMobileModule> origoList) {
		List<GenieMobileModule> itemList = new ArrayList<GenieMobileModule>();
		GenieConnectDatabase db = getDatabase();
		long namespace = getConfig().getNamespace();
		boolean isVisitorLogged = VisitorLoginManager.instance().isVisitorAuthenticated();
		
		for(GenieMobileModule item : origoList){
			int count = 0;
			if(GenieWidget.MY_INBOX == item.getWidget()){
				if(isVisitorLogged){
					count = db.getUdm().getNumberOfFav(GenieEntity.MESSAGE, namespace);
				}
			}else if(GenieWidget.MY_NOTES == item.getWidget()){
				if(isVisitorLogged){
					count = db.getUdm().getNumberOfFav(GenieEntity.NOTE, namespace);
				}
			}else if(GenieWidget.MY_AGENDA == item.getWidget()){
				EasyCursor c = getProvider(AgendaItemRepository.class).getMyAgenda(null, null, null);
				count = c.getCount(); 
			}else if(item.getWidget() != null){
				count = db.getUdm().getNumberOfFav(item.getWidget(), namespace);
			}
			
			if(count > 0){
				itemList.add(item);
			}
		}
		
		return itemList;
	}

	public void toggleButton(){
		if(RegularExpressions.EMAIL_ADDRESS_PATTERN.matcher(mEmail.getText().toString()).matches() && isAnyItemSelected()){
			this.getActionbar().showAction(GenieActionbar.ACTION.SEND, true);
		}else{
			this.getActionbar().showAction(GenieActionbar.ACTION.SEND, false);
		}
	}
	
	private final TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			EmailMyEventActivity.this.toggleButton();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
					
	};

	/**
	 * message is written in doInBackground and read in onPostExecute; AsyncTask makes the
	 * background result visible on the UI thread.
	 */
	private class SendEmail extends AsyncTask<Boolean, Integer, Boolean> {
		
		String message;
		
		@Override
		protected Boolean doInBackground(Boolean... arg0) {
			final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			
			// In restricted mode no email pair is added; the request carries only module fields
			// plus the login flag.
			if (!mIsRestrictedEmailEntry) {
				//TODO: Validate email address before using.
				try {
					nameValuePairs.add(new BasicNameValuePair("email", mEmail.getText().toString()));
				} catch (Exception e){
					nameValuePairs.add(new BasicNameValuePair("email", "Invalid Email"));
					e.printStackTrace();
				}
			}
			
			// Keys are list positions, which index mModules because the adapter was built from
			// that same list.
			final SparseBooleanArray array =  getListView().getCheckedItemPositions();
			
		
			for (int i = 0; i < array.size(); i++) {
				if(array.valueAt(i)){
					mModules.get(array.keyAt(i)).toEmail(mIsLogged, nameValuePairs);
				}
			}
			
			// Stays false unless the server reports success; a null result leaves message null, so
			// no toast appears but the screen still closes.
			boolean res = false;
			if (NetworkUtils.isConnected(EmailMyEventActivity.this) && 
				ReachabilityManager.getInstance().isReady()) {
				NetworkSender net = new NetworkSender(EmailMyEventActivity.this);
				NetworkResult netRes;
				netRes = net.postEmailMyEvent(nameValuePairs, mIsLogged);
				
				if (netRes != null && netRes.isSuccesful()){
					message = mMyEventConfig.getEmailMeMyEventConfirmation();
					res = true;
				} else if (netRes != null) {
					message = UserNotificationManager.getNetworkResultError(EmailMyEventActivity.this, netRes);
				}
			} else {
				message = getString(R.string.msg_no_network);
			}
			
			return res;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A null or empty message suppresses the toast only; finish runs either way.
			if((message!=null) && (message.length() > 0)){
				if(result){
					UserNotificationManager.showToast(EmailMyEventActivity.this, message, UserNotificationManager.ToastType.SUCCESS);
				}else{
					UserNotificationManager.showToast(EmailMyEventActivity.this,message,UserNotificationManager.ToastType.FAILURE);
				}
			}
			EmailMyEventActivity.this.finish();
		}

		@Override
		protected void onPreExecute() {
			// Shows the left progress indicator while the task runs; it is not hidden afterwards
			// because the activity finishes.
			EmailMyEventActivity.this.getActionbar().showAction(GenieActionbar.ACTION.INDICATOR_LEFT, true);
		}
	}

	

}
