package com.allerio.android.activities.developer;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieAbcActivity;
import com.ixnelio.android.utils.string.StringUtils;

/**
 * Activity based on a text view.
 */
public abstract class BaseTextOnlyDebugScreen extends GenieAbcActivity {

    /**
     * This uses the platform line separator, while appendWithValueAsNewLine inserts a literal
     * "\n".
     */
    private static final String NEW_LINE = System.getProperty("line.separator");

    private static final String SECTION_LINE = "------------------------------";

    /**
     * This object is used to build up the text displayed by this activity.
     */
    private final SpannableStringBuilder mStringBuilder;

    /**
     * Object allowing the writing of lines of text.
     */
    private TextView mTextView;

    /**
     * Used when aligning lines of text.
     */
    private int mPadding;

    /**
     * Basic constructor. Creates and initialises the string builder.
     */
	protected BaseTextOnlyDebugScreen() {
		// The builder is created once per instance and never cleared, so every append adds to the
		// same text for the life of the activity.
		mStringBuilder = new SpannableStringBuilder();
	}

	/**
	 * Appends a whole line of text to the buffer.
	 * @param value The value to append. Can be <code>null</code>.
	 */
	protected void append(String value) {
        // SpannableStringBuilder.append(CharSequence) does not accept null, so a null value
        // produces an empty line.
        if (value != null) {
            mStringBuilder.append(value);
        }
		appendNewLine();
	}

	/**
	 * Appends a parameter to the buffer.
	 * @param label The label of the parameter. Can be <code>null</code>.
	 * @param value The parameter.
	 */
    protected void append(String label, boolean value) {
        append(label, String.valueOf(value));
    }

    /**
     * Appends a parameter to the buffer.
     * @param label The label of the parameter. Can be <code>null</code>.
     * @param value The parameter.
     */
	protected void append(String label, float value) {
        append(label, String.valueOf(value));
    }

    /**
     * Appends a parameter to the buffer.
     * @param label The label of the parameter. Can be <code>null</code>.
     * @param value The parameter.
     */
	protected void append(String label, long value) {
		append(label, String.valueOf(value));
	}

    /**
     * Appends a parameter to the buffer.
     * @param label The label of the parameter. Can be <code>null</code>.
     * @param value The parameter. Can be <code>null</code>.
     */
    protected void append(String label, String value) {
        // Each parameter row has the form " •label    :\tvalue", with the label padded to mPadding
        // characters so that the colons line up in the monospace view.
        mStringBuilder.append(' ');
        mStringBuilder.append(StringUtils.BULLET_CHARACTER);
        // mPadding is only set in onCreate, so a row appended before then is padded with 0.
        mStringBuilder.append(StringUtils.padRight(label, mPadding));
        mStringBuilder.append(":\t");
        // A null value is shown as the text "null" so that a missing setting still produces a
        // visible row.
        mStringBuilder.append(value == null ? "null" : value);
        appendNewLine();
    }

	/**
	 * Appends a string and renders it in bold.
	 * @param value The value.
	 */
	protected void appendBold(String value) {
		SpannableString ss = new SpannableString(value);
		// The bold span covers the whole appended string. SPAN_EXCLUSIVE_EXCLUSIVE stops the span
		// from spreading into text appended after it.
		ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mStringBuilder.append(ss);
		appendNewLine();
	}

	/**
	 * Appends a terminating new line character.
	 */
	protected void appendNewLine() {
		mStringBuilder.append(NEW_LINE);
	}

	/**
	 * Appends a line to separate sections.
	 */
	protected void appendSectionLine() {
		mStringBuilder.append(SECTION_LINE);
		appendNewLine();
	}

	/**
	 * Appends a parameter to the buffer where the value is on a new row.
	 * @param label The label of the parameter. Can be <code>null</code>.
	 * @param value The parameter. Can be <code>null</code>.
	 */
	protected void appendWithValueAsNewLine(String label, String value){
		// The value goes on its own row, indented by five spaces under the label.
		append(label, "\n" + StringUtils.padRight("", 5) + value);
	}

	protected TextView getTextView(){
		return mTextView;
	}

    /**
     * If we're using the AppCompat activity system then we have two
     * actionbars and need to hide the old one.
     */
    private void hideOldActionbarIfNeeded() {
        // Only ActionBarActivity subclasses have the second, older action bar that needs hiding.
        if(this instanceof ActionBarActivity){
            View oldActionbar = findViewById(R.id.action_bar);

            if (oldActionbar != null) {
	            oldActionbar.setVisibility(View.GONE);
            }
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout has to be set before findViewById can return the action bar or the text view.
		setContentView(R.layout.generic_textview);

		hideOldActionbarIfNeeded();

		mTextView = (TextView) findViewById(R.id.textView1);
		// A monospace font is needed for the padded labels to line up as columns. For example,
		// with a padding of 20, every colon falls at the same column.
		mTextView.setTypeface(Typeface.MONOSPACE);
		mTextView.setTextSize(12);

		// This is read after setContentView, so subclasses can compute the padding once the views
		// exist.
		mPadding = getMinimumLabelCharCount();
	}

    @Override
	public boolean onMenuItemClick(MenuItem item) {
		// No custom actionbar items here.
		return false;
	}

	@Override
	protected boolean shouldMakeLockoutCheck() {
		return false;
	}

	/**
	 * Writes the content of the string builder to the text view.
	 */
	protected void writeToTextView() {
		// Nothing is shown until this is called. It shows the current contents of the builder,
		// with spans kept.
		mTextView.setText(mStringBuilder);
	}

	protected abstract int getMinimumLabelCharCount();
}
