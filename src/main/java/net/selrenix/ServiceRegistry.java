/*
 * Looks up registries by key in a private static map; an unknown key yields null, and defaultHost
 * is always null.
 */
package net.selrenix;

import java.util.HashMap;

public abstract class ServiceRegistry {
	private static final HashMap registry = new HashMap();
	public static final String defaultHost;

	public ServiceRegistry() {
	}

	public static ServiceRegistry lookup(String key) {
		return (ServiceRegistry) registry.get(key);
	}

	static {
		defaultHost = null;
	}
}
