package com.google.android.gms.games.leaderboard;

/** Stand-in: receives a leaderboard's top scores. */
public interface OnLeaderboardScoresLoadedListener
{
	void onLeaderboardScoresLoaded (int statusCode, LeaderboardBuffer leaderboards, LeaderboardScoreBuffer scores);
}
