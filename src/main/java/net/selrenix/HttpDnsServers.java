/*
 * Public static HTTPDNS server lists, a one-entry primary list and a longer list for IPv4 and for
 * IPv6; one IPv4 entry is a hostname.
 */
package net.selrenix;

public abstract class HttpDnsServers {

	public static final String[] ipv4Servers = {
		"8.219.58.10",
		"8.219.89.41",
		"203.107.1.97",
		"httpdns-sc.aliyuncs.com"
	};

	public static final String[] ipv4Primary = {
		"161.117.200.122"
	};

	public static final String[] ipv6Servers = {
		"240b:4000:f10::92",
		"240b:4000:f10::208"
	};

	public static final String[] ipv6Primary = {
		"240b:4000:f10::178"
	};

}
