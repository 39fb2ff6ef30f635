/*
 * Configures and runs the game activity. Static enable methods record third-party keys and switch
 * features on. The lifecycle callbacks read those flags to start analytics sessions, register for
 * push messages, and set up game services, interstitials and crash reporting. The enable methods
 * must run before onCreate and onStart for their settings to apply, since those callbacks read the
 * static fields at the time they run. The static initializer loads the game's native libraries
 * before the class can be used.
 */
package com.obvilor.noodlenews;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;
import com.obvilor.QWOP.R;
import com.obvilor.ads.InterstitialController;
import com.obvilor.lib.notifications.GCM;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurableGameActivity extends ObvilorGameActivity
{
	private static String TAG = "GameActivity";

	private static String googlePlayLicenseKey;

	private static String chartboostAppID;
	private static String chartboostSignature;

	private static String playhavenToken;
	private static String  playhavenSecret;

	private static String googlePlayGMSAppID;
	private static String googlePlayGCMSenderID;
	
	private static String flurryAppID;
	
	private static String crittercismID;

	private static boolean chartboostEnabled = false;
	private static boolean crittercismEnabled = false;
	private static boolean flurryEnabled = false;
	private static boolean playhavenEnabled = false;
	private static boolean iapEnabled = false;
	private static boolean pushNotificationEnabled = false;
	private static boolean gameKitEnabled = false;

    static {
        // Runs once when the class initializes. A library that links against another must come
        // after it in this list. Any missing library throws UnsatisfiedLinkError, which stops the
        // class from loading.
        Log.v("Configurable Game Activity", "static load libs start");
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("objc");

        System.loadLibrary("foundation");
        System.loadLibrary("dispatch");
        System.loadLibrary("coregraphics");
        System.loadLibrary("quartzcore");
        System.loadLibrary("coremotion");
        System.loadLibrary("avfoundation");
        System.loadLibrary("coreaudio");
        System.loadLibrary("glkit");
        System.loadLibrary("uikit");

        System.loadLibrary("cocos2d");
        System.loadLibrary("noodle");
        System.loadLibrary("storekit");
        System.loadLibrary("gameservices");

        System.loadLibrary("ogg");
        System.loadLibrary("vorbis");
        System.loadLibrary("openal");

        System.loadLibrary("cocosdenshion_al");
        System.loadLibrary("ssl");
        System.loadLibrary("game");
        Log.v("Configurable Game Activity", "static load libs finished");
    }

	public ConfigurableGameActivity ()
	{
		super (/* hideTitleBar */ true,
			   /* hideStatusBar */ true,
			   /* hideNavigationBar */ true);
	}

    @Override
    public void onStart ()
    {
        super.onStart ();
		/*
		 *  Flurry Session Handling
		 */
		if (flurryEnabled)
		{
			// A return to the app within 30000 ms continues the previous Flurry session instead of
			// starting a new one.
			FlurryAgent.setContinueSessionMillis(30000);
			FlurryAgent.onStartSession(this, flurryAppID);
		}
		/*
		 * Notification Handling
		 */
		NotificationManager notificationManager = (NotificationManager)getSystemService (Context.NOTIFICATION_SERVICE);
		// Clears every notification this app has posted each time the activity becomes visible.
		notificationManager.cancelAll ();

		InterstitialController.onStart();
    }

	@Override
    public void onStop ()
    {
        super.onStop ();
        InterstitialController.onStop();
        if (flurryEnabled)
        {
        	FlurryAgent.onEndSession (this);
        }

    }

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        Log.v (TAG, "onCreate");
        super.onCreate (savedInstanceState, R.layout.game_demo, R.id.game_gl_surfaceview, R.id.textField);
		/* 
		 * Give Google Play a point of entry to start Listening
		 * to cloud events:
		 */
        if (pushNotificationEnabled && (platform == 0))
		{
			// Registration happens only when push is enabled and platform is 0, and onDestroy
			// checks the same condition before calling GCM.destroy.
			GCM.register (this);
		}

		if (gameKitEnabled)
		{
			// The new instance isn't stored in this class.
			new NoodleGameServices (this);
		}
		// Called whether or not game services were enabled.
		NoodleGameServices.setPopUpLocation();

		// If enablePlayhaven or enableChartboost was never called, the matching arguments are
		// null.
		InterstitialController.init(this, playhavenToken, playhavenSecret, chartboostAppID, chartboostSignature);
		InterstitialController.onCreate();
		
		/* 
		 * Crittercism Error Logging Initialization
		 */
		if (crittercismEnabled)
		{
			JSONObject crittercismConfiguration = new JSONObject();
			try {
				crittercismConfiguration.put("installNdk", true);
				crittercismConfiguration.put("shouldCollectLogcat", true);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("Crittercism", "error initializing: " + e);
			}
			// init runs even if building the configuration failed, using whatever options were
			// added before the exception.
			Crittercism.init(getApplicationContext(), crittercismID, crittercismConfiguration);
		}
	}

	@Override
	public void onDestroy ()
	{
		if (pushNotificationEnabled && (platform == 0))
		{
			GCM.destroy ();
		}
		InterstitialController.onDestroy();
		super.onDestroy ();
	}
	
	@Override
	public void onBackPressed ()
	{
		Log.v (TAG, "onBackPressed");
		// A true result means the interstitial controller handled Back, so the default behaviour
		// of finishing the activity is skipped.
		if (!InterstitialController.onBackPressed()) super.onBackPressed();
	}

	public static String getPublicKey ()
	{
		// Returns null until enableIAP has been called.
		return googlePlayLicenseKey;
	}

	/**
	 * Stores the key that getPublicKey returns.
	 */
	public static void enableIAP (String key)
	{
		Log.v (TAG, "enableIAP");
		iapEnabled = true;
		googlePlayLicenseKey = key;
	}

	/**
	 * Stores the credentials that onCreate later passes to InterstitialController.init.
	 */
	public static void enableChartboost (String appID, String signature)
	{
		Log.v (TAG, "enableChartboost");
		chartboostEnabled = true;
		chartboostAppID = appID;
		chartboostSignature = signature;
	}

	public static void enablePlayhaven (String token, String secret)
	{
		Log.v (TAG, "enablePlayhaven");
		playhavenEnabled = true;
		playhavenToken = token;
		playhavenSecret = secret;
	}

	public static void enableCrittercism (String appID)
	{
		Log.v (TAG, "enableCrittercism with ID: " + appID);
		crittercismEnabled = true;
		crittercismID = appID;
	}

	/**
	 * onStart uses this app ID to open the Flurry session.
	 */
	public static void enableFlurry (String appID)
	{
		Log.v (TAG, "enableFlurry with app ID: " + appID);
		flurryEnabled = true;
		flurryAppID = appID;
	}

	public static void enableGameKit (String appID)
	{
		Log.v (TAG, "enableGameKit with GMS ID: " + appID);
		gameKitEnabled = true;
		googlePlayGMSAppID = appID;
	}

	public static void enablePushNotifications (String appID)
	{
		Log.v (TAG, "enableGameKit with GCM ID: " + appID);
		pushNotificationEnabled = true;
		googlePlayGCMSenderID = appID;
	}
}
