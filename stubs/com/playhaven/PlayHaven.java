package com.playhaven;

import android.content.Context;

/**
 * Stand-in for the PlayHaven ad network, which is not here: it keeps its credentials and whether
 * a session is open, and shows nothing.
 */
public class PlayHaven
{
	public static String token;
	public static String secret;
	public static boolean sessionOpen = false;

	public static void openSession (Context context, String token, String secret)
	{
		PlayHaven.token = token;
		PlayHaven.secret = secret;
		sessionOpen = true;
	}

	public static void closeSession ()
	{
		sessionOpen = false;
	}
}
