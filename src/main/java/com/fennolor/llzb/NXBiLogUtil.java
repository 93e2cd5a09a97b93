/*
 * Bridges a native BI logging library to Java and adds a Java-side uploader. The static block
 * loads the shared library when the class is first used, before any native method can run. The
 * native methods take session context (user, role, level, server, host, module, platform and
 * channel) and upload entries by log code. bilogInit starts the native side and UploadLog with the
 * same addresses and game id, sets fixed host, module and server values, then derives platform and
 * channel from the package's channel id. ZLPlayerActivity calls bilogInit once from onCreate.
 */
package com.fennolor.llzb;

import android.content.Context;
import android.util.Log;

import com.fennolor.sdk.bilog.UploadLogLib.UploadLog;

public class NXBiLogUtil
{
    static {
        System.loadLibrary("AngelicaMobile");
    }
    public static native boolean Init(String strUrlAddress,String strFixedIpAddress,String strGameId);

    public static native void UnInit();

    public static native void NotifyClearCache();

    public static native void NotifyUserId(String strUserId);

    public static native void NotifyRoleId(String strRoleId);

    public static native void NotifyRoleLevel(int nRoleLevel);

    public static native void NotifyServerId(String strServerId);

    public static native void NotifyHostName(String strHostName);

    public static native void NotifyModuleName(String strModeName);

    public static native void NotifyPlatTypeAndChannel(int nPlatType,int nChannel);

    public static native void UploadLogByLogCode(String strLogCode);

    public static native void UploadLogByLogCodeAndExtMsg(String strLogCode,String strExtMsg1,String strExtMsg2);

    public static void logByCode(String strLogCode,String strExtMsg1,String strExtMsg2)
    {
        // Null extra messages become empty strings, so the native upload always receives two
        // non-null extras; strLogCode is passed on as given.
        if(strExtMsg1 ==null)strExtMsg1 ="";
        if(strExtMsg2 ==null)strExtMsg2 ="";

        NXBiLogUtil.UploadLogByLogCodeAndExtMsg(strLogCode, strExtMsg1, strExtMsg2);
    }

    public static void bilogInit(Context context,String strUrlAddress,String strFixedIpAddress,String strGameId)
    {
        // Both uploaders get the same address pair and game id, but UploadLog.init takes the game
        // id before the addresses.
        NXBiLogUtil.Init(strUrlAddress,strFixedIpAddress,strGameId);
        UploadLog.getInstance().init(context,strGameId,strUrlAddress,strFixedIpAddress);

        NXBiLogUtil.NotifyHostName("007");
        NXBiLogUtil.NotifyModuleName("zj_client_log");
        NXBiLogUtil.NotifyServerId("1");
        /*
         * the channel id holds the platform type in its last decimal digit
         * and the channel in the digits before it
         */
        String id = ChannelConfigLoader.getChannelId(context, context.getPackageName() );
        Log.i("ZLPlayerActivity", context.getPackageName() + " id:" + id);
        // When no channel id is found, platform and channel are never reported.
        if( null != id ){
            try{
                // For example, id "35" gives platform 35 % 10 = 5 and channel 35 / 10 = 3.
                int bid = Integer.parseInt(id);
                NXBiLogUtil.NotifyPlatTypeAndChannel(bid%10, bid/10 );
                Log.i("ZLPlayerActivity", "channelId=" + bid/10 + ", platform=" + bid%10);
            }catch( Exception e ){
                e.printStackTrace();
            }
        }
    }
}
