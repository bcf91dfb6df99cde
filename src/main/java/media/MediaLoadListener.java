/*
 * Receives scanned media items and folders, and supplies the source type that chooses what is
 * queried.
 */
package media;

import com.alvevel.base.service.model.MediaInfo;

import gallery.MediaFolder;

import java.util.List;

/**
 * 媒体加载监听
 */
public interface MediaLoadListener {

    void onImagesLoaded(List<MediaInfo> images);

    void onFoldersLoaded(List<MediaFolder> folders);

    int getSourceType();
}
