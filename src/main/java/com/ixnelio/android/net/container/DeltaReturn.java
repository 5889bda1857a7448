/*
 * Carries the result of a delta lookup: a list of string/integer pairs, a latest version name and
 * a parser version code. Each value is stored by its setter and read back unchanged by its getter.
 */
package com.ixnelio.android.net.container;

import android.util.Pair;

import java.util.List;

public class DeltaReturn {
	
    public static final int DELTA_PARSER_DONT_PARSE = -555;
	
    public static final int DELTA_PARSER_LIVE = 0;

	public static final int DELTA_PARSER_VERSION_2 = 2;

	private List<Pair<String, Integer>> mDeltas;
	private String mLatestVersionName;

	/**
	 * Defaults to DELTA_PARSER_LIVE, so a caller that never calls setDeltaParserVersion reads 0.
	 */
	private int mUseDeltaParser = DELTA_PARSER_LIVE;

	public int getDeltaParserVersion() {
		return mUseDeltaParser;
	}

	public List<Pair<String, Integer>> getDeltas() {
		return mDeltas;
	}

	
	public String getLatestVersionName() {
		return mLatestVersionName;
	}
	
	public void setDeltaParserVersion(int userDeltaParser) {
		this.mUseDeltaParser = userDeltaParser;
	}

	public void setDeltas(List<Pair<String, Integer>> deltas) {
		this.mDeltas = deltas;
	}
	
	public void setLatestVersionName(String latestVersionName) {
		this.mLatestVersionName = latestVersionName;
	}
}
