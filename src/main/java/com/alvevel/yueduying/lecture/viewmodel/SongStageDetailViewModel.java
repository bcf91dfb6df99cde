/*
 * Loads stage details for a set of platforms. For one chosen detail it downloads up to four media
 * files, one after another, into per-type media folders. startDownload gathers the items and runs
 * downloadFrom, which either skips a file already on disk or starts a DispatchTask whose
 * completion calls the next step. progress and loadingState track the run. When the chain ends,
 * downloadedFiles receives a map from role key to local path. The cancelled flag and the
 * downloader field are shared by startDownload, cancelDownloads and the download callbacks, and
 * each step checks cancelled before it continues.
 */
package com.alvevel.yueduying.lecture.viewmodel;

import android.app.Application;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.lecture.LectureApi;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.yueduying.lecture.model.SongStageAudio;
import com.alvevel.yueduying.lecture.model.SongStageDetail;
import com.alvevel.yueduying.lecture.model.SongStageFile;
import com.alvevel.yueduying.lecture.model.SongStageFileConfig;
import com.alvevel.yueduying.lecture.model.SongStageMainConfig;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

import app.web.MediaDirectory;

import app.http.AppInterceptor;
import app.http.DispatchTask;
import app.http.HttpClient;

public final class SongStageDetailViewModel extends AndroidViewModel implements DispatchTask.ProgressListener {
    public static final Companion Companion = new Companion();
    /**
     * Holds the map from platform id to detail returned by batchGetPlatforms.
     */
    private final MutableLiveData stageDetails;
    /**
     * Maps a role key to a local path and grows as each file is found or downloaded. It is copied
     * into a new HashMap when published, so later clears do not change what observers hold.
     */
    private final Map downloadedPaths;
    private final MutableLiveData loadingState;
    private final MutableLiveData progress;
    private boolean cancelled;
    /**
     * The task currently downloading, or null between files and after the chain ends.
     */
    private DispatchTask downloader;
    /**
     * Null while downloading or after a cancel. It becomes a map only when a run completes.
     */
    private final MutableLiveData downloadedFiles;
    private final String pickPartnerTitle;

    public SongStageDetailViewModel(Application application) {
        super(application);

        this.stageDetails = new MutableLiveData();
        this.downloadedPaths = new LinkedHashMap();
        this.loadingState = new MutableLiveData(false);
        this.progress = new MutableLiveData(0);
        this.pickPartnerTitle = "选择演唱伙伴";
        this.downloadedFiles = new MutableLiveData();
    }

    public final String getPickPartnerTitle() {
        return pickPartnerTitle;
    }

    /**
     * A path is recorded only if the file exists afterwards, so a failed download leaves its key
     * out while the chain still goes on to the next item. Once the run is cancelled, the chain
     * stops here.
     */
    private static void onDownloadFinished(SongStageDetailViewModel self, File fileSnap, StageDownloadItem downloadItem, String targetPathRef, List items, int index, AppInterceptor result) {
        self.downloader = null;
        if (self.cancelled == false) {
            if (fileSnap.exists()) {
                self.downloadedPaths.put(downloadItem.getKey(), targetPathRef);
            }
            self.downloadFrom(items, index + 1);
        }
    }

    // Downloads the items one after another; files already on disk are not fetched again.
    private void downloadFrom(List items, int index) {
        // The end case, reached past the last item or after a cancel, clears the task. Unless
        // cancelled, it publishes 100%, not loading and the collected paths. It uses postValue
        // because this step can run from a download callback.
        if (cancelled==false && index < items.size()) {
            {
                StageDownloadItem item = (StageDownloadItem) items.get(index);
                String filePath = this.buildFilePath(item);
                File file = new File(filePath);
                // A file already present at the target path is not fetched again. Its path is
                // recorded and the next item follows straight away.
                if (!file.exists()) {
                    {

                        this.downloader = new DispatchTask(
                                item.getUrl(),
                                HttpClient.getInstanceWithContext(this.getApplication()),
                                filePath,
                                null,
                                false,
                                false,
                                (result) -> onDownloadFinished(this, file, item, filePath, items, index, result)
                        );

                        DispatchTask downloader = this.downloader;
                        if (downloader != null) {
                            // Progress is computed against the current task only, so the bar
                            // restarts for each file rather than showing overall progress.
                            downloader.setProgressListener((total, bytes) -> onProgress((int) total, (int) bytes));
                        }

                        downloader = this.downloader;
                        if (downloader != null) {
                            downloader.start();
                        }
                    }
                    return;
                }
                this.downloadedPaths.put(item.getKey(), filePath);
                this.downloadFrom(items, index + 1);
                return;
            }
        }
        this.downloader = (DispatchTask) null;
        if (this.cancelled == false) {
            this.progress.postValue(100);
            this.loadingState.postValue(false);
            this.downloadedFiles.postValue(new HashMap(this.downloadedPaths));
        }
    }

    /**
     * Items come in the order mainDisplay, leadVocal, accompaniment, captions. Absent or unusable
     * entries are dropped by listOfNotNull. Without a main config the list is empty.
     */
    private List collectItems(SongStageDetail detail) {
        SongStageMainConfig mainConfig = detail.getMainConfig();
        if (mainConfig == null) {
            return CollectionsKt.emptyList();
        }
        SongStageFileConfig leadVocal = mainConfig.getMainDisplay();
        StageDownloadItem mainDisplay = leadVocal != null ? toDownloadItem(leadVocal, "mainDisplay") : null;
        SongStageFileConfig backing = mainConfig.getLeadVocal();
        StageDownloadItem leadVocal2 = backing != null ? toDownloadItem(backing, "leadVocal") : null;
        SongStageFileConfig vocalPart = mainConfig.getAccompaniment();
        StageDownloadItem accompaniment = vocalPart != null ? toDownloadItem(vocalPart, "accompaniment") : null;
        SongStageFileConfig captions = mainConfig.getCaptions();
        StageDownloadItem captionsItem = captions != null ? toDownloadItem(captions, "captions") : null;

        return CollectionsKt.listOfNotNull(new StageDownloadItem[]{mainDisplay, leadVocal2, accompaniment, captionsItem});
    }


    /**
     * The file's type picks both the media object and the target folder: srt goes to the subtitle
     * folder, audio to the audio folder and video to the video folder. An unknown type, a missing
     * media object or an empty url gives null.
     */
    private StageDownloadItem toDownloadItem(SongStageFileConfig file, String key) {
        SongStageFile data = file.getFile();
        if (data == null) {
            return null;
        }
        String type = data.getType();
        if (type == null) {
            return null;
        }
        String url;
        SongStageAudio media;
        switch (type) {
            case "srt":
                media = data.getSrt();
                if (media==null){
                    break;
                }

                url = media.getUrl();
                if (url == null || url.length() <= 0) {
                    break;
                }

                return new StageDownloadItem(key, url, MediaDirectory.INSTANCE.getSubtitleDir(this.getApplication()));
            case "audio":
                media = data.getAudio();
                if (media==null){
                    break;
                }

                url = media.getUrl();
                if (url == null || url.length() <= 0) {
                    break;
                }

                return new StageDownloadItem(key, url, MediaDirectory.INSTANCE.getAudioDir(this.getApplication()));
            case "video":
                media = data.getVideo();
                if (media==null){
                    break;
                }

                url = media.getUrl();
                if (url == null || url.length() <= 0) {
                    break;
                }

                return new StageDownloadItem(key, url, MediaDirectory.INSTANCE.getVideoDir(this.getApplication()));
            default:
                break;
        }
        return null;
    }

    @Override
    public void onProgress(int total, int written) {
        if (total <= 0) {
            this.progress.postValue(0);
        } else {
            {
                // Example: 512 of 2048 bytes gives 25.0, which becomes 25. coerceIn keeps the
                // value between 0 and 100 if more bytes than the total are reported. When the
                // total is 0 or less, 0 is posted and no division happens.
                float percent = (float) written / (float) total * (float) 100;
                int clamped = RangesKt.coerceIn((int) percent, 0, 100);
                this.progress.postValue(clamped);
            }
        }
    }

    @Override
    protected void onCleared() {
        // Cancelling here keeps a running download from continuing after the view model is gone.
        this.cancelDownloads();
        super.onCleared();
    }

    public final MutableLiveData getStageDetails() {
        return this.stageDetails;
    }

    public final MutableLiveData getDownloadedFiles() {
        return this.downloadedFiles;
    }

    public final MutableLiveData getProgress() {
        return this.progress;
    }

    public final MutableLiveData getLoadingState() {
        return this.loadingState;
    }

    /**
     * Only the response path is overridden, and it replaces stageDetails with the returned map.
     */
    public final void fetchDetails(List platformIds) {
        // the platforms' stage details, keyed by platform id
        LectureApi.INSTANCE.batchGetPlatforms(platformIds, new HttpCallback.SimpleHttpCallback<Map<Long, SongStageDetail>>() {
            @Override
            public void onResponse(Map<Long, SongStageDetail> details) {
                SongStageDetailViewModel.this.getStageDetails().setValue(details);
            }
        });
    }

    /**
     * Sets only downloadedFiles to null and leaves stageDetails untouched.
     */
    public final void clearDetails() {
        this.downloadedFiles.setValue((Map) null);
    }

    public final void startDownload(SongStageDetail detail) {
        if (detail == null) {
            return;
        }
        // Any previous chain is cancelled first, and cancelled is then set back to false. In the
        // reverse order the new run would stop at its first step.
        this.cancelDownloads();
        this.cancelled = false;
        this.downloadedPaths.clear();
        List items = this.collectItems(detail);
        // With nothing to download, the run finishes at once with 100% and an empty map.
        if (items.isEmpty()) {
            this.loadingState.setValue(false);
            this.progress.setValue(100);
            this.downloadedFiles.setValue(new HashMap(this.downloadedPaths));
        } else {
            this.loadingState.setValue(true);
            this.progress.setValue(0);
            this.downloadedFiles.setValue((Map) null);
            this.downloadFrom(items, 0);
        }
    }

    /**
     * cancelled is set before the task is cancelled, so a completion callback from that task does
     * not continue the chain. setValue requires the main thread.
     */
    public final void cancelDownloads() {
        this.cancelled = true;
        DispatchTask task = this.downloader;
        if (task != null) {
            task.cancel();
        }
        this.downloader = (DispatchTask) null;
        this.downloadedPaths.clear();
        this.loadingState.setValue(false);
        this.progress.setValue(0);
        this.downloadedFiles.setValue((Map) null);
    }

    /**
     * Joins the folder string and the URL's last path segment directly, with no separator added.
     * For example, a URL whose path ends in /a/song.mp3 gives the folder followed by song.mp3.
     * Without a segment the current time in milliseconds is used as the name, so no existing file
     * matches and the file is always downloaded.
     */
    private String buildFilePath(StageDownloadItem item) {
        Uri uri = Uri.parse(item.getUrl());
        String segment = uri.getLastPathSegment();
        boolean hasSegment = segment != null ? segment.length() > 0 : false;
        if (!hasSegment) {
            segment = null;
        }

        String segment2 = segment != null ? segment : String.valueOf(System.currentTimeMillis());
        return item.getDirectory() + segment2;
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Holds one file to fetch: the role key it is published under, its source url and its target
     * folder.
     */
    private static final class StageDownloadItem {
        private final String key;
        private final String url;
        private final String directory;

        public StageDownloadItem(String key, String url, String directory) {
            this.key = key;
            this.url = url;
            this.directory = directory;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof StageDownloadItem)) {
                return false;
            } else {
                StageDownloadItem item = (StageDownloadItem) other;
                if (!Objects.equals(this.key, item.key)) {
                    return false;
                } else if (!Objects.equals(this.url, item.url)) {
                    return false;
                } else {
                    return Objects.equals(this.directory, item.directory);
                }
            }
        }

        public int hashCode() {
            // Uses the same three fields as equals, so equal items always have equal hashes.
            return (this.key.hashCode() * 31 + this.url.hashCode()) * 31 + this.directory.hashCode();
        }

        public String toString() {
            return "StageDownloadItem(key=" + this.key + ", url=" + this.url + ", directory=" + this.directory + ")";
        }

        public final String getDirectory() {
            return directory;
        }

        public final String getKey() {
            return key;
        }

        public final String getUrl() {
            return url;
        }
    }
}
