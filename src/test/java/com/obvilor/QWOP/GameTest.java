/*
 * Starts Game under Robolectric and checks what setup brings up: the GL surface, the three
 * game-services screens hidden, and each service started with the ID Game enabled. It then checks
 * which services stop and destroy close. A second test traces the order in which back presses are
 * consumed.
 */
package com.obvilor.QWOP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.chartboost.sdk.Chartboost;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;
import com.obvilor.lib.GameKit;
import com.playhaven.PlayHaven;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith (RobolectricTestRunner.class)
public class GameTest
{
	@Test
	public void startBringsUpTheScreenAndEveryService () throws Exception
	{
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication ().getSystemService (Context.NOTIFICATION_SERVICE);
		// Posted before start and expected gone after setup, so starting the game must clear the
		// app's notifications.
		notifications.notify (1, new Notification ());

		ActivityController<Game> controller = Robolectric.buildActivity (Game.class).setup ();
		Game game = controller.get ();

		assertTrue (game.findViewById (R.id.game_gl_surfaceview) instanceof GLSurfaceView);
		for (int screen : new int[] { R.id.nc_gameservices_sign_in_screen, R.id.nc_gameservices_setup_screen, R.id.nc_gameservices_waiting_screen })
		{
			assertEquals (View.GONE, game.findViewById (screen).getVisibility ());
		}
		assertTrue (FlurryAgent.sessionOpen);
		assertEquals ("YOUR_FLURRY_APP_ID", FlurryAgent.apiKey);
		assertEquals ("YOUR_CRITTERCISM_APP_ID", Crittercism.appID);
		assertTrue (Crittercism.configuration.getBoolean ("installNdk"));
		assertTrue (Crittercism.configuration.getBoolean ("shouldCollectLogcat"));
		assertEquals ("YOUR_CHARTBOOST_SIGNATURE", Chartboost.sharedChartboost ().appSignature);
		assertTrue (Chartboost.sharedChartboost ().started);
		assertEquals ("YOUR_PLAYHAVEN_SECRET", PlayHaven.secret);
		assertTrue (PlayHaven.sessionOpen);
		assertEquals (game, GameKit.appActivity);
		// The key passed to enableIAP is read back through getPublicKey.
		assertEquals ("YOUR_GOOGLE_PLAY_LICENSE_KEY", Game.getPublicKey ());
		assertTrue (shadowOf (notifications).getAllNotifications ().isEmpty ());

		// Stop ends the Flurry session and clears Chartboost's started flag, but the PlayHaven
		// session stays open until destroy.
		controller.stop ();
		assertFalse (FlurryAgent.sessionOpen);
		assertFalse (Chartboost.sharedChartboost ().started);
		controller.destroy ();
		assertFalse (PlayHaven.sessionOpen);
	}

	@Test
	public void backPressGoesToTheInterstitialThenAnOpenScreenThenTheActivity ()
	{
		Game game = Robolectric.buildActivity (Game.class).setup ().get ();
		View setupScreen = game.findViewById (R.id.nc_gameservices_setup_screen);
		setupScreen.setVisibility (View.VISIBLE);
		// With both open, the first press closes only the interstitial and the second hides the
		// setup screen. Only the third reaches Activity and finishes it.
		Chartboost.sharedChartboost ().showInterstitial ();

		game.onBackPressed ();
		assertEquals (View.VISIBLE, setupScreen.getVisibility ());
		assertFalse (game.isFinishing ());

		game.onBackPressed ();
		assertEquals (View.GONE, setupScreen.getVisibility ());
		assertFalse (game.isFinishing ());

		game.onBackPressed ();
		assertTrue (game.isFinishing ());
	}
}
