/*
 * Keeps one activity and up to two pairs of ad-network credentials in static fields set by init.
 * It forwards create, start, stop, destroy and back press to each network whose pair is complete.
 * init must run before any lifecycle call, since every forwarder reads these fields. A network is
 * on only when both of its strings are non-null, so passing null for either one switches it off.
 */
package com.obvilor.ads;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.playhaven.PlayHaven;

/**
 * Starts the interstitial ad networks whose credentials were given, and forwards the activity's
 * lifecycle to them. A network with a null credential is never started.
 */
public class InterstitialController
{
	private static Activity activity;
	private static String playhavenToken;
	private static String playhavenSecret;
	private static String chartboostAppID;
	private static String chartboostSignature;

	public static void init (Activity activity, String playhavenToken, String playhavenSecret,
			String chartboostAppID, String chartboostSignature)
	{
		InterstitialController.activity = activity;
		InterstitialController.playhavenToken = playhavenToken;
		InterstitialController.playhavenSecret = playhavenSecret;
		InterstitialController.chartboostAppID = chartboostAppID;
		InterstitialController.chartboostSignature = chartboostSignature;
	}

	/**
	 * Checked again on each forwarded call, not once at init, so the fields as they stand at that
	 * moment decide which networks get the event.
	 */
	private static boolean playhavenOn ()
	{
		return (playhavenToken != null) && (playhavenSecret != null);
	}

	private static boolean chartboostOn ()
	{
		return (chartboostAppID != null) && (chartboostSignature != null);
	}

	public static void onCreate ()
	{
		if (playhavenOn ())
		{
			PlayHaven.openSession (activity, playhavenToken, playhavenSecret);
		}
		if (chartboostOn ())
		{
			Chartboost.sharedChartboost ().onCreate (activity, chartboostAppID, chartboostSignature);
		}
	}

	public static void onStart ()
	{
		if (chartboostOn ())
		{
			Chartboost.sharedChartboost ().onStart (activity);
		}
	}

	public static void onStop ()
	{
		if (chartboostOn ())
		{
			Chartboost.sharedChartboost ().onStop (activity);
		}
	}

	public static void onDestroy ()
	{
		if (playhavenOn ())
		{
			PlayHaven.closeSession ();
		}
		if (chartboostOn ())
		{
			Chartboost.sharedChartboost ().onDestroy (activity);
		}
	}

	/**
	 * True only when an interstitial was showing; it is closed.
	 */
	public static boolean onBackPressed ()
	{
		// Short-circuits: with Chartboost off, its back handler is never called and the press is
		// reported as not handled.
		return chartboostOn () && Chartboost.sharedChartboost ().onBackPressed ();
	}
}
