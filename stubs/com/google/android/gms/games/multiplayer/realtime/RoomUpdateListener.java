package com.google.android.gms.games.multiplayer.realtime;

/** Stand-in: told when every invited player is connected to the room. */
public interface RoomUpdateListener
{
	void onRoomConnected (Room room);
}
