/*
 * Builds the product details screen: it inflates the layout into mRootView, takes the product at
 * index 0 from the hosting activity's data provider, and shows its description as HTML or hides
 * that section. Five custom fields are labelled from the product widget configuration, and they
 * and ten contact fields are passed one by one to addInfoRow. addInfoRow shares mRootView with
 * onCreateView, so it must only run after inflation. The rows it reports as shown are summed to
 * decide whether the further-info block appears at all.
 */
package com.allerio.android.fragments.entity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.fragments.entity.handlers.ListTagHandler;
import com.allerio.android.ui.help.UIUtils;
import com.ixnelio.android.db.config.widgets.ProductConfig;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.model.Product;

public class ProductInfoFragment extends BaseInfoFragment {

	private View mRootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LayoutInflater myInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = inflater.inflate(R.layout.details_product_holo, container, false);

		final Product product = getActivityAsDataProvider().getData(Product.class, 0);

		// Description
		final TextView description = (TextView) mRootView.findViewById(R.id.description);

		if (StringUtils.has(product.fullDescription)) {
	         // Newlines become <br> because HTML rendering collapses plain line breaks.
	         // ListTagHandler receives the tags that Html.fromHtml does not handle itself, and
	         // LinkMovementMethod makes the resulting links respond to taps.
	         description.setText(Html.fromHtml(product.fullDescription.replace("\n", "<br>"), null, new ListTagHandler()));
			description.setMovementMethod(LinkMovementMethod.getInstance());

			UIUtils.setHeaderText(mRootView.findViewById(R.id.description_header), R.string.description, getActivity());
		} else {
			mRootView.findViewById(R.id.description_layout).setVisibility(View.GONE);
			mRootView.findViewById(R.id.description_header).setVisibility(View.GONE);
		}

		// Custom fields
		int populated = 0;
		ProductConfig productConfig = getConfig().getWidgets().getProducts();
		populated += addInfoRow(product.customField1, productConfig.getCustomField1().getName(), R.id.customfield1_label, R.id.customfield1_value, R.id.customfield1_layout);
		populated += addInfoRow(product.customField2, productConfig.getCustomField2().getName(), R.id.customfield2_label, R.id.customfield2_value, R.id.customfield2_layout);
		populated += addInfoRow(product.customField3, productConfig.getCustomField3().getName(), R.id.customfield3_label, R.id.customfield3_value, R.id.customfield3_layout);
		populated += addInfoRow(product.customField4, productConfig.getCustomField4().getName(), R.id.customfield4_label, R.id.customfield4_value, R.id.customfield4_layout);
		populated += addInfoRow(product.customField5, productConfig.getCustomField5().getName(), R.id.customfield5_label, R.id.customfield5_value, R.id.customfield5_layout);

		// Contact rows pass a null label and label id 0, so in addInfoRow only a null value hides
		// them and no label view is looked up.
		populated += addInfoRow(product.contact_telephone, null, 0, R.id.phone, R.id.phone_layout);
		populated += addInfoRow(product.contact_telephone2, null, 0, R.id.phone2, R.id.phone2_layout);
		populated += addInfoRow(product.contact_fax, null, 0, R.id.fax, R.id.fax_layout);
		populated += addInfoRow(product.contact_email, null, 0, R.id.email, R.id.email_layout);
		populated += addInfoRow(product.contact_www, null, 0, R.id.web, R.id.web_layout);
		populated += addInfoRow(product.contact_twitter, null, 0, R.id.twitter, R.id.twitter_layout);
		populated += addInfoRow(product.contact_youtubeUrl, null, 0, R.id.youtube, R.id.youtube_layout);
		populated += addInfoRow(product.contact_facebook, null, 0, R.id.facebook, R.id.facebook_layout);
		populated += addInfoRow(product.contact_blogUrl, null, 0, R.id.blog, R.id.blog_layout);
		populated += addInfoRow(product.contact_linkedIn, null, 0, R.id.linkedin, R.id.linkedin_layout);

		// With all fifteen rows hidden the sum is 0 and the whole container goes; any single shown
		// row keeps it and sets its header text.
		if (populated == 0) {
			mRootView.findViewById(R.id.further_info_container).setVisibility(View.GONE);
		} else {
			UIUtils.setHeaderText(mRootView.findViewById(R.id.further_info_header), R.string.further_info, getActivity());
		}

		return mRootView;
	}


	/**
	 * @return 1 if populated, 0 otherwise.
	 */
	private int addInfoRow(final String fieldValue, final String fieldLabel, final int fieldLabelId, final int fieldValueId, final int fieldContainerId) {
		int retval;
		// A custom field with a label view id but no configured name is hidden even if it has a
		// value, e.g. customField2 = "Red" with a null name returns 0. An empty but non-null value
		// is still shown, since only null is checked here.
		if (fieldValue == null || (fieldLabel == null && fieldLabelId > 0)) {
			mRootView.findViewById(fieldContainerId).setVisibility(View.GONE);
			retval = 0;
		} else {
			if (fieldLabel != null) {
				((TextView) mRootView.findViewById(fieldLabelId)).setText(fieldLabel);
			}			
		
			// The row's first child, when it is an icon, is tinted by multiplying with the details
			// title colour, so each row container must be a LinearLayout.
			View child = ((LinearLayout) mRootView.findViewById(fieldContainerId)).getChildAt(0);
			if (child instanceof ImageView) {				
				((ImageView) child).setColorFilter(getActionbarCommon().getDetailsTitleColour(), PorterDuff.Mode.MULTIPLY);
			}

			((TextView) mRootView.findViewById(fieldValueId)).setText(fieldValue);
			retval = 1;
		}
		
		return retval;
	}
}
