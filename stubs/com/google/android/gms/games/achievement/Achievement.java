package com.google.android.gms.games.achievement;

/**
 * Stand-in for one of the game's achievements as the player has it.
 */
public class Achievement
{
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_LOCKED = 1;

	private final String achievementId;
	private final int state;

	public Achievement (String achievementId, int state)
	{
		this.achievementId = achievementId;
		this.state = state;
	}

	public String getAchievementId ()
	{
		return achievementId;
	}

	public int getState ()
	{
		return state;
	}
}
