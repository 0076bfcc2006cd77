// Stand-in for the game server behind ljsdk.cfg's login_verify_url and pay_request_url: a small
// server on this machine that answers from the query it gets, in the JSON that LdSdk parses.
// /login verifies the "platformid" it is given; /order issues a new order number. Other paths
// answer 404.
package com.zenranex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameServer {
	private final HttpServer server;
	private int orders = 0;

	/** Listens on the host and port of the given URL, such as the config's login_verify_url. */
	public GameServer(String url) throws IOException {
		URL u = new URL(url);
		server = HttpServer.create(new InetSocketAddress(u.getHost(), u.getPort()), 0);
		server.createContext("/login", ex -> reply(ex, login(query(ex))));
		server.createContext("/order", ex -> reply(ex, order()));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private static Map<String, String> login(Map<String, String> query) {
		Map<String, String> answer = new HashMap<String, String>();
		String id = query.get("platformid");
		if (id == null || id.isEmpty()) {
			answer.put("code", "0");
			answer.put("msg", "no platformid");
		} else {
			answer.put("code", "1");
			answer.put("platformid", id);
		}
		return answer;
	}

	private synchronized Map<String, String> order() {
		Map<String, String> answer = new HashMap<String, String>();
		answer.put("code", "1");
		answer.put("order", "LD" + (++orders));
		return answer;
	}

	private static Map<String, String> query(HttpExchange ex) throws UnsupportedEncodingException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return query;
	}

	private static void reply(HttpExchange ex, Map<String, String> answer) throws IOException {
		byte[] body = new JSONObject(answer).toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
