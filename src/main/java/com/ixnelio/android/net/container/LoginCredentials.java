/*
 * Holds a username and password plus an optional visitor model. When no visitor was supplied, it
 * answers visitor questions with neutral defaults: an empty set, an empty string, 0L or false. The
 * fields are final and every getter is synchronized.
 */
package com.ixnelio.android.net.container;

import com.allerio.android.utils.ValueCheck;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;

import java.util.HashSet;
import java.util.Set;

/**
 * Users login credentials
 */
public class LoginCredentials {
	
	private final String mUsername;
	private final String mPassword;
	private final VisitorGsonModel mVisitor;
	
	public LoginCredentials(String username, String password) {
		// Chains to the three-argument constructor with a null visitor, so every visitor-derived
		// getter returns its default.
		this(username,password,null);
	}
	
	public LoginCredentials(String username, String password, VisitorGsonModel visitor) {
		mUsername = username;
		mPassword = password;
		mVisitor = visitor;
	}
	
	
	public synchronized Set<String> getAllVisitorGroupNames(){
		if(mVisitor==null){
			// A new empty set is built on each call, so a caller can change it without affecting
			// later results.
			return new HashSet<String>();
		}
		return mVisitor.getAllVisitorGroupNames();
	}

	public synchronized String getMugshotUrl() {
		if(mVisitor==null){
			return "";
		}
		// The mugshot URL goes through ValueCheck.checkForNull with an empty-string fallback.
		return ValueCheck.checkForNull(mVisitor.getMugShotUrl(),"");
	}

	public synchronized String getPassword() {
		return mPassword;
	}
	
	public synchronized long getUserId(){
		if(mVisitor==null){
			return 0L;
		}
		
		return mVisitor.getId();
	}

	public synchronized String getUsername() {
		return mUsername;
	}
	
	public synchronized VisitorGsonModel getVisitor() {
		return mVisitor;
	}

	public synchronized String getPrimaryVisitorGroupName() {
		if(mVisitor==null){
			return "";
		}
		
		return  ValueCheck.checkForNull(mVisitor.getVisitorGroup().getName(),"");
	}

	public synchronized boolean isShowMe() {
		if(mVisitor == null){
			return false;
		}
		return mVisitor.isShowMe();
	}

	@Override
	public String toString() {
		// The password is left out of the string; only the username and visitor appear.
		return "LoginCredentials [mUsername=" + mUsername + ", mVisitor=" + mVisitor + "]";
	}
}
