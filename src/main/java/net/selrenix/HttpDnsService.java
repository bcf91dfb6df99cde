package net.selrenix;

import java.util.ArrayList;

/**
 * setServers takes a raw ArrayList, so the element type is not checked.
 */
public interface HttpDnsService {

	// Set HTTPDNS servers
	void setServers(ArrayList pServers);

	// Resolve host
	String[] resolveHost(String host);

	// Set HTTPDNS callback
	void setListener(Listener listener);

	// Enable HTTPDNS
	void setEnabled(boolean enabled);
}
