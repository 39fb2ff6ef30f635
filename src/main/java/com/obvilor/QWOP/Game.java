package com.obvilor.QWOP;

import com.obvilor.noodlenews.ConfigurableGameActivity;

/**
 * The launcher activity. Every service is switched on here, before onCreate reads the flags; the
 * IDs are placeholders to be replaced with the game's own.
 */
public class Game extends ConfigurableGameActivity
{
	static
	{
		enableIAP ("YOUR_GOOGLE_PLAY_LICENSE_KEY");
		enableChartboost ("YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_SIGNATURE");
		enablePlayhaven ("YOUR_PLAYHAVEN_TOKEN", "YOUR_PLAYHAVEN_SECRET");
		enableCrittercism ("YOUR_CRITTERCISM_APP_ID");
		enableFlurry ("YOUR_FLURRY_APP_ID");
		enableGameKit ("YOUR_GMS_APP_ID");
		enablePushNotifications ("YOUR_GCM_SENDER_ID");
	}
}
