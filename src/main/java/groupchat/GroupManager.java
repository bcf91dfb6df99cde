/*
 * Caches group profiles keyed by group id, loaded at construction from a per-account GBK JSON file
 * or, when that file is absent, a shared default file. fetchGroupProfile asks the server for one
 * dialog's profile and merges the reply into the cache. It then calls scheduleSave, which posts a
 * single main-thread task that writes the file and notifies listeners. getGroup never returns
 * null.
 */
package groupchat;

import app.account.AccountImpl;

import android.os.Handler;
import android.os.Looper;


import app.chat.api.ImApiClient;
import app.chat.list.MemberInfoManager;

import group.GroupInfo;

import app.http.AppInterceptor;
import app.http.HttpClient;

import image.UserInfo;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util3.FileUtils;
import app.util3.StoragePaths;

import toast.ToastUtil;

public class GroupManager {

    public interface GroupManagerListener {
        void onGroupsUpdated();
    }

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance.
     */
    private static volatile GroupManager instance;

    private final HashMap<Long, GroupInfo> groups = new HashMap<>();
    private Handler handler;
    /**
     * Stays true from posting a save task until it has run, so a burst of updates causes one write
     * and one listener pass.
     */
    private boolean saveScheduled;
    private final CopyOnWriteArrayList<GroupManagerListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Dialog ids with a profile request in flight, kept so that duplicate fetches are dropped
     * until the reply arrives.
     */
    private final HashSet<Long> pendingDialogIds = new HashSet<>();
    private final HashSet<Long> requestingDialogIds = new HashSet<>();


    private GroupManager(){
        handler = new Handler(Looper.getMainLooper());
        loadGroups();
    }

    private String getUserGroupsFilePath(){
        // Saving always targets this per-account path, even when loading fell back to the default
        // file.
        return StoragePaths.getInstance().getDataDir()+ AccountImpl.getInstance().getPublicUid() +"GroupManager.dat";
    }

    private String getDefaultGroupsFilePath(){
        return StoragePaths.getInstance().getDataDir()+"GroupManager.dat";
    }


    public static GroupManager getInstance() {
        if (instance == null) {
            synchronized (GroupManager.class) {
                if (instance == null) {
                    instance = new GroupManager();
                }
            }
        }
        return instance;
    }

    private void loadGroups(){
        File file = new File(getUserGroupsFilePath());
        if (file.exists()){
            readGroupsFile(getUserGroupsFilePath());
        } else {
            readGroupsFile(getDefaultGroupsFilePath());
        }
    }

    private void readGroupsFile(String path){
        JSONObject object = FileUtils.readJsonObject(new File(path), "GBK");
        if (object != null){
            JSONArray array = object.optJSONArray("groups");
            if (array != null){
                for (int i=0; i<array.length(); i++){
                    JSONObject j = array.optJSONObject(i);
                    if (j != null){
                        GroupInfo info = new GroupInfo().fromJson(j);
                        // Entries whose group id is not positive are skipped while reading.
                        if (info.getGroupId() > 0){
                            groups.put(info.getGroupId(), info);
                        }
                    }
                }
            }
        }
    }

    private void dispatchListeners(){
        for (GroupManagerListener l : listeners){
            l.onGroupsUpdated();
        }
    }

    private void scheduleSave(){
        if (saveScheduled){
            return;
        }
        saveScheduled = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                writeGroupsFile();
                dispatchListeners();
                // The flag is cleared only after dispatching, so a listener that triggers another
                // update during dispatch does not post a second save.
                saveScheduled = false;
            }
        });
    }

    private void writeGroupsFile(){
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            Collection<GroupInfo> collection = groups.values();
            for (GroupInfo g : collection){
                array.put(g.toJson());
                g.markSaved();
            }
            object.put("groups", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FileUtils.writeJsonObject(object, new File(getUserGroupsFilePath()), "GBK");
    }

    public GroupInfo getGroup(long id){
        GroupInfo group = groups.get(id);
        if (group != null){
            return group;
        }
        // An unknown id gets a fresh GroupInfo that is not stored, so each such call builds a new
        // one.
        return new GroupInfo();
    }

    public void fetchGroupProfile(long dialogId, boolean showLoadingAnimation){
        // A repeat request for a pending dialog returns at once. The id is removed when the reply
        // arrives, whether it succeeded or not.
        if (pendingDialogIds.contains(dialogId)){
           return;
        }
        pendingDialogIds.add(dialogId);
        JSONObject object = new JSONObject();
        try {
            object.put("dialogid", dialogId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ImApiClient.getInstance().request("/im/group/profileask", object, new AppInterceptor.JobListener() {
            @Override
            public void onTaskFinish(AppInterceptor task) {
                pendingDialogIds.remove(dialogId);
                HttpClient.HttpResponse mResponse = task.response;
                if (mResponse.success){
                    GroupInfo info = new GroupInfo().fromJson(task.response.data);
                    // A cached group is updated in place, so existing references to it see the new
                    // data; otherwise the newly parsed object is added.
                    if (groups.containsKey(info.getGroupId())){
                        groups.get(info.getGroupId()).fromJson(task.response.data);
                    } else {
                        groups.put(info.getGroupId(), info);
                    }
                    if (task.response.data.has("admininfo")) {
                        UserInfo admin = new UserInfo().fromJson(task.response.data.optJSONObject("admininfo"));
                        MemberInfoManager.getInstance().updateMember(admin, true);
                    }
                    scheduleSave();
                } else {
                    // An error toast appears only when the caller asked for a loading animation,
                    // so silent fetches fail without feedback.
                    if (showLoadingAnimation){
                        ToastUtil.showToast(mResponse.getErrorMessage());
                    }
                }
            }
        });
    }

    public void addListener(GroupManagerListener l){
        listeners.add(l);
    }
}
