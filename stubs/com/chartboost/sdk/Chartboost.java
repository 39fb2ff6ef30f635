package com.chartboost.sdk;

import android.app.Activity;

/**
 * Stand-in for the Chartboost ad network, which is not here: it keeps its credentials and
 * whether it is started, and shows no interstitial unless its caller shows one.
 */
public class Chartboost
{
	private static final Chartboost shared = new Chartboost ();

	public String appID;
	public String appSignature;
	public boolean started = false;
	private boolean showingInterstitial = false;

	public static Chartboost sharedChartboost ()
	{
		return shared;
	}

	public void onCreate (Activity activity, String appID, String appSignature)
	{
		this.appID = appID;
		this.appSignature = appSignature;
	}

	public void onStart (Activity activity)
	{
		started = true;
	}

	public void onStop (Activity activity)
	{
		started = false;
	}

	public void onDestroy (Activity activity)
	{
		showingInterstitial = false;
	}

	public void showInterstitial ()
	{
		showingInterstitial = true;
	}

	/** Closes a showing interstitial: true when there was one. */
	public boolean onBackPressed ()
	{
		boolean closed = showingInterstitial;
		showingInterstitial = false;
		return closed;
	}
}
