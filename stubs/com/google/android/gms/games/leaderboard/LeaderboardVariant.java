package com.google.android.gms.games.leaderboard;

/** Stand-in: which scores a load asks for. The in-memory service keeps only all-time public ones. */
public interface LeaderboardVariant
{
	int TIME_SPAN_ALL_TIME = 2;
	int COLLECTION_PUBLIC = 0;
}
