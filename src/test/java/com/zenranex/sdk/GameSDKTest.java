/*
 * Tests what GameSDK answers Unity once the game activity has set it up. The SFOnlineHelper
 * account, paying flag and role data control what the channel reports. Each answer is read from
 * UnityPlayer.messages in the form SDKCallBack, then the callback name, then its fields.
 */
package com.zenranex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.onevcat.uniwebview.AndroidPlugin;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineUser;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** GameSDK as the game activity sets it up, answering Unity's "SDKCallBack". */
@RunWith(RobolectricTestRunner.class)
public class GameSDKTest {
	private ActivityController<AndroidPlugin> game;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(AndroidPlugin.class).setup();
		// GameSDK and SFOnlineHelper keep static state, so each test resets it.
		GameSDK.userId = null;
		SFOnlineHelper.setAccount(new SFOnlineUser("u1", "c1", "t1"));
		SFOnlineHelper.setPaying(false);
		SFOnlineHelper.roleData.clear();
		UnityPlayer.messages.clear();
	}

	@Test
	public void loginSwitchFailureAndLogout() {
		GameSDK.login();
		GameSDK.login();
		SFOnlineHelper.setAccount(new SFOnlineUser("u2", "c1", "t2"));
		GameSDK.login();
		SFOnlineHelper.setAccount(null);
		GameSDK.login();
		GameSDK.logout();
		// A second login as the same user repeats loginCb, while a new user first gets logoutCb,
		// and a null account answers loginCb 0 with zeros. With the account ("u1", "c1", "t1"),
		// the answer's fields are zenranex, c1|u1 and t1.
		assertEquals(Arrays.asList(
				"SDKCallBack loginCb 1 zenranex c1|u1 t1",
				"SDKCallBack loginCb 1 zenranex c1|u1 t1",
				"SDKCallBack logoutCb 1", "SDKCallBack loginCb 1 zenranex c1|u2 t2",
				"SDKCallBack loginCb 0 0 0 0",
				"SDKCallBack logoutCb 1"), UnityPlayer.messages);
	}

	@Test
	public void payAnswersUnpaidOrTheOrderNumber() {
		GameSDK.pay("7", "player", "10", 6, 60, 1, "s1", "role", 60, 0, "goods1", "", "");
		SFOnlineHelper.setPaying(true);
		GameSDK.pay("7", "player", "10", 6, 60, 1, "s1", "role", 60, 0, "goods1", "", "");
		// When no payment is in progress, pay answers unpaid; when one is, it answers payCb 1 plus
		// an order number starting with SF.
		assertEquals("SDKCallBack payCb 0 unpaid", UnityPlayer.messages.get(0));
		assertTrue(UnityPlayer.messages.get(1), UnityPlayer.messages.get(1).matches("SDKCallBack payCb 1 SF[0-9]+"));
	}

	@Test
	public void exitSdkAnswersUnityAndExitGameFinishes() {
		GameSDK.exitSdk();
		// exitCb carries an empty message, hence the trailing space.
		assertEquals(Arrays.asList("SDKCallBack exitCb "), UnityPlayer.messages);
		GameSDK.exitGame();
		assertTrue(game.get().isFinishing());
	}

	@Test
	public void roleStatisticsGoToTheChannelAndRoleDataOnlyOnFirstEntry() throws Exception {
		GameSDK.createRoleStat("r1", "hero", "1", "s1", "server one", "100");
		// Role creation is reported to the channel under the createrole key, as JSON.
		assertEquals("createrole", SFOnlineHelper.dataKey);
		JSONObject data = new JSONObject(SFOnlineHelper.dataValue);
		assertEquals("r1", data.getString("roleId"));
		assertEquals("hero", data.getString("roleName"));
		assertEquals("server one", data.getString("zoneName"));
		assertEquals("100", data.getString("roleCTime"));

		GameSDK.login();
		GameSDK.enterGameStat("r1", "hero", "2", "s1", "server one", "100");
		GameSDK.enterGameStat("r1", "hero", "2", "s1", "server one", "100");
		assertEquals("enterServer", SFOnlineHelper.dataKey);
		// Entering twice still stores the role data only once.
		assertEquals(1, SFOnlineHelper.roleData.size());
		// The last argument, 100, is not among the stored fields.
		assertEquals(Arrays.asList("r1", "hero", "2", "s1", "server one"), Arrays.asList(SFOnlineHelper.roleData.get(0)));

		GameSDK.recordRoleInf("r1", "hero", "3", "s1", "server one", "100");
		assertEquals("levelup", SFOnlineHelper.dataKey);
		assertEquals("3", new JSONObject(SFOnlineHelper.dataValue).getString("roleLevel"));
	}

	@Test
	public void gameActivityLifecycleReachesGameSDK() {
		assertTrue(GameSDK.IsInited());
		game.pause().stop().destroy();
		// Destroy clears the static activity reference.
		assertNull(GameSDK._gameActivity);
	}
}
