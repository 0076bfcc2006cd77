/*
 * Process-wide registry that maps a call name to the plugin serving it; every method locks the
 * single instance, so all threads share one consistent map.
 */
package com.veltevio.sdkf.b;

import java.util.HashMap;
import java.util.Map;

/**
 * The plugin registry: one per process, plugins kept by the name of the call they serve.
 */
public class b {
	private static final b instance = new b();
	private final Map<String, a> plugins = new HashMap<String, a>();

	public static b a() {
		return instance;
	}

	/**
	 * Registers the plugin that serves the named call; null removes it.
	 */
	public synchronized void a(String call, a plugin) {
		plugins.put(call, plugin);
	}

	public synchronized boolean a(String call) {
		// A name mapped to null counts as absent, the same as a name never registered.
		return plugins.get(call) != null;
	}

	public synchronized a b(String call) {
		return plugins.get(call);
	}
}
