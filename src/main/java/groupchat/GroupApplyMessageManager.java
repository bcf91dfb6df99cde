/*
 * Keeps a single, lazily created cache of join applications keyed by ask id. The constructor loads
 * it once from a per-account GBK JSON file, falling back to a shared default file when the
 * account's file does not exist. getMessages returns a sorted copy.
 */
package groupchat;

import app.account.AccountImpl;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util3.FileUtils;
import app.util3.StoragePaths;

public class GroupApplyMessageManager {

    public interface GroupApplyMessageListener {

    }

    /**
     * Lock used by getInstance so that only one instance is ever constructed.
     */
    private static final Object LOCK = new Object();
    private static GroupApplyMessageManager instance;
    private final HashMap<Long, GroupApplyMessage> messages = new HashMap<>();
    private final CopyOnWriteArrayList<GroupApplyMessageListener> listeners = new CopyOnWriteArrayList<>();
    private boolean loaded = false;
    private Handler handler;

    private GroupApplyMessageManager(){
        handler = new Handler(Looper.getMainLooper());
        loadMessages();
    }

    private String getCacheFilePath(){
        // The account's public uid is part of the file name, so each account reads its own cache.
        return StoragePaths.getInstance().getDataDir()+"GroupApplyMessageManager"+ AccountImpl.getInstance().getPublicUid()+".dat";
    }

    private String getDefaultFilePath(){
        return StoragePaths.getInstance().getDataDir()+"GroupApplyMessageManager.dat";
    }

    public static GroupApplyMessageManager getInstance(){
        synchronized (LOCK){
            if (instance == null){
                instance = new GroupApplyMessageManager();
            }
        }
        return instance;
    }

    private void loadMessages(){
        File file = new File(getCacheFilePath());
        if (file.exists()){
            readMessagesFile(getCacheFilePath());
        } else {
            readMessagesFile(getDefaultFilePath());
        }
    }

    private void readMessagesFile(String path){
        // A null result leaves the map unchanged, so the cache simply starts empty.
        JSONObject object = FileUtils.readJsonObject(new File(path),"GBK");
        if (object != null){
            JSONArray array = object.optJSONArray("messages");
            if (array != null){
                for (int i=0; i<array.length(); i++){
                    JSONObject j = array.optJSONObject(i);
                    if (j != null){
                        GroupApplyMessage m = new GroupApplyMessage().parseJson(j);
                        // Entries are stored under their ask id, so duplicates replace earlier
                        // ones. optLong yields 0 when "askid" is absent, so all such entries
                        // collapse into one.
                        messages.put(m.getAskId(), m);
                    }
                }
            }
        }
    }

    /**
     * Copies the values into a new list, so sorting it or changing it leaves the cache untouched.
     */
    public ArrayList<GroupApplyMessage> getMessages(){
        ArrayList<GroupApplyMessage> list = new ArrayList<>();
        Collection<GroupApplyMessage> collect = messages.values();
        for (GroupApplyMessage m : collect){
            list.add(m);
        }
        // Sorts by ask id in descending order; for example, ids 3, 9, 5 come out as 9, 5, 3.
        Collections.sort(list, new Comparator<GroupApplyMessage>() {
            @Override
            public int compare(GroupApplyMessage o1, GroupApplyMessage o2) {
                if (o1.getAskId() > o2.getAskId()){
                    return -1;
                } else if (o1.getAskId() < o2.getAskId()){
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return list;
    }

    public void addListener(GroupApplyMessageListener l){
        listeners.add(l);
    }
}
