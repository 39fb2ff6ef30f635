package com.google.android.gms.games.leaderboard;

/** Stand-in: the score that was submitted. */
public class SubmitScoreResult
{
	/**
	 * These are public fields here, while the library's class gives getters and a result for each
	 * time span.
	 */
	public final String leaderboardId;
	public final LeaderboardScore score;

	public SubmitScoreResult (String leaderboardId, LeaderboardScore score)
	{
		this.leaderboardId = leaderboardId;
		this.score = score;
	}
}
