/*
 * Builds a tappable row from a JSON string: it reads "NavigationURL" and an optional "image" link
 * inside "Images", adds that image full-width when the link is non-empty, and on a tap passes the
 * URL through AppXUtils.getCorrectedUrl to AppXUtils.loadUrl. Malformed JSON only prints a stack
 * trace and leaves an empty row with no click listener.
 */
package com.pellebex.appx;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

class AppXHotButtonView extends LinearLayout {
	public AppXHotButtonView(Context context) {
		super(context);
	}

	public AppXHotButtonView(Context context, String nodeText) {
		super(context);
		try {
			JSONObject nodeTextObj = new JSONObject(nodeText);
			// optString gives an empty string, not null, for a missing key.
			String linkUrl = nodeTextObj.optString("NavigationURL");
			String image_download_link = null;

			JSONObject imagesObj = nodeTextObj.optJSONObject("Images");
			if (imagesObj != null) {
				image_download_link = imagesObj.optString("image");
			}

			if (image_download_link != null && image_download_link != null
					&& image_download_link.length() > 0) {
				ImageView imageView = new ImageView(context);
				AppXUtils.setImage(imageView, image_download_link, false);
				imageView.setFocusable(false);
				this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT));
				this.addView(imageView);
			}

			this.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String viewUrl = AppXUtils.getCorrectedUrl(linkUrl);
					AppXUtils.loadUrl(viewUrl);
				}

			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
