/*
 * Tests push notifications: the registration request at start, the hand-off of the registration ID
 * to the engine, and the notifications built from GCM messages. GCM traffic is simulated by
 * calling GCMIntentService's onHandleIntent directly with the intent the service app would send.
 */
package com.obvilor.lib.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.obvilor.QWOP.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;

import engine.Engine;

@RunWith (RobolectricTestRunner.class)
public class PushTest
{
	private final Application app = RuntimeEnvironment.getApplication ();

	// Registration needs the GCM service app installed; without it, the game starts without asking
	// for an ID.
	private void installGcmServiceApp ()
	{
		PackageInfo gsf = new PackageInfo ();
		gsf.packageName = GCMRegistrar.GSF_PACKAGE;
		shadowOf (app.getPackageManager ()).installPackage (gsf);
	}

	/** Hands the intent to GCMIntentService as the GCM service app does. */
	private static void deliver (String action, String... extras)
	{
		Intent intent = new Intent (action);
		// Extras alternate key and value, so their count must be even.
		for (int i = 0; i < extras.length; i += 2)
		{
			intent.putExtra (extras[i], extras[i + 1]);
		}
		GCMIntentService service = Robolectric.setupService (GCMIntentService.class);
		// onHandleIntent is protected in GCMBaseIntentService, so it is called by reflection.
		ReflectionHelpers.callInstanceMethod (GCMBaseIntentService.class, service, "onHandleIntent", ClassParameter.from (Intent.class, intent));
	}

	private ShadowNotificationManager notifications ()
	{
		return shadowOf ((NotificationManager) app.getSystemService (Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void registrationReachesTheEngineOnceItHasStarted ()
	{
		installGcmServiceApp ();
		Robolectric.buildActivity (Game.class).setup ();
		Intent request = shadowOf (app).getNextStartedService ();
		assertEquals (GCMRegistrar.INTENT_TO_GCM_REGISTRATION, request.getAction ());
		assertEquals ("YOUR_GCM_SENDER_ID", request.getStringExtra ("sender"));

		// The ID is stored at once, but the engine is told only after setNativeStarted, and then
		// told once.
		deliver (GCMBaseIntentService.INTENT_FROM_GCM_REGISTRATION_CALLBACK, "registration_id", "reg-1");
		assertEquals ("reg-1", GCM.getRegistrationId ());
		assertTrue (Engine.calls.isEmpty ());
		GCM.setNativeStarted ();
		assertEquals (Collections.singletonList ("nativeRegistrationIdChanged()"), Engine.calls);
		GCM.setRegisteredOnServer (true);
		assertTrue (GCMRegistrar.isRegisteredOnServer (app));

		// A start with a stored ID reports it instead of asking again.
		Robolectric.buildActivity (Game.class).setup ();
		assertNull (shadowOf (app).getNextStartedService ());
		// The second call is this start passing the stored ID to the engine.
		assertEquals (2, Engine.calls.size ());
	}

	@Test
	public void withoutTheGcmServiceAppTheGameStartsWithoutPush ()
	{
		Robolectric.buildActivity (Game.class).setup ();
		assertNull (shadowOf (app).getNextStartedService ());
	}

	@Test
	public void matchMessagePostsANotificationThatOpensTheGame ()
	{
		installGcmServiceApp ();
		Robolectric.buildActivity (Game.class).setup ();
		// loc-key picks the text and loc-args fills it, split on ":::". For example, match_won
		// with Bob:::Golf gives "You won your match against Bob on Golf! Nice work!". match_id 7
		// becomes the notification ID, while the second message, with match_id x, is posted under
		// ID 100.
		deliver (GCMBaseIntentService.INTENT_FROM_GCM_MESSAGE, "loc-key", "match_won", "loc-args", "Bob:::Golf", "match_id", "7");
		deliver (GCMBaseIntentService.INTENT_FROM_GCM_MESSAGE, "loc-key", "your_turn", "loc-args", "Golf:::3:::Bob", "match_id", "x");

		Notification won = notifications ().getNotification (7);
		assertEquals ("Game", won.extras.getString (Notification.EXTRA_TITLE));
		assertEquals ("You won a match!", won.extras.getString (Notification.EXTRA_TEXT));
		assertEquals ("You won your match against Bob on Golf! Nice work!", won.extras.getCharSequenceArray (Notification.EXTRA_TEXT_LINES)[0].toString ());
		// The notification's tap intent opens Game.
		Intent opens = shadowOf (won.contentIntent).getSavedIntent ();
		assertEquals (Game.class.getName (), opens.getComponent ().getClassName ());
		assertEquals ("It's your turn to play!", notifications ().getNotification (100).extras.getString (Notification.EXTRA_TEXT));

		// clearNotifications removes every posted notification.
		GCM.clearNotifications ();
		assertEquals (0, notifications ().size ());
	}

	@Test
	public void unusableMessagesPostNothing ()
	{
		// An unknown key, missing loc-args, and too few args for match_won each post nothing.
		deliver (GCMBaseIntentService.INTENT_FROM_GCM_MESSAGE, "loc-key", "no_such_key", "loc-args", "Bob:::Golf");
		deliver (GCMBaseIntentService.INTENT_FROM_GCM_MESSAGE, "loc-key", "match_won");
		deliver (GCMBaseIntentService.INTENT_FROM_GCM_MESSAGE, "loc-key", "match_won", "loc-args", "Bob");
		assertEquals (0, notifications ().size ());
	}
}
