/*
 * Keeps static push-registration state for one activity and passes registration-ID changes on to
 * native code. register must run first, because the other methods use the activity it stores. A
 * change reported before setNativeStarted is held as pending and is delivered when that method
 * runs.
 */
package com.obvilor.lib.notifications;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

public class GCM
{
	private static final String TAG = "GCM";
	private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

	private static Activity activity = null; // Activity that was set for registration
	/**
	 * Set only when this class starts a fresh registration, and destroy calls
	 * GCMRegistrar.onDestroy only in that case.
	 */
	private static boolean registered = false; // If Noodle registered to GCM

	private static boolean nativeStarted = false;
	private static boolean pendingChange = false;

	public static void register (Activity activity)
	{
		try
		{
			
			// checkDevice throws when the device can't use GCM, so the activity is stored only
			// after the check passes.
			GCMRegistrar.checkDevice (activity);
			GCM.activity = activity;
		}
		catch (UnsupportedOperationException e)
		{
			// Device doesn't support GCM
			return;
		}

		final String regId = GCMRegistrar.getRegistrationId (activity);

		if (regId.equals (""))
		{
			// Not "registered", so register
			GCMRegistrar.register (activity, GCM_SENDER_ID);
			registered = true;
		}
		else
		{
			// There already is a registration ID; notify Noodle about it
			registrationIdChanged();
		}
	}

	public static void destroy ()
	{
		if (activity != null)
		{
			if (registered)
			{
				try
				{
					GCMRegistrar.onDestroy (activity);
				}
				catch (RuntimeException e)
				{
					// Catch a RuntimeException from GCMRegistrar
				}
			}
		}
	}

	public static String getRegistrationId ()
	{
		return (activity != null) ? GCMRegistrar.getRegistrationId (activity) : null;
	}

	public static void setRegisteredOnServer (boolean flag)
	{
		GCMRegistrar.setRegisteredOnServer (activity, flag);
	}

	public static synchronized void registrationIdChanged ()
	{
		// Set first so that, if native code hasn't started yet, setNativeStarted still knows it
		// must deliver the change.
		pendingChange = true;
		if (nativeStarted)
		{
			nativeRegistrationIdChanged ();
			pendingChange = false;
		}
	}

	public static synchronized void setNativeStarted ()
	{
		nativeStarted = true;
		if (pendingChange)
		{
			registrationIdChanged ();
		}
	}

	public static native void nativeRegistrationIdChanged ();

	public static void clearNotifications ()
	{
		if (activity != null)
		{
			NotificationManager nm = (NotificationManager) activity.getSystemService (Context.NOTIFICATION_SERVICE);
			nm.cancelAll ();
		}
	}
}
