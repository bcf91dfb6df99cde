package net;

/**
 * Device-id settings from the online config: oaidWhiteList is the config's "oaid_white_list",
 * set by the login view models.
 */
public class NetState {
    public static String oaidWhiteList = "";
}
