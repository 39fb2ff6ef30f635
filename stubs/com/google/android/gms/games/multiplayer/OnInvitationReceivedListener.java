package com.google.android.gms.games.multiplayer;

/** Stand-in: told of each invitation the signed-in player gets. */
public interface OnInvitationReceivedListener
{
	void onInvitationReceived (Invitation invitation);
}
