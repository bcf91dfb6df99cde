package gallery;

import com.alvevel.base.service.model.MediaInfo;

import java.util.List;

/**
 * One folder of the device's media: its path, its name, the newest item as cover and its items.
 */
public class MediaFolder {
    public String path;
    public String name;
    public MediaInfo cover;
    public List<MediaInfo> images;
}
