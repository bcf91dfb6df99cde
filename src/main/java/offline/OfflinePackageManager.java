/*
 * Manages offline web packages under the app's files directory in "ops", or in "ops/<lane>" when a
 * lane is set. At init it can unpack bundled asset zips, then it scans for numeric version folders
 * and keeps only the highest of each, checks their files, and loads the cached server list. It
 * then posts the installed (project, version) pairs to the server, and checkUpdates compares the
 * reply with projectVersions to download, md5-check, unzip, validate and rename new versions into
 * place. getProject turns an offline URL into a local path, a remote URL or an error through
 * UpdateListener, and may queue a PendingUpdate until a class-specific list arrives. State lives
 * in static maps keyed by project name plus lane; disk work runs on one executor, callbacks are
 * posted to the main looper, and pendingCount counts outstanding downloads.
 */
package offline;

import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Pair;

import app.analytics.Analytics;
import app.analytics.ErrorInfo;
import analytics.ActivityLifecycleMonitor;
import analytics.AnalyticsReporter;

import app.http.AppInterceptor;
import app.http.DispatchTask;
import app.http.HttpClient;
import app.http.HttpClient.CancellableRequest;
import app.http.HttpClient.HttpResponse;
import app.http.NetUtils;
import app.http.NetworkMonitor;

import app.util4.AppContext2;
import app.util3.ChannelConfig;
import app.util3.FileUtils;
import app.util3.IoUtils;
import app.util3.Logger;
import app.util3.OfflineEvent;

import app.webview3.UrlParams;

import source.SourceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class OfflinePackageManager {
    /**
     * One worker thread. Init's scan, verify and cache-load steps and each unzipPackage job run
     * one at a time in submission order, so an unzip never overlaps the init scan or another
     * unzip.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    //网络请求相关
    private static long lastRequestTime = 0;
    /**
     * Parsed at init from a bundled asset JSON and keyed by the app package name, each entry
     * mapping a project name to a boolean. checkUpdates drops a listed project whose value is
     * false instead of updating it. The field is nulled after checkUpdates finishes a pass without
     * throwing, so the filter applies to the first such pass after init.
     */
    private static JSONObject classConfig;

    /**
     * Root for package folders: files/ops, plus "/<lane>" when the lane is non-empty. initDir
     * recomputes it whenever refreshPackages switches lanes.
     */
    private static String opsDir;
    /**
     * Cached copy of the last successful list reply, stored inside opsDir. It is rewritten after
     * each successful request and read back by loadLocalOpList at init.
     */
    private static final String oplistFileName = "oplist.json";

    //基准包文件的名称
    private static Map assetNames = new ConcurrentHashMap();
    //服务端最新返回的列表
    private static Map currentLaneInfos = new ConcurrentHashMap();
    /**
     * ProjectInfo entries from the latest server reply, keyed name plus lane. parseProjectList
     * replaces the whole map rather than clearing it, so other threads see either the old map or
     * the new one.
     */
    private static Map currentItems = new ConcurrentHashMap();
    //本地oplist.json中缓存的列表
    private static Map remoteLaneInfos = new ConcurrentHashMap();
    /**
     * ProjectInfo entries from the cached list file. applyUpdateOnMain also puts each newly
     * installed project here.
     */
    private static Map remoteItems = new ConcurrentHashMap();

    /**
     * Handle of the list request in flight. A class-specific getProject cancels it before
     * queueing, and checkUpdates sets it back to null once a reply has been handled.
     */
    private static CancellableRequest listRequest;

    //project对应的version，通过本地文件夹判断得出
    private static Map projectVersions = new ConcurrentHashMap();
    //更新成功的projectVersion
    private static Map updatedVersions = new ConcurrentHashMap();

    /**
     * Listeners from class-specific getProject calls, keyed name plus lane. Each is resolved once
     * through onAvailable, onUpdateFinish or onError and then removed.
     */
    private static Map pendingUpdates = new ConcurrentHashMap();

    /**
     * Listeners registered by getProject for upgrade type 2, keyed name plus lane. They receive
     * progress and a single onUpdateFinish, then are removed.
     */
    private static Map updateCallbacks = new ConcurrentHashMap();

    /**
     * Stays false until the bundled assets have been unpacked, or until init decides to skip
     * unpacking. requestPackageList returns early while it is false, so the installed list is
     * never sent before unpacking ends. It is volatile because the executor sets it and the main
     * thread reads it.
     */
    private static volatile boolean assetsReady;
    /**
     * Suffix appended to project names to form map keys, and used as a subfolder of ops. An empty
     * string selects the default layout.
     */
    private static String lane = "";
    /**
     * Downloads still outstanding in the current batch. checkUpdates sets it only when it is zero,
     * and finishPending decrements it, posting the done event when it reaches zero.
     */
    private static volatile int pendingCount = 0;

    /**
     * Free space on the data partition in whole megabytes: available blocks times block size,
     * divided by 1024 twice. For example 2048 blocks of 4096 bytes gives "8 MB". The unzip error
     * log includes this value.
     */
    public static String getAvailableRomSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return (availableBlocks * blockSize / 1024 / 1024) + " MB";
    }

    /**
     * Marker type with no methods; getCallback returns a null of this type.
     */
    public interface EmptyListener {
    }

    /**
     * Runs once at init, after scanLocalVersions has filled projectVersions. For each installed
     * key it finds the matching appinfo.json. If that file is missing or unreadable, or a listed
     * resource is absent or the wrong size, it deletes the version folder and drops the project
     * from projectVersions and assetNames.
     */
    private static void verifyInstalledPackages() {
        try {
            // The keys come from a ConcurrentHashMap, whose iterator tolerates the removals made
            // inside this loop.
            for (String k : (Set<String>) projectVersions.keySet()) {
                String projectName = k;
                String laneStr;
                // A key longer than two characters may end in a lane suffix. The two-character
                // tail must be one or more 't' followed by a digit, so in practice "t" plus a
                // digit. For example "gamet1" splits into project "game" and lane "t1".
                if (projectName.length() > 2) {
                    laneStr = projectName.substring(projectName.length() - 2);
                    if (laneStr.matches("^[t]+[0-9]$")) {
                        projectName = projectName.substring(0, projectName.length() - 2);
                    } else {
                        // No lane suffix: the null laneStr leaves the lane folder out of the path
                        // and nothing is appended to the lookup key.
                        laneStr = null;
                    }
                } else {
                    // Keys of two characters or fewer get an empty lane rather than null, so the
                    // path gets an empty segment where the lane folder would be.
                    laneStr = "";
                }
                // Builds files/ops[/lane]/project/<version>/appinfo.json, with the version read
                // back under project plus lane, which is the same key k. For "gamet1" at version 7
                // this is ops/t1/game/7/appinfo.json.
                File desc = new File(AppContext2.getContext().getFilesDir().getAbsolutePath() + File.separator + "ops" + (laneStr != null ? (File.separator + laneStr) : "") + File.separator + projectName + File.separator + (projectVersions.get(projectName + (laneStr != null ? laneStr : ""))) + File.separator + "appinfo.json");
                JSONObject descObj = FileUtils.readJsonObject(desc, "utf-8");
                // No readable descriptor: the whole version folder (the parent of appinfo.json) is
                // removed, so the next scan does not pick it up again.
                if (descObj == null) {
                    deleteRecursively(desc.getParentFile());
                    assetNames.remove(projectName);
                    projectVersions.remove(k);
                } else {
                    // Sizes are checked only when the resources array is present and non-empty; an
                    // empty or absent array leaves the package installed.
                    JSONArray jsonResources = descObj.optJSONArray("resources");
                    if (jsonResources != null && jsonResources.length() > 0) {
                        List list = new ArrayList();
                        for (int i = 0; i < jsonResources.length(); i++) {
                            JSONObject jo = jsonResources.optJSONObject(i);
                            if (jo != null) {
                                ResourceEntry entry = new ResourceEntry();
                                String name = jo.optString("name");
                                int size = jo.optInt("size");
                                String md5 = jo.optString("md5");
                                String url = jo.optString("key");
                                entry.setName(name);
                                entry.setSize(size);
                                entry.setMd5(md5);
                                entry.setKey(url);
                                list.add(entry);
                            }
                        }
                        String dirPath = desc.getParent();
                        // This startup check compares only existence and byte length. The md5
                        // comparison happens in checkValid, right after an unzip.
                        boolean checkResult = verifyResources(dirPath, list);
                        if (!checkResult) {
                            //启动后校验不通过，直接删除该版本包
                            projectVersions.remove(k);
                            deleteRecursively(new File(dirPath));
                            assetNames.remove(projectName);
                            String errInfo = "启动后校验不通过 projectName " + projectName;
                            Analytics.reportLog("offline_package", errInfo);
                            reportBehavior(projectName, "启动后校验不通过");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //启动后移动端自检
    private static boolean verifyResources(String dirPath, List list) {
        // An empty list passes. Otherwise the first file that is missing, or whose length differs
        // from the recorded size, fails the whole package.
        if (!list.isEmpty()) {
            for (Iterator it = list.iterator(); it.hasNext(); ) {
                ResourceEntry entry = (ResourceEntry) it.next();
                File file = new File(dirPath + File.separator + entry.getName());
                if (!file.exists() || file.length() != entry.getSize()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Takes the server items (name plus lane mapped to ProjectInfo) and picks which to download.
     * Without a waiting request only a strictly newer version qualifies. With one, any different
     * version qualifies, and an equal version resolves the wait at once. Both cases also need
     * downloadPolicy 0 in the latest lane info. Remaining waits are then resolved from disk or
     * failed, and the chosen projects are downloaded.
     */
    private static void checkUpdates(Map projects) {
        try {
            List needUpdateList = new ArrayList();
            Iterator ids = projects.keySet().iterator();
            while (ids.hasNext()) {
                String id = (String) ids.next();
                ProjectInfo newInfo = (ProjectInfo) projects.get(id);
                int version = newInfo.getLatestVersion();
                //当前project版本号，如果存在
                int oldVersion = -1;
                if (projectVersions.containsKey(newInfo.getName() + lane)) {
                    // -1 marks "not installed", so any server version of 0 or more counts as
                    // newer. For example server 3 against local 2 queues a download, and server 3
                    // against nothing installed does too.
                    oldVersion = (int) projectVersions.get(newInfo.getName() + lane);
                }
                // Looks up this app's section of the asset config. A project present there with
                // false is removed from currentItems and skipped, so getProject later treats it as
                // absent from the latest list.
                if (classConfig != null && classConfig.has(AppContext2.getContext().getPackageName())) {
                    JSONObject projectConfigs = classConfig.getJSONObject(AppContext2.getContext().getPackageName());
                    //当前包在白名单中，并且配置文件不支持升级
                    if (projectConfigs.has(newInfo.getName()) && !projectConfigs.optBoolean(newInfo.getName())) {
                        currentItems.remove(id);
                        continue;
                    }
                }
                // A waiting class-specific request accepts any mismatch, including a lower server
                // version. For example local 5 and server 4 also queues the server's package.
                if (pendingUpdates.get(id) != null) {
                    if (version != oldVersion) {
                        LaneInfo laneInfo = (LaneInfo) currentLaneInfos.get(newInfo.getName() + lane);
                        // Only policy 0 is queued here. getProject starts a policy 1 download on
                        // demand.
                        if (laneInfo != null && laneInfo.getDownloadPolicy() == 0) {
                            needUpdateList.add(newInfo);
                        }
                    } else if (pendingUpdates.get(id) != null) {
                        ((PendingUpdate) pendingUpdates.get(id)).getCallback()
                                .onAvailable(newInfo.getName(), buildFilePath(newInfo.getName(), ((PendingUpdate) pendingUpdates.get(id)).getPath(), lane));

                        // Versions already match: the waiting listener has been given the
                        // installed path, the version is recorded in updatedVersions, and the wait
                        // ends.
                        updatedVersions.put(id, ((Integer) projectVersions.get(id)).intValue());
                        pendingUpdates.remove(id);
                    }
                } else {
                    if (version > oldVersion) {
                        LaneInfo laneInfo = (LaneInfo) currentLaneInfos.get(newInfo.getName() + lane);
                        if (laneInfo != null && laneInfo.getDownloadPolicy() == 0) {
                            needUpdateList.add(newInfo);
                        }
                    }
                }
            }
            //等待中的请求如果不在下载列表中，直接回调结果
            Iterator it2 = pendingUpdates.keySet().iterator();
            // Second pass: any waiting request whose project is not about to be downloaded must be
            // answered now, because no download will resolve it later.
            while (it2.hasNext()) {
                String id = (String) it2.next();
                boolean can = true;
                for (ProjectInfo newInfo : (List<ProjectInfo>) needUpdateList) {
                    if ((newInfo.getName() + lane).equals(id)) {
                        can = false;
                        break;
                    }
                }
                if (can) {
                    //需要发送成功回调了
                    if (projectVersions.get(id) != null) {
                        applyPendingUpdate(id);
                        continue;
                    } else {
                        scanLocalVersions(new File(opsDir));
                        if (projectVersions.get(id) != null) {
                            applyPendingUpdate(id);
                            continue;
                        }
                    }
                    // Nothing is installed even after the rescan: the wait ends with
                    // onUpdateFinish code -2 and the project's updatedVersions entry is cleared.
                    PendingUpdate update = (PendingUpdate) pendingUpdates.get(id);
                    pendingUpdates.remove(id);
                    updatedVersions.remove(id);
                    update.getCallback().onUpdateFinish(update.getProject(), -2);
                    reportBehavior(id, "PKG_OLD_NOT_EXITS");
                }
            }
            // The reply has been handled, so a later class-specific getProject has no in-flight
            // request to cancel.
            listRequest = null;
            // The count is overwritten only when it is zero. If an earlier batch is still counting
            // down, this batch's size is not added to it.
            synchronized (OfflinePackageManager.class) {
                if (pendingCount == 0) {
                    pendingCount = needUpdateList.size();
                }
            }
            // An empty list posts the no-update event at once; otherwise each project starts its
            // own download.
            downloadPackages(needUpdateList, opsDir);
            // Clearing the config means the whitelist filter applies to one pass only.
            classConfig = null;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the request handle is still cleared and the error is logged; queued
            // downloads may not have started.
            listRequest = null;
            String errorInfo = " checkUpdates error " + e.getMessage();
            Analytics.reportLog("offline_package", errorInfo);
        }
    }

    /**
     * Validates an unzipped folder against its appinfo.json. A file present in the package must
     * match its md5. A file missing from it, as in an incremental package, is copied from the
     * installed version if that copy's md5 matches. Failure statuses set on projectInfo: -2 when
     * the old file is missing, -10 when its md5 differs, -8 when the copy fails. Each resource
     * also reports progress with update status 4.
     */
    private static boolean checkValid(String unZipDir, String projectId, ProjectInfo projectInfo, String opsDir, String lane) {
        File descFile = new File(unZipDir + File.separator + "appinfo.json");
        if (!descFile.exists()) {
            Analytics.reportLog("offline_package", " checkValid 校验失败  appInfo不存在 ");
            return false;
        }
        try {
            JSONObject descObject = null;
            JSONArray jsonResources;
            //读取新文件的name，md5
            descObject = FileUtils.readJsonObject(descFile, "utf-8");
            // A descriptor without a resources array makes the loop throw, and the catch below
            // returns false.
            jsonResources = descObject.optJSONArray("resources");
            for (int i = 0; i < jsonResources.length(); i++) {
                JSONObject jo = jsonResources.optJSONObject(i);
                String url = jo.optString("name");
                String md5 = jo.optString("md5");
                //取得对应文件路径
                String fileName = unZipDir + File.separator + url;
                File file = new File(fileName);
                //判断对应路径是否存在
                if (file.exists()) {
                    //如果文件的MD5与appinfo里面的MD5不符合
                    String filemd5 = FileUtils.computeMd5(file);
                    if (!filemd5.equals(md5)) {
                        Analytics.reportLog("offline_package", " checkValid 校验失败  md5不相同 " + file.getAbsolutePath());
                        return false;
                    }
                } else {
                    // The fallback file comes from opsDir/project/<installed version>/name. When
                    // nothing is installed, the version part prints as "null", that file does not
                    // exist, and validation fails with -2.
                    String oldFileName = opsDir + File.separator + projectId + File.separator + projectVersions.get(projectId + lane) + File.separator + url;
                    File oldFile = new File(oldFileName);
                    //判断对应路径是否存在
                    if (oldFile.exists()) {
                        //如果老版本文件的MD5与appinfo里面的MD5不符合
                        String filemd5Old = FileUtils.computeMd5(oldFile);
                        if (!filemd5Old.equals(md5)) {
                            Analytics.reportLog("offline_package", " checkValid 校验失败  老版本文件存在但是md5不相同 " + oldFile.getAbsolutePath());
                            projectInfo.setStatus(-10);
                            return false;
                        } else {
                            // Parent folders are created so that nested resource names can be
                            // copied into the new version folder.
                            if (!file.getParentFile().exists()) {
                                file.getParentFile().mkdirs();
                            }
                            // A failed copy sets status -8 and fails validation.
                            boolean result = FileUtils.copyFile(oldFile, new File(fileName));
                            if (!result) {
                                projectInfo.setStatus(-8);
                                return false;
                            }
                        }
                    } else {
                        Analytics.reportLog("offline_package", " checkValid 校验失败  老版本文件不存在 " + oldFile.getAbsolutePath());
                        projectInfo.setStatus(-2);
                        return false;
                    }
                }
                // One behaviour event is sent per resource, each carrying the total resource
                // count.
                String errorInfo = "project Name: " + projectId + ", has check " + jsonResources.length() + " files";
                reportBehavior("offline_package", errorInfo);
                // Percent done is i/(n-1)*100. With five resources, i = 0..4 gives 0, 25, 50, 75,
                // 100. With a single resource it is 0.0/0.0, which is NaN in double arithmetic and
                // casts to 0.
                double count = i * 1.0 / (jsonResources.length() - 1) * 100;
                notifyUpdatingProgressOnMain(projectInfo, (int) count, (int) 4, lane);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Analytics.reportLog("offline_package", " checkValid error " + e.toString());
            return false;
        }
        return true;
    }

    //删除动作
    private static void deleteRecursively(File file) {
        if (file != null && file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile()) {
                        files[i].delete();
                    } else if (files[i].isDirectory()) {
                        deleteRecursively(files[i]);
                    }
                }
            }
            file.delete();
        }
    }

    //扫描本地已存在的project目录
    private static void scanLocalVersions(File opsDir) {
        if (opsDir.exists()) {
            File[] fs = opsDir.listFiles();
            if (fs != null) {
                for (File f : fs) {
                    if (f.getName().matches("^[t]+[0-9]$")) {
                        File[] fsTemp = f.listFiles();
                        if (fsTemp != null) {
                            for (File ftemp : fsTemp) {
                                scanVersionDir(ftemp, f.getName());
                            }
                        }
                    } else {
                        scanVersionDir(f, "");
                    }
                }
            }
        }
    }

    /**
     * Prefers the incremental URL over the full one; a project with neither only decrements the
     * pending count. Each download writes to opsDir/project/<version>_temp. If that temp folder
     * already exists, the project is skipped without calling finishPending. On a good md5 the work
     * moves to unzipPackage, which decrements the count itself; the other outcomes decrement it
     * here.
     */
    private static void downloadPackages(List projectList, String opsDir) {
        if (projectList == null || projectList.isEmpty()) {
            sendEventInternal(OfflineEventType.kEventOfflineNoUpdate);
            return;
        }
        int size = projectList.size();
        for (int i = 0; i < size; i++) {
            ProjectInfo projectInfo = (ProjectInfo) projectList.get(i);
            String url = projectInfo.getIncrementalUrl();
            if (TextUtils.isEmpty(url)) {
                url = projectInfo.getFullUrl();
                if (TextUtils.isEmpty(url)) {
                    finishPending();
                    continue;
                }
            }
            String downloadUrl = url;
            String projectId = projectInfo.getName();
            // The "_temp" suffix marks this folder as unfinished: collectVersionDirs deletes it at
            // the next scan, and unzipPackage strips the suffix to get the final folder.
            File projectDir = new File(opsDir + File.separator + projectId + File.separator + projectInfo.getLatestVersion() + "_temp");
            if (!projectDir.exists()) {
                projectDir.mkdirs();
                reportBehavior("downloadOP", " projectDir mkdirs ?  " + projectDir.exists() + " projectDir " + projectDir.getAbsolutePath());
                reportBehavior("downloadOP", " downloadOP  start  " + projectInfo.getName());
                File tempZip = new File(projectDir, projectId + "_" + projectInfo.getLatestVersion() + ".zip");
                HttpClient httpClient = HttpClient.getInstanceWithContext(AppContext2.getContext());
                //回调中使用开始下载时的车道
                String taskLane = lane;
                DispatchTask downloadTask = new DispatchTask(downloadUrl, httpClient, tempZip.getAbsolutePath(), new AppInterceptor.JobListener() {
                    public void onTaskFinish(AppInterceptor task) {
                        HttpResponse response = task.result;
                        // The zip's md5 is accepted if it equals either the full or the
                        // incremental md5. A missing file leaves the md5 empty, which fails the
                        // comparison for a non-empty expected value.
                        if (response.success) {
                            reportBehavior("offline_package", " downloadOP success  " + projectInfo.getName() + " tempZip exist ? " + tempZip.exists() + " temZip path  " + tempZip.getAbsolutePath());
                            File f = new File(tempZip.getAbsolutePath());
                            String md5 = "";
                            if (f.exists()) {
                                md5 = FileUtils.computeMd5(f);
                            }
                            if (md5 == null || !(md5.equals(projectInfo.getFullMd5()) || md5.equals(projectInfo.getIncrementalMd5()))) {
                                deleteRecursively(projectDir);
                                Analytics.reportLog("offline_package", " checkValid 校验失败  zipPath " + tempZip.getAbsolutePath());
                                notifyUpdateFinishOnMain(projectInfo, opsDir, taskLane);
                                reportBehavior(projectInfo.getName(), " checkValid 校验失败  zipPath " + tempZip.getAbsolutePath());
                                finishPending();
                            } else {
                                // Unzipping goes to the single executor. The statistics report
                                // (type 1, old version 0) is posted right after, without waiting
                                // for the unzip.
                                unzipPackage(tempZip.getAbsolutePath(), projectDir.getAbsolutePath(), projectInfo, opsDir, taskLane);
                                reportStatisticsInternal(1, projectInfo.getProjectId(), 0, projectInfo.getLatestVersion());
                            }
                        } else {
                            Analytics.reportLog("offline_package", " downloadOP error " + response.getErrorMessage() + " url " + downloadUrl);
                            reportBehavior(downloadUrl, " downloadOP error " + response.getErrorMessage());
                            // Status -11 is what an upgrade-type-2 listener receives through
                            // onUpdateFinish on download failure.
                            projectInfo.setStatus(-11);
                            notifyUpdateFinishOnMain(projectInfo, opsDir, taskLane);
                            deleteRecursively(projectDir);
                            // The failure paths decrement pendingCount here. The success path
                            // decrements it in unzipPackage.
                            finishPending();
                        }
                    }
                });
                downloadTask.setProgressListener(new AppInterceptor.ProgressListener() {
                    public void onProgress(long total, long bytes) {
                        // Percent downloaded is bytes/total*100. For example 512 of 2048 bytes
                        // gives 25. Update status 2 marks the download phase.
                        int ratio = (int) (bytes * 1.0 / total * 100);
                        try {
                            notifyUpdatingProgressOnMain(projectInfo, ratio, (int) 2, taskLane);
                        } catch (Exception e) {
                            String errorInfo = " downloadOP error on calculating download process url " + downloadUrl;
                            Analytics.reportLog("offline_package", errorInfo);
                            reportBehavior(downloadUrl, " downloadOP error on calculating download process ");
                        }
                    }
                });
                // Starts the download only inside the branch where the temp folder was just
                // created.
                downloadTask.execute();
            }
        }
    }

    /**
     * Same as buildFilePath with an empty lane, so the version is looked up under the bare project
     * name.
     */
    private static String getFilePath(String projectId, String path) {
        return buildFilePath(projectId, path, "");
    }

    /**
     * opsDir/project/<version> followed by path, where path begins with "/" as cut by getProject.
     * The version key adds the lane, while opsDir already holds the lane folder. With opsDir
     * ".../ops/t1", project "game", lane "t1", version 7 and path "/index.html", the result is
     * ".../ops/t1/game/7/index.html". An unknown key prints "null" as the version.
     */
    private static String buildFilePath(String projectId, String path, String lane) {
        return opsDir + File.separator + projectId + File.separator
                + projectVersions.get(projectId + lane) + path;
    }

    /**
     * Uses the cached list's lane info, so it needs an entry for project plus lane; getProject
     * calls it only after checking containsKey. An empty policy returns "". Otherwise a "/" is
     * added if absent, then the project and path. For example root R/x becomes
     * R/x/game/index.html.
     */
    private static String getDowngradeUrl(String projectId, String path) {
        LaneInfo laneInfo = (LaneInfo) remoteLaneInfos.get(projectId + lane);
        String downgradeRoot = laneInfo.getDowngradePolicy();
        if (TextUtils.isEmpty(downgradeRoot)) {
            return "";
        }
        if (!downgradeRoot.endsWith("/")) {
            downgradeRoot += "/";
        }
        return downgradeRoot + projectId + path;
    }

    /**
     * Scans one project folder. Any child whose name contains "temp" is deleted as an unfinished
     * download, and children named only by digits are collected as versions. Everything else is
     * left alone.
     */
    private static List collectVersionDirs(String packPageVersionDirPath, List collected) {
        File packDir = new File(packPageVersionDirPath);
        if (packDir.isDirectory()) {
            File[] versionDirs = packDir.listFiles();
            if (versionDirs != null) {
                for (File f : versionDirs) {
                    if (f.getName().contains("temp")) {
                        deleteRecursively(f);
                    } else if (f.getName().matches("[0-9]+")) {
                        collected.add(f);
                    }
                }
            }
        }
        return collected;
    }

    /**
     * Builds the (server project id, version) pairs for the list request. For keys found in the
     * cached lane infos, it uses that entry's projectId and the version under its name plus the
     * lane. For bundled-asset keys it sends the asset's folder name. Installed keys found in
     * neither map are not reported.
     */
    private static List buildProjectList() {
        //收集本地已有project的(projectid, version)列表
        List list = new ArrayList();
        for (String k : (Set<String>) projectVersions.keySet()) {
            String projectId = k;
            if (remoteLaneInfos.containsKey(projectId)) {
                LaneInfo laneInfo = (LaneInfo) remoteLaneInfos.get(projectId);
                if (laneInfo == null) {
                    continue;
                }
                list.add(new Pair(laneInfo.getProjectId(), projectVersions.get(laneInfo.getName() + lane)));
            } else if (assetNames.containsKey(projectId)) {
                //基准包 内部存储
                list.add(new Pair(assetNames.get(projectId), projectVersions.get(projectId)));
            }
        }
        return list;
    }

    /**
     * Returns the highest numeric version folder, or -1 when the folder is missing or has no
     * versions. listVersionDirs sorts highest first, so element 0 is the answer. Leftover temp
     * folders are deleted along the way.
     */
    private static int getLatestVersion(File f) {
        if (!f.exists()) {
            return -1;
        }
        List list = listVersionDirs(f.getAbsolutePath());
        if (list == null) {
            return -1;
        }
        if (list.size() > 0) {
            return Integer.parseInt(((File) list.get(0)).getName());
        }
        return -1;
    }

    /**
     * Like getDowngradeUrl, but reads the latest server lane info rather than the cached one. The
     * root still comes from the downgrade policy field, and an empty value gives "".
     */
    private static String getUpdateUrl(String projectId, String path) {
        LaneInfo laneInfo = (LaneInfo) currentLaneInfos.get(projectId + lane);
        String updateRoot = laneInfo.getDowngradePolicy();
        if (TextUtils.isEmpty(updateRoot)) {
            return "";
        }
        if (!updateRoot.endsWith("/")) {
            updateRoot += "/";
        }
        return updateRoot + projectId + path;
    }

    /**
     * Outcomes of getProject. onAvailable gets a local file path and onDowngrade a remote URL.
     * onError gets codes -6, -12, -3, -2, or 0 when a waiting project vanishes from a new list;
     * for malformed URLs its first argument is a message, not a project. onUpdating gets a phase
     * status and a percent, and onUpdateFinish the final status.
     */
    public interface UpdateListener {
        void onAvailable(String projectId, String path);

        void onUpdateFinish(String projectId, int errorCode);

        void onUpdating(String projectId, int updateStatus, int progress);

        void onError(String projectId, int errorCode);

        void onDowngrade(String projectId, String remoteUrl);
    }

    /**
     * A null listener makes this return silently. The URL must begin with the offline scheme
     * prefix followed by project/path and an optional query. For example, prefix +
     * "game/index.html?classId=9" gives project "game", path "/index.html" and classId "9", which
     * takes the class branch.
     */
    public static void getProject(String url, String lane, UpdateListener callback) {
        reportBehavior("offline_package", " getProject " + url);
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(url) || !url.startsWith("palfishoffline://")) {
            callback.onError(" url wrong ! " + url, -6);
            reportBehavior(url, "PKG_NO_URL");
            return;
        }
        String uri = url.replace("palfishoffline://", "");
        // Finds the first "/" before any "?"; a "?" at index 0 is not treated as a query. A URL
        // without a slash, such as "game?x=1", fails with -12.
        int idx2 = (uri.indexOf("?") > 0 ? uri.substring(0, uri.indexOf("?")) : uri).indexOf("/");
        if (idx2 < 0) {
            callback.onError(" url wrong ! " + uri, -12);
            reportBehavior(uri, "PKG_LOCAL_PATH_ERROR");
            return;
        }
        // Query parameters are read before the query is cut off the URI.
        String classId = UrlParams.getParam(uri, "classId");
        String teaId = UrlParams.getParam(uri, "teaId");
        int idx3 = uri.indexOf("?");
        if (idx3 > 0) {
            uri = uri.substring(0, idx3);
        }
        String project = uri.substring(0, idx2);
        String path = uri.substring(idx2);
        // Rejects a project or path that would resolve outside opsDir, with the same -12 code.
        if (!isWithinOpsDir(project, path)) {
            callback.onError(" url wrong ! " + uri, -12);
            reportBehavior(uri, "PKG_LOCAL_PATH_ERROR");
            return;
        }
        //如果是多班多师情况
        if (!TextUtils.isEmpty(classId) || !TextUtils.isEmpty(teaId)) {
            // Class or teacher requests wait for a list fetched with that id, so their answer
            // comes later through checkUpdates, applyUpdateOnMain or a failure handler.
            PendingUpdate pendingUpdate = new PendingUpdate(project, callback, path, lane);
            reportBehavior("offline_package", "  onUpdating project " + project);
            // An in-flight list request is cancelled, and every earlier waiting listener is
            // finished with code 0 before this one is queued. That leaves only this request
            // waiting.
            if (listRequest != null) {
                listRequest.cancel();
                List earlierUpdates = new ArrayList(pendingUpdates.values());
                pendingUpdates.clear();
                for (Object earlier : earlierUpdates) {
                    ((PendingUpdate) earlier).getCallback().onUpdateFinish(((PendingUpdate) earlier).getProject(), 0);
                }
            }
            // Keyed with the lane argument, which can differ from the manager's lane until
            // refreshPackages switches to it below.
            pendingUpdates.put(project + lane, pendingUpdate);
            callback.onUpdating(project, 2, 0);
            // A new list is requested unless downloads are in progress, the project is in the
            // latest list, and it is not yet installed. In that one case the running download
            // resolves the wait when applyUpdateOnMain installs it.
            if (pendingCount == 0 || !currentItems.containsKey(project + lane) || projectVersions.containsKey(project + lane)) {
                // The class id is preferred; the teacher id is sent in the same "classid" field
                // when the class id is empty.
                String tempClassId = classId;
                if (TextUtils.isEmpty(tempClassId)) {
                    tempClassId = teaId;
                }
                refreshPackages(true, lane, tempClassId);
            } else {
                reportBehavior("offline_package", "  onUpdating project " + project);
            }
            return;
        }
        // The refresh is asynchronous, so the lookups below use the maps from the previous reply,
        // not from this request.
        refreshPackages(true, lane, "");
        // Not in the latest list: serve an installed copy if there is one, else a downgrade URL
        // from the cached list, else fail with -3.
        ProjectInfo newInfo = (ProjectInfo) currentItems.get(project + lane);
        if (newInfo == null) {
            //尝试找找目前已有的版本
            if (projectVersions.containsKey(project + lane)) {
                //使用目前已有版本
                reportBehavior("offline_package", "  3 onAvailable project " + project);
                callback.onAvailable(project, buildFilePath(project, path, lane));
                updatedVersions.put(project + lane, projectVersions.get(project + lane));
                return;
            }
            //尝试找有没有降级可能
            if (remoteLaneInfos.containsKey(project + lane)) {
                //降级
                reportBehavior("offline_package", "  2 onDowngrade project " + project);
                callback.onDowngrade(project, getDowngradeUrl(project, path));
                return;
            }
            //没有相关包
            reportBehavior("offline_package", " onProjectNotExist 3 " + project);
            callback.onError(project, -3);
            return;
        }
        //最新下发版本<=目前本地版本
        if (projectVersions.containsKey(project + lane) && newInfo.getLatestVersion() <= (int) projectVersions.get(project + lane)) {
            //使用目前版本
            reportBehavior("offline_package", " 2 onAvailable project " + project);
            // The server version is not newer than the installed one; for example server 3 and
            // local 3 serve the local copy and record it in updatedVersions.
            callback.onAvailable(project, buildFilePath(project, path, lane));
            updatedVersions.put(project + lane, projectVersions.get(project + lane));
            return;
        }
        reportBehavior("offline_package", " !projects.containsKey(project+ lane)  " + !projectVersions.containsKey(project + lane));
        if (projectVersions.containsKey(project + lane)) {
            reportBehavior("offline_package", "   newInfo.getLatestVersion() > projects.get(project + lane)  " + (newInfo.getLatestVersion() > (int) projectVersions.get(project + lane)) +
                    "   newInfo.getLatestVersion() " + newInfo.getLatestVersion() + "   projects.get(project) " + projectVersions.get(project + lane));
        }
        //最新列表中没有该project的信息
        if (!currentLaneInfos.containsKey(project + lane)) {
            // The item exists but the latest reply lacks its lane info, so there is no policy or
            // root to go by, and the result is -2.
            reportBehavior("offline_package", " onProjectNotExist 2 " + project);
            callback.onError(project, -2);
            return;
        }
        //下载策略为1且尚未开始下载时，立即下载
        if (((LaneInfo) currentLaneInfos.get(project + lane)).getDownloadPolicy() == 1 &&
                !new File(opsDir + File.separator + project + File.separator + newInfo.getLatestVersion() + "_temp").exists()) {
            // Policy 1 downloads this one project right away. The temp-folder check keeps a second
            // call from starting the same version again.
            downloadPackages(Collections.singletonList(newInfo), opsDir);
        }
        // Upgrade type 2 answers only after the download. The first listener per key is kept; a
        // later caller for the same key gets no callback from here while one is registered.
        if (newInfo.getUpgradeType() == 2) {
            //等待下载完成后再回调
            if (!updateCallbacks.containsKey(project + lane)) {
                updateCallbacks.put(project + lane, callback);
                reportBehavior("offline_package", "  onUpdating project " + project);
                callback.onUpdating(project, 2, 0);
            }
            return;
        }
        // Upgrade type 1 answers at once, with the installed copy or the remote update URL, while
        // any download continues in the background. Other upgrade types return without calling the
        // listener.
        if (newInfo.getUpgradeType() == 1) {
            if (projectVersions.containsKey(project + lane)) {
                reportBehavior("offline_package", " 1 onAvailable project " + project);
                callback.onAvailable(project, buildFilePath(project, path, lane));
                updatedVersions.put(project + lane, projectVersions.get(project + lane));
            } else {
                reportBehavior("offline_package", " 1 onDowngrade project " + project);
                callback.onDowngrade(project, getUpdateUrl(project, path));
            }
        }
    }

    public static void getProjectInLane(String url, UpdateListener callback) {
        // Resolves the URL in the manager's current lane.
        getProject(url, lane, callback);
    }

    /**
     * Two checks. First, opsDir/project must canonicalise to a path under opsDir plus a separator,
     * which rejects ".." and also an empty project, whose canonical path equals opsDir with no
     * trailing separator. Second, a walk over the segments of path, split on either slash, where
     * ".." may never go above the start. An IOException counts as outside.
     */
    private static boolean isWithinOpsDir(String project, String path) {
        try {
            String root = new File(opsDir).getCanonicalPath() + File.separator;
            if (!new File(opsDir, project).getCanonicalPath().startsWith(root)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        int depth = 0;
        // Depth counting: "/a/../../x" goes 1, 0, -1 and is rejected; "/a/./b/../c" never goes
        // below 0 and passes. Empty and "." segments do not count.
        for (String segment : path.split("[/\\\\]")) {
            if (segment.equals("..")) {
                if (--depth < 0) {
                    return false;
                }
            } else if (!segment.isEmpty() && !segment.equals(".")) {
                depth++;
            }
        }
        return true;
    }

    /**
     * Searches the cached lane infos for one whose projectId equals the argument and returns that
     * entry's name, or "" when none matches.
     */
    private static String getProjectIdByName(String projectName) {
        for (String k : (Set<String>) remoteLaneInfos.keySet()) {
            LaneInfo laneInfo = (LaneInfo) remoteLaneInfos.get(k);
            if (laneInfo.getProjectId().equals(projectName)) {
                return laneInfo.getName();
            }
        }
        return "";
    }

    /**
     * Returns version folders sorted highest first, or null when the folder is missing, is not a
     * folder, or has no numeric children. The numeric comparison puts "10" above "9", so [3, 10,
     * 7] becomes [10, 7, 3]. A name too large for int throws NumberFormatException.
     */
    private static List listVersionDirs(String packPageVersionDirPath) {
        List ret = null;
        File packageDir = new File(packPageVersionDirPath);
        if (packageDir.exists() && packageDir.isDirectory()) {
            List collected = collectVersionDirs(packPageVersionDirPath, new ArrayList());
            if (collected != null && collected.size() > 0) {
                Collections.sort(collected, new Comparator() {
                    public int compareFiles(File file1, File file2) {
                        int num1 = Integer.parseInt(file1.getName());
                        int num2 = Integer.parseInt(file2.getName());
                        return num1 < num2 ? 1 : (num1 == num2 ? 0 : -1);
                    }

                    public int compare(Object o1, Object o2) {
                        return compareFiles((File) o1, (File) o2);
                    }
                });
                return collected;
            }
        }
        return ret;
    }

    /**
     * On the main thread, moves the validated <version>_temp folder to its final name and makes it
     * current. It records the version, copies the item and lane info into the cached maps so
     * buildProjectList and getDowngradeUrl see them, and gives any waiting listener its path. The
     * rename result is not checked.
     */
    private static void applyUpdateOnMain(String unZipDir, String opsPath, ProjectInfo projectInfo, String opsDir, String lane) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                File to = new File(opsPath);
                File src = new File(unZipDir);
                src.renameTo(to);
                reportBehavior("offline_package", "  desc exist ?  " + new File(opsPath).exists());
                reportBehavior("offline_package", "  projects update project  " + projectInfo.getName() + "  version " + projectInfo.getLatestVersion());
                projectVersions.put(projectInfo.getName() + lane, projectInfo.getLatestVersion());
                remoteItems.put(projectInfo.getName() + lane, projectInfo);
                LaneInfo laneInfo = (LaneInfo) currentLaneInfos.get(projectInfo.getName() + lane);
                if (laneInfo != null) {
                    remoteLaneInfos.put(projectInfo.getName() + lane, laneInfo);
                }
                if (projectInfo.getUpgradeType() == 3) {
                    getCallback();
                }
                // String.contains("") is true, so with an empty lane the folder check always
                // passes. The listener receives a path built from the version just recorded.
                if (pendingUpdates.containsKey(projectInfo.getName() + lane) && opsDir.contains(lane)) {
                    //下载完成，通知等待中的回调
                    ((PendingUpdate) pendingUpdates.get(projectInfo.getName() + lane)).getCallback()
                            .onAvailable(projectInfo.getName(), buildFilePath(projectInfo.getName(), ((PendingUpdate) pendingUpdates.get(projectInfo.getName() + lane)).getPath(), lane));
                    pendingUpdates.remove(projectInfo.getName() + lane);
                }
            }
        });
    }

    /**
     * Starts in the default lane.
     */
    public static void init(boolean shouldUnpackBundledAssets) {
        initForLane(shouldUnpackBundledAssets, "");
    }

    /**
     * The order matters. The lane and opsDir come first, then the asset config on the calling
     * thread. On the executor come unpack, scan, verify and cache load: verify walks the versions
     * the scan found, and the cache must be loaded before the first request builds its project
     * list. Registration is posted to the main thread last.
     */
    public static void initForLane(boolean shouldUnpackBundledAssets, String lane) {
        //设置当前的车道
        OfflinePackageManager.lane = lane;
        //初始化业务根目录
        initDir();
        // The asset is read twice, once to test and once to parse; a parse failure leaves
        // classConfig as it was.
        if (!TextUtils.isEmpty(readAssetConfig())) {
            try {
                classConfig = new JSONObject(readAssetConfig());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        executor.execute(new Runnable() {
            public void run() {
                if (shouldUnpackBundledAssets) {
                    //解压基准包
                    unpackBundledAssets();
                } else {
                    // Skipping the unpack still opens the request gate, because requestPackageList
                    // does nothing while assetsReady is false.
                    assetsReady = true;
                }
                //扫描内部存储中的ops目录
                scanLocalVersions(new File(AppContext2.getContext().getFilesDir().getAbsolutePath() + File.separator + "ops"));
                //启动后校验已安装包的文件是否完整，不完整则删除并上报
                verifyInstalledPackages();
                //通过oplist.json 读取所有项目和条目
                loadLocalOpList();

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        //在主线程注册网络监听器
                        registerListenersInternal();
                    }
                });
            }
        });
    }

    /**
     * Sends an immediate throttled refresh and another on each return to the foreground. If the
     * network is down at this point, it also adds a listener that forces a refresh whenever
     * connectivity returns.
     */
    private static void registerListenersInternal() {
        //注册
        boolean isPageUpdate = false;
        refreshPackages(isPageUpdate, OfflinePackageManager.lane, "");
        ActivityLifecycleMonitor.getInstance().addListener(new ActivityLifecycleMonitor.VisibilityListener() {
            public void onForeground() {
                boolean isPageUpdate = false;
                refreshPackages(isPageUpdate, OfflinePackageManager.lane, "");
            }

            public void onBackground() {
            }
        });
        if (!NetUtils.isNetworkAvailable(AppContext2.getContext())) {
            NetworkMonitor.addListener(new NetworkMonitor.NetworkChangeListener() {
                public void onNetworkChanged(boolean available, int networkType, int networkSubType) {
                    if (available) {
                        refreshPackages(true, OfflinePackageManager.lane, "");
                    }
                }
            });
        }
    }

    /**
     * Builds files/ops or files/ops/<lane> and creates it if needed. Failures are logged, and
     * opsDir keeps whatever value it had at that point.
     */
    private static void initDir() {
        //取得App的根文件夹
        try {

            //根路径
            String offlineDir = AppContext2.getContext().getFilesDir().getAbsolutePath() + File.separator + "ops" +
                    (TextUtils.isEmpty(lane) ? "" : (File.separator + lane));
            opsDir = offlineDir;
            //如果文件夹不存在则创建
            File dir = new File(opsDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception e) {
            String errorInfo = " initDir error " + e.toString();
            Analytics.reportLog("offline_package", errorInfo);
            reportBehavior(opsDir, " initDir error " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Lines are joined with no separator, which is fine for JSON. A missing asset raises an
     * IOException that is caught, giving an empty string, so init skips the config.
     */
    public static String readAssetConfig() {
        StringBuilder b = new StringBuilder();
        String s = "";
        try {
            AssetManager as = AppContext2.getContext().getAssets();
            if (as == null) {
                return b.toString();
            }
            String ret = "banyu_offline_apk_classid_config.json";
            InputStream asInput = as.open(ret);
            BufferedReader br = new BufferedReader(new InputStreamReader(asInput));
            while ((s = br.readLine()) != null) {
                b.append(s);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b.toString();
    }

    /**
     * Needs an entry under projectKey in pendingUpdates. The path uses the entry's own project,
     * path and lane; an unknown version prints as "null". The listener gets onAvailable, the
     * version goes into updatedVersions, and the entry is removed.
     */
    private static void applyPendingUpdate(String projectKey) {
        String filePath = buildFilePath(((PendingUpdate) pendingUpdates.get(projectKey)).getProject(), ((PendingUpdate) pendingUpdates.get(projectKey)).getPath(), ((PendingUpdate) pendingUpdates.get(projectKey)).getLane());

        ((PendingUpdate) pendingUpdates.get(projectKey)).getCallback().onAvailable(((PendingUpdate) pendingUpdates.get(projectKey)).getProject(), filePath);
        updatedVersions.put(projectKey, projectVersions.get(projectKey));
        pendingUpdates.remove(projectKey);
    }

    /**
     * On the main thread: an upgrade-type-2 listener gets the project's status and is removed, and
     * a waiting listener still present gets code 0 and is removed. Both use the lane captured when
     * the work started.
     */
    private static void notifyUpdateFinishOnMain(final ProjectInfo projectInfo, final String opsDir, final String lane) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (updateCallbacks.containsKey(projectInfo.getName() + lane)) {
                    UpdateListener callback = (UpdateListener) updateCallbacks.get(projectInfo.getName() + lane);
                    if (callback == null) {
                        return;
                    }
                    reportBehavior("offline_package", " onUpdateFinish project " + projectInfo.getName() + lane);
                    callback.onUpdateFinish(projectInfo.getName(), projectInfo.getStatus());
                    updateCallbacks.remove(projectInfo.getName() + lane);
                }
                if (pendingUpdates.containsKey(projectInfo.getName() + lane) && opsDir.contains(lane)) {
                    //更新过程中有后置更新请求加进来了，回调之
                    ((PendingUpdate) pendingUpdates.get(projectInfo.getName() + lane)).getCallback().onUpdateFinish(projectInfo.getName(), 0);
                    pendingUpdates.remove(projectInfo.getName() + lane);
                }
            }
        });
    }

    /**
     * Always returns null.
     */
    static EmptyListener getCallback() {
        return null;
    }

    /**
     * Forwards one progress step to both the type-2 listener and any waiting listener. Callers use
     * update status 2 for download, 3 for unzip and 4 for validation. Listener exceptions are
     * caught and reported as a behaviour event.
     */
    private static void notifyUpdatingProgressOnMain(final ProjectInfo projectInfo,
                                                     final int progress, final int updateStatus, final String lane) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    if (updateCallbacks.containsKey(projectInfo.getName() + lane)) {
                        UpdateListener callback = (UpdateListener) updateCallbacks.get(projectInfo.getName() + lane);
                        if (callback == null) {
                            return;
                        }
                        reportBehavior("offline_package", "onUpdating project " + projectInfo.getName() + "updateStatus: " + updateStatus);
                        callback.onUpdating(projectInfo.getName(), updateStatus, progress);
                    }
                    if (pendingUpdates.containsKey(projectInfo.getName() + lane)) {
                        ((PendingUpdate) pendingUpdates.get(projectInfo.getName() + lane))
                                .getCallback().onUpdating(projectInfo.getName(), updateStatus, progress);
                    }
                } catch (Exception e) {
                    reportBehavior("offline_package", "on notifyUpdating project " + projectInfo.getName() + lane);
                }
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////网络请求区域
    private static void parseProjectList(JSONObject jsonObject, boolean isRemote) {
        // A null object, for example an unreadable cache file, leaves every map untouched.
        // Otherwise "ent.items" become ProjectInfo entries and "ext.projectinfos" become LaneInfo
        // entries. Both are keyed by name plus the manager's current lane, not the lane of the
        // request.
        if (jsonObject == null) {
            return;
        }
        JSONArray projectinfos;
        JSONArray entItems;
        Map projectInfos = new ConcurrentHashMap();
        Map items = new ConcurrentHashMap();
        JSONObject objEnt = jsonObject.optJSONObject("ent");
        if (objEnt != null) {
            entItems = objEnt.optJSONArray("items");
            if (entItems != null && entItems.length() > 0) {
                for (int i = 0; i < entItems.length(); i++) {
                    JSONObject jo = entItems.optJSONObject(i);
                    if (jo != null) {
                        ProjectInfo projectInfo = new ProjectInfo();
                        String projectId = jo.optString("projectid");
                        String name = jo.optString("name");
                        int lataestVersion = jo.optInt("latestversion");
                        int upgradeType = jo.optInt("upgradetype");
                        String fullurl = jo.optString("fullurl");
                        String fullmd5 = jo.optString("fullmd5");
                        String incrementalurl = jo.optString("incrementalurl");
                        String incrementalmd5 = jo.optString("incrementalmd5");
                        projectInfo.setProjectId(projectId);
                        projectInfo.setName(name);
                        projectInfo.setLatestVersion(lataestVersion);
                        projectInfo.setUpgradeType(upgradeType);
                        projectInfo.setFullUrl(fullurl);
                        projectInfo.setFullMd5(fullmd5);
                        projectInfo.setIncrementalUrl(incrementalurl);
                        projectInfo.setIncrementalMd5(incrementalmd5);
                        // The key uses the manager's lane field, which refreshPackages has already
                        // switched before sending.
                        items.put(name + lane, projectInfo);
                    }
                }
            }
        }
        JSONObject objExt = jsonObject.optJSONObject("ext");
        if (objExt != null) {
            projectinfos = objExt.optJSONArray("projectinfos");
            if (projectinfos != null && projectinfos.length() > 0) {
                for (int i = 0; i < projectinfos.length(); i++) {
                    JSONObject jo = projectinfos.optJSONObject(i);
                    if (jo != null) {
                        LaneInfo laneInfo = new LaneInfo();
                        String projectId = jo.optString("projectid");
                        String name = jo.optString("name");
                        String remoteUrl = jo.optString("root");
                        int downloadPolicy = jo.optInt("downloadpolicy");
                        String downgradePolicy = jo.optString("downgradepolicy");
                        laneInfo.setProjectId(projectId);
                        laneInfo.setName(name);
                        laneInfo.setRoot(remoteUrl);
                        laneInfo.setDownloadPolicy(downloadPolicy);
                        laneInfo.setDowngradePolicy(downgradePolicy);
                        projectInfos.put(name + lane, laneInfo);
                    }
                }
            }
        }
        // A server reply replaces the current maps. Waits for projects missing from the new lane
        // infos end with onError code 0, and checkUpdates then decides downloads. A cache load
        // only fills the cached maps and starts nothing.
        if (isRemote) {
            currentLaneInfos = projectInfos;
            currentItems = items;
            if (pendingUpdates.size() > 0) {
                Iterator iterator = pendingUpdates.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (!currentLaneInfos.containsKey(key)) {
                        PendingUpdate pendingUpdate = (PendingUpdate) pendingUpdates.get(key);
                        pendingUpdate.getCallback().onError(pendingUpdate.getProject(), 0);
                        pendingUpdates.remove(key);
                    }
                }
            }
            checkUpdates(items);
        } else {
            remoteLaneInfos = projectInfos;
            remoteItems = items;
        }
    }

    /**
     * Reads the cached list for the current lane's opsDir, if the file exists.
     */
    private static void loadLocalOpList() {
        File listFile = new File(opsDir + File.separator + oplistFileName);
        if (listFile.exists()) {
            JSONObject jsonObject = FileUtils.readJsonObject(listFile, "utf-8");
            parseProjectList(jsonObject, false);
        }
    }

    /**
     * On success the reply is parsed first, which may start downloads, and then written as the new
     * cache; an exception during parsing skips the write. On failure every waiting listener is
     * finished with code 0 and its name-plus-lane key, and errors are logged unless errorCode is 0
     * or 1001.
     */
    private static void handleListResultInternal(HttpResponse response) {
        try {
            if (response.success) {
                JSONObject dataObject = response.data;
                String info = " offline package list success " + dataObject.toString();
                reportBehavior("offline_package", info);

                parseProjectList(dataObject, true);
                File listFile = new File(opsDir + File.separator + oplistFileName);
                if (listFile.exists()) {
                    listFile.delete();
                }
                FileUtils.writeJsonObject(dataObject, listFile, "utf-8");
            } else {
                if (response.errorCode != 0 && response.errorCode != 1001) {
                    String errorInfo = " offline package list fail " + response.getException() + " errorCode " + response.errorCode + " errMsg " + response.getErrorMessage();
                    Analytics.reportLog("offline_package", errorInfo);
                }
                Iterator iterator = pendingUpdates.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    PendingUpdate object = (PendingUpdate) pendingUpdates.get(key);
                    object.getCallback().onUpdateFinish(key, 0);
                    pendingUpdates.remove(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Analytics.reportLog("offline_package", " parseResult error " + e.toString());
        }
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////网络统计区域

    static void reportBehavior(String url, String info) {


        // Wraps the module and text in an ErrorInfo and sends it as a tagged analytics event;
        // exceptions from reporting are caught and only logged at debug level.
        try {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setModule(url);
            errorInfo.setCustom(info);
            AnalyticsReporter.reportTaggedEventCallbackDefault("offline_sdk", "offline_package", errorInfo);
        } catch (Exception e) {
            Logger.debug("reportOfflineBehavior error");
        }
    }

    /**
     * Skips an empty project id or a current version of 0. Callers pass type 1 after the zip md5
     * check and type 2 after validation. The request is posted from the main thread and its
     * response is ignored.
     */
    private static void reportStatisticsInternal(final int type, final String projectId, final int obsoleteversion, final int currentversion) {
        if (TextUtils.isEmpty(projectId) || currentversion == 0) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                String url = "/statistics/report?uid=" + ChannelConfig.getInstance().getUserId();
                url += ("&src=" + SourceInfo.getSource());
                url += "&dt=0";
                url += ("&did=" + ChannelConfig.getInstance().getDeviceId());
                url += ("&product=" + AppContext2.getContext().getPackageName() + "_android");
                url += ("&projectid=" + projectId);
                url += ("&obsoleteversion=" + obsoleteversion);
                url += ("&currentversion=" + currentversion);
                url += "&business=app_h5package";
                url += ("&status=" + type);
                HttpClient httpClient = HttpClient.getInstanceWithContext(AppContext2.getContext());
                httpClient.getAsync(url, null,
                        new CancellableRequest.ResponseCallback() {
                            public void onResult(HttpResponse response) {
                            }
                        });
            }
        });
    }

    /** 刷新离线包列表
     * @param fromPull 是否忽略请求间隔限制
     */
    public static void refreshPackages(boolean fromPull, String lane, String classId) {
        // A lane change switches the manager's lane and rebuilds opsDir before the request, so the
        // request, the reply's keys and any downloads all use the new lane.
        if (OfflinePackageManager.lane != null && !OfflinePackageManager.lane.equals(lane)) {
            //如果前后车道不同，重新设置一次业务根目录
            OfflinePackageManager.lane = lane;
            initDir();
        }
        //请求，并解析最新数据
        requestPackageList(fromPull, "", OfflinePackageManager.lane, classId);
    }

    private static void requestPackageList(boolean fromPull, String specifiedProject, String lane, String classId) {
        // Unforced requests are throttled to one per 5 minutes (300000 ms). A foreground event 4
        // minutes after the last request is dropped; a pull request always passes.
        if (!fromPull && System.currentTimeMillis() - lastRequestTime < 5 * 60 * 1000) {
            return;
        }
        // Nothing is sent until init has finished with the bundled assets.
        if (!assetsReady) {
            return;
        }
        HttpClient httpClient = HttpClient.getInstanceWithContext(AppContext2.getContext());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product", AppContext2.getContext().getPackageName() + "_android");
            JSONArray jsonArray = new JSONArray();
            // Each installed project is sent as projectid and version so the server can answer
            // with what is newer.
            List projectList = buildProjectList();
            for (int i = 0; i < projectList.size(); i++) {
                JSONObject projectObject = new JSONObject();
                projectObject.put("projectid", ((Pair) projectList.get(i)).first);
                projectObject.put("version", ((Pair) projectList.get(i)).second);
                jsonArray.put(projectObject);
            }
            // For a named project, its version comes from updatedVersions first, then
            // projectVersions, else 0, and is sent as the push fields.
            if (!TextUtils.isEmpty(specifiedProject)) {
                String specifiedId = getProjectIdByName(specifiedProject);
                int version = 0;
                if (!TextUtils.isEmpty(specifiedId)) {
                    if (updatedVersions.containsKey(specifiedId)) {
                        version = (int) updatedVersions.get(specifiedId);
                    } else if (projectVersions.containsKey(specifiedId + lane)) {
                        version = (int) projectVersions.get(specifiedId + lane);
                    }
                }
                jsonObject.put("pushprojectid", specifiedProject);
                jsonObject.put("pushversion", version);
            }
            if (!TextUtils.isEmpty(lane)) {
                jsonObject.put("lane", lane);
            }
            if (!TextUtils.isEmpty(classId)) {
                jsonObject.put("classid", classId);
            }
            jsonObject.put("projects", jsonArray);
            reportBehavior("requestPackagesList", "start request");
            // The handle is kept so a class-specific getProject can cancel this request.
            listRequest = httpClient.postJsonAsync("/base/app/h5/package/list", jsonObject, new CancellableRequest.ResponseCallback() {
                public void onResult(HttpResponse response) {
                    //请求解析报文
                    handleListResultInternal(response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The timestamp is updated even when building the body threw, so the throttle still
        // applies.
        lastRequestTime = System.currentTimeMillis();
    }

    /**
     * Posts an OfflineEvent on the default EventBus, with this class's simple name as the sender.
     */
    private static void sendEventInternal(Enum eventType) {
        OfflineEvent offlineEvent = new OfflineEvent(eventType);
        offlineEvent.setSender(OfflinePackageManager.class.getSimpleName());
        org.greenrobot.eventbus.EventBus.getDefault().post(offlineEvent);
    }

    /**
     * Decrements under the class lock and posts outside it. With a count of 2, the first call
     * leaves 1 and the second reaches 0 and posts the done event. Each download path calls this
     * once: no URL, md5 mismatch, download error, or the end of unzipPackage.
     */
    private static void finishPending() {
        boolean done;
        synchronized (OfflinePackageManager.class) {
            done = --pendingCount == 0;
        }
        if (done) {
            sendEventInternal(OfflineEventType.kEventOfflineUpdateDone);
        }
    }

    /**
     * Keeps only the highest version folder and deletes the rest. Folders 3, 5 and 4 under game
     * keep 5 and record "game" mapped to 5, or "gamet1" mapped to 5 for lane t1. Exceptions end
     * the scan of this project.
     */
    private static void scanVersionDir(File f, String lane) {
        try {
            List list = listVersionDirs(f.getAbsolutePath());
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    File needDeleteDir = (File) list.get(i);
                    if (i != 0) {
                        deleteRecursively(needDeleteDir);
                    } else {
                        if (!TextUtils.isEmpty(lane)) {
                            projectVersions.put(f.getName() + lane, Integer.parseInt(needDeleteDir.getName()));
                        } else {
                            projectVersions.put(f.getName(), Integer.parseInt(needDeleteDir.getName()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the executor. Each early return and the normal path call finishPending exactly once.
     * If the final folder already exists, the temp copy is discarded. Otherwise it unzips with
     * status 3, deletes the zip, validates, and posts the install to the main thread; a thrown
     * exception sets status -14 and cleans up.
     */
    private static void unzipPackage(String filePath, String unZipDir, ProjectInfo projectInfo, String opsDir, String lane) {
        executor.execute(new Runnable() {
            public void run() {
                try {
                    File unZipDirFile = new File(unZipDir);
                    if (!unZipDirFile.exists()) {
                        finishPending();
                        return;
                    }
                    File filePathFile = new File(filePath);
                    if (!filePathFile.exists()) {
                        finishPending();
                        return;
                    }
                    // The final folder is the temp folder without "_temp": ".../game/7_temp"
                    // becomes ".../game/7".
                    String opsPath = unZipDir.replace("_temp", "");
                    File repeatFile = new File(opsPath);
                    if (repeatFile.exists()) {
                        deleteRecursively(unZipDirFile);
                        finishPending();
                        return;
                    }
                    reportBehavior("offline_package", "  unzip start filePath " + filePath + "  unZipDir " + unZipDir);
                    //解压文件
                    IoUtils.unzipWithProgress(filePath, unZipDir, new IoUtils.UnzipProgressListener() {
                        public void onProgress(long progress, long total) {
                            int ratio = (int) (progress * 1.0 / total * 100);
                            try {
                                notifyUpdatingProgressOnMain(projectInfo, ratio, (int) 3, lane);
                            } catch (Exception e) {
                                String errorInfo = " downloadOP error on calculating unzip process" + projectInfo.getFullUrl();
                                Analytics.reportLog("offline_package", errorInfo);
                                e.printStackTrace();
                            }
                        }
                    });
                    // The zip is removed once extracted, so the version folder holds only package
                    // files.
                    File filePathFile2 = new File(filePath);
                    //删除压缩包
                    if (filePathFile2.exists()) {
                        filePathFile2.delete();
                    }
                    //解压完成以后就要进行校验
                    if (checkValid(unZipDir, projectInfo.getName(), projectInfo, opsDir, lane)) {
                        reportBehavior("offline_package", "  checkValid true ");
                        int version = 0;
                        if (projectVersions.containsKey(projectInfo.getName() + lane)) {
                            version = (int) projectVersions.get(projectInfo.getName() + lane);
                        }
                        //上报
                        reportStatisticsInternal(2, projectInfo.getProjectId(), version, projectInfo.getLatestVersion());
                        // The old version folder is deleted only after checkValid, because
                        // validation copies unchanged files out of it. With nothing installed the
                        // version is 0, and the same path with 0 is targeted.
                        deleteRecursively(new File(opsDir + File.separator + projectInfo.getName() + File.separator + version));
                        applyUpdateOnMain(unZipDir, opsPath, projectInfo, opsDir, lane);

                    } else {
                        deleteRecursively(new File(unZipDir));
                        String errorInfo = " checkValid 校验失败 " + " filePath " + filePath + "  unZipDir  " + unZipDir;
                        Analytics.reportLog("offline_package", errorInfo);
                    }
                    // Posted after applyUpdateOnMain on the same main looper, so it runs after the
                    // rename. A waiting listener already answered there does not also get code 0
                    // here.
                    notifyUpdateFinishOnMain(projectInfo, opsDir, lane);
                } catch (Exception e) {
                    e.printStackTrace();
                    projectInfo.setStatus(-14);
                    deleteRecursively(new File(unZipDir));
                    notifyUpdateFinishOnMain(projectInfo, opsDir, lane);
                    String errorInfo = " unZip error " + e.toString() + "  unZipDir " + unZipDir + "  filePath " + filePath + " RomAvailableSize  " + getAvailableRomSize();
                    Analytics.reportLog("offline_package", errorInfo);
                }
                // Reached on success, on validation failure and after a caught exception; the
                // early returns above decrement on their own.
                finishPending();
            }
        });
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////临时资源解压区域

    //解压基准包
    private static void unpackBundledAssets() {
        // Asset layout is offlinepackage/<projectId>/<dir>/<version>/<zip>, taking the first entry
        // at each level. A project is installed from assets only when its version is higher than
        // the one on disk. Any exception stops the remaining projects.
        AssetManager assets = AppContext2.getContext().getAssets();
        try {
            //读取产品ID文件夹名
            String[] projectIds = assets.list("offlinepackage");
            for (String projectId : projectIds) {
                // An empty asset folder makes the [0] lookup throw, which the catch below absorbs.
                String dayDirName = assets.list("offlinepackage/" + projectId)[0];
                String version = assets.list("offlinepackage/" + projectId + "/" + dayDirName)[0];
                String assetFileName = assets.list("offlinepackage/" + projectId + "/" + dayDirName + "/" + version)[0];
                String destPath = "offlinepackage/" + projectId + "/" + dayDirName + "/" + version + "/" + assetFileName;
                //取得最新的版本号
                int currentVersion = getLatestVersion(new File(opsDir + File.separator + projectId));
                //如果基准包的版本大于当前文件夹内的版本，则更新
                if (currentVersion < Integer.parseInt(version)) {
                    //创建该版本文件夹
                    File packageVersionDir = new File(opsDir + File.separator + projectId + File.separator + version);
                    if (!packageVersionDir.exists()) {
                        packageVersionDir.mkdirs();
                    }
                    //从assets里面拷贝Zip包到版本文件夹内
                    File tempZip = new File(packageVersionDir, projectId + "_" + version + ".zip");
                    FileUtils.copyAssetToFile(assets, destPath, tempZip);
                    //解压
                    IoUtils.unzip(tempZip.getAbsolutePath(), packageVersionDir.getAbsolutePath());
                    //记录基准包对应的projectid
                    assetNames.put(projectId + lane, dayDirName);
                    //如果临时文件zip还在，则删除。
                    if (tempZip.exists()) {
                        tempZip.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Set in finally so that a failed unpack still opens the gate for list requests.
            assetsReady = true;
        }
    }
}
