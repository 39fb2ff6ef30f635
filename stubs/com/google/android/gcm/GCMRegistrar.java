package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Stand-in for the GCM client's registrar (the library is not served): the device side of push
 * registration. The registration ID and the registered-on-server flag are kept in the app's
 * preferences; the GCM service app does the rest.
 */
public final class GCMRegistrar
{
	/** The package of the GCM service app. */
	public static final String GSF_PACKAGE = "com.google.android.gsf";
	public static final String INTENT_TO_GCM_REGISTRATION = "com.google.android.c2dm.intent.REGISTER";

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar ()
	{
	}

	/**
	 * @throws UnsupportedOperationException when the device lacks the GCM service app
	 */
	public static void checkDevice (Context context)
	{
		try
		{
			context.getPackageManager ().getPackageInfo (GSF_PACKAGE, 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new UnsupportedOperationException ("Device does not have package " + GSF_PACKAGE);
		}
	}

	/**
	 * Asks the GCM service for a registration ID; it answers GCMBaseIntentService.
	 */
	public static void register (Context context, String... senderIds)
	{
		Intent intent = new Intent (INTENT_TO_GCM_REGISTRATION);
		intent.setPackage (GSF_PACKAGE);
		intent.putExtra ("app", PendingIntent.getBroadcast (context, 0, new Intent (), 0));
		intent.putExtra ("sender", TextUtils.join (",", senderIds));
		context.startService (intent);
	}

	/**
	 * Nothing is held for the context between calls, so there is nothing to release.
	 */
	public static void onDestroy (Context context)
	{
	}

	/** "" when there is none. */
	public static String getRegistrationId (Context context)
	{
		return preferences (context).getString (PROPERTY_REG_ID, "");
	}

	static void setRegistrationId (Context context, String registrationId)
	{
		preferences (context).edit ().putString (PROPERTY_REG_ID, registrationId).commit ();
	}

	public static boolean isRegisteredOnServer (Context context)
	{
		return preferences (context).getBoolean (PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer (Context context, boolean flag)
	{
		preferences (context).edit ().putBoolean (PROPERTY_ON_SERVER, flag).commit ();
	}

	private static SharedPreferences preferences (Context context)
	{
		return context.getSharedPreferences (PREFERENCES, Context.MODE_PRIVATE);
	}
}
