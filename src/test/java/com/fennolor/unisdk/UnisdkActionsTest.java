/*
 * Exercises SDKBase.customAction, which UnisdkInterfacePlugin maps by name to ActionImplement
 * objects. Each call takes string parameters and returns a string; some actions also report
 * through the action callback or the result callback, and both are collected into results. Actions
 * are built once and cached in the plugin's static m_ActionMap. A name the plugin doesn't know
 * gets null from onCustomAction and an empty string from customAction.
 */
package com.fennolor.unisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fennolor.llzb.StartExample;
import com.fennolor.llzb.ZLPlayerActivity;
import com.fennolor.sdk.bilog.UploadLogLib.UploadLog;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.param.OrderParams;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnisdkActionsTest {
    private final List<String> results = new ArrayList<>();
    private ZLPlayerActivity activity;
    private SDKBase sdk;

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
     * keyValues alternates key and value, so it must have an even length.
     */
    private String action(String name, String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return sdk.customAction(name, params, (action, result) -> results.add(action + " " + result));
    }

    @Test
    public void submitUserInfoKeepsTheRoleForPayment() throws Exception {
        assertEquals("", action("submitUserInfo", "level", "9", "roleId", "r42", "roleName", "Bo", "zoneId", "3", "zoneName", "S3"));
        // This call has no zoneId or zoneName. The payment below still carries r42 and Bo, so this
        // call did not replace the kept role.
        assertEquals("", action("submitUserInfo", "level", "9", "roleId", "r43", "roleName", "Cy"));
        // The price is 100, and ext holds a NotifyUrl that is escaped twice: once for the ext
        // string inside the JSON and once for Java.
        sdk.doPay(new OrderParams("{\"price\":100,\"ext\":\"{\\\"NotifyUrl\\\":\\\"http://localhost/n\\\"}\"}"));
        assertTrue(results.toString(), results.get(0).contains("roleId=r42, roleName=Bo"));
    }

    @Test
    public void infoActionsAnswerFromTheChannelAndConfig() {
        // Answers come from the UC config read at launch. Pay info for gem60 and an unknown init
        // parameter name both give empty strings.
        assertEquals("556677", action("getAppId"));
        assertEquals("53", action("getChannelId"));
        assertEquals("UC", action("getChannelType"));
        assertEquals("{\"loginType\":\"uc\"}", action("getLoginExt"));
        assertEquals("", action("getPayInfo", "param", "gem60"));
        assertEquals("20087", action("getInitParamByName", "name", "uc_cpId"));
        assertEquals("", action("getInitParamByName", "name", "none"));
        assertEquals("532", action("getSubChannelID"));
        assertEquals("false", action("isSupportUserCenter"));
    }

    @Test
    public void pluginCachesActionsAndLeavesUnknownOnesToTheSdk() throws Exception {
        Field cache = UnisdkInterfacePlugin.class.getDeclaredField("m_ActionMap");
        cache.setAccessible(true);
        action("getChannelId");
        // The unchecked cast matches the field's map of action names to ActionImplement.
        ActionImplement first = ((Map<String, ActionImplement>) cache.get(null)).get("getChannelId");
        action("getChannelId");
        // Getting the same object after the second call shows the action was cached, not rebuilt.
        assertSame(first, ((Map<String, ActionImplement>) cache.get(null)).get("getChannelId"));

        // The plugin returns null for an unknown name, customAction turns that into an empty
        // string, and nothing is cached for the name.
        assertNull(UnisdkInterfacePlugin.onCustomAction(sdk, null, null, null, "noSuchAction", null, null));
        assertEquals("", action("noSuchAction"));
        assertFalse(((Map<?, ?>) cache.get(null)).containsKey("noSuchAction"));
    }

    @Test
    public void showNoteAndUserCenterReachThePlayer() {
        // showNote shows its note as a toast. userCenter only logs, because UC has no user center.
        action("showNote", "note", "维护公告");
        assertEquals("维护公告", ShadowToast.getTextOfLatestToast());
        action("userCenter");
        assertTrue(ShadowLog.getLogsForTag(SDKBase.class.getName()).stream().anyMatch(l -> l.msg.equals("UC has no user center")));
    }

    @Test
    public void onKeyDownReportsTheChannelsCompletion() {
        // keyCode 4 is KeyEvent.KEYCODE_BACK. The action answers true and reports "complete", yet
        // unlike the back key on the activity, it leaves the activity running.
        assertEquals("true", action("onKeyDown", "keyCode", "4"));
        assertEquals("[onKeyDown complete]", results.toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void reInitRunsInitAgain() {
        // reInit reports through the result callback exactly as a first init does.
        action("reInit");
        assertEquals("[init true sdk init success info]", results.toString());
    }
}
