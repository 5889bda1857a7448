/*
 * Builds the speaker details screen from the speaker at index 0 of the activity's data provider.
 * Job title and department share one details header, and the HTML biography has its own header.
 * Contact rows are filled by PersonContactUtils using the title colour.
 */
package com.allerio.android.fragments.entity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.fragments.entity.handlers.ListTagHandler;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.help.PersonContactUtils;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.model.Speaker;

public class SpeakerInfoFragment extends BaseInfoFragment {

	private View mRootView;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.details_speaker_holo, container, false);

		final Speaker speaker = getActivityAsDataProvider().getData(Speaker.class, 0);

		// Title
		final TextView title = (TextView) mRootView.findViewById(R.id.title);

		// Details
		final TextView details = (TextView) mRootView.findViewById(R.id.details);

		final TextView department = (TextView) mRootView.findViewById(R.id.department);

		// The details header is hidden only when both job title and department are empty.
		// Otherwise it is shown and each of the two rows is hidden separately when empty, e.g. a
		// job title with no department shows the header and the title row only.
		if (!StringUtils.has(speaker.department) && !StringUtils.has(speaker.jobTitle)) {
			mRootView.findViewById(R.id.details_header).setVisibility(View.GONE);
		} else {
			UIUtils.setHeaderText(mRootView.findViewById(R.id.details_header), R.string.details_label, getActivity());

			if (StringUtils.has(speaker.jobTitle)) {
				title.setText(speaker.jobTitle);
			} else {
				mRootView.findViewById(R.id.details_layout_title).setVisibility(View.GONE);
			}

			if (StringUtils.has(speaker.department)) {
				department.setText(speaker.department);
			} else {
				mRootView.findViewById(R.id.details_layout_department).setVisibility(View.GONE);
			}
			
		}

		// The biography gets the same newline-to-<br> HTML treatment as the other detail screens;
		// when it is empty, its header and layout are both hidden.
		if (StringUtils.has(speaker.fullDescription)) {
            details.setText(Html.fromHtml(speaker.fullDescription.replace("\n", "<br>"), null, new ListTagHandler()));
			details.setMovementMethod(LinkMovementMethod.getInstance());

			UIUtils.setHeaderText(mRootView.findViewById(R.id.bio_header), R.string.bio_label, getActivity());
		} else {
			mRootView.findViewById(R.id.bio_header).setVisibility(View.GONE);
			mRootView.findViewById(R.id.bio_layout).setVisibility(View.GONE);
		}

		//Add contact details
		PersonContactUtils.populateContactDetails(getActivity(), mRootView, speaker, true, getTitleColour());

		return mRootView;
	}

}
