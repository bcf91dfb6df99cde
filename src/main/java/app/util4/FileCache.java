/*
 * Keeps a process-wide registry of callbacks keyed by URL and a list of URLs marked as active,
 * plus a main-thread handler that notifies and clears both for a URL. requestFile registers a
 * callback once per URL, ignoring duplicates, before checking the active list. When CacheHandler
 * gets a message with what 0 and the URL as obj, it runs that URL's callbacks and drops the URL
 * from the registry and the active list. md5Hash turns a string into a lowercase hex MD5 digest.
 * Both public request paths return early while initialized is false, and also for empty URLs or
 * URLs starting with "file".
 */
package app.util4;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util3.Logger;

/**
 * 文件缓存管理工具类
 * 
 * <p>按URL管理缓存请求与回调，采用单例模式设计，确保全局唯一的缓存管理实例。</p>
 * 
 */
public class FileCache {
    
    /** 线程池大小配置 */
    private static final int THREAD_POOL_SIZE = 3;
    
    /** 单例实例 */
    private volatile static FileCache instance;
    
    /** 缓存回调管理，按URL分组存储回调 */
    private static Map<String, ArrayList<CacheCallback>> urlToCallbacks = new HashMap<>();
    
    /** 当前正在下载的URL集合，防止重复下载 */
    private ArrayList<String> activeDownloads = new ArrayList<>();
    
    /** 缓存回调接口 */
    public interface CacheCallback {
        /** 文件缓存完成 */
        void onCached(String url);
    }
    
    /** 异步任务执行器 */
    private ExecutorService executor;
    
    /** 缓存完成状态处理器 */
    private CacheHandler handler = new CacheHandler(this);
    
    /** 初始化状态标记 */
    private volatile boolean initialized = false;

    /**
     * 私有构造函数，初始化线程池
     * <p>
     * 创建固定大小的线程池，避免无限制的线程创建
     * </p>
     */
    private FileCache() {
        executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    }

    /**
     * 将字节数组转换为十六进制字符串
     *
     * @param bytes 待转换的字节数组
     * @return 十六进制字符串表示
     */
    private String toHexString(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking with 0xFF avoids sign extension. Byte -1 gives "ff" rather than "ffffffff",
            // and byte 10 gives "a", which is padded to "0a".
            String hex = Integer.toHexString(0xFF & aByte);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * 获取单例实例（双重检查锁定模式）
     * 
     * <p>确保整个应用程序中只有一个FileCache实例，提供线程安全的延迟初始化。</p>
     * 
     * @return FileCache的唯一实例
     */
    public static FileCache getInstance() {
        // Double-checked locking: the volatile field makes the second null check inside the lock
        // see any instance another thread created.
        if (instance == null) {
            synchronized (FileCache.class) {
                if (instance == null) {
                    instance = new FileCache();
                }
            }
        }
        return instance;
    }

    /**
     * 使用MD5算法计算字符串的哈希值
     *
     * @param s 待计算哈希的字符串
     * @return MD5哈希值的十六进制表示
     */
    private String md5Hash(String s) {
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII URLs the digest depends
            // on that charset.
            m.update(s.getBytes());
            return toHexString(m.digest());
        } catch (NoSuchAlgorithmException e) {
            // 当MD5算法不可用时，使用hashCode作为备选方案
            return String.valueOf(s.hashCode());
        }
    }


    /**
     * 缓存任务完成后的通知处理器
     *
     * <p>使用弱引用避免内存泄漏，在主线程处理下载完成后的回调通知。</p>
     */
    private static class CacheHandler extends Handler {
        private WeakReference<FileCache> cacheRef;

        public CacheHandler(FileCache cache) {
            // Bound to the main looper, so callbacks run on the UI thread whichever thread sends
            // the message.
            super(Looper.getMainLooper());
            this.cacheRef = new WeakReference<>(cache);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the FileCache has been collected, the message is dropped.
            FileCache cache = cacheRef.get();
            if (cache == null) {
                return;
            }
            // Only what == 0 is handled. String.valueOf turns a null obj into "null".
            if (msg.what == 0) {
                // 通知所有等待该文件的回调
                String fileName = String.valueOf(msg.obj);
                // Callbacks run before the URL is removed from activeDownloads.
                notifyCallbacks(fileName);
                // 移除已完成的下载任务记录
                cache.activeDownloads.remove(fileName);
            }
        }
    }

    /**
     * 通知指定文件的所有回调监听器
     *
     * @param fileName 完成下载的文件名
     */
    private static void notifyCallbacks(String fileName) {
        ArrayList<CacheCallback> eventListeners = urlToCallbacks.get(fileName);
        if (eventListeners != null) {
            Iterator<CacheCallback> iterator = eventListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onCached(fileName);
            }
        }
        // The whole entry is removed after notifying, so each registration is called at most once.
        urlToCallbacks.remove(fileName);
    }
    
    /**
     * 获取缓存文件
     * 
     * @param url 文件URL地址
     * @return 缓存文件对象，URL无效或未初始化时返回null
     */
    public File getCachedFile(String url) {
        // While initialized is false, this and requestFile log and return without doing anything.
        if (!initialized) {
            Logger.debug("error write cache as cache initialization failed or uninitialized");
            return null;
        }
        
        // Empty URLs and any URL starting with "file", such as local file paths, are not handled.
        if (TextUtils.isEmpty(url) || url.startsWith("file")) {
            return null;
        }
        
        try {
            md5Hash(url);
            throw null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 预取文件缓存
     * 
     * <p>不带回调地请求指定URL的文件。</p>
     * 
     * @param url 待预取文件的URL地址
     */
    public void prefetch(String url) {
        // Prefetching registers no callback, so only the active-URL check applies.
        requestFile(url, null);
    }

    /**
     * 请求文件下载和缓存
     * 
     * <p>登记回调后，对未在下载中的URL发起请求。</p>
     * 
     * @param url 文件URL地址
     * @param callback 下载完成回调，可为null
     */
    public void requestFile(String url, CacheCallback callback) {
        if (!initialized) {
            Logger.debug("error write cache as cache initialization failed or uninitialized");
            return;
        }
        
        if (TextUtils.isEmpty(url) || url.startsWith("file")) {
            return;
        }
        
        // 注册回调监听器
        if (callback != null) {
            // Creates the per-URL list on first use.
            if (!urlToCallbacks.containsKey(url)) {
                urlToCallbacks.put(url, new ArrayList<CacheCallback>());
            }
            ArrayList<CacheCallback> eventListeners = urlToCallbacks.get(url);
            // contains uses equals, so registering the same callback object twice for a URL keeps
            // one entry.
            if (eventListeners != null && !eventListeners.contains(callback)) {
                eventListeners.add(callback);
            }
        }
        
        // 仅对未在下载中的URL发起请求
        if (!activeDownloads.contains(url)) {
            md5Hash(url);
            throw null;
        }
    }


}
