/*
 * Keeps one process-wide manager that tracks activity names in a map. removeCurrentAct logs the
 * given name and drops it from that map when it is present.
 */
package dialogs;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DialogsManager {
    private static volatile DialogsManager instance;
    private Map dialogsByAct = new ConcurrentHashMap();
    private Map activeActs = new HashMap();

    private DialogsManager() {
    }

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock mean
     * racing threads still build only one instance.
     */
    public static DialogsManager getInstance() {
        if (instance == null) {
            synchronized (DialogsManager.class) {
                if (instance == null) {
                    instance = new DialogsManager();
                }
            }
        }
        return instance;
    }

    public void removeCurrentAct(String varAcName) {
        Log.i("BYDialogsManager", "removeAct dlg curAcName   " + varAcName);
        if (activeActs != null && activeActs.containsKey(varAcName)) {
            activeActs.remove(varAcName);
        }
    }
}
