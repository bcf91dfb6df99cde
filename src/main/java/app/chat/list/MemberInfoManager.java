/*
 * Caches user profiles by user id, loading them from one shared file at construction and writing
 * them back after changes. getMember returns the cached profile, or a placeholder holding just the
 * id while a remote fetch starts, with at most one request per id. The reply goes through
 * updateMember like any other update. Each change schedules one task on the main thread that
 * writes the file and then tells the registered listeners, so a burst of updates collapses into
 * one write and one notification.
 */
package app.chat.list;

import android.os.Handler;
import android.os.Looper;

import app.chat.api.ImApiClient;
import app.http.HttpClient;
import app.http.AppInterceptor;
import app.util3.FileUtils;
import app.util3.StoragePaths;

import image.UserInfo;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberInfoManager {
    private static volatile MemberInfoManager instance;

    public interface MemberChangeListener {
        void onChanged();
    }

    private final HashMap members = new HashMap();
    /**
     * Ids with a profile request in flight; used to keep a second request for the same id from
     * starting.
     */
    private final HashSet pendingFetch = new HashSet();
    /**
     * Only ids in this set are written to the file; updateMember with log set to false caches a
     * profile without persisting it.
     */
    private final HashSet memberIds = new HashSet();
    private final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    /**
     * True from the moment a sync task is posted until it has finished saving and notifying.
     */
    private boolean syncing;
    private Handler handler = new Handler(Looper.getMainLooper());

    private String getFilePath() {
        return StoragePaths.getInstance().getDataDir() + "MemberInfoManager.dat";
    }

    public static MemberInfoManager getInstance() {
        if (instance == null) {
            synchronized (MemberInfoManager.class) {
                if (instance == null) {
                    instance = new MemberInfoManager();
                }
            }
        }

        return instance;
    }

    public MemberInfoManager() {
        load();
    }

    private void load() {
        JSONObject jo = FileUtils.readJsonObject(new File(getFilePath()), "GBK");
        if (null != jo) {
            JSONArray ja = jo.optJSONArray("members");
            if (null != ja) {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject entryJo = ja.optJSONObject(i);
                    if (null != entryJo) {
                        UserInfo user = new UserInfo().fromJson(entryJo);
                        members.put(user.getUserId(), user);
                        memberIds.add(user.getUserId());
                    }
                }
            }
        }
    }

    private void notifyListeners() {
        // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added during
        // notification do not disturb the loop.
        for (MemberChangeListener listener : (CopyOnWriteArrayList<MemberChangeListener>) listeners) {
            listener.onChanged();
        }
    }

    private void scheduleSync() {
        // The posted task reads the map when it runs, so later changes made while it waits are
        // still saved and no second task is needed.
        if (syncing) return;

        syncing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                saveMembers();
                notifyListeners();
                syncing = false;
            }
        });
    }

    private void saveMembers() {
        JSONObject jo = new JSONObject();
        JSONArray ja = new JSONArray();

        try {
            for (UserInfo member : (Collection<UserInfo>) members.values()) {
                if (memberIds.contains(member.getUserId())) {
                    ja.put(member.toJson());
                }
            }
            jo.put("members", ja);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FileUtils.writeJsonObject(jo, new File(getFilePath()), "GBK");
    }

    private void fetchRemoteMember(final long memberId) {
        // User id 0 is never fetched.
        if (0 == memberId) return;

        // HashSet.add returns false when the id is already pending, so repeated getMember calls
        // send only one request.
        if (!pendingFetch.add(memberId)) {
            return;
        }

        JSONObject job = new JSONObject();
        try {
            job.put("user_id", memberId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ImApiClient.getInstance().request("/profile/stu/other", job, new AppInterceptor.JobListener() {
            @Override
            public void onTaskFinish(AppInterceptor task) {
                // The id is cleared before success is checked, so a failed fetch can be retried on
                // the next getMember call.
                pendingFetch.remove(memberId);
                HttpClient.HttpResponse response = task.response;
                if (response.success) {
                    JSONObject obj = response.data.optJSONObject("user_info");
                    if (null != obj) {
                        UserInfo user = new UserInfo().fromJson(obj);
                        updateMember(user, true);
                    }
                }
            }
        });
    }

    public UserInfo getMember(long userId) {
        UserInfo member = (UserInfo) members.get(userId);
        if (null == member) {
            // The placeholder is not put into the cache, so each call before the reply arrives
            // returns a new placeholder object.
            member = new UserInfo(userId);
            fetchRemoteMember(member.getUserId());
        }

        return member;
    }

    public void addListener(MemberChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * A new profile is cached as it is. A known profile is updated in place through copyFrom, so
     * holders of the old object see the new data, and a save is scheduled only when isSameUser
     * reports a difference.
     */
    public void updateMember(UserInfo user, boolean log) {
        if (null != user) {
            if (log) {
                memberIds.add(user.getUserId());
            }
            UserInfo myInfo = (UserInfo) members.get(user.getUserId());
            if (null == myInfo) {
                members.put(user.getUserId(), user);
                scheduleSync();
            } else {
                if (!myInfo.isSameUser(user)) {
                    myInfo.copyFrom(user);
                    scheduleSync();
                }
            }
        }
    }
}
