package com.allerio.android.ui.actionbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.allerio.android.R;
import com.allerio.android.activities.developer.DeveloperOptionsActivity;
import com.allerio.android.activities.others.ProoferAppSelection;
import com.allerio.android.activities.others.ProoferDownloadEntitySelectionActivity;
import com.allerio.android.activities.others.ProoferSelectDataversionActivity;
import com.allerio.android.activities.others.SplashPreviewActivity;
import com.allerio.android.ui.IconFriendlyPopupMenu;
import com.allerio.android.ui.IconFriendlyPopupMenu.OnMenuItemClickListener;
import com.allerio.android.ui.help.PopupMenuActionHelper;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.asynctasks.GetBitmapTask;
import com.allerio.android.utils.asynctasks.LoadDataversionTask;
import com.allerio.android.utils.asynctasks.UpdateConfigTask;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.help.ProoferUtils;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.net.providers.NetworkUtils;

/**
 * Actionbar wrapper that shows, hides and colours the views of the activity's custom actionbar.
 * Nearly every public method checks isActionbarValid() first and does nothing when it is false, so
 * calls on an invalid bar are silently ignored.
 */
public class GenieActionbar extends BaseGenieMobileActionbar implements ActionbarTopControls, OnClickListener, OnMenuItemClickListener {

	/** field for storing the generic filter flipper so it can be easily manipulated by the view */
	private final ViewFlipper mFilterFlipper;
	/** field for storing the number used in the filter count field */
	private final TextView mFilterCount;

	private final ImageButton mButtonProoferOptions, mButtonOverflow;

	private IconFriendlyPopupMenu mPopupMenuProofer;
	private IconFriendlyPopupMenu mPopupOverflow;

	/**
	 * The final view fields must be assigned on both branches. When the activity has no actionbar
	 * they are all null, and the valid flag stays false so no later method touches them.
	 */
	public GenieActionbar(final Activity activity) {
		super(activity, 0);

		boolean valid = true;
		// An activity that does not implement GenieActionbarControls still gets its views looked
		// up, but the bar is marked invalid, so every gated method becomes a no-op.
		if(!(getActivity() instanceof GenieActionbarControls)) {
			Log.warn("^ ACTIONBAR: CALLING ACTIVITY NOT VALID! - "+activity.getClass());
			valid = false;
		}

		if(getActionbar() == null) {
			Log.warn("^ ACTIONBAR: Activity "+activity.getClass()+" has no actionbar");

			mButtonProoferOptions = null;
			mButtonOverflow = null;
			mFilterFlipper = null;
			mFilterCount = null;
			valid = false;
		} else {

			// The overflow button must be looked up before setupGenericQuickActions(), which
			// anchors the popup to it and sets its click listener.
			mButtonProoferOptions = (ImageButton)getActionbar().findViewById(R.id.btn_proofer);
			mButtonOverflow = (ImageButton)getActionbar().findViewById(R.id.btn_soft_overflow);

			setupGenericQuickActions();

			//find the filter flipper and store it for convenience
			mFilterFlipper = (ViewFlipper)getActionbar().findViewById(R.id.flipper_title_filter);

			//find and store the filter count so its easy to update
			mFilterCount = (TextView)getActionbar().findViewById(R.id.badge_title_filter);
		}
		// The valid flag has to be set before setupActionBarCommon(), because that method and
		// everything it calls check isActionbarValid().
		setIsActionbarValid(valid);
		setupActionBarCommon(getActionbarDefaultColour());
	}

	/**
	 * mPopupOverflow is created only when the constructor found an actionbar.
	 */
	public void addOverflowMenu(final int menuId) {
		if(mPopupOverflow != null) {
			mPopupOverflow.getMenuInflater().inflate(menuId, mPopupOverflow.getMenu());
		}
	}

	public void applyActionBarButtonImageColour(final int imageColour) {
		if(isActionbarValid() && getActionbar() != null) {
			for(int i=0;i < getActionbar().getChildCount();i++){
				final View v = getActionbar().getChildAt(i);

				if(v instanceof ImageButton) {
					final Drawable d = ((ImageButton)v).getDrawable();

					// SRC_ATOP tints only the opaque pixels of the icon. Only direct children of
					// the bar are visited; nested views keep their colours.
					d.setColorFilter(imageColour,PorterDuff.Mode.SRC_ATOP);
					((ImageButton)v).setImageDrawable(d);
				} else if(v instanceof TextView) {
					((TextView)v).setTextColor(imageColour);
				} else if(v instanceof Button){
					((Button)v).setTextColor(imageColour);
				}
			}
		}
	}

	/**
	 * Common code for displaying a badge count.  If the count exceeds a limit ('99') then it will
	 * display "99+" instead
	 *
	 * @param badgeview the view to modify
	 * @param count the count to apply to the badgeview
	 */
	private void applyBadgeCount(final TextView badgeview, final int count) {
		// A count above 99 shows as "99+" (for example, 150 shows "99+" and 42 shows "42"). Zero
		// or a negative count hides the badge entirely.
		if(isActionbarValid()) {

			if(count>0) {
				if(count > 99) {badgeview.setText("99+");} else {badgeview.setText(String.valueOf(count));}
				badgeview.setVisibility(View.VISIBLE);
			} else {
				badgeview.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Walks the tree depth first and tints images with MULTIPLY. The home button, the logo image
	 * and the multi-event return button are skipped, and if any of them is a group, its whole
	 * subtree is skipped too.
	 */
	private void coloriseViewTree(final ViewGroup group, final int colour) {
		for(int i=0;i < group.getChildCount();i++){
			final View v = group.getChildAt(i);
			if(v.getId() == R.id.btn_title_home || v.getId() == R.id.title_logo_img || v.getId() == R.id.btn_title_multievent_return) {
				// ignore
			} else {
				// This is an exact class match, not instanceof, so subclasses of ImageButton or
				// ImageView are left untinted. Plain Buttons are deliberately left as they are.
				final Class<?> clazz = v.getClass();
				if(clazz == ImageButton.class) {
					((ImageButton)v).setColorFilter(colour, PorterDuff.Mode.MULTIPLY);
				} else if(clazz == Button.class) {
					// ignore
				} else if(clazz == ImageView.class) {
					((ImageView)v).setColorFilter(colour, PorterDuff.Mode.MULTIPLY);
				} else if(v instanceof ViewGroup) {
					coloriseViewTree((ViewGroup)v, colour);
				}
			}
		}
	}

	/**
	 * With hide-home active, the progress indicator lives on the right side. Otherwise it replaces
	 * the home button on the left.
	 */
	public void displayAppropriateIndicator(final boolean showHome, final boolean isRightSideShowing) {
		if(isActionbarValid()) {
			if(shouldIHideHome()) {
				//showHome = show on the right, hide on the left
				showActionIndicatorRight(showHome);
				//if nothing else is showing on the right side, hide the refresh action as well
				if(!showHome && !isRightSideShowing) {showAction(ACTION.REFRESH,false);}
			} else {
				showActionIndicatorLeft(showHome);
			}
		}
	}

	public int getActionbarCurrentColour() {
		return getCommonLogic().getActionbarCurrentColour();
	}

	/**
	 * The proofer popup exists only after showActionProofer(true) has run while proofer mode is
	 * enabled.
	 */
	@Override
	public void onClick(final View v) {
		if(v.getId() == R.id.btn_proofer) {
			mPopupMenuProofer.show();
		} else if(v.getId() == R.id.btn_soft_overflow) {
			mPopupOverflow.show();
		}
	}

	/**
	 * Every item needs a network connection. Without one, a toast is shown and false is returned,
	 * whatever the item was. Unknown ids also return false, so other listeners can handle them.
	 */
	@Override
	public boolean onMenuItemClick(final MenuItem item) {
		if(NetworkUtils.isConnected(getActivity())) {
			switch(item.getItemId()) {
				case PopupMenuActionHelper.ACTION_ID_PROOFER_LOAD_LIVE_DATA: // load live data
					final AlertDialog.Builder liveBuilder = UserNotificationManager.createDialogueBuilderOkCancel(getActivity(),"Load Live Data","You are about to load the data as they currently appear on the CMS");
					liveBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int whichButton) {
							// The namespace is read from the config when OK is pressed, not when
							// the menu was opened.
							AsyncTaskUtils.execute(new LoadDataversionTask(getActivity(),getDatastore().getConfig(getActivity(),false).getNamespace(), LoadDataversionTask.Action.LOAD_LIVE, null));
						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog, final int whichButton) {

						}

					}).show();

					// true is returned as soon as the dialog is shown; the load itself runs only
					// if the user confirms.
					return true;
				case PopupMenuActionHelper.ACTION_ID_PROOFER_LOAD_PUBLISHED_DATA: // load published data
					final AlertDialog.Builder publishBuilder = UserNotificationManager.createDialogueBuilderOkCancel(getActivity(),"Load Publised Data","You are about to load the last published version for this Event");
					publishBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int whichButton) {
							AsyncTaskUtils.execute(new LoadDataversionTask(getActivity(),getDatastore().getConfig(getActivity(),false).getNamespace(), LoadDataversionTask.Action.LOAD_LAST_PUBLISHED, null));
						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog, final int whichButton) {

						}

					}).show();

					return true;
				case PopupMenuActionHelper.ACTION_ID_PROOFER_LOAD_SPECIFIC_PUBLISH: // load a specific published dataversion
					final Intent intent = new Intent(getActivity(),ProoferSelectDataversionActivity.class);
					Navigation.startActivityCarefully(getActivity(), intent);
					return true;
				case PopupMenuActionHelper.ACTION_ID_PROOFER_SPLASH_PREVIEW: // preview the splash screen
					// Fire intent
					final Intent splashPreviewIntent = new Intent(getActivity(), SplashPreviewActivity.class);
					getActivity().startActivity(splashPreviewIntent);
					return true;
				case PopupMenuActionHelper.ACTION_ID_PROOFER_OPEN_MARKET: // open the market page
					final long namespace = getDatastore().getConfig(getActivity(),false).getNamespace();
					ProoferUtils.launchAppMarketIntent(getActivity(), namespace);
					return true;
				case PopupMenuActionHelper.ACTION_ID_PROOFER_OPEN_PROOFER_PAGE: // open the proofer page
					final Intent proofIntent = new Intent(getActivity(),ProoferAppSelection.class);
					getActivity().startActivity(proofIntent);
					return true;
				case PopupMenuActionHelper.ACTION_ID_PROOFER_RELOAD_CONFIG: // reload the live config
					final AlertDialog.Builder configBuilder = UserNotificationManager.createDialogueBuilderOkCancel(getActivity(),"Reload Live Config","You are about to apply the latest live Config onto the event.");
					configBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog, final int whichButton) {
							// Boolean.TRUE is passed as the task's execute parameter.
							AsyncTaskUtils.execute(new UpdateConfigTask(getActivity()),Boolean.TRUE);
						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog, final int whichButton) {

						}

					}).show();
					return true;
				case PopupMenuActionHelper.ACTION_ID_PROOFER_INIT_SPECIFIC_ENTITIES: // reload specific entities
					final AlertDialog.Builder initBuilder = UserNotificationManager.createDialogueBuilderOkCancel(getActivity(),"Reload Specific Entities","You are about to selectively reload entities into the application.\nWarning: This option can break the app!");
					initBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog, final int whichButton) {
							Navigation.startActivityCarefully(getActivity(), new Intent(getActivity(), ProoferDownloadEntitySelectionActivity.class));
						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog, final int whichButton) {

						}

					}).show();
					return true;
				case PopupMenuActionHelper.ACTION_ID_PROOFER_DEBUG_MENU: // developer options
					final Intent dev = new Intent(getActivity(),DeveloperOptionsActivity.class);
					getActivity().startActivity(dev);
					return true;
				// Same screen as 20003, but the "applyDeltasTil" extra switches it to applying
				// deltas up to the chosen version.
				case PopupMenuActionHelper.ACTION_ID_PROOFER_LOAD_SPECIFIC_PUBLISH_DELTAS_TIL: // load a specific published dataversion, applying deltas up to it
					final Intent sepecificDataversionIntent = new Intent(getActivity(),ProoferSelectDataversionActivity.class);
					sepecificDataversionIntent.putExtra("applyDeltasTil", true);
					Navigation.startActivityCarefully(getActivity(), sepecificDataversionIntent);
					return true;
				default:
					break;
			}
		} else {
			UserNotificationManager.showToastNoNetwork(getActivity());
		}
		return false;
	}

	@Override
	public void setBackgroundColor(final int color) {
		if(isActionbarValid()) {
			//update the tracking variable
			getCommonLogic().setActionbarCurrentColour(color);
			getActionbar().setBackgroundColor(color);
		}
	}

	public void setButtonColour(final int colour) {
		if(isActionbarValid()) {
			coloriseViewTree(getActionbar(), colour);
		}
	}

	/**
	 * Switching to a logo hides the title text (INVISIBLE, so it still takes up space) and shows
	 * the logo container. Setting the title later does not undo this.
	 */
	public void setLogo(final Bitmap logo) {
		if(isActionbarValid()) {
			//hide the all the text to make it easier to see logos
			getActionbar().findViewById(R.id.title_text).setVisibility(View.INVISIBLE);

			//apply the logo
			final ImageView iView = ((ImageView)getActionbar().findViewById(R.id.title_logo_img));
			iView.setImageBitmap(logo);

			//make the logo visible
			getActionbar().findViewById(R.id.title_logo).setVisibility(View.VISIBLE);
		}
	}

	public void setLogo(final int resource) {
		if(isActionbarValid()) {
			//hide the all the text to make it easier to see logos
			((TextView)getActionbar().findViewById(R.id.title_text)).setVisibility(View.INVISIBLE);

			//apply the logo
			final ImageView iView = ((ImageView)getActionbar().findViewById(R.id.title_logo_img));
			iView.setImageResource(resource);

			//make the logo visible
			getActionbar().findViewById(R.id.title_logo).setVisibility(View.VISIBLE);
		}
	}

	public void showRightLogo() {
		if(isActionbarValid()) {
			((ImageView)getActionbar().findViewById(R.id.img_logo_right)).setVisibility(View.VISIBLE);
		}
	}

	public void setLogoScaleType(final ScaleType type) {
		if(isActionbarValid()) {
			((ImageView)getActionbar().findViewById(R.id.title_logo_img)).setScaleType(type);
		}
	}

	/**
	 * true gives the logo the full width; false sizes it to the image. The height always matches
	 * the parent.
	 */
	public void setLogoWidth(final boolean fill_parent) {
		if(isActionbarValid()) {
			//set the logo width
			final ImageView v = ((ImageView)getActionbar().findViewById(R.id.title_logo_img));

			if(fill_parent) {
				v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			} else {
				v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
			}
		}
	}

	private void setTextViewColor(final int res) {
		final TextView myTextView = ((TextView)getActionbar().findViewById(res));
		if(getCommonLogic().isWhiteText()) {
			myTextView.setTextColor(getActivity().getResources().getColor(android.R.color.white));
		} else {
			myTextView.setTextColor(getActivity().getResources().getColor(android.R.color.black));
		}
	}

	/**
	 * With no args the resource string is used as it is, so a literal '%' in it is not treated as
	 * a format specifier.
	 */
	@Override
	public void setTitle(final int resId, final Object... args) {
		if(isActionbarValid()) {
			String title = getActivity().getString(resId);
			if(args == null || args.length == 0) {
				((TextView)getActionbar().findViewById(R.id.title_text)).setText(title);
				return;
			}
			title = String.format(title, args);
			((TextView)getActionbar().findViewById(R.id.title_text)).setText(title);
		}
	}

	@Override
	public void setTitle(final CharSequence title) {
		if(isActionbarValid()) {
			((TextView)getActionbar().findViewById(R.id.title_text)).setText(title);
		}
	}

	/**
	 * Order matters. The background and title are set first. The home-activity branch may then
	 * replace the title with a logo or the event name, and finally the home icon is hidden or
	 * replaced.
	 */
	private void setupActionBarCommon(final int defaultColour) {
		if(isActionbarValid()) {
			//if it the proofer app selection activity then the title bar should be in proofer mode
			//set the proofer logo, the background colour and the button highlight
			if(isProoferAppSelectionActivity()) {

				setLogo(R.drawable.proofer_screen_navbar_logo);
				setBackgroundColor(getActivity().getResources().getColor(R.color.lanyon_blue));
				setButtonColour(getActivity().getResources().getColor(android.R.color.white));

			} else {
				//set the background
				setBackgroundColor(defaultColour);

				//Apply the default title
				setTitle(getWindowTitle());
			}

			//setup the common view items
			//setup the title text
			if(getCommonLogic().isWhiteText()) {
				((TextView)getActionbar().findViewById(R.id.title_text)).setTextColor(getActivity().getResources().getColor(android.R.color.white));
			} else {
				((TextView)getActionbar().findViewById(R.id.title_text)).setTextColor(getActivity().getResources().getColor(android.R.color.black));
			}

			//if we are the home activity, show the proofer and multi-event options
			if(isMarkedAsHomeActivity() && !isProoferAppSelectionActivity()) {

				//if proofer enabled show the proofer option
				showActionProofer(true);

				//if multi-event enabled then show the multi-event option
				showActionMultiEventReturn(true);

				//apply any logos if there are any, otherwise use the event name for the title
				if(getConfig().getArtwork().hasNavBarLogoArtwork() && !getCommonLogic().isGetLiveArtwork()) {
					// Bundled custom artwork is used only when live artwork is not requested. If
					// it is requested, the event name stays as the title and the artwork is
					// fetched just below.
					setLogo(R.drawable.custom_logo);
				} else {
					setTitle(getConfig().getEventName());
				}

				//re-get live artwork if requested
				if(getCommonLogic().isGetLiveArtwork()) {ProoferUtils.getApplicationArtwork(getActivity(), getConfig(), true, false, false);}
			}

			//if we should hide home then remove the button graphic and the separator tag
			if(shouldIHideHome()) {
				showActionHome(false);
			} else {
				//set the home icon to the custom artwork if we are not using the 'hideHome' option
				if(isActionbarValid() && (isProoferEnabled() || getDatastore().isMultiEventActive())) {
					// The home icon is replaced only in proofer or multi-event mode. Without
					// app-icon artwork the launcher icon is used.
					if(getConfig().getArtwork().hasAppIconArtwork()) {
						final String imgUrlUpper = getConfig().getArtwork().getAppIcon(getScreenDensity(), isScreenLong());
						final long namespace = getConfig().getNamespace();

						//get bitmap and set image if one is available
						final GetBitmapTask task = new GetBitmapTask(getActivity(), namespace, true) {

							// The icon is set only when the fetch returns a bitmap. On a null
							// result the current home icon stays.
							@Override
							protected void onPostExecute(final Bitmap result)
							{
								if(result != null) {
									ProoferUtils.setBitmapDensity(result, getScreenDensity());
									final ImageView bg = (ImageView)getActionbar().findViewById(R.id.btn_title_home);
									if(bg != null) {bg.setImageBitmap(result);}
								}
							}
						};
						AsyncTaskUtils.execute(task, imgUrlUpper);
					} else {
						((ImageView)getActionbar().findViewById(R.id.btn_title_home)).setImageResource(R.drawable.ic_launcher);
					}
				}
			}
		}
	}

	/**
	 * Load and setup the generic quick actions menu
	 */
	private void setupGenericQuickActions() {
		//setup the generic popup menu
		mPopupOverflow = new IconFriendlyPopupMenu(getActivity(),mButtonOverflow);
		mButtonOverflow.setOnClickListener(this);
		//if the activity supports clicking then set it as the listener
		if(getActivity() instanceof OnMenuItemClickListener) {
			mPopupOverflow.setOnMenuItemClickListener((OnMenuItemClickListener)getActivity());
		}
	}

	/**
	 * Load and setup the proofer quick action menu
	 */
	private void setupProoferQuickActions() {
		// Built on demand from showActionProofer(true), so the menu is created at most once, while
		// mPopupMenuProofer is still null.
		if(isProoferEnabled()) {

			mPopupMenuProofer = new IconFriendlyPopupMenu(getActivity(),mButtonProoferOptions, true);

			//add the proofer menu
			PopupMenuActionHelper.addProoferActionOpenProoferPage(getActivity(),mPopupMenuProofer);
			PopupMenuActionHelper.addProoferActionLoadLiveData(getActivity(),mPopupMenuProofer);
			PopupMenuActionHelper.addProoferActionLoadPublishedData(getActivity(),mPopupMenuProofer);
			PopupMenuActionHelper.addProoferActionLoadSpecificPublish(getActivity(),mPopupMenuProofer);
			PopupMenuActionHelper.addProoferActionLoadSpecificPublishDeltasTil(getActivity(),mPopupMenuProofer);
			PopupMenuActionHelper.addProoferActionReloadConfig(getActivity(),mPopupMenuProofer);
			PopupMenuActionHelper.addProoferActionPreviewSpash(getActivity(),mPopupMenuProofer);
			PopupMenuActionHelper.addProoferActionOpenMarketPage(getActivity(),mPopupMenuProofer);
			PopupMenuActionHelper.addProoferActionInitialiseSpecificEntities(getActivity(),mPopupMenuProofer);
			PopupMenuActionHelper.addProoferActionDebugMenu(getActivity(),mPopupMenuProofer);

			// Proofer item clicks go to onMenuItemClick in this class, not to the activity.
			mPopupMenuProofer.setOnMenuItemClickListener(this);
			mButtonProoferOptions.setOnClickListener(this);
		}
	}

	/**
	 * Change the visibility of the specified view
	 *
	 * @param viewId the id of the view to change
	 * @param show if true the icon will be shown, otherwise it will be hidden
	 */
	private void setViewVisibility(final int viewId,final boolean show) {
		if(isActionbarValid()) {
			// GONE rather than INVISIBLE, so hidden buttons free their space in the bar.
			getActionbar().findViewById(viewId).setVisibility((show)?View.VISIBLE:View.GONE);
		}
	}

	@Override
	public void setVisibility(final boolean show) {
		if(isActionbarValid()) {
			if(show) {
				getActionbar().setVisibility(View.VISIBLE);
			} else {
				getActionbar().setVisibility(View.GONE);
			}
		}
	}

	public void setVisibility(final int show, final Animation anim) {
		if(isActionbarValid()) {
			// The animation is started before the visibility changes, so a hide animation can
			// still play on the outgoing bar.
			getActionbar().startAnimation(anim);
			getActionbar().setVisibility(show);
		}
	}

	public void showAction(final ACTION action, final boolean show) {
		if(isActionbarValid()) {

			// A value of 0 means no view is toggled here: either the case handled its own views
			// (indicators, multi-event, proofer, send) or share is disabled.
			int btn = 0;

			switch(action) {
				case ACTIVITYSTREAM_POST:
					btn = R.id.btn_title_as_post;
					break;
				case AGENDA:
					btn = R.id.btn_title_agenda;
					break;
				case CATEGORY:
					btn = R.id.btn_title_category;
					break;
				case CLOSE_BROWSER:
					btn = R.id.btn_browser_close;
					break;
				case CONTACTS:
					// Contacts text colour follows the white or black text setting, but only when
					// the button is being shown.
					if(show) {setTextViewColor(R.id.btn_title_contacts);}
					btn = R.id.btn_title_contacts;
					break;
				case INDICATOR_LEFT:
					showActionIndicatorLeft(show);
					break;
				case INDICATOR_RIGHT:
					showActionIndicatorRight(show);
					break;
				case KEYWORD_SEARCH:
					btn = R.id.keyword_search;
					break;
				case MULTIEVENT_RETURN:
					showActionMultiEventReturn(show);
					break;
				case MY_LOCATION:
					btn = R.id.btn_title_my_location;
					break;
				case NEW_CONTENT:
					btn = R.id.btn_title_content_new;
					break;
				case NOTIFICATION_GENIE:
					btn = R.id.btn_title_notification;
					break;
				case OVERFLOW:
					btn = R.id.btn_soft_overflow;
					break;
				case PLACEMARKER:
					btn = R.id.btn_title_place_marker;
					break;
				case PROFILE:
					btn = R.id.btn_title_profile;
					break;
				case PROOFER:
					showActionProofer(show);
					break;
				case QR_SCANNER:
					btn = R.id.btn_qrscanner;
					break;
				case REFRESH:
					btn = R.id.btn_title_refresh;
					break;
				case ROUTE:
					btn = R.id.btn_title_route;
					break;
				case SEARCH:
					btn = R.id.btn_title_search;
					break;
				case SEND:
					showActionSend(show);
					break;
				case SERVER_LIST:
					btn = R.id.btn_title_servers;
					break;
				case SETTINGS:
					btn = R.id.btn_title_settings;
					break;
				case SHARE:
					//only display if its not disabled
					if(!getCommonLogic().isShareDisabled()) {btn = R.id.btn_title_share;}
					break;
				case TOGGLE:
					btn = R.id.btn_title_toggle;
					break;
				case TWEET:
					btn = R.id.btn_tweet;
					break;
				case VIEW:
					btn = R.id.btn_title_view;
					break;
				case DISCARD:
					btn = R.id.btn_discard;
					break;
			}

			//if we should set anything, then do so here
			if(btn > 0) {setViewVisibility(btn, show);}
		}
	}

	public void showActionFilter(final boolean show, final boolean enabled, final int count) {
		if(isActionbarValid()) {
			if(enabled) {
				// Child 1 is the active-filter view and child 0 the idle one. The child is set
				// only when it differs, so an already displayed child is not set again.
				if(mFilterFlipper.getDisplayedChild() != 1) {mFilterFlipper.setDisplayedChild(1);}
			} else {
				if(mFilterFlipper.getDisplayedChild() != 0) {mFilterFlipper.setDisplayedChild(0);}
			}

			applyBadgeCount(mFilterCount, count);

			//set the item visibility
			mFilterFlipper.setVisibility((!show)?View.GONE:View.VISIBLE);
		}
	}

	/**
	 * Common code to show/hide the home icon on the actionbar
	 *
	 * @param show if true the icon will be shown, otherwise it will be hidden
	 */
	private void showActionHome(final boolean show) {
		// The separator is hidden whether the home button is being shown or hidden.
		if(isActionbarValid()) {
			setViewVisibility(R.id.btn_title_home, show);
			//remove the Separator view
			getActionbar().findViewById(R.id.title_home_seperator).setVisibility(View.GONE);
		}
	}

	/**
	 * Common code for enabling/disabling the first action menu item.  This is mainly used for displaying a spinner instead
	 * to show background activities as which are running
	 *
	 * @param show if true the icon will be shown, otherwise it will be hidden
	 */
	private void showActionIndicatorLeft(final boolean show) {
		// The home button and the left progress spinner are mutually exclusive: showing one hides
		// the other.
		if(isActionbarValid()) {
			//hide the home button while the progress indicator is shown, and the other way round
			setViewVisibility(R.id.btn_title_home, !show);
			setViewVisibility(R.id.title_refresh_progress, show);
		}
	}

	/**
	 * Common code for enabling/disabling the last action menu item.  This is mainly used for displaying a spinner instead
	 * to show background activities as which are running
	 *
	 * @param show if true the icon will be shown, otherwise it will be hidden
	 */
	private void showActionIndicatorRight(final boolean show) {
		// Same swap on the right side, between refresh and its spinner.
		if(isActionbarValid()) {
			//hide the refresh button while the progress indicator is shown, and the other way round
			setViewVisibility(R.id.btn_title_refresh, !show);
			setViewVisibility(R.id.title_refresh_progress_right, show);
		}
	}

	/**
	 * Common code to show/hide the multi-event return option on the actionbar
	 *
	 * @param show if true the icon will be shown, otherwise it will be hidden
	 */
	private void showActionMultiEventReturn(final boolean show) {
		if(isActionbarValid()) {

			final Button returnBtn = (Button)getActionbar().findViewById(R.id.btn_title_multievent_return);
			final View separator = getActionbar().findViewById(R.id.title_home_seperator);

			// An active instance of 0 hides the button and separator regardless of show. If that
			// is non-zero but multi-event is not active, nothing is changed.
			if(getDatastore().getActiveDataInstance() == 0) {
				//this option should be hidden if there is no secondary events to get to (IE. not using multi-event)
				returnBtn.setVisibility(View.GONE);
				getActionbar().findViewById(R.id.title_home_seperator).setVisibility(View.GONE);
			} else if(getDatastore().isMultiEventActive()) {

				//get the configs name value as the button label
				final String text = (getConfig().getNoun(Noun.NounKey.MULTIEVENT, Noun.NounType.SINGULAR));
				returnBtn.setText(text);

				//get the colour of the text and apply that colour to the button and separator
				if(getCommonLogic().isWhiteText()) {
					returnBtn.setTextColor(getActivity().getResources().getColor(android.R.color.white));
					separator.setBackgroundColor(getActivity().getResources().getColor(R.color.title_separator_dark));
				} else {
					returnBtn.setTextColor(getActivity().getResources().getColor(android.R.color.black));
					separator.setBackgroundColor(getActivity().getResources().getColor(R.color.title_separator_light));
				}

				//apply the visibility requested
				returnBtn.setVisibility((show)?View.VISIBLE:View.GONE);
				separator.setVisibility((!show)?View.GONE:View.VISIBLE);
			}
		}
	}

	/**
	 *
	 * @param show set to true if proofer button should be shown, false otherwise
	 */
	private void showActionProofer(final boolean show) {
		// Has no effect unless proofer is enabled, and it never shows the button on the proofer
		// app selection screen itself.
		if(isActionbarValid() && isProoferEnabled() && !isProoferAppSelectionActivity()) {
			final ImageView v = ((ImageView)getActionbar().findViewById(R.id.btn_proofer));
			if(show) {
				// The popup is built on the first show and then reused.
				if(mPopupMenuProofer == null) {setupProoferQuickActions();}
				v.setColorFilter(UIUtils.calculateOverridingColorFilter(getActivity().getResources().getColor(android.R.color.white)));
			}

			v.setVisibility((show)?View.VISIBLE:View.GONE);
		}
	}

	/**
	 * Common code for enabling/disabling the action for the send button.
	 *
	 * @param show if true the icon will be shown, otherwise it will be hidden
	 */
	private void showActionSend(final boolean show) {
		if(isActionbarValid()) {
			final Button btn = (Button)getActionbar().findViewById(R.id.btn_send);
			if(getCommonLogic().isWhiteText()) {
				btn.setTextColor(getActivity().getResources().getColor(android.R.color.white));
			} else {
				btn.setTextColor(getActivity().getResources().getColor(android.R.color.black));
			}
			btn.setVisibility((show)?View.VISIBLE:View.GONE);
		}
	}

	/**
	 * One-way switch: nothing here sets the original drawable back.
	 */
	public void switchToggleDrawable() {
		if(isActionbarValid()) {
			final ImageButton ib = (ImageButton)getActionbar().findViewById(R.id.btn_title_toggle);
			ib.setImageResource(R.drawable.ic_action_dark_go_to_today);
		}
	}

	/**
	 * Same child mapping as showActionFilter: 1 while running, 0 otherwise.
	 */
	public void toggleFilter(final boolean isRunning) {
		if(isActionbarValid()) {
			if(isRunning) {
				mFilterFlipper.setDisplayedChild(1);
			} else {
				mFilterFlipper.setDisplayedChild(0);
			}
		}
	}

	/**
	 * Actions accepted by showAction; each maps to a view id or to a dedicated show method.
	 */
	public enum ACTION {
		ACTIVITYSTREAM_POST,
		AGENDA,
		CATEGORY,
		CLOSE_BROWSER,
		CONTACTS,
		INDICATOR_LEFT,
		INDICATOR_RIGHT,
		KEYWORD_SEARCH,
		MULTIEVENT_RETURN,
		MY_LOCATION,
		NEW_CONTENT,
		NOTIFICATION_GENIE,
		OVERFLOW,
		PLACEMARKER,
		PROFILE,
		PROOFER,
		QR_SCANNER,
		REFRESH,
		ROUTE,
		SEARCH,
		SEND,
		SERVER_LIST,
		SETTINGS,
		SHARE,
		TOGGLE,
		TWEET,
		VIEW,
		DISCARD
	}
}
