package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.List;

/**
 * Stand-in for a real-time room: the local player first, then the invited players.
 */
public class Room
{
	private final String roomId;
	private final List<Participant> participants;

	public Room (String roomId, List<Participant> participants)
	{
		this.roomId = roomId;
		this.participants = participants;
	}

	public String getRoomId ()
	{
		return roomId;
	}

	/**
	 * Null when the player is not in this room.
	 */
	public String getParticipantId (String playerId)
	{
		for (Participant participant : participants)
		{
			if (participant.getPlayer ().getPlayerId ().equals (playerId))
			{
				return participant.getParticipantId ();
			}
		}
		return null;
	}

	public Participant getParticipant (String participantId)
	{
		for (Participant participant : participants)
		{
			if (participant.getParticipantId ().equals (participantId))
			{
				return participant;
			}
		}
		throw new IllegalStateException ("No participant " + participantId + " in room " + roomId);
	}
}
