package com.google.android.gms.games.leaderboard;

/** Stand-in: told when a score has been submitted. */
public interface OnScoreSubmittedListener
{
	void onScoreSubmitted (int statusCode, SubmitScoreResult result);
}
