/*
 * Stand-in for the UC game SDK (sign-in and billing service), which can't be had here. Plain
 * answers, made at once on the caller's thread: init succeeds (0); login succeeds (0) with a new
 * session id that getSid returns; logout answers the logout listener with 0; exitSDK answers -702
 * (the player leaves); billing answers unpaid (PAY_FAILED). Only a test's own setNextAnswer call
 * changes the code of the next answer, such as paid (0) for a payment. Float buttons only log. A
 * null listener or activity throws the declared exceptions.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.uc.gamesdk.exception.UCCallbackListenerNullException;
import cn.uc.gamesdk.exception.UCMissActivityException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.PaymentInfo;
import cn.uc.gamesdk.open.UCCallbackListener;
import cn.uc.gamesdk.open.UCLogLevel;

import java.util.UUID;

public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    public static final int PAY_FAILED = -1;
    public static final int EXIT_LEAVE = -702;

    private static final UCGameSdk sdk = new UCGameSdk();

    private UCCallbackListener<String> logoutListener;
    private String sid;
    private Integer nextAnswer = null;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    public void initSdk(Activity activity, UCLogLevel logLevel, boolean debug, GameParamInfo info,
            UCCallbackListener<String> listener) throws UCMissActivityException, UCCallbackListenerNullException {
        check(activity, listener);
        Log.i(TAG, "initSdk " + info + ", logLevel=" + logLevel + ", debug=" + debug);
        listener.callback(answer(0), "init");
    }

    public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        check(listener);
        logoutListener = listener;
    }

    public void login(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        check(listener);
        int code = answer(0);
        if (code == 0) {
            sid = UUID.randomUUID().toString();
        }
        listener.callback(code, "login");
    }

    public String getSid() {
        return sid;
    }

    public void logout() {
        sid = null;
        if (logoutListener != null) {
            logoutListener.callback(answer(0), "logout");
        }
    }

    /** Only a test's own call: the code that the next answer gives in place of its plain one. */
    public void setNextAnswer(int code) {
        nextAnswer = code;
    }

    private int answer(int plain) {
        Integer code = nextAnswer;
        nextAnswer = null;
        return code == null ? plain : code;
    }

    public void pay(PaymentInfo info, UCCallbackListener<OrderInfo> listener) throws UCCallbackListenerNullException {
        check(listener);
        OrderInfo order = new OrderInfo(UUID.randomUUID().toString(), info);
        int code = answer(PAY_FAILED);
        Log.i(TAG, "pay " + order + ", code=" + code);
        listener.callback(code, order);
    }

    public void exitSDK(Activity activity, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException, UCMissActivityException {
        check(activity, listener);
        listener.callback(answer(EXIT_LEAVE), "exit");
    }

    public void createFloatButton(Activity activity) {
        Log.i(TAG, "createFloatButton");
    }

    public void showFloatButton(Activity activity, double x, double y) {
        Log.i(TAG, "showFloatButton " + x + "," + y);
    }

    public void destoryFloatButton(Activity activity) {
        Log.i(TAG, "destoryFloatButton");
    }

    private static void check(Activity activity, UCCallbackListener<?> listener)
            throws UCMissActivityException, UCCallbackListenerNullException {
        if (activity == null) {
            throw new UCMissActivityException();
        }
        check(listener);
    }

    private static void check(UCCallbackListener<?> listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException();
        }
    }
}
