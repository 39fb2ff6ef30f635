package engine;

import com.obvilor.lib.GameKit;
import com.obvilor.lib.notifications.GCM;
import com.obvilor.noodlenews.NoodleGameServices;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the native game engine, which is not here. Under Robolectric the engine's libraries
 * load as nothing; these shadows (listed in robolectric.properties) take the native calls of
 * GameKit, GCM and NoodleGameServices and record each, in order, as "method(arguments)".
 */
public class Engine
{
	public static final List<String> calls = new ArrayList<String> ();

	private static void record (String method, Object... arguments)
	{
		String text = Arrays.deepToString (arguments);
		// The outer brackets of deepToString are cut off, so record("matchFound", "m1", 5) gives
		// "matchFound(m1, 5)", while an array argument still shows in its own brackets, as "[1,
		// 2]".
		calls.add (method + "(" + text.substring (1, text.length () - 1) + ")");
	}

	@Implements (GameKit.class)
	public static class GameKitNatives
	{
		@Implementation
		protected static void setLocalPlayerIDAndDetails (String playerId, String playerName, String alias)
		{
			record ("setLocalPlayerIDAndDetails", playerId, playerName, alias);
		}

		@Implementation
		protected static void localPlayerLoggedout ()
		{
			record ("localPlayerLoggedout");
		}

		@Implementation
		protected static void matchmakingCancelled ()
		{
			record ("matchmakingCancelled");
		}

		@Implementation
		protected static void matchmakingFailed (String message)
		{
			record ("matchmakingFailed", message);
		}

		@Implementation
		protected static void matchFound (String matchId, int timeToFindMatch)
		{
			record ("matchFound", matchId, timeToFindMatch);
		}

		@Implementation
		protected static void peerDisconnected (String matchId, String playerId)
		{
			record ("peerDisconnected", matchId, playerId);
		}

		@Implementation
		protected static void peerConnected (String matchId, String playerId)
		{
			record ("peerConnected", matchId, playerId);
		}

		@Implementation
		protected static void receivedDataFromPlayer (String matchId, String playerId, byte[] data)
		{
			record ("receivedDataFromPlayer", matchId, playerId, data);
		}

		@Implementation
		protected static void handleInvite (String matchId)
		{
			record ("handleInvite", matchId);
		}

		@Implementation
		protected static void sendAchievementsLoaded (String[] achievementList)
		{
			// The cast makes the array one argument, shown in brackets; without it Java would
			// spread the String[] as the varargs array itself.
			record ("sendAchievementsLoaded", (Object) achievementList);
		}
	}

	@Implements (GCM.class)
	public static class GCMNatives
	{
		@Implementation
		protected static void nativeRegistrationIdChanged ()
		{
			record ("nativeRegistrationIdChanged");
		}
	}

	@Implements (NoodleGameServices.class)
	public static class NoodleGameServicesNatives
	{
		@Implementation
		protected static void scoresLoaded (String[] scores, int error)
		{
			record ("scoresLoaded", scores, error);
		}
	}
}
