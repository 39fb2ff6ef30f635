/*
 * Tests GameKit's sign-in, achievements, scores, view launches and message queue against the
 * client that Game creates. Engine.calls records each native call. GameKit only queues messages
 * and processMessages hands them over, so the engine helper drains the queue before returning the
 * record.
 */
package com.obvilor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.Player;
import com.obvilor.QWOP.Game;
import com.obvilor.QWOP.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import engine.Engine;

@RunWith (RobolectricTestRunner.class)
public class GameKitTest
{
	private Game game;
	private GamesClient client;

	@Before
	public void startGame ()
	{
		game = Robolectric.buildActivity (Game.class).setup ().get ();
		client = game.getGamesClient ();
		// GameKit keeps its sign-in in a static field: each test starts signed out.
		GameKit.onSignInFailed ();
		// Draining here delivers the logout that onSignInFailed queued, and the next line wipes it
		// from the record, so each test sees only its own calls.
		GameKit.processMessages ();
		Engine.calls.clear ();
	}

	// Sets the player the client will connect as, then clicks the sign-in button to connect.
	private void signIn (String playerId, String name)
	{
		client.setUpLocalPlayer (new Player (playerId, name));
		game.findViewById (R.id.nc_gameservices_sign_in_button).performClick ();
	}

	private static List<String> engine ()
	{
		GameKit.processMessages ();
		return Engine.calls;
	}

	@Test
	public void signInScreenCancelsAndSignsIn ()
	{
		View screen = game.findViewById (R.id.nc_gameservices_sign_in_screen);
		GameKit.authenticateLocalPlayer ();
		// The sign-in screen is shown through the main looper, so the looper is idled before the
		// check.
		shadowOf (Looper.getMainLooper ()).idle ();
		assertEquals (View.VISIBLE, screen.getVisibility ());
		game.findViewById (R.id.nc_gameservices_sign_in_cancel_button).performClick ();
		assertEquals (View.GONE, screen.getVisibility ());
		assertFalse (GameKit.isAuthenticated ());

		GameKit.authenticateLocalPlayer ();
		shadowOf (Looper.getMainLooper ()).idle ();
		signIn ("p1", "Alice");
		assertEquals (View.GONE, screen.getVisibility ());
		assertEquals (Collections.singletonList ("setLocalPlayerIDAndDetails(p1, Alice, Alice)"), engine ());
		assertTrue (GameKit.isAuthenticated ());
		assertEquals ("p1", GameKit.getCurrentPlayerID ());
	}

	@Test
	public void failedSignInAndDroppedConnectionLogTheEngineOut ()
	{
		// No local player is set up, so this click fails and the engine hears a logout.
		game.findViewById (R.id.nc_gameservices_sign_in_button).performClick ();
		assertFalse (GameKit.isAuthenticated ());
		assertEquals (Collections.singletonList ("localPlayerLoggedout()"), engine ());

		Engine.calls.clear ();
		signIn ("p1", "Alice");
		// Dropping the connection after a good sign-in also queues a logout, after the details.
		client.disconnect ();
		assertFalse (GameKit.isAuthenticated ());
		assertEquals (Arrays.asList ("setLocalPlayerIDAndDetails(p1, Alice, Alice)", "localPlayerLoggedout()"), engine ());
	}

	@Test
	public void achievementsReachTheEngineInTheGamesOrder ()
	{
		client.addAchievement ("a");
		client.addAchievement ("b");
		// "a" is unlocked while signed out and comes back as 0; "b", unlocked after sign-in, comes
		// back as 1. Index 1 skips the sign-in details at index 0.
		GameKit.unlockAchievement ("a");
		signIn ("p1", "Alice");
		GameKit.unlockAchievement ("b");
		GameKit.loadAchievements ();
		assertEquals ("sendAchievementsLoaded([a;0, b;1])", engine ().get (1));
	}

	@Test
	public void topScoresReachTheEngineHighestFirst ()
	{
		// The submit and load before sign-in leave no trace. Two players then submit, so a load of
		// 5 returns both highest first and a load of 1 only the top.
		GameKit.submitScore ("lb", 999);
		GameKit.loadScores ("lb", 5);
		signIn ("p1", "Alice");
		GameKit.submitScore ("lb", 100);
		client.disconnect ();
		signIn ("p2", "Bob");
		GameKit.submitScore ("lb", 250);
		Engine.calls.clear ();

		GameKit.loadScores ("lb", 5);
		GameKit.loadScores ("lb", 1);
		assertEquals (Arrays.asList ("scoresLoaded([lb;250;p2, lb;100;p1], 0)", "scoresLoaded([lb;250;p2], 0)"), Engine.calls);

		Engine.calls.clear ();
		// Offline, the load reports an empty list with the network-error status.
		client.online = false;
		GameKit.loadScores ("lb", 5);
		assertEquals (Collections.singletonList ("scoresLoaded([], " + GamesClient.STATUS_NETWORK_ERROR_NO_DATA + ")"), Engine.calls);
	}

	@Test
	public void viewsStartWithTheirRequestCodes ()
	{
		GameKit.openAchievementsView ();
		GameKit.openLeaderboardView ("lb");
		IntentForResult leaderboard = shadowOf (game).getNextStartedActivityForResult ();
		IntentForResult achievements = shadowOf (game).getNextStartedActivityForResult ();
		assertEquals (10003, achievements.requestCode);
		assertEquals (client.getAchievementsIntent ().getAction (), achievements.intent.getAction ());
		assertEquals (10005, leaderboard.requestCode);
		assertEquals ("lb", leaderboard.intent.getStringExtra ("leaderboardId"));
	}

	@Test
	public void queuedMessagesReachTheEngineInOrderOnce ()
	{
		signIn ("p1", "Alice");
		client.disconnect ();
		GameKit.loadAchievements ();
		// Sign-in changes and loadAchievements only queue; nothing reaches the engine until
		// processMessages.
		assertTrue (Engine.calls.isEmpty ());

		List<String> expected = Arrays.asList ("setLocalPlayerIDAndDetails(p1, Alice, Alice)", "localPlayerLoggedout()", "sendAchievementsLoaded([])");
		assertEquals (expected, engine ());
		// A second drain adds nothing, so each message was delivered exactly once.
		assertEquals (expected, engine ());
	}
}
