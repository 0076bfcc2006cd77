/*
 * Tests the ZenranexSDK channel under Robolectric. Its local calls answer the listener in call
 * order, and doGet talks over HTTP to a GameServer test server, with the replies handled on the
 * main looper. Each test builds the game activity in setUp and stops any server in tearDown.
 */
package com.zenranex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.onevcat.uniwebview.AndroidPlugin;
import com.zenranex.server.GameServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZenranexSDKTest {
	private AndroidPlugin activity;
	private final List<String> callbacks = new ArrayList<String>();
	private GameServer server;

	/** A channel subclass, the caller doGet is written for; it counts the replies it handles. */
	static class Channel extends ZenranexSDK {
		/**
		 * Counts replies so get can tell when a request has been handled; the error hook skips
		 * super and only counts.
		 */
		int replies = 0;

		@Override
		protected void onLoginResponse(String response) {
			super.onLoginResponse(response);
			replies++;
		}

		@Override
		protected void onSwitchaccountResponse(String response) {
			super.onSwitchaccountResponse(response);
			replies++;
		}

		@Override
		protected void onOrderResponse(String response) {
			super.onOrderResponse(response);
			replies++;
		}

		@Override
		protected void onOrderErrorResponse() {
			replies++;
		}
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(AndroidPlugin.class).setup().get();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Sets the activity and listener before init, so init's own callback is recorded.
	 */
	private <T extends LdSdk> T started(T sdk) {
		sdk.setCurrentActivity(activity);
		sdk.setSdkListener((code, msg) -> callbacks.add(code + " " + msg));
		sdk.init();
		return sdk;
	}

	@Test
	public void channelCallsAnswerTheListener() throws Exception {
		ZenranexSDK sdk = started(new ZenranexSDK());
		assertEquals("zenranex", sdk.getChannel());
		// Init also shows a toast saying that init succeeded.
		assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());

		sdk.login();
		assertEquals("1", sdk.getUserID());
		// The session is Base64 of a JSON object, so decoding it lets the test check its fields.
		JSONObject session = new JSONObject(new String(Base64.decode(sdk.getSession(), Base64.DEFAULT), "UTF-8"));
		assertEquals("sample", session.getString("channel"));
		assertEquals("sample", session.getString("appid"));
		assertEquals("1", session.getString("platformid"));
		assertEquals("1970-1-1 13:10:00", session.getString("logintime"));
		assertEquals("sign", session.getString("sign"));
		String loginSession = sdk.getSession();

		sdk.switchAccount();
		assertEquals("2", sdk.getUserID());
		// Switching account yields a new user ID and a new session.
		assertNotEquals(loginSession, sdk.getSession());
		sdk.logout();
		Map<String, String> product = new HashMap<String, String>();
		product.put(LdSdk.PRODUCT_NAME, "60 gems");
		sdk.pay(product);
		assertEquals("支付成功：60 gems", ShadowToast.getTextOfLatestToast());
		sdk.exit();
		// The codes follow SdkListener: init 0, login 2, switch 7, logout 5, pay 9, exit 11, in
		// call order.
		assertEquals(List.of("0 success", "2 success", "7 success", "5 success", "9 success", "11 success"), callbacks);

		assertTrue(sdk.isFunctionSupported("login"));
		assertFalse(sdk.isFunctionSupported("wxLogin"));
	}

	@Test
	public void initWithoutListenerStillReadsTheConfig() {
		ZenranexSDK sdk = new ZenranexSDK();
		sdk.setCurrentActivity(activity);
		// No listener is set, and init must still read the channel name from config.
		sdk.init();
		assertEquals("zenranex", sdk.getChannel());
	}

	@Test
	public void doGetSendsEncodedValuesAndHandlesLoginSwitchAndOrderReplies() throws Exception {
		Channel sdk = started(new Channel());
		// The test server is started at the channel's login URL.
		server = new GameServer(sdk.mLoginUrl);

		// Spaces, &, =, / and non-ASCII text would break an unencoded query, so getting the ID
		// back intact shows that doGet encodes values.
		String id = "a b&c=d/中文";
		get(sdk, Collections.singletonMap("platformid", id), LdSdk.GET_TYPE_LOGIN);
		assertEquals(id, sdk.getUserID());
		get(sdk, Collections.singletonMap("name", "x"), LdSdk.GET_TYPE_LOGIN);
		// A reply without platformid leaves the user ID as it was.
		assertEquals(id, sdk.getUserID());
		get(sdk, Collections.singletonMap("platformid", "switched"), LdSdk.GET_TYPE_SWITCHACCOUNT);
		assertEquals("switched", sdk.getUserID());

		get(sdk, Collections.singletonMap(LdSdk.PRODUCT_ID, "gems"), LdSdk.GET_TYPE_ORDER);
		// A good order reply sets an order number starting with LD.
		assertTrue(sdk.getOrder(), sdk.getOrder().startsWith("LD"));
		sdk.mOrderUrl = sdk.mOrderUrl.replace("/order", "/missing");
		get(sdk, Collections.singletonMap(LdSdk.PRODUCT_ID, "gems"), LdSdk.GET_TYPE_ORDER);
		// Pointing at a missing path makes the request fail, and the order is cleared.
		assertNull(sdk.getOrder());
	}

	/** Sends one request and idles the main looper, where Volley answers, until it is handled. */
	private static void get(Channel sdk, Map<String, String> param, int type) throws InterruptedException {
		int before = sdk.replies;
		sdk.doGet(param, type);
		// Replies are posted to the main looper, so it is idled in 20 ms steps, up to 250 times.
		for (int i = 0; i < 250 && sdk.replies == before; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// Exactly one reply per request.
		assertEquals(before + 1, sdk.replies);
	}
}
