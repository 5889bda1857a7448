/*
 * Dashboard screen that shows the configured modules as an icon grid above a panel with the latest
 * message. onCreate builds the views, registers with the event bus and a local broadcast receiver,
 * and loads the modules into a new adapter. It then may jump to the multi-event selector and
 * checks whether a data download is due; onDestroy undoes both registrations. UpdateMessageTask
 * reloads the latest message off the main thread on every resume and after each live sync, storing
 * its id so a panel click opens it. Login/logout events rebuild the grid, and a successful update
 * restarts the activity.
 */
package com.allerio.android.activities.dashboard;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.activities.others.SearchResultsListActivity;
import com.allerio.android.adapters.other.DashboardIconAdapter;
import com.allerio.android.eventbus.events.LoginLogoutEvent;
import com.allerio.android.eventbus.events.dataupdate.UpdateApplySuccessEvent;
import com.allerio.android.fragments.entity.handlers.ListTagHandler;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.advertisement.AdvertisementAbstract;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.help.ProoferUtils;
import com.allerio.android.utils.help.dateutils.AndroidTimeFormatter;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.intents.NavigationIntent;
import com.ixnelio.android.db.config.GenieMobileModule;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.services.ServiceManager;
import com.ixnelio.android.services.ibeacon.BLEScanService;
import com.ixnelio.android.services.lss.LiveSyncService;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.utils.date.TimeFormatter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * Implementation of a Menu system based on a Grid layout of configurable
 * menu items.
 */
public class DashboardGridActivity extends GenieBaseActivity implements AdapterView.OnItemClickListener {

  // how many icons per grid
  private final int ICONS_PER_GRID = 9;
  // top padding (dp) for the grid when the latest message box is hidden.
  private final int PADDING_FOR_GRID = 25;

  /**
   * Replaced by a new instance on each refreshModules call. The broadcast receiver calls it, so it
   * must exist before the receiver is registered.
   */
  private DashboardIconAdapter mGridAdapter;
  /**
   * Assigned in buildGridUI, which onCreate runs before refreshModules sets its adapter.
   */
  private GridView mGrid1;

  // view for latest message
  private TextView msgSubject, msgTime, msgBody, msgAuthor;

  // List of menu widgets
  private ArrayList<GenieMobileModule> mModules;

  // id of the latest message loaded from DB...
  private long mLatestMessageId = 0;
  
  private View mMsgContainer;

  private void buildGridUI() {
      LinearLayout win = (LinearLayout) findViewById(R.id.dashboard_window);
      ImageView bg = (ImageView) findViewById(R.id.bg_image);
      // Proofer builds and multi-event mode both count as proofer here. Either one forces the
      // plain background colour and the text title, even when custom artwork exists.
      boolean isProofer = getBuildInfo().isProoferAvailable()
              || getDataStore().isMultiEventActive();
      mGrid1 = (GridView) findViewById(R.id.dashboard_grid_1);
      if (getConfig().getArtwork().hasDashboardBackgroundArtwork() && !isProofer) {
        bg.setImageResource(R.drawable.custom_background);
      } else {
        win.setBackgroundColor(getConfig().getArtwork().getBackgroundColour().getColour());
      }

      if (getConfig().getArtwork().hasNavBarLogoArtwork() && !isProofer) {
        getActionbar().setLogo(R.drawable.custom_logo);
      } else {
        getActionbarCommon().setTitle(getConfig().getEventName());
      }

      // Proofer mode also loads the application artwork; the boolean flags are passed as given.
      if (isProofer) {
          ProoferUtils.getApplicationArtwork(this, getConfig(), false, true, false);
      }

      mGrid1.setOnItemClickListener(this);
      msgSubject = (TextView) findViewById(R.id.message_subject);
      msgTime = (TextView) findViewById(R.id.message_timestamp);
      msgBody = (TextView) findViewById(R.id.message_body);
      msgAuthor = (TextView) findViewById(R.id.message_author);
      mMsgContainer = findViewById(R.id.dashboard_message_container);
      // With the message panel hidden, the grid gets a 25 dp top padding converted to pixels. The
      // left, right and bottom padding are kept as they were.
      if (!getWidgetConfig().getDashboard().isLatestMessageDisplayed()) {
          mMsgContainer.setVisibility(View.GONE);
          int paddingInPixels = UIUtils.dipToPixels(PADDING_FOR_GRID, this);
          mGrid1.setPadding(mGrid1.getPaddingLeft(),
                  paddingInPixels,
                  mGrid1.getPaddingRight(),
                  mGrid1.getPaddingBottom());
      }
      if (getWidgetConfig().getDashboard().isSponsorDisplayed()) {
          // The callback sets all four paddings: left, top and right become 0 and bottom becomes
          // the ad banner height. This replaces any top padding set above once it runs.
          showAdvert(new AdvertisementAbstract.IAdvertisementSetup() {
              @Override
              public void onAfterAdvertisementCampaignSetup() {
                  int paddingInPixels = (int) getResources().getDimension(R.dimen.adbanner_height);
                  if(mGrid1 != null) {
                      mGrid1.setPadding(0, 0, 0, paddingInPixels);
                  }
              }
          });
      }
  }

  private void refreshModules() {
      // Modules come from the dashboard's widget list with the primary icon set. The adapter
      // receives the font colour, 0 and ICONS_PER_GRID, and whether the dashboard includes the
      // MY_INBOX widget.
      mModules = getWidgetConfig().getModules(this,
              getWidgetConfig().getDashboard().getWidgets(),
              getConfig().getArtwork().getPrimaryIconSet());
      mGridAdapter = new DashboardIconAdapter(this, mModules,
              getConfig().getArtwork().getDashboardWidgetFontColour(this,
                      getConfig().getArtwork().getPrimaryIconSet()), 0, ICONS_PER_GRID,
                      getWidgetConfig().getDashboard().hasWidget(GenieWidget.MY_INBOX));
      mGrid1.setAdapter(mGridAdapter);
      mGridAdapter.notifyDataSetChanged();
  }

    @SuppressWarnings("unused")
    public void onEventMainThread(LoginLogoutEvent event) {
        // Delivered on the main thread by EventBus, so the grid can be rebuilt directly.
        refreshModules();
    }
  // Registered with the local broadcast manager in onCreate
  private final BroadcastReceiver mSyncReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Badge refresh only redraws existing cells and is checked on its own. The two actions below
      // are mutually exclusive.
      if(intent.getAction().equals("com.allerio.android.REFRESH_BADGES")) {
        mGridAdapter.notifyDataSetChanged();
      }

      // The indicator shown here is hidden again in UpdateMessageTask.onPostExecute.
      if(intent.getAction().equals("com.allerio.android.LIVE_SYNC_COMPLETED")) {
        // show sliding progress bar.
        showIndicator(true);
        // update messages panel
        AsyncTaskUtils.execute(new UpdateMessageTask());
      }
      else if(intent.getAction().equals("com.allerio.android.BROADCAST_SERVER_CHECK_COMPLETED"))  {
        // An entity sync is started only when neither the live sync service is running nor the
        // data sync service is updating. This keeps syncs from overlapping.
        if((!ServiceManager.isLiveSyncServiceRunning(DashboardGridActivity.this))
            && (!ServiceManager.isDataSyncServiceUpdating())) {
          showIndicator(true);
          ServiceManager.doSyncEntitiesOnDashboard(DashboardGridActivity.this);
        } else {
          // do nothing as sync/update currently in progress
        }
      }
    }
  };

  private GenieBaseActivity.IActionCallBack mActionCallBack = new GenieBaseActivity.IActionCallBack() {
    @Override
    public void execute() {
      BLEScanService.startServiceConditionally(DashboardGridActivity.this);
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_dashboard);
      LiveSyncService.cleanAllNotifications = false;

      // Setup action bar
      getActionbar().showAction(GenieActionbar.ACTION.SEARCH, true);

      // Wire up grid views
      buildGridUI();

      // register for event bus events
      getProvider(EventBus.class).register(this);

      // Must follow buildGridUI (needs mGrid1) and precede jumpToMultiEventSelector, which
      // receives the freshly built mModules.
      refreshModules();

      // jump to correct screen.
      jumpToMultiEventSelector(mModules);

      // Register broadcast receiver
      final IntentFilter syncFilter = new IntentFilter();
      syncFilter.addAction("com.allerio.android.REFRESH_BADGES");
      syncFilter.addAction("com.allerio.android.BROADCAST_SERVER_CHECK_COMPLETED");
      syncFilter.addAction("com.allerio.android.LIVE_SYNC_COMPLETED");
      // Registered only after the adapter exists, so a REFRESH_BADGES broadcast cannot reach a
      // null adapter.
      LocalBroadcastManager.getInstance(this).registerReceiver(mSyncReceiver, syncFilter);

    // May start DataUpdateWaitActivity on top of the dashboard. Its network fetch runs
    // synchronously in this call.
    new DashboardCommonFunctions().downloadDataIfNecessary(this, getConfig());
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
      // Proofer builds get the home_dev menu; all others get the standard home menu.
      if (getBuildInfo().isProoferAvailable()) {
          MenuInflater inflater = new MenuInflater(this);
          inflater.inflate(R.menu.home_dev, menu);
      } else {
      MenuInflater inflater = new MenuInflater(this);
      inflater.inflate(R.menu.home, menu);
      }
      return super.onCreateOptionsMenu(menu);
  }


  @Override
  protected void onDestroy() {
    // Both unregistrations mirror the registrations made in onCreate.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mSyncReceiver);
    getProvider(EventBus.class).unregister(this);
    super.onDestroy();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    // The adapter's item id, not the grid position, indexes mModules, so both must refer to the
    // same list order.
    openWidget(mModules.get((int)id));
  }

  /**
   * launch the message activity if the message panel is clicked.
   * 
   * @param v
   */
  public void onMessageClick(View v) {
      // 0 means no message has been loaded yet, so the click is ignored.
      if(mLatestMessageId > 0) {
          NavigationIntent intent = GenieIntentFactory.getEntityDetailsIntent(this, GenieEntity.MESSAGE, mLatestMessageId, null);
          navigateTo(intent);
      }
  }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return Navigation.onMenuItemClick(this, item);
    }


    @Override
  protected void onResume() {
    super.onResume();
    // update the message panel...
    showIndicator(true);
    // Every resume reloads the message panel. Unlike the server-check broadcast, it requests an
    // entity sync without checking for running syncs.
    AsyncTaskUtils.execute(new UpdateMessageTask());

    ServiceManager.doSyncEntitiesOnDashboard(this);
  }

    @Override
    protected String getRequiredMainPermission() {
        return Manifest.permission.ACCESS_COARSE_LOCATION;
    }

    @Override
    protected String[] getRequiredAllPermissions() {
        return new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, };
    }

    @Override
    protected String getPermissionNotGrantedTitle() {
        return getString(R.string.android_m_permission_notgranted_bluetooth_title);
    }

    @Override
    protected String getPermissionNotGrantedDetail() {
        return getString(R.string.android_m_permission_notgranted_bluetooth_request_detail);
    }

    @Override
    protected String getPermissionRequestTitle() {
        return getString(R.string.android_m_permission_rationale_bluetooth_title);
    }

    @Override
    protected String getPermissionRequestDetail() {
        return getString(R.string.android_m_permission_rationale_bluetooth_request_detail);
    }

    @Override
    protected void doActionAfterGettingPermissions() {
        // Runs once location permission is granted, starting the BLE scan service only if its own
        // conditions hold.
        BLEScanService.startServiceConditionally(this);
    }

    @Override
    protected int getRequestPermissionCode() {
        // Request code matched against the permission result.
        return 123;
    }

    public void showIndicator(boolean show) {
    getActionbar().displayAppropriateIndicator(show, false);
  }

  @Override
  public boolean onSearchRequested() {
      Bundle appDataBundle = new Bundle();
      // Marks the search as global so the results screen searches all targets.
      appDataBundle.putInt("search_target", SearchResultsListActivity.TARGET_GLOBAL);
      startSearch(null, false, appDataBundle, false);
      return true;
  }

  /**
   * Background task to fetch the latest message from the DB cache.
   */
    class UpdateMessageTask extends AsyncTask<Void, Integer, EasyCursor> {

    @Override
    protected EasyCursor doInBackground(Void... arg0) {
      // Runs on a background thread; the cursor is handed to onPostExecute, which closes it.
      return getDatabase().getUdm().messagesGetForDashboard();
    }

    @Override
    protected void onPostExecute(EasyCursor result) {
      // if there are some results then display them
      if(result.getCount() > 0) {
        msgSubject.setText(result.getString(result.getColumnIndexOrThrow("subject")));

        // Formats the SQLite timestamp with the medium date-time format, using the configured
        // time-format setting.
        String mTime = AndroidTimeFormatter.formatDateTimeWithMediumFormat(getApplicationContext(),
            TimeFormatter.INPUT.SQLITE,
            result.getString("timestamp"),
            getConfig().getSetup().getManageTimeFormat());
        
        result.getString(result.getColumnIndexOrThrow("timestamp"));
        // msgTime and msgAuthor are null-checked; subject and body views are used directly.
        if(msgTime != null) {
          msgTime.setText(mTime);
        }
        String mBody = result.getString(result.getColumnIndexOrThrow("body"));
        String mBodyHtml = result.getString(result.getColumnIndexOrThrow("bodyHtml"));
        // The HTML body wins when present. Newlines become br tags because HTML collapses them.
        // toString then drops the spans, so the panel shows plain text with list formatting from
        // ListTagHandler.
        if (StringUtils.has(mBodyHtml)) {
          mBodyHtml = mBodyHtml.replace("\n", "<br>");
          msgBody.setText(Html.fromHtml(mBodyHtml, null, new ListTagHandler()).toString());
        } else {
          msgBody.setText(mBody);
        }

        if(msgAuthor != null) {
          msgAuthor.setText(result.getString(result.getColumnIndexOrThrow("author")));
        }
        // update our cached message id to allow clicking on the message window
        mLatestMessageId = result.getLong(result.getColumnIndexOrThrow("id"));
      }
      // hide sliding progress bar.
      showIndicator(false);
      // The cursor is closed and the indicator hidden on both the empty and non-empty paths.
      close(result);
    }
  }

  @Override
  protected boolean isBackgroundUpdateApplicable() {
    return true;
  }

  /**
   * EventBus delivers onEvent on the posting thread. Finishing and restarting with the same intent
   * rebuilds the dashboard from the updated configuration.
   */
  public void onEvent(UpdateApplySuccessEvent event) {
    Log.debug(getClass().getSimpleName() + ": UpdateApplySuccessEvent");
    finish();
    startActivity(getIntent());
  }
}
