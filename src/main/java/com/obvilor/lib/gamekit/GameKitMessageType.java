package com.obvilor.lib.gamekit;

/**
 * What a queued GameKit message reports to the native side.
 */
public enum GameKitMessageType
{
	LOCAL_AUTHENTICATION,
	LOCAL_UNAUTHENTICATION,
	INVITE,
	PLAYER_CONNECTED,
	PLAYER_DISCONNECTED,
	MATCHMAKING_FAILED,
	MATCHMAKING_CANCELLED,
	MATCHFOUND,
	ACHIEVEMENT_LIST
}
