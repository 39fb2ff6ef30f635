/*
 * Mutable holder for one event. The type is fixed at construction, and every other field stays
 * null until its setter runs, so a reader must allow for null in any field that the message's type
 * does not fill.
 */
package com.obvilor.lib.gamekit;

/**
 * One event queued by GameKit until processMessages hands it to the native side. Which fields are
 * set depends on the type.
 */
public class GameKitMessage
{
	private final GameKitMessageType type;
	private String playerID;
	private String playerName;
	private String playerAlias;
	private String matchID;
	private String reason;
	private String[] achievementList;

	public GameKitMessage (GameKitMessageType type)
	{
		this.type = type;
	}

	public GameKitMessageType getType ()
	{
		return type;
	}

	public String getPlayerID ()
	{
		return playerID;
	}

	public void setPlayerID (String playerID)
	{
		this.playerID = playerID;
	}

	public String getPlayerName ()
	{
		return playerName;
	}

	public void setPlayerName (String playerName)
	{
		this.playerName = playerName;
	}

	public String getPlayerAlias ()
	{
		return playerAlias;
	}

	public void setPlayerAlias (String playerAlias)
	{
		this.playerAlias = playerAlias;
	}

	public String getMatchID ()
	{
		return matchID;
	}

	public void setMatchID (String matchID)
	{
		this.matchID = matchID;
	}

	public String getReason ()
	{
		return reason;
	}

	public void setReason (String reason)
	{
		this.reason = reason;
	}

	public String[] getAchievementList ()
	{
		return achievementList;
	}

	/**
	 * Stores the caller's array itself, so later changes the caller makes to that array show up in
	 * the message.
	 */
	public void setAchievementList (String[] achievementList)
	{
		this.achievementList = achievementList;
	}
}
