/*
 * A transparent, focusable button stands for one tab of a render field. Clicking it or giving it
 * focus writes its tab index into the field's params, under selectedTab or focusedTab, and then
 * makes the field re-init and redraw.
 */
package com.pellebex.appx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.widget.Button;

import java.util.Hashtable;

class AppXTabButton extends Button implements View.OnClickListener, View.OnFocusChangeListener {

	private AppXRenderRenderField renderField;

	boolean pressFlag = false;
	boolean focusGainFlag = false;
	boolean focusReleaseFlag = false;
	boolean showFocusFlag = false;

	private int tabIndex = -1;

	public AppXTabButton(Context ctx, RectF bounds, int tabIndex, AppXRenderRenderField renderField) {

		super(ctx);

		this.tabIndex = tabIndex;

		this.renderField = renderField;

		this.setFocusable(true);

		this.setBackgroundColor(Color.TRANSPARENT); // Display Button without Border
		this.setOnClickListener(this);
		this.setOnFocusChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicking the tab that is already selected does nothing, so no re-init happens; the index
		// is stored as a decimal string, e.g. tab 2 becomes "2".
		if (this.renderField.getSelectedTabIndex() != this.tabIndex) {
			this.renderField.setSelectedTabIndex(this.tabIndex);

			Hashtable<String, Object> params = this.renderField.getParams();
			params.remove("selectedTab");
			params.put("selectedTab", Integer.toString(this.tabIndex));

			this.renderField.init();
			this.renderField.invalidate();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// This tests isFocused rather than hasFocus; when focus is lost nothing is written, so
		// focusedTab keeps the last focused index.
		if (isFocused()) {

			Hashtable<String, Object> params = this.renderField.getParams();
			params.put("focusedTab", Integer.toString(this.tabIndex));

			this.renderField.init();
			this.renderField.invalidate();
		}
	}
}
