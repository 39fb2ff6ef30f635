package com.google.android.gms.games.multiplayer.realtime;

/** Stand-in for data that a participant sent to this device. */
public class RealTimeMessage
{
	private final String senderParticipantId;
	private final byte[] messageData;

	public RealTimeMessage (String senderParticipantId, byte[] messageData)
	{
		this.senderParticipantId = senderParticipantId;
		this.messageData = messageData;
	}

	public String getSenderParticipantId ()
	{
		return senderParticipantId;
	}

	public byte[] getMessageData ()
	{
		return messageData;
	}
}
