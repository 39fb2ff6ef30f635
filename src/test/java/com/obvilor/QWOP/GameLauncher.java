package com.obvilor.QWOP;

import android.view.View;

import com.chartboost.sdk.Chartboost;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;
import com.playhaven.PlayHaven;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts Game under Robolectric, the Android host here, with the game's log on standard output,
 * and prints what the start brought up. The README's start command runs it.
 */
@RunWith (RobolectricTestRunner.class)
public class GameLauncher
{
	@Test
	public void launch ()
	{
		ShadowLog.stream = System.out;
		Game game = Robolectric.buildActivity (Game.class).setup ().get ();
		int[] screens = { R.id.nc_gameservices_sign_in_screen, R.id.nc_gameservices_setup_screen, R.id.nc_gameservices_waiting_screen };
		for (int screen : screens)
		{
			View view = game.findViewById (screen);
			System.out.println (game.getResources ().getResourceEntryName (screen) + (view.getVisibility () == View.VISIBLE ? " shown" : " hidden"));
		}
		System.out.println ("Flurry session open: " + FlurryAgent.sessionOpen + ", ID " + FlurryAgent.apiKey);
		System.out.println ("Crittercism: " + Crittercism.appID + " " + Crittercism.configuration);
		System.out.println ("Chartboost: " + Chartboost.sharedChartboost ().appID + ", PlayHaven: " + PlayHaven.token);
	}
}
