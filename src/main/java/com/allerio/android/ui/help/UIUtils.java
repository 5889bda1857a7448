/*
 * Stateless UI helpers shared across screens. They cover screen measurement, dip conversion,
 * picking ad-top or ad-bottom layouts by tab placement, and styling list section headers with the
 * action bar's title colour. They also include JSON string lookups that map the literal "null" to
 * null, parsing of "yyyy-MM-dd HH:mm:ss" strings through one shared static formatter, API-level
 * branches for deprecated View calls, and setting up agenda, note and waitlist indicators from
 * cursor columns or flags.
 */
package com.allerio.android.ui.help;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieActivity;
import com.allerio.android.ui.actionbar.GenieActionbarControls;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.model.AgendaItem;
import com.ixnelio.common.platform.json.IJsonObject;
import com.ixnelio.common.utils.date.TimeFormatter;
import com.ixnelio.common.utils.date.UtcDateFormatter;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import uk.co.alt236.easycursor.EasyCursor;

@SuppressWarnings("deprecation")
public class UIUtils {

    /**
     * Helper method to calculate the smallest width / height of a screen so that correct images can be shown.
     * <p>
     * Returns the smaller of the display's width and height.
     */
    public static int calculateSmallestWidth(Activity activity) {
        // For a 720x1280 display this returns 720 whatever the orientation, because only the
        // smaller of the two sides is kept.
        int width = 0;

        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        width = display.getWidth();
        final int height = display.getHeight();

        if (height < width) {
            width = height;
        }

        return width;
    }

    public enum Layout {
        GENERIC_LIST, ENTITY_LIST,
    }


    public static ColorFilter calculateOverridingColorFilter(final int color) {
        final int redColour = (0xFF0000 & color) / 65535;
        final int greenColour = (0x00FF00 & color) / 255;
        final int blueColour = (0x0000FF & color);

        // Each colour row has zeros in its first four columns, so the source RGB is discarded and
        // replaced by the constant offsets in the fifth column; the alpha row keeps the source
        // alpha unchanged.
        final float[] colorMatrix = {0, 0, 0, 0, redColour, // R
                0, 0, 0, 0, greenColour, // G
                0, 0, 0, 0, blueColour, // B
                0, 0, 0, 1, 0 // A
        };

        return new ColorMatrixColorFilter(colorMatrix);
    }


    public static void colouriseListSectionHeader(final TextView header, final Context context) {
        // getTitleColour casts the context to GenieActionbarControls, so the caller must pass an
        // activity that implements it or a ClassCastException is thrown.
        final int colour = getTitleColour(context);
        header.setTextColor(colour);

        // Don't really like this as it modifies all the backgrounds with this type caller.
        // Should probably make a non-static version of this function that sets the colour on
        // a copy of the background instead.

        header.getBackground().setColorFilter(colour, PorterDuff.Mode.MULTIPLY);
    }

    public static int dipToPixels(final int dip, final Context context) {
        // The cast truncates instead of rounding: at density 1.5, 3 dip gives 4.5 px and returns
        // 4.
        return (int) dipToPixels((float) dip, context);
    }


    public static float dipToPixels(final float dip, final Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public static void displayAdvert(final Activity activity, final boolean b) {
        // This assumes the layout contains footer_ad; unlike setAdBarBackground it does not check
        // for null.
        activity.findViewById(R.id.footer_ad).setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public static int getAppropriateLayout(final Layout layout, final GenieActivity activity) {
        final boolean insideTab = activity.isInsideTab();
        final int resource;

        // Inside a tab the ad sits at the top of the layout, otherwise at the bottom; a value of 0
        // means no layout was chosen.
        switch (layout) {
            case ENTITY_LIST:
                if (insideTab) {
                    resource = R.layout.activity_entity_list_advertisment_top;
                } else {
                    resource = R.layout.activity_entity_list_advertisment_bottom;
                }
                break;
            case GENERIC_LIST:
                if (insideTab) {
                    resource = R.layout.generic_list_advertisment_top;
                } else {
                    resource = R.layout.generic_list_advertisment_bottom;
                }
                break;
            default:
                // Just to satisfy the compiler
                resource = 0;
                break;
        }

        return resource;
    }

    public static int getAppropriateLayoutForFragment(final Activity activity) {
        final int layoutToUse;

        if (activity instanceof GenieActivity) {
            final boolean insideTab = ((GenieActivity) activity).isInsideTab();
            if (insideTab) {
                layoutToUse = R.layout.fragment_entity_list_advertisment_top;
            } else {
                layoutToUse = R.layout.fragment_entity_list_advertisment_bottom;
            }
        } else {
            // Only GenieActivity knows whether it sits inside a tab, so any other activity gets 0
            // and the caller must handle that.
            layoutToUse = 0;
        }

        return layoutToUse;
    }

    public static View getListSectionHeader(final String headerString, final Activity activity) {
        final View v = activity.getLayoutInflater().inflate(R.layout.list_section_header_holo, null);

        final TextView headerText = (TextView) v.findViewById(R.id.text);
        colouriseListSectionHeader(headerText, activity);
        // The header text is always upper-cased here, so callers pass it in normal case.
        headerText.setText(headerString.toUpperCase());

        return v;
    }

    private static Integer getTitleColour(Context context) {
        return ((GenieActionbarControls) context).getActionbar().getDetailsTitleColour();
    }

    public static boolean isLongScreen(final Context c) {
        boolean longScreen = false;

        final Configuration config = c.getResources().getConfiguration();

        // Only the long-screen bits of screenLayout are compared, so the size and other flags in
        // the same field do not affect the result.
        final int result = (config.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK);

        if (Configuration.SCREENLAYOUT_LONG_YES == result) {
            longScreen = true;
        }
        return longScreen;
    }

    public static String optString(final JSONObject object, final String key) {
        // A JSON null comes back from optString as the text "null" and is turned into a real null;
        // a missing key keeps the empty string that optString returns.
        String string = object.optString(key);
        if (string == null || string.equals("null")) {
            string = null;
        }
        return string;
    }

    public static String optString(final IJsonObject object, final String key) {
        String string = object.optString(key);
        if (string == null || string.equals("null")) {
            string = null;
        }
        return string;
    }

    /**
     * One static formatter is shared by parseDayMidnight and parseTime, so both read the same
     * "yyyy-MM-dd HH:mm:ss" pattern.
     */
    private static DateFormat sFormatter = new UtcDateFormatter("yyyy-MM-dd HH:mm:ss", Locale.US);

    public static long parseDayMidnight(final String dateStr) {
        long time;
        try {
            final Date date = sFormatter.parse(dateStr);
            // Clearing hours, minutes and seconds truncates the parsed time to the start of its
            // day; a string that fails to parse returns 0.
            date.setHours(0);
            date.setMinutes(0);
            date.setSeconds(0);
            time = date.getTime();
        } catch (final ParseException e) {
            e.printStackTrace();
            time = 0l;
        }
        return time;
    }

    public static long parseTime(final String eventStartTime) {
        long time = 0l;

        // Empty input and parse failures both leave the result at 0, so callers cannot tell a bad
        // string from epoch zero.
        if (StringUtils.has(eventStartTime)) {
            try {
                final Date date = sFormatter.parse(eventStartTime);
                time = date.getTime();
            } catch (final ParseException e) {
                e.printStackTrace();
            }
        }

        return time;
    }

    public static void setAdBarBackground(final Activity activity, final int brandingAdBack) {
        final ViewGroup adBar = (ViewGroup) activity.findViewById(R.id.footer_ad);
        if (null != adBar) {
            adBar.setBackgroundColor(brandingAdBack);
        }
    }

    @SuppressLint("NewApi")
    public static void setBackgroundDrawable(final View view, final Drawable background) {
        // API 16 added setBackground; older devices need the deprecated setBackgroundDrawable, and
        // the @SuppressLint covers the newer call.
        if (android.os.Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(background);
        } else {
            view.setBackground(background);
        }
    }

    @SuppressLint("NewApi")
    public static void setImageViewAlpha(final ImageView imageView, final int alpha) {
        // setImageAlpha exists from API 16; earlier versions fall back to the deprecated
        // ImageView.setAlpha(int), which takes the same 0 to 255 range.
        if (android.os.Build.VERSION.SDK_INT < 16) {
            imageView.setAlpha(alpha);
        } else {
            imageView.setImageAlpha(alpha);
        }
    }

    /**
     * Sets the header, colourises everything and does .toUpperCase()
     */
    public static void setHeaderText(final int header, final int value, final Activity context) {
        UIUtils.setHeaderText(context.findViewById(header), value, context);
    }

    public static void setHeaderText(final View header, final int value, final android.content.Context context) {
        // A bare TextView header gets upper-case text but no colour; a container header has its
        // R.id.text child coloured as well.
        if (header instanceof TextView) {
            ((TextView) header).setText(context.getText(value).toString().toUpperCase());
        } else {
            final TextView text = (TextView) header.findViewById(R.id.text);
            text.setText(context.getText(value).toString().toUpperCase());

            colouriseListSectionHeader(text, context);
        }
    }

    public static void setHeaderText(final View header, final String title, final Activity context) {
        // A null or empty title leaves the header untouched. A bare TextView gets the title as
        // given, and only the container case upper-cases it.
        if (StringUtils.has(title)) {
            if (header instanceof TextView) {
                ((TextView) header).setText(title);
            } else {
                final TextView textview = (TextView) header.findViewById(R.id.text);
                textview.setText(title.toUpperCase());

                colouriseListSectionHeader(textview, context);
            }
        }
    }

    public static void setHeaderVisibility(final View header, final int value, final Activity context) {
        header.setVisibility(value);
    }

    public static void setAgendaAndNoteIcon(EasyCursor cursor, ImageView iv, final boolean otherAction) {
        boolean agenda = false;
        boolean note = false;

        if (cursor.optInt("isFavourite", 0) == 1) {
            agenda = true;
        }

        if (cursor.optInt("hasNote", 0) == 1) {
            note = true;
        }

        // Each flag counts only when its column is exactly 1; a missing column defaults to 0,
        // which leaves that flag off.
        setAgendaAndNoteIcon(agenda, note, cursor.optInt("isBookmarked", 0) == 1,  iv, otherAction);
    }

    public static void setAgendaAndNoteIcon(boolean agenda, boolean note, boolean bookmarked, ImageView iv, final boolean otherAction) {
        // Visibility depends only on the three flags, so otherAction alone still hides the icon.
        if (agenda || note || bookmarked) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }

        // otherAction takes priority: the three-dots image replaces any agenda or note image.
        if (otherAction) {
            iv.setImageResource(R.drawable.ic_three_dots);
        } else if (agenda && note) {
            iv.setImageResource(R.drawable.ic_action_blue_agenda_and_note);
        } else if (agenda) {
            iv.setImageResource(R.drawable.ic_action_blue_agenda);
        } else if (note) {
            iv.setImageResource(R.drawable.ic_action_blue_note);
        }
    }

    public static void setWaitlistLabel(Context context, EasyCursor cursor, TextView tv) {
        boolean isWaitlisted = cursor.optBoolean(AgendaItem.Properties.IsWaitlisted.columnName, false);
        setWaitlistLabel(context, isWaitlisted, tv);
    }

    public static void setWaitlistLabel(Context context, boolean isWaitlisted, TextView tv) {
        // Only the label's visibility follows the flag; its text is not changed here.
        if (isWaitlisted) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    public static void setWaitlistLabel(Context context, boolean isWaitlisted, TextView textView, CharSequence eventItemLabel, String waitlistLabel) {
        if (isWaitlisted){
            // The spans run from the end of eventItemLabel to the end of the string, covering the
            // newline and the waitlist label only. With "Talk" and "Waitlist" they cover
            // characters 4 to 13. When not waitlisted the view is left unchanged.
            Spannable wordtoSpan = new SpannableString(eventItemLabel + "\n" + waitlistLabel);
            wordtoSpan.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), eventItemLabel.length(), wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#737373")), eventItemLabel.length(), wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wordtoSpan.setSpan(new RelativeSizeSpan(0.8f), eventItemLabel.length(), wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(wordtoSpan);
        }
    }

    public static long convertEventToUtc(String dateSqlStringFormat, TimeZone timeZone) {
        Date date = TimeFormatter.convertSqliteStringToDate(dateSqlStringFormat);
        // The zone offset at that instant is added to the parsed time, so a zone one hour ahead
        // adds 3600000 ms.
        return date.getTime() + timeZone.getOffset(date.getTime());
    }

}
