package com.google.android.gms.games.achievement;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

/** Stand-in: loaded achievements. */
public class AchievementBuffer extends DataBuffer<Achievement>
{
	/**
	 * Takes a list, where the Play services buffer takes a DataHolder.
	 */
	public AchievementBuffer (List<Achievement> achievements)
	{
		super (achievements);
	}
}
