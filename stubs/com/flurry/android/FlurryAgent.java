package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics agent, whose service is not here: it keeps the session's
 * state and sends nothing.
 */
public class FlurryAgent
{
	public static long continueSessionMillis;
	public static String apiKey;
	public static boolean sessionOpen = false;

	public static void setContinueSessionMillis (long millis)
	{
		continueSessionMillis = millis;
	}

	public static void onStartSession (Context context, String apiKey)
	{
		FlurryAgent.apiKey = apiKey;
		sessionOpen = true;
	}

	public static void onEndSession (Context context)
	{
		sessionOpen = false;
	}
}
