/*
 * Base activity that applies the window options chosen in its constructor, inflates the given
 * layout, and creates a Play Games client with itself as every listener. Sign-in results come back
 * to onConnected or onConnectionFailed, which set the signed-in flag and tell GameKit. The player
 * picker's answer becomes a room, and the room callbacks store that room and queue GameKit
 * messages for the native side. Sending data, name lookups and leaving all read the one stored
 * room.
 */
package com.obvilor.noodlenews;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.obvilor.lib.GameKit;
import com.obvilor.lib.gamekit.GameKitMessage;
import com.obvilor.lib.gamekit.GameKitMessageType;

import java.util.List;

/**
 * Sets up the screen the engine draws on, and holds the Play Games client and the current
 * real-time room for GameKit. Room events reach the native side as GameKit messages.
 */
public class ObvilorGameActivity extends Activity implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, RoomUpdateListener, RoomStatusUpdateListener,
		RealTimeMessageReceivedListener, OnInvitationReceivedListener
{
	// Request code of the player picker started by GameKit.openMatchmaking.
	public static final int RC_SELECT_PLAYERS = 10000;

	/**
	 * The store the game runs on: 0 is Google Play.
	 */
	protected static int platform = 0;

	public boolean hasInitiatedLocalGameKitSignin = false;

	/**
	 * Applied in onCreate before setContentView, because Android throws if requestWindowFeature
	 * comes after the content is set.
	 */
	private final boolean hideTitleBar;
	private final boolean hideStatusBar;
	private final boolean hideNavigationBar;

	// Kept for the engine, which draws on the one and takes typed text from the other.
	protected GLSurfaceView glSurfaceView;
	protected EditText textField;

	private GamesClient gamesClient;
	private boolean gameKitSignedIn = false;
	/**
	 * Set by onRoomConnected and cleared by resetMatchState; null means there is no match.
	 */
	private Room room = null;

	public ObvilorGameActivity (boolean hideTitleBar, boolean hideStatusBar, boolean hideNavigationBar)
	{
		this.hideTitleBar = hideTitleBar;
		this.hideStatusBar = hideStatusBar;
		this.hideNavigationBar = hideNavigationBar;
	}

	public static int getPlatform ()
	{
		return platform;
	}

	/**
	 * Takes resource IDs so each subclass supplies its own layout. The client is created last, so
	 * getGamesClient returns null until this has run.
	 */
	protected void onCreate (Bundle savedInstanceState, int layoutId, int glSurfaceViewId, int textFieldId)
	{
		super.onCreate (savedInstanceState);
		if (hideTitleBar)
		{
			requestWindowFeature (Window.FEATURE_NO_TITLE);
		}
		if (hideStatusBar)
		{
			getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (hideNavigationBar)
		{
			getWindow ().getDecorView ().setSystemUiVisibility (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
		setContentView (layoutId);
		glSurfaceView = findViewById (glSurfaceViewId);
		textField = findViewById (textFieldId);
		gamesClient = new GamesClient (this, this);
	}

	/**
	 * An open game-services screen takes the back press before the activity does.
	 */
	@Override
	public void onBackPressed ()
	{
		// GameKit is asked only once it has an activity. When it has none, or reports nothing
		// open, the press goes to Activity, which finishes.
		if ((GameKit.appActivity == null) || !GameKit.onBackPressed ())
		{
			super.onBackPressed ();
		}
	}

	public GamesClient getGamesClient ()
	{
		return gamesClient;
	}

	public void startGameKitSignin ()
	{
		// Connects asynchronously: the result arrives later through onConnected or
		// onConnectionFailed, not as a return value.
		gamesClient.connect ();
	}

	public boolean isGameKitSignedIn ()
	{
		return gameKitSignedIn;
	}

	@Override
	public void onConnected (Bundle connectionHint)
	{
		gameKitSignedIn = true;
		// Registered only after connecting; each invitation then comes back to
		// onInvitationReceived.
		gamesClient.registerInvitationListener (this);
		GameKit.onSignInSucceeded ();
	}

	@Override
	public void onDisconnected ()
	{
		gameKitSignedIn = false;
	}

	@Override
	public void onConnectionFailed (int errorCode)
	{
		gameKitSignedIn = false;
		GameKit.onSignInFailed ();
	}

	public void resetMatchState ()
	{
		room = null;
	}

	/**
	 * Forgets the room right after asking to leave, without waiting for any leave callback.
	 */
	public void disconnectFromRoom ()
	{
		if (room != null)
		{
			gamesClient.leaveRoom (room.getRoomId ());
		}
		resetMatchState ();
	}

	/**
	 * Leaves the room, if any, and tells the native side that matchmaking failed.
	 */
	public void handleWaitingRoomProblem (String reason)
	{
		disconnectFromRoom ();
		GameKitMessage message = new GameKitMessage (GameKitMessageType.MATCHMAKING_FAILED);
		message.setReason (reason);
		GameKit.sendGamekitMessage (message);
	}

	public void sendReliableDataToPlayerID (byte[] data, String playerId)
	{
		// The player ID is first mapped to this room's participant ID, because the client
		// addresses messages by participant.
		gamesClient.sendReliableRealTimeMessage (data, room.getRoomId (), getParticipantIDFromPlayerID (playerId));
	}

	public void sendUnReliableDataToPlayerID (byte[] data, String playerId)
	{
		gamesClient.sendUnreliableRealTimeMessage (data, room.getRoomId (), getParticipantIDFromPlayerID (playerId));
	}

	/**
	 * Null when there is no room or the player is not in it.
	 */
	public String getParticipantIDFromPlayerID (String playerId)
	{
		return (room == null) ? null : room.getParticipantId (playerId);
	}

	public String getDisplayNameForParticipantID (String participantId)
	{
		return room.getParticipant (participantId).getDisplayName ();
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult (requestCode, resultCode, data);
		if (requestCode != RC_SELECT_PLAYERS)
		{
			return;
		}
		if (resultCode != RESULT_OK)
		{
			// A cancelled picker leaves no room, and the native side is sent
			// MATCHMAKING_CANCELLED.
			GameKit.sendGamekitMessage (new GameKitMessage (GameKitMessageType.MATCHMAKING_CANCELLED));
			return;
		}
		// The picked player IDs form a new room, with this activity as its room, status and
		// message listener, so the callbacks below receive its events.
		gamesClient.createRoom (this, this, this, data.getStringArrayListExtra (GamesClient.EXTRA_PLAYERS));
	}

	@Override
	public void onRoomConnected (Room room)
	{
		// Stored before the message is queued, so the room is already in place when the native
		// side reads MATCHFOUND.
		this.room = room;
		GameKitMessage message = new GameKitMessage (GameKitMessageType.MATCHFOUND);
		message.setMatchID (room.getRoomId ());
		GameKit.sendGamekitMessage (message);
	}

	@Override
	public void onPeersConnected (Room room, List<String> participantIds)
	{
		sendPeerMessages (GameKitMessageType.PLAYER_CONNECTED, room, participantIds);
	}

	@Override
	public void onPeersDisconnected (Room room, List<String> participantIds)
	{
		sendPeerMessages (GameKitMessageType.PLAYER_DISCONNECTED, room, participantIds);
	}

	/**
	 * Queues one message per participant, in list order. Each carries the room ID and the
	 * participant's player ID, not its participant ID. Example: a list for bob then carol queues
	 * bob's message first.
	 */
	private static void sendPeerMessages (GameKitMessageType type, Room room, List<String> participantIds)
	{
		for (String participantId : participantIds)
		{
			GameKitMessage message = new GameKitMessage (type);
			message.setMatchID (room.getRoomId ());
			message.setPlayerID (room.getParticipant (participantId).getPlayer ().getPlayerId ());
			GameKit.sendGamekitMessage (message);
		}
	}

	@Override
	public void onRealTimeMessageReceived (RealTimeMessage message)
	{
		// Incoming data is tagged with the sender's player ID, mapped back through the stored room
		// from its participant ID.
		String playerId = room.getParticipant (message.getSenderParticipantId ()).getPlayer ().getPlayerId ();
		GameKit.receivedDataFromPlayer (room.getRoomId (), playerId, message.getMessageData ());
	}

	@Override
	public void onInvitationReceived (Invitation invitation)
	{
		GameKitMessage message = new GameKitMessage (GameKitMessageType.INVITE);
		// The invitation ID travels in the matchID field.
		message.setMatchID (invitation.getInvitationId ());
		GameKit.sendGamekitMessage (message);
	}
}
