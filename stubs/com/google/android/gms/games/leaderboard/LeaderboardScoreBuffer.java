package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

/** Stand-in: loaded scores. */
public class LeaderboardScoreBuffer extends DataBuffer<LeaderboardScore>
{
	/**
	 * Takes a list, where the Play services buffer takes a DataHolder.
	 */
	public LeaderboardScoreBuffer (List<LeaderboardScore> scores)
	{
		super (scores);
	}
}
