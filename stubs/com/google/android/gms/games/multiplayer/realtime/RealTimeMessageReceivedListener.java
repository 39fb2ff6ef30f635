package com.google.android.gms.games.multiplayer.realtime;

/** Stand-in: receives the room's data. */
public interface RealTimeMessageReceivedListener
{
	void onRealTimeMessageReceived (RealTimeMessage message);
}
