/*
 * Tests the UC channel behind SDKBase on a launched ZLPlayerActivity. init reads unisdk.ini into
 * config maps and UCConfigReader's static fields; login, logout and pay then go through UCGameSdk,
 * whose code for the next answer a test sets with setNextAnswer. Results reach the test through
 * the result callback as "event ok msg" strings, so assertions compare the whole list. The BI log
 * started by the launch is shut down after each test.
 */
package com.fennolor.unisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;

import cn.uc.gamesdk.UCGameSdk;

import com.fennolor.llzb.StartExample;
import com.fennolor.llzb.ZLPlayerActivity;
import com.fennolor.sdk.CInterface.CInterface;
import com.fennolor.sdk.bilog.UploadLogLib.UploadLog;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.UserInfo;
import com.fennolor.sdk.core.param.OrderParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UCSDKTest {
    private final List<String> results = new ArrayList<>();
    private ZLPlayerActivity activity;
    private SDKBase sdk;

    /** An activity of an install without unisdk.ini. */
    public static class NoConfigActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    @Before
    public void launch() {
        activity = StartExample.launch().get();
        sdk = SDKBase.getInstance(activity);
        sdk.setResultCallBack((event, ok, msg) -> results.add(event + " " + ok + " " + msg));
    }

    @After
    public void shutDownTheBiLog() {
        UploadLog.getInstance().unInit();
    }

    /**
     * Clears results first, so the returned string holds only this payment's callbacks. A price of
     * 650 reaches UC as amount=6.5, that is 650 / 100.
     */
    private String pay(String ext) throws JSONException {
        results.clear();
        sdk.doPay(new OrderParams(new JSONObject().put("price", 650).put("productId", "gem60").put("ext", ext).toString()));
        return results.toString();
    }

    @Test
    public void initReadsTheConfigAndInitialisesUc() {
        sdk.init();
        assertEquals("[init true sdk init success info]", results.toString());
        // The config values land both in the maps and in UCConfigReader's static fields, already
        // parsed to int and boolean.
        assertEquals("556677", sdk.getInitConfig().get("uc_gameId").getStringValue());
        assertEquals("uc", sdk.getLoginConfig().get("loginType").getStringValue());
        assertEquals("CNY", sdk.getPayConfig().get("currency").getStringValue());
        assertEquals("20087", UCConfigReader.CHANNEL_CPID);
        assertEquals(556677, UCConfigReader.CHANNEL_GAMEID);
        assertFalse(UCConfigReader.DEBUG_MODEL);
        assertTrue(UCConfigReader.showPayHistory);
        assertFalse(UCConfigReader.showChangeAccoutBt);
    }

    @Test
    public void badConfigOrUcRefusalReportsInitFailure() throws JSONException {
        UCConfigReader reader = new UCConfigReader(activity);
        JSONObject init = new JSONObject().put("uc_cpId", "1").put("uc_gameId", "abc").put("debug_model", "true")
                .put("showPayHistory", "true").put("showChangeAccoutBt", "true");
        // A non-numeric game id fails parsing. With a numeric id, a missing showPayHistory key
        // throws JSONException, so that key is required.
        assertThrows(NumberFormatException.class, () -> reader.readChannelInitParams(init));
        init.put("uc_gameId", "5").remove("showPayHistory");
        assertThrows(JSONException.class, () -> reader.readChannelInitParams(init));

        // A CInterface over the activity without the config makes the next init report "config
        // error". A CInterface over the real activity puts the config back.
        new CInterface(Robolectric.buildActivity(NoConfigActivity.class).get());
        sdk.init();
        new CInterface(activity);
        // UC answering init with -100 gives the second, SDK-level failure.
        UCGameSdk.defaultSdk().setNextAnswer(-100);
        sdk.init();
        assertEquals("[init false config error, init false sdk init failed info]", results.toString());
    }

    @Test
    public void loginFillsTheAccount() {
        sdk.doLogin();
        assertEquals("[login true login success info]", results.toString());
        // The user id is "$ysuc", and the token is UC's session id joined to the game id by "$".
        assertEquals("$ysuc", sdk.getAccount().getUserId());
        assertEquals(UCGameSdk.defaultSdk().getSid() + "$556677", sdk.getAccount().getToken());

        // -600 adds no callback at all, while -1 reports a failed login; the result count shows
        // the difference.
        UCGameSdk.defaultSdk().setNextAnswer(-600);
        sdk.doLogin();
        assertEquals(1, results.size());
        UCGameSdk.defaultSdk().setNextAnswer(-1);
        sdk.doLogin();
        assertEquals("login false login", results.get(1));
    }

    @Test
    public void logoutReportsTheListenersAnswer() {
        sdk.doLogout();
        // The logout listener's code decides the result: 0 gives success with an empty message, -2
        // gives failure.
        UCGameSdk.defaultSdk().setNextAnswer(-2);
        sdk.doLogout();
        assertEquals("[logout true , logout false logout]", results.toString());
    }

    @Test
    public void payHandsTheOrderToUc() throws JSONException {
        UserInfo role = new UserInfo();
        role.setRoleId("r7");
        role.setRoleName("Ann");
        // The role submitted at login is carried into the payment request.
        sdk.submitUserInfo(SDKBase.UserInfoType.LOGIN, role, null);

        // UC answers unpaid by default, so pay reports false. The message still lists the order UC
        // was handed: the SDK's common order id, the role, the amount 6.5 and the notify URL taken
        // from ext.
        String unpaid = pay("{\"NotifyUrl\":\"http://localhost/notify\"}");
        assertTrue(unpaid, unpaid.startsWith("[pay false orderId="));
        for (String part : new String[] {"transactionNumCP=" + sdk.getCommonOrderId(), "roleId=r7", "roleName=Ann",
                "amount=6.5", "notifyUrl=http://localhost/notify"}) {
            assertTrue(part, unpaid.contains(part));
        }
        // Answer 0 for the next call makes the same payment succeed.
        UCGameSdk.defaultSdk().setNextAnswer(0);
        assertTrue(pay("{\"NotifyUrl\":\"http://localhost/notify\"}").startsWith("[pay true orderId="));
    }

    @Test
    public void payWithoutNotifyUrlFailsBeforeUc() throws JSONException {
        // Without NotifyUrl in ext, the payment fails before UC is reached and a toast is shown.
        assertEquals("[pay false pay failed info]", pay("{}"));
        assertEquals("网络繁忙，请重新支付", ShadowToast.getTextOfLatestToast());
    }
}
