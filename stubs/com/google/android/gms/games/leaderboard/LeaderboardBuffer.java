package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

/** Stand-in: loaded leaderboards. */
public class LeaderboardBuffer extends DataBuffer<Leaderboard>
{
	/**
	 * Takes a list, where the Play services buffer takes a DataHolder.
	 */
	public LeaderboardBuffer (List<Leaderboard> leaderboards)
	{
		super (leaderboards);
	}
}
