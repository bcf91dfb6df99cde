/*
 * Singleton that reads the stored key from AppHelper's storage and returns "none" when no key is
 * set.
 */
package app.update;

import app.base.AppHelper;

public final class AppState {

     public static final AppState INSTANCE = new AppState();

    private AppState() {
    }
    
	public String getCurrentKey() {
	    String key = AppHelper.getStorage().getKey();
	    return key == null ? "none" : key;
	}
 
}
