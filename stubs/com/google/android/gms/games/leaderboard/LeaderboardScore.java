package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

/** Stand-in for one submitted score and the player who holds it. */
public class LeaderboardScore
{
	private final long rawScore;
	private final Player scoreHolder;

	public LeaderboardScore (long rawScore, Player scoreHolder)
	{
		this.rawScore = rawScore;
		this.scoreHolder = scoreHolder;
	}

	public long getRawScore ()
	{
		return rawScore;
	}

	public Player getScoreHolder ()
	{
		return scoreHolder;
	}
}
