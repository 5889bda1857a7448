/*
 * Renders a read-only, monospaced report of the loaded app configuration and the device's
 * capabilities. onCreate lets BaseTextOnlyDebugScreen set up the text view and label padding.
 * populate then fills the shared string builder section by section through the base append helpers
 * and pushes it to the screen once with writeToTextView. Most sections are a bold title, a dashed
 * rule, bulleted label/value rows and a blank line. The Actions section is generated per action by
 * addActionableList.
 */
package com.allerio.android.activities.developer;

import android.os.Bundle;

import com.allerio.android.utils.help.DeviceInfoUtils;
import com.ixnelio.android.db.access.UdmEntityLists;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.features.ActionsAllowed;
import com.ixnelio.common.db.entityfactory.GenieEntity;

public class ConfigFlagsActivity extends BaseTextOnlyDebugScreen {

  /**
   * Access group this screen reports as its requirement through
   * getInternalSecurityGroupRequirement.
   */
  private final static DeviceInfoUtils.InternalAccessGroup INTERNAL_ACCESS_GROUP = DeviceInfoUtils.InternalAccessGroup.SUPPORT;

  /**
   * Writes one block of the Actions section: a header row for the action, then one true/false row
   * per entity kind the action can apply to, each answered by the event features' allowed-actions
   * check.
   */
  private void addActionableList(ActionsAllowed.Action action) {

    // these are the entities for which actions are relevant. Only create a list for the ones that we
    // have an action for.
    GenieEntity[] genieEntities;
    // Maps the action to the entity kinds it is meaningful for. Any action not named here falls to
    // default and gets an empty array, so its block is only the header row.
    switch (action) {
      case NOTES:
        // Notes apply to every entity that can have notes
        genieEntities = GenieEntity.fromArray(UdmEntityLists.getNotableEntities());
        break;
      // The three favourite variants share the favouritable-entity list, so their blocks list the
      // same entities and differ only in the allowed flags.
      case FAVOURITE_STAR:
      case FAVOURITE_GENIE_INTENTS:
      case FAVOURITE_SERVER_VALIDATED:
        genieEntities = GenieEntity.fromArray(UdmEntityLists.getFavouritableEntities());

        break;
      default:
        genieEntities = new GenieEntity[0];
        break;
    }

    // A null value can only match the String overload, so the header prints as a bulleted row
    // whose value reads "null"; the entity rows follow beneath it.
    append(action.toString(), null);

    for (GenieEntity e : genieEntities) {
      // Null slots in the converted array are skipped rather than printed.
      if (e != null) {
        // Uses the activity's own getFeatureConfig(), not config.getFeatureConfig() as the later
        // sections do.
        boolean available = getFeatureConfig().getMyEventFeatures().getAllowedActions().isActionAllowed(e, action);
        append(e.getEntityName(), available);
      }
    }
  }

  @Override
  protected DeviceInfoUtils.InternalAccessGroup getInternalSecurityGroupRequirement() {
    return INTERNAL_ACCESS_GROUP;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    // Must run before populate: the base onCreate inflates the layout, finds the text view and
    // sets the label padding that every append and writeToTextView rely on.
    super.onCreate(savedInstanceState);

    getActionbarCommon().setTitle("Config Flags");

    // The report is built once per creation and is not refreshed while the screen stays open.
    populate();
  }

  /**
   * Reads every value at this moment, so the screen is a snapshot. The append overload is picked
   * by each getter's return type, so booleans show as true/false and numbers in their
   * String.valueOf form.
   */
  private void populate() {

    final AppConfig config = getConfig();

    appendBold("App Details");
    appendSectionLine();
    append("Namespace", config.getNamespace());
    append("EventName", config.getEventName());
    append("Locale", config.getLocale());
    appendNewLine();

    appendBold("Generic Config");
    appendSectionLine();
    append("Continue as Guest", config.isContinueAsGuestEnabled());
    append("Login Enabled", config.isLoginEnabled());
    append("New Sponsorship", config.isNewSponsorship());
    appendNewLine();

    appendBold("Sharing");
    appendSectionLine();
    append("Exhibitors", config.getWidgets().getExhibitors().enableSharing());
    append("Poi", config.getWidgets().getPoi().enableSharing());
    append("Products", config.getWidgets().getProducts().enableSharing());
    append("Schedule", config.getWidgets().getScheduleCfg().enableSharing());
    append("Speakers", config.getWidgets().getSpeakers().enableSharing());
    appendNewLine();

    appendBold("Actions");
    appendSectionLine();
    // Iterates every declared action in enum order. A new enum constant therefore adds a block
    // here on its own, with only a header row unless addActionableList maps it to entities.
    for (ActionsAllowed.Action action : ActionsAllowed.Action.values()) {
      addActionableList(action);
    }

    appendNewLine();

    appendBold("Gamification");
    appendSectionLine();
    append("Enable Leaderboards", config.getFeatureConfig().getGamificationFeatures().isEnableLeaderboard());
    append("Show Game Thumb", config.getFeatureConfig().getGamificationFeatures().getGameFeatures().showThumbnail());
    append("Show Trophy Thumb", config.getFeatureConfig().getGamificationFeatures().getTrophyFeatures().showThumbnail());
    appendNewLine();

    appendBold("Networking");
    appendSectionLine();
    append("Enable My Profile", config.getWidgets().getFindPeople().isEnableMyProfile());
    append("Allow AdHocMeetings", config.getFeatureConfig().getNetworkingFeatures().isAllowAdHocMeetings());
    append("Enable Meetings", config.getFeatureConfig().getNetworkingFeatures().isEnableMeetings());
    append("Enable Messages", config.getFeatureConfig().getNetworkingFeatures().isEnableMessages());
    append("Exhibitor Networking", config.getWidgets().getExhibitors().enableNetworking());
    append("Readonly Meeting Location", config.getFeatureConfig().getNetworkingFeatures().isReadOnlyMeetingLocation());
    appendNewLine();

    // No section title here: these rows continue the Networking section after a blank line.
    append("Show Address", config.getFeatureConfig().getNetworkingFeatures().isShowAddress());
    append("Show Blog Url", config.getFeatureConfig().getNetworkingFeatures().isShowBlogUrl());
    append("Show Company Name", config.getFeatureConfig().getNetworkingFeatures().isShowCompanyName());
    append("Show Department", config.getFeatureConfig().getNetworkingFeatures().isShowDepartment());
    append("Show Email", config.getFeatureConfig().getNetworkingFeatures().isShowEmail());
    append("Show Facebook", config.getFeatureConfig().getNetworkingFeatures().isShowFacebook());
    append("Show Fax", config.getFeatureConfig().getNetworkingFeatures().isShowFax());
    append("Show Full Description", config.getFeatureConfig().getNetworkingFeatures().isShowFullDescription());
    append("Show Interests", config.getFeatureConfig().getNetworkingFeatures().isShowInterests());
    append("Show Job Title", config.getFeatureConfig().getNetworkingFeatures().isShowJobTitle());
    append("Show LinkedIn", config.getFeatureConfig().getNetworkingFeatures().isShowLinkedIn());
    append("Show Mugshot", config.getFeatureConfig().getNetworkingFeatures().isShowMugShot());
    append("Show Reason For Attending", config.getFeatureConfig().getNetworkingFeatures().isShowReasonForAttening());
    append("Show Telephone", config.getFeatureConfig().getNetworkingFeatures().isShowTelephone());
    append("Show Telephone2", config.getFeatureConfig().getNetworkingFeatures().isShowTelephone2());
    append("Show Twitter", config.getFeatureConfig().getNetworkingFeatures().isShowTwitter());
    append("Show Visitor Group", config.getFeatureConfig().getNetworkingFeatures().isShowVisitorGroup());
    append("Show WWW", config.getFeatureConfig().getNetworkingFeatures().isShowWww());
    append("Show YouTubeUrl", config.getFeatureConfig().getNetworkingFeatures().isShowYouTubeUrl());
    appendNewLine();

    appendBold("Files");
    appendSectionLine();
    append("Navigation fileId", config.getWidgets().getMapping().getAndroidMappingNavFileId());
    append("Navigation md5", config.getWidgets().getMapping().getAndroidMappingNavFileMd5());

    append("Feedback fileId", config.getWidgets().getScheduleCfg().getFeedbackZipFileId());
    append("Feedback md5", config.getWidgets().getScheduleCfg().getFeedbackZipFileMd5());
    appendNewLine();

    appendBold("Device Details");
    appendSectionLine();
    append("SDK Version", getDeviceInfo().getSdkVersion());
    appendNewLine();

    append("Amazon HW", getDeviceInfo().isThisAmazonHardware());
    append("BB HW", getDeviceInfo().isThisBlackberryHardware());
    append("Bluestacks HW", getDeviceInfo().isThisBluestacksHardware());
    appendNewLine();

    append("BT LE Present", getDeviceInfo().isBluetoothLowEnergyPresent());
    append("Back Camera Present", getDeviceInfo().isBackCameraPresent());
    append("GPS Present", getDeviceInfo().isGpsPresent());
    append("Google Play Present", getDeviceInfo().isGooglePlayInstalled());
    append("NFC Present", getDeviceInfo().isNfcPresent());
    appendNewLine();

    append("Hard Menu Present", getDeviceInfo().isHardMenuButtonPresent());
    append("Long Screen Present", getDeviceInfo().isScreenLong());

    append("Display Width", getDeviceInfo().getDisplayWidth());
    append("Display Height", getDeviceInfo().getDisplayHeight());
    append("Smallest Width", getDeviceInfo().getDisplaySmallestWidth());
    append("Smallest Width in DP", getDeviceInfo().getDisplaySmallestWidthInDp());
    append("Display Density", getDeviceInfo().getDisplayDensity());

    // Only this call pushes the accumulated text to the view; rows appended after it would not
    // appear until it is called again.
    writeToTextView();
  }

  @Override
  protected int getMinimumLabelCharCount() {
    // Read once by the base onCreate into mPadding and handed to StringUtils.padRight for every
    // label row.
    return 20;
  }
}
