/*
 * Builds a placeholder form body for POST requests that need a body but no real fields: a single
 * dummy=data pair encoded as UTF-8.
 */
package com.ixnelio.android.net;

import com.ixnelio.common.net.CommonNetworkHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class NetworkHelper extends CommonNetworkHelper {

	public static UrlEncodedFormEntity getDummyPostEntity() {
		final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("dummy", "data"));

		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
		}
        catch (final UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch is not expected; if it is reached, the
			// method returns null.
			e.printStackTrace();
		}
		return entity;
	}
}
