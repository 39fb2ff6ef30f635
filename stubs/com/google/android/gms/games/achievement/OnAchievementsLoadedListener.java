package com.google.android.gms.games.achievement;

/** Stand-in: receives the player's achievements. */
public interface OnAchievementsLoadedListener
{
	void onAchievementsLoaded (int statusCode, AchievementBuffer buffer);
}
