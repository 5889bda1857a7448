/*
 * For each locale the app offers except the first, renders every java.text.DateFormat style and
 * combination, all formatted at one instant, as text in the base debug screen. populate walks the
 * locales, appends combined, date-only and time-only lines through the base append helpers, and
 * writes the buffer to the text view once at the end. The options menu then shares that text as
 * plain text, reading the text view when the menu is created.
 */
package com.allerio.android.activities.developer;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;

import com.allerio.android.R;
import com.allerio.android.utils.help.DeviceInfoUtils.InternalAccessGroup;
import com.allerio.android.utils.intents.ShareManager;
import com.allerio.android.utils.intents.ShareManager.SHARE_TYPE;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeDateFormatterCheckActivity extends BaseTextOnlyDebugScreen {

	/**
	 * Reported through getInternalSecurityGroupRequirement as the access group this screen needs.
	 */
	private static final InternalAccessGroup INTERNAL_ACCESS_GROUP = InternalAccessGroup.SUPPORT;
	private ShareActionProvider mActionProvider;

	@Override
	protected InternalAccessGroup getInternalSecurityGroupRequirement() {
		return INTERNAL_ACCESS_GROUP;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionbarCommon().setTitle("Time Format Check");
		
		populate();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.menu_share, menu);

		MenuItem shareItem = menu.findItem(R.id.menu_share);
		
		// Support-library ShareActionProvider taken from the menu_share item.
		mActionProvider = (ShareActionProvider) MenuItemCompat
				.getActionProvider(shareItem);
		
		// The share intent takes a snapshot of the text view's current content as plain text,
		// along with a fixed title string.
		mActionProvider
				.setShareIntent(new ShareManager(this, SHARE_TYPE.TEXT_PLAIN)
						.getShareIntent(this, "Android internal Date/Time formats",
								getTextView().getText()
										.toString()));
		
		return super.onCreateOptionsMenu(menu);
	}

	private void populate() {
		Date now = new Date();
		// Labels and ISO values are parallel arrays indexed together below, so the labels array
		// must be at least as long as the values array.
		final String[] restrainedLocales = getLocaleManager().getAvailableLocaleLabels(getConfig());
		final String[] restrainedLocaleIso = getLocaleManager().getAvailableLocaleValues(getConfig());
		
		// Four DateFormat styles with display names, used for both the date and the time axis.
		final List<Pair<String, Integer>> formats = new ArrayList<Pair<String, Integer>>();
		formats.add(new Pair<String, Integer>("Full",  DateFormat.FULL));
		formats.add(new Pair<String, Integer>("Long",  DateFormat.LONG));
		formats.add(new Pair<String, Integer>("Medium",  DateFormat.MEDIUM));
		formats.add(new Pair<String, Integer>("Short",  DateFormat.SHORT));
		
		// the first locale entry is skipped
		for (int i = 1; i < restrainedLocaleIso.length; i++) {
			appendSectionLine();
			appendBold(restrainedLocales[i] + " (" + restrainedLocaleIso[i] + ")");
			appendSectionLine();
			
			final Locale locale = getLocale(restrainedLocaleIso[i]);
			appendBold("Combined Dates with Times:");
			// Four styles by four give 16 combined lines per locale, e.g. Full Date with Short
			// Time.
			for (Pair<String, Integer> date : formats) {
				for (Pair<String, Integer> time : formats) {
					String key = date.first + " Date with " + time.first + " Time";
					// Every line formats the same now instant, so results for different styles and
					// locales can be compared directly.
					String value = DateFormat.getDateTimeInstance(date.second, time.second, locale).format(now);
					appendWithValueAsNewLine(key, value);
				}
			}
			
			appendNewLine();
			appendBold("Dates:");
			for (Pair<String, Integer> date : formats) {
				String key = date.first;
				String value = DateFormat.getDateInstance(date.second, locale).format(now);
				appendWithValueAsNewLine(key, value);
			}
			
			appendNewLine();
			appendBold("Times:");
			for (Pair<String, Integer> time : formats) {
				String key = time.first;
				String value = DateFormat.getTimeInstance(time.second, locale).format(now);
				appendWithValueAsNewLine(key, value);
			}
			appendNewLine();
		}
		
		// A single write to the text view after all locales have been appended.
		writeToTextView();
	}

	/**
	 * Turns a tag such as en_us into Locale("en", "US"): it splits at the underscore, keeps the
	 * first two parts and uppercases the country using US rules. A tag with no underscore becomes
	 * a language-only locale.
	 */
	private static Locale getLocale(String tag) {
		return tag.contains("_") ? 
				new Locale(tag.split("_")[0], tag.split("_")[1].toUpperCase(Locale.US)) 
				: new Locale(tag);
	}
	
	@Override
	protected boolean shouldMakeLockoutCheck() {
		return false;
	}

	@Override
	protected int getMinimumLabelCharCount() {
		// Value the base screen uses as its minimum label character count.
		return 10;
	}
}
