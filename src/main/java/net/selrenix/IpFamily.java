/*
 * IP families found by detection: none, IPv4, IPv6, or both.
 */
package net.selrenix;

public enum IpFamily {
	none,
	v4,
	v6,
	both;
}
