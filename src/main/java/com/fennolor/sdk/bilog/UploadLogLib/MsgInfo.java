package com.fennolor.sdk.bilog.UploadLogLib;

/**
 * One batch of log lines to send: the slot it is kept in (its key), its lines and the game id it
 * is sent with.
 */
public class MsgInfo
{
	private int msgKey;
	private String msgVal;
	private String gameId = "";

	public MsgInfo(int msgKey, String msgVal)
	{
		this.msgKey = msgKey;
		this.msgVal = msgVal;
	}

	public int getMsgKey()
	{
		return msgKey;
	}

	public String getMsgVal()
	{
		return msgVal;
	}

	public String getGameId()
	{
		return gameId;
	}

	public void setGameId(String gameId)
	{
		this.gameId = gameId;
	}
}
