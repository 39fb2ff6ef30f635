package com.google.android.gms.games.multiplayer;

import com.google.android.gms.games.Player;

/** Stand-in for a player as a room knows them: an ID of the room's own and the player. */
public class Participant
{
	private final String participantId;
	private final Player player;

	public Participant (String participantId, Player player)
	{
		this.participantId = participantId;
		this.player = player;
	}

	public String getParticipantId ()
	{
		return participantId;
	}

	public Player getPlayer ()
	{
		return player;
	}

	public String getDisplayName ()
	{
		return player.getDisplayName ();
	}
}
