package app.host;

import android.content.Context;

import java.util.ArrayList;

import app.http.DomainList;

/**
 * A set of hosts with their availability, from which backup hosts are chosen.
 */
public interface HostPool {
    Context getContext();

    int getMaxRetries();

    void markHostAvailable(String host, boolean available);

    String selectHost(ArrayList hosts);

    ArrayList selectHosts(ArrayList hosts);

    DomainList findDomain(String host);
}
