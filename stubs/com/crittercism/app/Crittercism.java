package com.crittercism.app;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the Crittercism crash-reporting service, which is not here: it keeps what init
 * was given and reports nothing.
 */
public class Crittercism
{
	public static String appID;
	public static JSONObject configuration;

	public static void init (Context context, String appID, JSONObject configuration)
	{
		Crittercism.appID = appID;
		Crittercism.configuration = configuration;
	}
}
