/*
 * Tests real-time matchmaking through GameKit. Each test starts signed in as alice, with bob and
 * carol known to the client. pick opens matchmaking and answers the player picker, and engine
 * drains GameKit's queue before Engine.calls is read.
 */
package com.obvilor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import engine.Engine;

@RunWith (RobolectricTestRunner.class)
public class MatchmakingTest
{
	private Game game;
	private GamesClient client;

	@Before
	public void startGameSignedIn ()
	{
		game = Robolectric.buildActivity (Game.class).setup ().get ();
		client = game.getGamesClient ();
		client.addPlayer (new Player ("bob", "Bob"));
		client.addPlayer (new Player ("carol", "Carol"));
		client.setUpLocalPlayer (new Player ("alice", "Alice"));
		game.findViewById (R.id.nc_gameservices_sign_in_button).performClick ();
		// Drains the sign-in details, which the next line clears, so tests see only matchmaking
		// calls.
		GameKit.processMessages ();
		Engine.calls.clear ();
	}

	private static List<String> engine ()
	{
		GameKit.processMessages ();
		return Engine.calls;
	}

	/** Opens matchmaking and answers the player picker; null players cancel it. */
	private void pick (String... playerIds)
	{
		GameKit.openMatchmaking ();
		// The waiting screen is shown through the main looper, so it is idled before the
		// visibility check.
		shadowOf (Looper.getMainLooper ()).idle ();
		assertEquals (View.VISIBLE, game.findViewById (R.id.nc_gameservices_waiting_screen).getVisibility ());
		IntentForResult picker = shadowOf (game).getNextStartedActivityForResult ();
		assertEquals (10000, picker.requestCode);
		if (playerIds == null)
		{
			// A cancelled result with no intent, which the activity reports as matchmaking
			// cancelled.
			shadowOf (game).receiveResult (picker.intent, Activity.RESULT_CANCELED, null);
			return;
		}
		Intent result = new Intent ().putStringArrayListExtra (GamesClient.EXTRA_PLAYERS, new ArrayList<String> (Arrays.asList (playerIds)));
		shadowOf (game).receiveResult (picker.intent, Activity.RESULT_OK, result);
	}

	@Test
	public void pickedPlayersMakeAMatch ()
	{
		pick ("bob", "carol");
		// Each peer is reported in pick order before the match itself, and the waiting screen
		// closes once the match is found.
		assertEquals (Arrays.asList ("peerConnected(room1, bob)", "peerConnected(room1, carol)", "matchFound(room1, 0)"), engine ());
		assertEquals (View.GONE, game.findViewById (R.id.nc_gameservices_waiting_screen).getVisibility ());
	}

	@Test
	public void dataGoesBetweenThePlayersOfTheRoom ()
	{
		pick ("bob", "carol");
		engine ().clear ();
		GameKit.sendDataToPlayerID ("bob", new byte[] { 1 }, true);
		GameKit.sendDataToPlayerID ("carol", new byte[] { 2 }, false);
		GameKit.sendDataToPlayerID ("alice", new byte[] { 3 }, true);
		// Messages go out under participant IDs, with bob as p1 and carol as p2 in pick order.
		// alice is not a participant, so her message is never sent.
		assertEquals (Arrays.asList ("reliable p1 [1]", "unreliable p2 [2]"), client.sentMessages);

		client.deliverMessage ("carol", new byte[] { 4 });
		client.playerLeaves ("bob");
		// Incoming data and a departure both reach the engine under player IDs, mapped back from
		// the participants.
		assertEquals (Arrays.asList ("receivedDataFromPlayer(room1, carol, [4])", "peerDisconnected(room1, bob)"), engine ());
	}

	@Test
	public void displayNamesComeFromTheRoom ()
	{
		pick ("bob");
		assertEquals ("Bob", GameKit.getDisplayNameForPlayerID ("bob"));
		// A player outside the room gets this fallback name.
		assertEquals ("Unknown Player", GameKit.getDisplayNameForPlayerID ("carol"));
	}

	@Test
	public void matchmakingEndsWithoutAMatch ()
	{
		pick ("bob");
		// Leaving clears the client's room.
		GameKit.disconnectFromMatchmaking ();
		assertNull (client.getRoom ());
		engine ().clear ();

		GameKit.openMatchmaking ();
		shadowOf (Looper.getMainLooper ()).idle ();
		// A back press while waiting hides the waiting screen and queues matchmakingFailed with
		// the cancel reason. The picker cancelled afterwards adds matchmakingCancelled.
		game.onBackPressed ();
		assertEquals (View.GONE, game.findViewById (R.id.nc_gameservices_waiting_screen).getVisibility ());
		pick ((String[]) null);
		assertEquals (Arrays.asList ("matchmakingFailed(Matchmaking cancelled waiting for players.)", "matchmakingCancelled()"), engine ());
	}

	@Test
	public void invitationReachesTheEngine ()
	{
		client.deliverInvitation ("invite7");
		assertEquals (Collections.singletonList ("handleInvite(invite7)"), engine ());
	}
}
