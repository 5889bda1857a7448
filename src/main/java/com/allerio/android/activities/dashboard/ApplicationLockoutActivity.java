/*
 * Shows the event-expiry message on a lock-out screen and wipes locally held event data in the
 * background. onCreate sets up the action bar and the multi-event button, then starts CleanEvent.
 * CleanEvent clears the cached visitors group, every database entity, the visitor credentials and
 * the widget caches, then rebuilds the ACL manager. Back and home presses are ignored, and this
 * screen opts out of the base class's lockout check.
 */
package com.allerio.android.activities.dashboard;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.ixnelio.android.db.caching.PSCGroups;
import com.ixnelio.android.db.caching.PersistentStringCache;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.security.VisitorLoginManager;

/**
 * Lockout Screen.
 */
public class ApplicationLockoutActivity extends GenieBaseActivity {
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_application_lockout);

    // Get handles to various UI views
    final Button multiEventButton = (Button) findViewById(R.id.button);
    final TextView messageView = (TextView) findViewById(R.id.textView1);

    messageView.setText(getConfig().getEventExpiryMessage());

    getActionbar().showAction(GenieActionbar.ACTION.MULTIEVENT_RETURN, false);

    boolean hasDashboardLogo = 
        getConfig().getArtwork().hasNavBarLogoArtwork();
    final boolean isDevMode = AlleRioApplication.getBuildInfo().isProoferAvailable();

    // Three layouts: in multi-event mode the button stays visible with the plural multi-event noun
    // as its label. Outside it, the custom logo is used only when logo artwork exists and no
    // proofer is available. Every other case hides the button and shows the event name as title.
    if (getDataStore().isMultiEventActive()) {
      multiEventButton.setText(
          getConfig().getNoun(
            Noun.NounKey.MULTIEVENT,
            Noun.NounType.PLURAL));
          getActionbarCommon().setTitle(getConfig().getEventName());
    } else if (hasDashboardLogo && !isDevMode) {
      multiEventButton.setVisibility(View.GONE);
      getActionbar().setLogo(R.drawable.custom_logo);
    } else {
      multiEventButton.setVisibility(View.GONE);
      getActionbarCommon().setTitle(getConfig().getEventName());
    }
    // Cleanup starts on every onCreate, so recreating the activity repeats the deletions.
    AsyncTaskUtils.execute(new CleanEvent());
  }

  private class CleanEvent extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
      // Removes only the visitors cache group for the current namespace. The ACL is rebuilt last,
      // after entities and credentials have already been cleared.
      PersistentStringCache.getInstance(ApplicationLockoutActivity.this).deleteGroup(PSCGroups.getGroupForEntity(getConfig().getNamespace(), 
        "visitors"));
      getDatabase().deleteAllEntities();
      VisitorLoginManager.instance().setVisitorCredentials(null);
      getConfig().getWidgets().clearCaches();
      Acl.getInstance().buildAclManager();
      Log.debug("^ LOCKOUT: Cleanup complete");
      return null;
    }
  }

  @Override
  // We don't want back usage here since it's a lockout screen
  public void onBackPressed() {}

  @Override
  protected boolean shouldMakeLockoutCheck() {
      // Returning false exempts this screen from the lockout check the base activity makes.
      return false;
  }

  @Override
  // The home button is disabled here
  public void onHomeClick(View v) {}
}
