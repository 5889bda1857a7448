/*
 * Extends the shared NetworkResult with a file path that is null until setFilePath stores one.
 */
package com.ixnelio.android.net.container;

import com.ixnelio.common.net.container.NetworkResult;
import com.ixnelio.common.net.utils.HttpAction;

public class NetworkResultUdm extends NetworkResult {

	public NetworkResultUdm(HttpAction action) {
		super(action);
	}

	private String mFilePath;

	public String getFilePath() {
		return mFilePath;
	}

	public void setFilePath(String filePath) {
		mFilePath = filePath;
	}
	
	

}
