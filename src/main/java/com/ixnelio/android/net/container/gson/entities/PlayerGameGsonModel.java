/*
 * Links a visitor to a game and their trophy list, and totals trophy points from that list.
 * getVisitor creates a missing visitor and records that it did so, which
 * wasIncludedVisitorInitiallyNull reports.
 */
package com.ixnelio.android.net.container.gson.entities;

import com.ixnelio.android.net.container.gson.BaseGsonModel;
import com.ixnelio.android.net.container.gson.objects.PlayerTrophyGsonModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlayerGameGsonModel extends BaseGsonModel {

	@SerializedName("id")
	private long id;

	@SerializedName("game")
	private GameGsonModel game;

	@SerializedName("visitor")
	private VisitorGsonModel visitor;

	@SerializedName("playerTrophies")
	private ArrayList<PlayerTrophyGsonModel> playerTrophies;

	/**
	 * Transient, so Gson skips it.
	 */
	private transient boolean hadToCreateVisitor;

	public synchronized GameGsonModel getGame() {
		if (game == null) {
			game = new GameGsonModel();
		}
		return game;
	}

	public long getId() {
		return id;
	}

	public ArrayList<PlayerTrophyGsonModel> getPlayerTrophies() {
		if (playerTrophies == null) {
			playerTrophies = new ArrayList<PlayerTrophyGsonModel>();
		}
		return playerTrophies;
	}

	public long getScoreForTrophy(long trophyId) {

		for (PlayerTrophyGsonModel pt : getPlayerTrophies()) {
			// Returns the first matching trophy's points. With trophy 3 worth 10 and trophy 5
			// worth 4, asking for 5 gives 4, and an unknown id gives 0.
			if (pt.getTrophyId() == trophyId) {
				return pt.getTotalTrophyPoints();
			}
		}

		return 0;
	}

	public long getTotalGamePoints() {
		long res = 0;
		// Sums into a long; for the same two trophies the total is 14.
		for (PlayerTrophyGsonModel pt : getPlayerTrophies()) {
			res += pt.getTotalTrophyPoints();
		}
		return res;
	}

	public VisitorGsonModel getVisitor() {
		if(visitor == null){
			hadToCreateVisitor = true;
			visitor = new VisitorGsonModel();
		}
		return visitor;
	}

	@Override
	public String toString() {
		return "PlayerGameGsonModel [id=" + id + ", game=" + game + ", visitor=" + visitor + ", playerTrophies=" + playerTrophies
				+ "]";
	}
	
	public boolean wasIncludedVisitorInitiallyNull(){
		// True when the JSON lacked a visitor, whether or not getVisitor has since replaced it.
		return hadToCreateVisitor || visitor == null;
	}
}
