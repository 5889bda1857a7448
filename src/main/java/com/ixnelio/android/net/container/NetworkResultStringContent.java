package com.ixnelio.android.net.container;

import com.ixnelio.common.net.container.NetworkResult;
import com.ixnelio.common.net.utils.HttpAction;

/**
 * Network result that carries the response body as text, which stays null until set.
 */
public class NetworkResultStringContent extends NetworkResult {

	private String mContent;

	public NetworkResultStringContent(HttpAction action) {
		super(action);
	}

	public String getContent() {
		return mContent;
	}

	/**
	 * Null is accepted. getContent returns whatever was set last.
	 */
	public void setContent(String content) {
		mContent = content;
	}

}
