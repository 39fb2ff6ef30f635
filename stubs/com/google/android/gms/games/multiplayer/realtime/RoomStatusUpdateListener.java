package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

/** Stand-in: told of participants joining and leaving the room. */
public interface RoomStatusUpdateListener
{
	void onPeersConnected (Room room, List<String> participantIds);

	void onPeersDisconnected (Room room, List<String> participantIds);
}
