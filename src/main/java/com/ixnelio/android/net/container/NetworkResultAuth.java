/*
 * Extends the shared NetworkResult with a visitor model, which stays null until setVisitor is
 * called. Its toString prints only that visitor, not the inherited state.
 */
package com.ixnelio.android.net.container;

import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.common.net.container.NetworkResult;
import com.ixnelio.common.net.utils.HttpAction;

public class NetworkResultAuth extends NetworkResult{

	
	private VisitorGsonModel mVisitor;

	public NetworkResultAuth(HttpAction requester) {
		super(requester);
	}

	public VisitorGsonModel getVisitor() {
		return mVisitor;
	}

	public void setVisitor(VisitorGsonModel visitor) {
		this.mVisitor = visitor;
	}
	
	@Override
	public String toString() {
		return "NetworkResultAuth [mVisitor=" + mVisitor + "]";
	}
	
	
}
