/*
 * Requested address family; unlike IpFamily it has auto and lacks none.
 */
package net.selrenix;

public enum IpResolveMode {
	v4,
	v6,
	both,
	auto;
}
