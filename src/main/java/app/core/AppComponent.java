/*
 * Interface for shared app services; getSession, getDataStore and getLogger return HttpClient,
 * ChatListManager and StoragePaths.
 */
package app.core;

import app.chat.list.ChatListManager;
import app.http.HttpClient;
import app.util3.StoragePaths;

public interface AppComponent {
    public HttpClient getSession();

    public ChatListManager getDataStore();

    public StoragePaths getLogger();
}
