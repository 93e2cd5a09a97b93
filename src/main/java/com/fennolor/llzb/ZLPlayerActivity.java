/*
 * Hosts the Unity player and wires the platform SDKs around it. onCreate sets up crash reporting
 * and push, installs a chaining uncaught-exception handler and starts the voice engine. It then
 * reads unisdk.ini from the assets as JSON, which decides whether lifecycle callbacks are
 * forwarded to CInterface and may override the BI log addresses passed to NXBiLogUtil.bilogInit.
 * Key, touch and motion input is swallowed until InitFinish sets bEnableInput. The back key goes
 * to SDKBase first, with an exit dialog as the fallback, and the static exitfunc reaches the
 * activity through mActivity.
 */
package com.fennolor.llzb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.seldenia.warship.R;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayerActivity;
import com.fennolor.sdk.CInterface.CInterface;
import com.fennolor.sdk.bilog.UploadLogLib.UploadLog;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ZLPlayerActivity extends UnityPlayerActivity {
    /**
     * Set in onCreate to the latest instance; exitfunc dereferences it, so it must only run after
     * onCreate.
     */
    public static ZLPlayerActivity mActivity;
    private static final String TAG = "ZLPlayerActivity";

    View main;
    static {
        // Both native libraries load when the class initializes, before any native call made
        // through this activity or NXBiLogUtil.
        System.loadLibrary("GCloudVoice");
        System.loadLibrary("AngelicaMobile");
    }
    /**
     * While false, every key, touch and generic-motion handler below returns true, marking the
     * event consumed so Unity never sees it; only InitFinish sets it to true.
     */
    protected boolean bEnableInput = false;
    /**
     * Becomes true only when unisdk.ini has "unisdk" set to true, and it gates every CInterface
     * forwarding call.
     */
    protected boolean bUseUnisdk = false;
    protected boolean bUseImmersiveMode = true;
    protected CInterface uniInterface = null;
    /**
     * Copies the stream into memory in 4096-byte chunks until read returns no bytes, then closes
     * it and decodes the bytes with the platform default charset. Any exception yields null.
     */
    private static String readContent(InputStream in)
    {

        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte buffer[] = new byte[4096];
            int count;
            while((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            in.close();
            System.out.println("config:" + out.toString());
            return out.toString();
        } catch(IOException ioe) {
            ioe.printStackTrace();
        } catch(Exception e) {
            System.out.println("failed to read config file");
        }

        return null;
    }

    /**
     * A missing asset throws IOException, which is caught here, so callers get null for both a
     * missing file and a failed read.
     */
    public static String readFile(Context context, String configFileName)
    {
        String content = null;
        try {
            InputStream stream = context.getAssets().open(configFileName);
            content = ZLPlayerActivity.readContent(stream);

        } catch(IOException ioe) {
            ioe.printStackTrace();
        }
        return content;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        mActivity = this;
        Log.i("ZLPlayerActivity", "ZL ONCREATE");
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        XGPushManager.registerPush(getApplicationContext());
        // Input is blocked again before super.onCreate starts the Unity player, so a recreated
        // activity waits for InitFinish too.
        bEnableInput = false;
        super.onCreate(bundle);
        // Becomes the default handler for every thread in the process, passing on to the one before.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        GCloudVoiceEngine.getInstance().init(getApplicationContext(),this);
        // Starting from an empty object means every opt lookup below falls back to its default
        // when the file is missing or cannot be parsed.
        JSONObject configJson = new JSONObject();
        String uniconfig = readFile(getApplicationContext(), "unisdk.ini");
        if(uniconfig != null) {
            try {
                // On a parse error configJson keeps the empty object, so unisdk stays off and the
                // default log addresses are used.
                configJson = new JSONObject(uniconfig);
            } catch(JSONException e) {
                e.printStackTrace();
                System.out.println("uniconfig error :" + uniconfig);
            }
        }
        if(bUseImmersiveMode) {
            ImmersiveModeUtil.start(this);
        }
        // optBoolean gives false when the key is absent or not a boolean or a "true"/"false"
        // string.
        if(configJson.optBoolean("unisdk")) {
            bUseUnisdk = true;
        }
        if(bUseUnisdk) {
            // CInterface is set up and receives onCreate with the same bundle only in unisdk mode,
            // matching the guarded forwarding in the later lifecycle methods.
            uniInterface = new CInterface(this);
            CInterface.SetDebug(false);
            CInterface.init(0, "");
            CInterface.onCreate(bundle);
        }


        main = LayoutInflater.from(this).inflate(R.layout.zl_utility_inner_webview_dialog, null);
        main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        String appKey ="207";
        String urlAddress ="https://collector.example/clientBiLog?";
        String fixedIpAddress = "http://203.0.113.10/clientBiLog?";
        // unisdk.ini may point the BI log elsewhere; the addresses above are the defaults.
        urlAddress = configJson.optString("bilogUrlAddress", urlAddress);
        fixedIpAddress = configJson.optString("bilogFixedIpAddress", fixedIpAddress);
        // appKey is passed as the game id for both log uploaders.
        NXBiLogUtil.bilogInit(getApplicationContext(),urlAddress,fixedIpAddress,appKey );
    }

    private void record() {
        Log.i("efun", "\u941f\u6ec5\u5897\u5a32\u71bc\u60a1\u9478\u7535\u2594\u95bf\u6fd3\u62f7");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }


    @Override
    protected void onStart() {
        super.onStart();
        if(bUseUnisdk) {
            CInterface.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(bUseUnisdk) {
            CInterface.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(bUseUnisdk) {
            CInterface.onResume();
        }
        if(bUseImmersiveMode) {
            ImmersiveModeUtil.onResume(this);
        }

    }

    @Override
    protected void onPause(){
        super.onPause();
        if(bUseUnisdk) {
            CInterface.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(bUseUnisdk) {
            CInterface.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The Java uploader is shut down before super.onDestroy, whether or not unisdk is in use.
        UploadLog.getInstance().unInit();
        super.onDestroy();
        if(bUseUnisdk) {
            CInterface.onDestroy();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(bUseUnisdk) {
            CInterface.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(bUseUnisdk) {
            CInterface.onNewIntent(intent);
        }
    }
    /**
     * This is the only place that unblocks input; until it runs, the input overrides below drop
     * every event.
     */
    public void InitFinish(){
        Log.i("ZLPlayerActivity", "ZL Finish()");
        bEnableInput = true;
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i("ZLPlayerActivity", "ZL dispatchKeyEvent()");
        if(!bEnableInput)return true;
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if(!bEnableInput)return true;
        return super.onKeyUp(keyCode, event);

    }


    /**
     * context must be an Activity, or the cast throws ClassCastException. The dialog only adds a
     * positive button, which dismisses it and finishes that activity.
     */
    public static void showExitDialog(Context context,String title,String content,String labelOk,String labelNo) {
        Log.i("ZLPlayerActivity", "ZL showExitDialog()");
        final Activity activity = (Activity) context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(labelOk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        });

        builder.create().show();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("ZLPlayerActivity", "ZL onKeydown");
        if(!bEnableInput)return true;
        Log.d("ZLPlayerActivity","bEnableInput == true!");

        Log.i("ZLPlayerActivity", "super.onKeyDown end");

        // For the back key, SDKBase gets the first chance; when it returns false, the exit dialog
        // is shown. In both cases super.onKeyDown still runs below.
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            Log.i("ZLPlayerActivity", "KEYCODE_BACK here");
            if(!SDKBase.getInstance(this).onKeyDown(keyCode, event, onKeydownCallback)) {
                Log.i("ZLPlayerActivity", "SDKBase onKeydown");


                // exit dialog title, message, confirm and cancel label resources
                showExitDialog(this,getString(2131034115),getString(2131034116),getString(2131034117),getString(2131034118));
            }
        }
        Log.i("ZLPlayerActivity", "return super.onKeyDown");
        return super.onKeyDown(keyCode, event);
    }

    public boolean onTouchEvent(MotionEvent event)
    {
            if(!bEnableInput)return true;
        return super.onTouchEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        if(!bEnableInput)return true;
        return super.onGenericMotionEvent(event);
    }
    /**
     * Passed to SDKBase on the back key, so the activity finishes once the SDK reports completion.
     */
    SDKInterface.CompleteCallBack onKeydownCallback = new SDKInterface.CompleteCallBack() {
        @Override
        public void onComplete() {
            ZLPlayerActivity.this.finish();
        }
    };

    public boolean dispatchTouchEvent(MotionEvent event)
    {
            if(!bEnableInput)return true;
        return super.dispatchTouchEvent(event);
    }
    /**
     * Posts to the UI thread, where CInterface.SDKonKeyDown gets the back key code with a null
     * event. Its completion exits the whole process through AppUtil instead of only finishing the
     * activity.
     */
    public static void exitfunc(){

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                SDKInterface.CompleteCallBack onKeydownCallback = new SDKInterface.CompleteCallBack() {
                    @Override
                    public void onComplete() {
                        AppUtil.exitGameProcess(mActivity);
                    }
                };
                Log.i("ZLPlayerActivity", "goto ZLPlayerActivity exitfunc!");
                CInterface.SDKonKeyDown(KeyEvent.KEYCODE_BACK, null, onKeydownCallback);
            }
        });


    }


    /**
     * Prints the throwable, then passes it on to the default handler that was set before this one,
     * such as the crash reporter's.
     */
    public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
        private Context con_;
        /**
         * Captured when the handler is constructed, so it holds the handler that was the default
         * before this one was installed in onCreate.
         */
        private Thread.UncaughtExceptionHandler previous_ = Thread.getDefaultUncaughtExceptionHandler();

        public UncaughtExceptionHandler(Context con)
        {
            con_ = con;
        }

        public void uncaughtException(Thread thread, Throwable ex)
        {
            ex.printStackTrace();
            System.out.println("Exception caught by ZLPlayerActivity");
            // With no earlier handler, the throwable is only printed.
            if (previous_ != null) {
                previous_.uncaughtException(thread, ex);
            }
        }
    }

}
