/*
 * Hands out HTTPDNS services by context and key from one static ServiceManager, with lookups
 * serialized on the class lock.
 */
package net.selrenix;

import android.content.Context;

import r6.ServiceManager;
import r6.ServiceOptions;

public abstract class HttpDnsProvider {
	private static final ServiceManager registry = new ServiceManager(new ServiceOptions());

	public static synchronized HttpDnsService getService(Context context, String key) {
		return registry.get(context, key, null);
	}
}
