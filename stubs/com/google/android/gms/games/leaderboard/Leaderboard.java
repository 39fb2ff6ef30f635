/*
 * A class holding only an ID, where Play services' Leaderboard is an interface.
 */
package com.google.android.gms.games.leaderboard;

/** Stand-in for a leaderboard's description. */
public class Leaderboard
{
	private final String leaderboardId;

	public Leaderboard (String leaderboardId)
	{
		this.leaderboardId = leaderboardId;
	}

	public String getLeaderboardId ()
	{
		return leaderboardId;
	}
}
