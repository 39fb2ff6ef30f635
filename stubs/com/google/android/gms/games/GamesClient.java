package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;
import com.google.android.gms.games.leaderboard.OnScoreSubmittedListener;
import com.google.android.gms.games.leaderboard.SubmitScoreResult;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Play Games client (the real library is not served in this form): a plain
 * in-memory game service on this device. Its caller, a test or a run, sets up the players and the
 * game's achievements, and plays the other players in a room: their data, their leaving, their
 * invitations. It keeps unlocked achievements, submitted scores and the data sent to the room.
 */
public class GamesClient
{
	public static final int STATUS_OK = 0;
	public static final int STATUS_NETWORK_ERROR_NO_DATA = 3;
	public static final int STATUS_SIGN_IN_FAILED = 4;
	public static final String EXTRA_PLAYERS = "players";

	private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks> ();
	private final OnConnectionFailedListener connectionFailedListener;
	private final Map<String, Player> players = new HashMap<String, Player> ();
	private Player localPlayer = null;
	private boolean connected = false;
	public int gravityForPopups;
	/** False plays a device with no network: score loads then fail with empty buffers. */
	public boolean online = true;

	private final List<String> achievementIds = new ArrayList<String> ();
	private final Set<String> unlockedAchievementIds = new HashSet<String> ();
	private final Map<String, List<LeaderboardScore>> scores = new HashMap<String, List<LeaderboardScore>> ();

	private OnInvitationReceivedListener invitationListener;
	private RoomStatusUpdateListener roomStatusListener;
	private RealTimeMessageReceivedListener messageListener;
	private Room room = null;
	private int roomCount = 0;
	/** What was sent to the room, e.g. "reliable p1 [1, 2]": the kind, the participant, the data. */
	public final List<String> sentMessages = new ArrayList<String> ();

	public GamesClient (ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener)
	{
		this.connectionCallbacks.add (connectionCallbacks);
		this.connectionFailedListener = connectionFailedListener;
	}

	/** Makes another player known to the service, so that the player picker can return them. */
	public void addPlayer (Player player)
	{
		players.put (player.getPlayerId (), player);
	}

	/** The player whom the next connect signs in. */
	public void setUpLocalPlayer (Player player)
	{
		addPlayer (player);
		localPlayer = player;
	}

	/** Adds one of the game's achievements, locked, after those already added. */
	public void addAchievement (String achievementId)
	{
		achievementIds.add (achievementId);
	}

	public void registerConnectionCallbacks (ConnectionCallbacks callbacks)
	{
		connectionCallbacks.add (callbacks);
	}

	/** Signs in the local player set up, or fails when none is. */
	public void connect ()
	{
		if (localPlayer == null)
		{
			connectionFailedListener.onConnectionFailed (STATUS_SIGN_IN_FAILED);
			return;
		}
		connected = true;
		for (ConnectionCallbacks callbacks : new ArrayList<ConnectionCallbacks> (connectionCallbacks))
		{
			callbacks.onConnected (null);
		}
	}

	public void disconnect ()
	{
		connected = false;
		for (ConnectionCallbacks callbacks : new ArrayList<ConnectionCallbacks> (connectionCallbacks))
		{
			callbacks.onDisconnected ();
		}
	}

	public boolean isConnected ()
	{
		return connected;
	}

	public String getCurrentPlayerId ()
	{
		return connected ? localPlayer.getPlayerId () : null;
	}

	public Player getCurrentPlayer ()
	{
		return connected ? localPlayer : null;
	}

	public void setGravityForPopups (int gravity)
	{
		gravityForPopups = gravity;
	}

	public void unlockAchievement (String achievementId)
	{
		unlockedAchievementIds.add (achievementId);
	}

	/** The game's achievements in the order they were added. */
	public void loadAchievements (OnAchievementsLoadedListener listener)
	{
		List<Achievement> achievements = new ArrayList<Achievement> ();
		for (String id : achievementIds)
		{
			int state = unlockedAchievementIds.contains (id) ? Achievement.STATE_UNLOCKED : Achievement.STATE_LOCKED;
			achievements.add (new Achievement (id, state));
		}
		listener.onAchievementsLoaded (STATUS_OK, new AchievementBuffer (achievements));
	}

	public void submitScoreImmediate (OnScoreSubmittedListener listener, String leaderboardId, long score)
	{
		if (!scores.containsKey (leaderboardId))
		{
			scores.put (leaderboardId, new ArrayList<LeaderboardScore> ());
		}
		LeaderboardScore entry = new LeaderboardScore (score, localPlayer);
		scores.get (leaderboardId).add (entry);
		listener.onScoreSubmitted (STATUS_OK, new SubmitScoreResult (leaderboardId, entry));
	}

	/** Highest first, at most maxResults. Every score is all-time and public here. */
	public void loadTopScores (OnLeaderboardScoresLoadedListener listener, String leaderboardId, int span,
			int leaderboardCollection, int maxResults)
	{
		List<LeaderboardScore> top = new ArrayList<LeaderboardScore> ();
		if (!online)
		{
			listener.onLeaderboardScoresLoaded (STATUS_NETWORK_ERROR_NO_DATA, new LeaderboardBuffer (new ArrayList<Leaderboard> ()), new LeaderboardScoreBuffer (top));
			return;
		}
		if (scores.containsKey (leaderboardId))
		{
			top.addAll (scores.get (leaderboardId));
		}
		Collections.sort (top, (a, b) -> Long.compare (b.getRawScore (), a.getRawScore ()));
		top = top.subList (0, Math.min (maxResults, top.size ()));
		LeaderboardBuffer leaderboards = new LeaderboardBuffer (Collections.singletonList (new Leaderboard (leaderboardId)));
		listener.onLeaderboardScoresLoaded (STATUS_OK, leaderboards, new LeaderboardScoreBuffer (top));
	}

	public Intent getAchievementsIntent ()
	{
		return new Intent ("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
	}

	public Intent getLeaderboardIntent (String leaderboardId)
	{
		return new Intent ("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra ("leaderboardId", leaderboardId);
	}

	/** The picker's result carries the picked player IDs as EXTRA_PLAYERS. */
	public Intent getSelectPlayersIntent (int minPlayers, int maxPlayers)
	{
		return new Intent ("com.google.android.gms.games.SELECT_PLAYERS")
				.putExtra ("minPlayers", minPlayers).putExtra ("maxPlayers", maxPlayers);
	}

	public void registerInvitationListener (OnInvitationReceivedListener listener)
	{
		invitationListener = listener;
	}

	/**
	 * Makes a room of the local player, as "p0", and the invited players, "p1" on; every invited
	 * player connects at once.
	 */
	public void createRoom (RoomUpdateListener roomListener, RoomStatusUpdateListener statusListener,
			RealTimeMessageReceivedListener messageListener, List<String> playerIdsToInvite)
	{
		List<Participant> participants = new ArrayList<Participant> ();
		participants.add (new Participant ("p0", localPlayer));
		List<String> peers = new ArrayList<String> ();
		for (String playerId : playerIdsToInvite)
		{
			String participantId = "p" + participants.size ();
			peers.add (participantId);
			participants.add (new Participant (participantId, players.get (playerId)));
		}
		room = new Room ("room" + (++roomCount), participants);
		roomStatusListener = statusListener;
		this.messageListener = messageListener;
		statusListener.onPeersConnected (room, peers);
		roomListener.onRoomConnected (room);
	}

	public void leaveRoom (String roomId)
	{
		room = null;
	}

	/** The room this device is in, or null. */
	public Room getRoom ()
	{
		return room;
	}

	public void sendReliableRealTimeMessage (byte[] data, String roomId, String participantId)
	{
		sentMessages.add ("reliable " + participantId + " " + Arrays.toString (data));
	}

	public void sendUnreliableRealTimeMessage (byte[] data, String roomId, String participantId)
	{
		sentMessages.add ("unreliable " + participantId + " " + Arrays.toString (data));
	}

	/** Data from another player in the room reaches this device. */
	public void deliverMessage (String playerId, byte[] data)
	{
		messageListener.onRealTimeMessageReceived (new RealTimeMessage (room.getParticipantId (playerId), data));
	}

	/** Another player leaves the room. */
	public void playerLeaves (String playerId)
	{
		roomStatusListener.onPeersDisconnected (room, Collections.singletonList (room.getParticipantId (playerId)));
	}

	/** The signed-in player is invited to a match. */
	public void deliverInvitation (String invitationId)
	{
		if (invitationListener != null)
		{
			invitationListener.onInvitationReceived (new Invitation (invitationId));
		}
	}
}
