/*
 * Keeps log lines in a ring of 91 slots stored in SharedPreferences, each slot holding up to four
 * lines joined by \r\n. header is the slot being written and tailer the oldest unsent slot, so the
 * slots from tailer up to header are complete and waiting for upload. loadData must run first
 * because it fills cacheList. After that, logMsg appends lines, getMsgInfo hands out the tailer
 * slot, and deleteSendedMsg clears a slot once it has been sent. Each change to a slot or index is
 * committed under one lock, so the ring survives restarts.
 */
package com.fennolor.sdk.bilog.UploadLogLib;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MsgOperation
{
	private static final String TAG = MsgOperation.class.getSimpleName();
    
	private static final int ListNum = 91;// num -1
	private int header = 0;
	private int tailer = 0;
	
	private static final int LineMax = 4;
	/**
	 * Counts the lines in the header slot so far. It is kept only in memory, which is why loadData
	 * closes any partial slot left from an earlier run.
	 */
	private int lineNum = 0; 
	
	private Lock lock = null;
	
	private List<StringBuilder> cacheList = null;
	private SharedPreferences mPreferencesInfo = null;
	private static final String LOG_UPLOAD_KEY = "log_upload_key";
	private static final String HEADER_KEY = LOG_UPLOAD_KEY+"_HEADER";
	private static final String TAILER_KEY = LOG_UPLOAD_KEY+"_TAILER";
	private static final String sep = "\r\n"; 
	
	public MsgOperation(SharedPreferences preferencesInfo)
	{
		lock = new ReentrantLock();
		lineNum = 0;
		tailer = 0;
		header  = 0;
		mPreferencesInfo = preferencesInfo;
		// Sets capacity only: the list stays empty until loadData adds the 91 slots, and get on it
		// throws before then.
		cacheList = new ArrayList<StringBuilder>(ListNum);
	}

	public boolean loadData()
	{
		if (mPreferencesInfo == null)
		{
			Log.e(TAG, "loadData mPreferencesInfo 错误!");
			return false;
		}
		lock.lock();
		try
		{
			// Clamps the stored indices to 0..90 so that a bad saved value cannot index outside
			// the list.
			header = Math.max(0, Math.min(ListNum-1, mPreferencesInfo.getInt(HEADER_KEY, 0)));
			tailer = Math.max(0, Math.min(ListNum-1, mPreferencesInfo.getInt(TAILER_KEY, 0)));
			for (int i=0; i<ListNum; i++)
			{
				String msg = mPreferencesInfo.getString(LOG_UPLOAD_KEY+i, "");
				cacheList.add(new StringBuilder(msg));
			}
			
			lineNum = 0;
			StringBuilder curInfo = cacheList.get(header);
			// A non-empty header slot is a partial group from an earlier run. Since its line count
			// is lost, it is closed as complete and a fresh header slot is opened; for example,
			// header 5 holding two lines moves header to 6 and clears slot 6.
			if (curInfo.length() != 0)
			{
				if (isListFull())
				{
					tailer = (tailer+1)%ListNum;
				}
				
				header = (header+1)%ListNum;
				curInfo = cacheList.get(header);
				curInfo.delete(0, curInfo.length());
				
				Editor editor = mPreferencesInfo.edit();
				editor.putString(LOG_UPLOAD_KEY+header, curInfo.toString());
				editor.putInt(HEADER_KEY, header);
				editor.putInt(TAILER_KEY, tailer);
				editor.commit();
			}
		}
		finally
		{
			lock.unlock();
		}
		return true;
	}
	
	public boolean logMsg(String str)
	{
		if (str == null || str.trim().isEmpty())
		{
			Log.e(TAG, "logMsg msg is null or empty !");
			return false;
		}
		lock.lock();
		try
		{
			lineNum = lineNum + 1;
			
			StringBuilder curInfo = cacheList.get(header);
			if (curInfo.length() > 0) 
				curInfo.append(sep).append(str);
			else 
				curInfo.append(str);
			// The key is taken before header may advance, so the slot just written is saved even
			// when it rotates.
			String key = LOG_UPLOAD_KEY+header;
			
			if (lineNum == LineMax) 
			{
				lineNum = 0;
				// When the ring is full, the oldest unsent slot is dropped. With header 90 and
				// tailer 0, (90+1)%91 = 0 equals tailer, so tailer moves to 1 and slot 0 becomes
				// the new, cleared header slot.
				if (isListFull())
				{
					tailer = (tailer+1)%ListNum;
				}
				
				header = (header+1)%ListNum;
				StringBuilder nextInfo = cacheList.get(header);
				nextInfo.delete(0, nextInfo.length());
				Log.i(TAG, "logMsg cacheList curInfo header= "+header+" tailer= "+tailer);
			}
			
			Editor editor = mPreferencesInfo.edit();
			editor.putString(key, curInfo.toString());
			// Also saves the newly cleared header slot; without a rotation this rewrites the same
			// key as the line above.
			editor.putString(LOG_UPLOAD_KEY+header, cacheList.get(header).toString());
			editor.putInt(HEADER_KEY, header);
			editor.putInt(TAILER_KEY, tailer);
			editor.commit();
		}
		finally
		{
			lock.unlock();
		}
		return true;
	}

	public MsgInfo getMsgInfo()  
	{
		MsgInfo msgInfo = null;
		lock.lock();
		try
		{
			// With no complete slot and no pending lines the result is null. With an empty ring
			// but pending lines, the partial header slot is closed early so it can be sent now.
			if (isEmpty() && lineNum == 0) 
			{
				return msgInfo;
			}
			else if (isEmpty()) 
			{
				StringBuilder curInfo = cacheList.get(header);
				if (curInfo == null || curInfo.length() == 0) 
				{
					return msgInfo;
				}
				Editor editor = mPreferencesInfo.edit();
				header = (header+1)%ListNum;
				lineNum = 0;
				editor.putInt(HEADER_KEY, header);
				editor.putInt(TAILER_KEY, tailer);
				editor.commit();
			}
			// The slot is not removed here: repeated calls return the same tailer slot, paired
			// with its index, until deleteSendedMsg clears it.
			StringBuilder curInfo = cacheList.get(tailer);
			Log.i(TAG, "getMsgInfo cacheList curInfo header= "+header+" tailer= "+tailer);
			msgInfo = new MsgInfo(tailer , curInfo.toString());
		}
		finally
		{
			lock.unlock();
		}
		return msgInfo;
	}
	
	public void deleteSendedMsg(MsgInfo msgInfo)
	{
		if (msgInfo == null || msgInfo.getMsgVal() == null || msgInfo.getMsgKey() < 0 || msgInfo.getMsgKey() >= ListNum)
		{
			
			Log.e(TAG, "deleteSendedMsg msgInfo 错误!");
			return;
		}
		lock.lock();
		try
		{
			int deleteKey = msgInfo.getMsgKey();
			StringBuilder info = cacheList.get(deleteKey);
			// A slot that the buffer has wrapped onto since it was fetched holds newer lines, which stay.
			if (!info.toString().equals(msgInfo.getMsgVal()))
			{
				return;
			}
			info.delete(0, info.length());
			// Slots deleted out of turn leave empty holes. When the tailer slot itself is cleared,
			// tailer skips every empty slot up to header; for example, tailer 3 with slot 4
			// already cleared and slot 5 full stops at 5.
			if (deleteKey == tailer) 
			{
				while (!isEmpty() && cacheList.get(tailer).length() == 0)
				{
					tailer = (tailer+1)%ListNum;					
				}
			}
			Editor editor = mPreferencesInfo.edit();
			editor.putString(LOG_UPLOAD_KEY+deleteKey, info.toString());
			editor.putInt(HEADER_KEY, header);
			editor.putInt(TAILER_KEY, tailer);
			editor.commit();
			Log.i(TAG, "deleteSendedMsg deleteKey ="+deleteKey);
		}
		finally
		{
			lock.unlock();
		}
	}
		
	private boolean isListFull()
	{
		// One slot is always left between header and tailer, so at most 90 complete slots plus the
		// header slot hold lines.
		return (header+1)%ListNum == tailer;
	}

	private boolean isEmpty()
	{
		// Equal indices mean no complete slot is waiting, though the header slot may still hold
		// partial lines.
		return header == tailer;
	}

}
