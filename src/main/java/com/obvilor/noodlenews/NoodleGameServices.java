package com.obvilor.noodlenews;

import android.view.Gravity;

import com.obvilor.lib.GameKit;

/**
 * Play Games for the native side. Constructing it starts GameKit on the activity.
 */
public class NoodleGameServices
{
	public NoodleGameServices (ObvilorGameActivity activity)
	{
		GameKit.init (activity);
	}

	/**
	 * Play Games pop-ups, such as an unlocked achievement, show at the top centre of the screen.
	 * Does nothing while GameKit has not started.
	 */
	public static void setPopUpLocation ()
	{
		if (GameKit.appActivity != null)
		{
			GameKit.appActivity.getGamesClient ().setGravityForPopups (Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		}
	}

	/**
	 * Null while no player is signed in.
	 */
	public static String getPlayerID ()
	{
		return GameKit.getCurrentPlayerID ();
	}

	public static native void scoresLoaded (String[] scores, int error);
}
