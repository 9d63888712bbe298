/*
 * Downloads files over the network into a date-stamped on-disk cache, and reuses a cached copy
 * when a file with the same name, and where checked the same reported length, was fetched before.
 * Init sets up the shared singleton: it picks the cache root, makes today's subdirectory, deletes
 * day directories whose names sort before the date thirty days back, and indexes the remaining
 * files into m_ltFileCacheList. Asynchronous requests go through ProcessItem on a thread pool,
 * which probes the URL, scans the cache list, and otherwise downloads through HDownloader while
 * the item sits in m_ltDownloadingQueue, then reports through HDownloadManagerListener. Image
 * requests use the target "Image" to mean "keep the file in the cache". They merge with an
 * in-flight download of the same URL, and each waiting ImageView gets the decoded bitmap on the
 * main thread. The static StartSync methods repeat the lookup and download on the caller's thread
 * and initialize the singleton on first use.
 */
package com.fenbedor.Manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.fenbedor.Objects.HDate;
import com.fenbedor.Objects.HDownloader;
import com.fenbedor.Objects.HString;
import com.fenbedor.Util.HImageUtil;
import com.fenbedor.Util.HUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HDownloadManager {
    private static final String TAG = "HDownloadManager";

    /**
     * Global switch read on every item. When true, GetSourceFileInfo opens a connection to learn
     * the content length, and image requests reuse only a cache entry whose length matches. When
     * false, no probe runs, sourceFileSize stays -1, and image requests match on file name alone.
     * Non-image and sync lookups compare length either way, so with it false they find no entry,
     * since a file on disk never has length -1.
     */
    public static boolean                   CHECK_FILE_SIZE = true;
    
    /**
     * One request: the source URL, where the file should end up, who to notify, and which views
     * wait for it. The start methods create and fill it, then a pool thread in ProcessItem owns
     * it. Later only ltImageView is touched by other threads, and those accesses lock that list.
     */
    public class HDownloaderItem
    {
        public int                          id;
        public Context                      context;
        public HDownloadManagerListener     callback;
        /**
         * Views to fill once the file is on disk. Other requests add views here when they merge
         * into this item, and remove a view when that view is reused for a newer request.
         */
        public ArrayList<ImageView>         ltImageView;
        /**
         * Content length reported by the server, or -1 when it was not probed or is unknown;
         * URLConnection.getContentLength returns -1 in the unknown case.
         */
        public long                         sourceFileSize;
        public String                       sourceFilename;
        public boolean                      overwrite;
        /**
         * Set only when the file was found in the cache or downloaded; the final report chooses
         * the complete or failure callback from it.
         */
        public boolean                      downloadComplete;
        public String                       sourceURL;
        /**
         * Destination path, or the literal "Image", which asks for the file to live in the cache;
         * ProcessItem replaces it with the real cache file path before any image load.
         */
        public String                       targetPath;
        
        public HDownloaderItem() {
            id = 0;
            context = null;
            callback = null;
            ltImageView = new ArrayList<ImageView>();
            sourceFileSize = -1;
            sourceFilename = null;
            overwrite = false;
            downloadComplete = false;
            sourceURL = new String();
            targetPath = new String();
        }
        
        /**
         * Fills sourceFilename and, with CHECK_FILE_SIZE on, sourceFileSize. Reading the content
         * length makes the connection send its request, so this blocks on the network. Any
         * exception is swallowed, and the size then keeps whatever it held, which is -1 for a
         * fresh item.
         */
        public void GetSourceFileInfo() {
            // With no URL, both fields keep their defaults: a null name and size -1.
            if(this.sourceURL == null || this.sourceURL.length() < 1) {
                return;
            }
            try {
                // The name is taken first, so a failed size probe still leaves it set.
                int nPos = new HString(this.sourceURL).ReverseFind("/");
                // The name is everything after the position ReverseFind returns. For example, if
                // it reports the final slash of ".../img/a.png", the name is "a.png", and cache
                // entries are later matched against exactly this string.
                this.sourceFilename = this.sourceURL.substring(nPos+1);
                
                if(CHECK_FILE_SIZE) {
                    URL url = new URL(this.sourceURL);
                    URLConnection connection = url.openConnection();
                    this.sourceFileSize = connection.getContentLength();
                    // disconnect exists only on HttpURLConnection, so other connection types are
                    // left as they are.
                    if(connection instanceof HttpURLConnection) {
                        ((HttpURLConnection)connection).disconnect();
                    }
                }
            } catch(Exception e) {}
        }
    }
    
    /**
     * Index entry for one file already on disk: name and length are used for matching, and the
     * path locates it. filepath is updated in place when the file is moved to a request's target.
     */
    public class HFileCache
    {
        public String       filename;
        public long         filesize;
        public String       filepath;     
        
        public HFileCache() {
            filename = null;
            filesize = -1;
            filepath = null;
        }        
    }
    
    /**
     * Callbacks for one item. onDownloadStart, onDownloadComplete and onDownloadFailure run on the
     * pool thread handling the item. onImageDownloadComplete runs on the main thread, once for
     * each view that received the bitmap.
     */
    public interface HDownloadManagerListener {
        public void onDownloadStart(HDownloaderItem a_item);
        public void onDownloadFailure(HDownloaderItem a_item);
        public void onImageDownloadComplete(HDownloaderItem a_item);
        public void onDownloadComplete(HDownloaderItem a_item);
    }
    
    /**
     * Created lazily by shared(); the static sync methods reach the cache list through it.
     */
    static HDownloadManager m_sharedInstance = null;
    
    // Pool threads add to the cache and completed lists while others scan them, so both are
    // synchronized lists; the queue is guarded by synchronized blocks.
    private List<HFileCache>            m_ltFileCacheList;
    /**
     * Items whose network download is running. Image requests scan it to merge with a download of
     * the same URL or to pick another name when the target path is taken. Each item is added just
     * before HDownloader runs and removed right after.
     */
    private ArrayList<HDownloaderItem>  m_ltDownloadingQueue;
    /**
     * Items that finished successfully, in completion order; GetDownloadCompletedItems hands out
     * this same list.
     */
    private List<HDownloaderItem>       m_ltDownloadCompleteItems;
    /**
     * Set only at the end of Init(Context, String); Init(Context) checks it so that its one-time
     * setup runs once.
     */
    private boolean                     m_bInit;
    private Context                     m_context;
    /**
     * Cache root: either the path given to Init or <home>/FileCache.
     */
    private String                      m_strFileCachePath;
    /**
     * Today's subdirectory under the root, where new "Image" downloads are written.
     */
    private String                      m_strCurFileCachePath;
    /**
     * Next id for asynchronous requests; the sync helpers use -1 instead.
     */
    private int                         m_nDownloaderID;
    
    public HDownloadManager() {
        m_ltFileCacheList = Collections.synchronizedList(new ArrayList<HFileCache>());
        m_ltDownloadingQueue = new ArrayList<HDownloadManager.HDownloaderItem>();
        m_ltDownloadCompleteItems = Collections.synchronizedList(new ArrayList<HDownloadManager.HDownloaderItem>());
        m_bInit = false;
        m_context = null;
        m_strFileCachePath = null;
        m_strCurFileCachePath = null;
        m_nDownloaderID = 0;
    }
    
    /**
     * Creates the singleton on the first call under the class lock, so concurrent first callers
     * share one instance.
     */
    static public HDownloadManager shared() {
        synchronized (HDownloadManager.class) {
            if (m_sharedInstance == null) {
                m_sharedInstance = new HDownloadManager();
            }
        }
        return m_sharedInstance;
    }
    
    /**
     * Records the context on every call, but only while m_bInit is false does it set up the
     * default cache and initialize HImageLoadManager, which the image paths in ProcessItem use.
     * Calling the two-argument Init directly leaves HImageLoadManager untouched.
     */
    public void Init(Context a_context) {
    	m_context = a_context;    	
        if(m_bInit == false) {
            Init(a_context, null);
            HImageLoadManager.shared().Init(m_context);
        }        
    }

    public void Init(Context a_context, String a_strFileCachePath) {
    	m_context = a_context;
        // A null or nonexistent custom path falls back to <home>/FileCache, creating the home
        // directory first and then its FileCache child.
        if(a_strFileCachePath == null || !HUtil.IsExistFile(a_strFileCachePath)) {
            m_strFileCachePath = HUtil.GetHomeDirectory(a_context);
            HUtil.CreateDirectory(m_strFileCachePath);
            m_strFileCachePath = m_strFileCachePath + "/FileCache";
            HUtil.CreateDirectory(m_strFileCachePath);
        } else {
            m_strFileCachePath = a_strFileCachePath;
        }

        // One directory per day; MakeCacheList keeps or deletes these dated directories as whole
        // units.
        m_strCurFileCachePath = m_strFileCachePath + "/" + HDate.getNowDateString();
        HUtil.CreateDirectory(m_strCurFileCachePath);
        // The scan appends to m_ltFileCacheList without clearing it, so a second Init adds another
        // entry for each file already indexed.
        MakeCacheList();
        
        m_bInit = true;
    }
    
    /**
     * Rebuilds the index from disk. Plain files at the root are indexed directly, and each
     * directory is either deleted whole or indexed recursively. The cutoff is today minus 30 days
     * as a date string, and a directory is deleted when its name sorts before that string under
     * String.compareTo. Keeping the right directories therefore relies on their names sorting in
     * date order.
     */
    private void MakeCacheList() {
        HDate date = new HDate();
        date.addDay(-30);
        String strDate = date.toDateString();

        try {
            File file = new File(m_strFileCachePath);
            // If the root cannot be listed, listFiles returns null, the loop throws, and the catch
            // leaves the list unchanged. An error partway through ends the scan with the entries
            // added so far.
            File[] childList = file.listFiles();
            for(File child : childList) {
                if(child.isDirectory()) {
                    String strDirName = child.getName();
                    if(strDirName.compareTo(strDate) < 0) {
                        HUtil.DeleteAllFilesInDir(child.getAbsolutePath());
                        HUtil.DeleteDir(child.getAbsolutePath());
                    } else {
                        onMakeCacheList(child.getAbsolutePath());
                    }
                } else {
                    HFileCache newItem = new HFileCache();
                    newItem.filename = child.getName();
                    newItem.filesize = child.length();
                    newItem.filepath = child.getAbsolutePath();
                    // Inserting at index 0 puts later-listed files first, and every cache scan
                    // walks from index 0. listFiles itself gives no fixed order.
                    m_ltFileCacheList.add(0, newItem);
                }
            }
        } catch(Exception e) {}
    }
    
    /**
     * Walks a kept directory depth-first and indexes every file in it and its subdirectories. An
     * error inside one directory ends that call only, and the caller moves on to its next child.
     */
    private void onMakeCacheList(String a_strPath) {
        try {
            File file = new File(a_strPath);
            File[] childList = file.listFiles();
            for(File child : childList) {
                if(child.isDirectory()) {
                    onMakeCacheList(child.getAbsolutePath());
                } else {
                    HFileCache newItem = new HFileCache();
                    newItem.filename = child.getName();
                    newItem.filesize = child.length();
                    newItem.filepath = child.getAbsolutePath();
                    m_ltFileCacheList.add(0, newItem);
                }
            }
        } catch(Exception e) {}
    }
    
    /**
     * Returns the live synchronized list, not a copy; StartSyncDownload and StartSyncImageDownload
     * add to it through this reference.
     */
    public List<HFileCache> GetFileCacheList() {
        return m_ltFileCacheList;
    }

    public boolean IsInit() {
        return m_bInit;
    }
    
    public String GetCurDownloadCachePath() {
        return m_strCurFileCachePath;
    }
    
    /**
     * HDownloaderItem is an inner, non-static class, so static code such as StartSyncDownload
     * needs this instance method to create one.
     */
    public HDownloaderItem AllocNewDownloadItem() {
        return new HDownloaderItem();
    }
    
    /**
     * Same reason as AllocNewDownloadItem: HFileCache is an inner class that needs a manager
     * instance.
     */
    public HFileCache AllocNewFileCache() {
        return new HFileCache();
    }
    
    /**
     * The live completed-items list, shared with the pool threads that append to it.
     */
    public List<HDownloaderItem> GetDownloadCompletedItems() {
        return m_ltDownloadCompleteItems;
    }
    
    /**
     * Schedules the whole lookup, download and notification for one item on HProcManager's thread
     * pool and returns at once. Items carrying views take the image branch. All others take the
     * plain-file branch, which always compares lengths, uses no "Image" handling and never hands
     * its views anywhere.
     */
    private void ProcessItem(final HDownloaderItem a_item) {
        if (a_item == null) {
            return;
        }
        
        // Final alias so the anonymous Runnable can capture the item.
        final HDownloaderItem curItem = a_item;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                HLogManager.shared().LogI(TAG, String.format("Download Start : %s", curItem.sourceURL));
                
                if(null != curItem.callback) {
                    // Sent before the probe, so sourceFilename and sourceFileSize are not yet
                    // filled when the listener first sees the item.
                    curItem.callback.onDownloadStart(curItem);
                }
                
                // Blocking network probe, safe here because this runs on a pool thread rather than
                // the caller's.
                curItem.GetSourceFileInfo();
                
                if(curItem.ltImageView.size() > 0) {
                    boolean bSuccess = false;
                    // Walks the cache from the newest entry for one with the same file name and,
                    // when CHECK_FILE_SIZE is on, the same length. An unknown server length of -1
                    // never matches a file on disk.
                    for(int i=0; i<m_ltFileCacheList.size(); i++) {
                        HFileCache curCache = m_ltFileCacheList.get(i);
                        if (curCache.filename.compareTo(curItem.sourceFilename) != 0) {
                            continue;
                        }
                        
                        boolean bValidCache = true;
                        if (CHECK_FILE_SIZE && curCache.filesize != curItem.sourceFileSize) {
                            bValidCache = false;
                        }
                        
                        if (false == bValidCache) {
                            continue;
                        }
                        
                        // An entry already at the requested path counts as found, but the scan
                        // continues, so a later entry with the same name may still be used or
                        // moved.
                        if(curItem.targetPath.compareTo(curCache.filepath) == 0) {
                            bSuccess = true;
                            continue;
                        }

                        // Entries whose file has since disappeared are skipped, not removed from
                        // the list.
                        if(!HUtil.IsExistFile(curCache.filepath)) {
                            continue;
                        }
                        
                        // For an "Image" request the cached file is used where it lies: targetPath
                        // becomes its path and nothing is moved.
                        if(curItem.targetPath.compareTo("Image") == 0) {
                            curItem.targetPath = new String(curCache.filepath);
                            bSuccess = true;
                            break;
                        }
                        
                        // A named target takes the cached file by moving it and repointing the
                        // entry, so the index follows the file. If the move fails, the scan stops
                        // and the item is downloaded instead.
                        if(HUtil.MoveFile(curCache.filepath, curItem.targetPath)) {
                            curCache.filepath = curItem.targetPath;
                            bSuccess = true;
                        }
                        break;
                    }
                    
                    if(bSuccess) {
                        HLogManager.shared().LogI(TAG, String.format("Found Cache : %s / %s", curItem.sourceURL, curItem.targetPath));
                        curItem.downloadComplete = true;
                    } else {
                        HLogManager.shared().LogI(TAG, String.format("Not Found Cache : %s", curItem.sourceURL));
                        
                        // "Image" targets are stored in the current date's cache directory
                        if(curItem.targetPath.compareTo("Image") == 0) {
                            // For example, with sourceFilename "a.png" this becomes
                            // m_strCurFileCachePath + "/a.png".
                            curItem.targetPath = m_strCurFileCachePath + "/" + curItem.sourceFilename;
                            // Under the queue lock, a queued item with the same URL absorbs this
                            // item's views. A queued item writing the same path forces a new name
                            // instead.
                            synchronized(m_ltDownloadingQueue) {
                                for(int i=0; i<m_ltDownloadingQueue.size(); i++) {
                                    HDownloaderItem item = m_ltDownloadingQueue.get(i);
                                    if (item == null) {
                                        continue;
                                    }
                                
                                    if(curItem.sourceURL.compareTo(item.sourceURL) == 0) {
                                        for(int j=0; j<curItem.ltImageView.size(); j++) {
                                            synchronized(item.ltImageView) {
                                                item.ltImageView.add(curItem.ltImageView.get(j));
                                            }
                                        }
                                        HLogManager.shared().LogI(TAG, String.format("Found in Downloading Item : %s", curItem.sourceURL));
                                        // This item ends with only onDownloadStart sent. The
                                        // in-flight item's drain loop later fills the handed-over
                                        // views, and only that item's own callback is told.
                                        return;
                                    }
                                
                                    if(curItem.targetPath.compareTo(item.targetPath) == 0) {
                                        // Same target but a different URL: a millisecond
                                        // time-stamp prefix gives a distinct name, for example
                                        // <today>/<stamp>_a.png, so the two downloads do not share
                                        // one file.
                                        curItem.targetPath = m_strCurFileCachePath + "/" + HDate.getDateAndTimeStringIncludeMilliSecond() + "_" + curItem.sourceFilename;
                                        break;
                                    }
                                }
                            
                                // The item is added while the lock is still held, so a request for
                                // the same URL that takes the lock afterwards finds it and merges.
                                m_ltDownloadingQueue.add(curItem);
                            }

                            HLogManager.shared().LogI(TAG, String.format("Sync Download Started : %s", curItem.sourceURL));
                            // Blocks this pool thread until HDownloader returns. On success, the
                            // new file is indexed at the front of the cache list with its real
                            // length.
                            if(HDownloader.StartSyncDownload(curItem.context, curItem.sourceURL, curItem.targetPath, curItem.overwrite)) {
                                File file = new File(curItem.targetPath);
                                HFileCache newItem = new HFileCache();
                                newItem.filename = file.getName();
                                newItem.filesize = file.length();
                                newItem.filepath = curItem.targetPath;
                                m_ltFileCacheList.add(0, newItem);
                                curItem.downloadComplete = true;
                            }
                            
                            HLogManager.shared().LogI(TAG, String.format("Sync Download Ended : %s", curItem.sourceURL));
                            // Removed before the views are drained, so from here on no new request
                            // can merge into this item.
                            synchronized(m_ltDownloadingQueue) {
                                m_ltDownloadingQueue.remove(curItem);
                            }                                
                        } else {
                            // A non-"Image" target with views follows the same merge and rename
                            // rules, but the file goes to the caller's path.
                            synchronized(m_ltDownloadingQueue) {
                                for(int i=0; i<m_ltDownloadingQueue.size(); i++) {
                                    HDownloaderItem item = m_ltDownloadingQueue.get(i);
                                    if(item == null) {
                                        continue;
                                    }
                                
                                    if(curItem.sourceURL.compareTo(item.sourceURL) == 0) {
                                        for(int j=0; j<curItem.ltImageView.size(); j++) {
                                            synchronized(item.ltImageView) {
                                                item.ltImageView.add(curItem.ltImageView.get(j));
                                            }
                                        }

                                        return;
                                    }
                                
                                    // On a clash, the renamed file goes into today's cache
                                    // directory, not next to the requested path.
                                    if(curItem.targetPath.compareTo(item.targetPath) == 0) {
                                        curItem.targetPath = m_strCurFileCachePath + "/" + HDate.getDateAndTimeStringIncludeMilliSecond() + "_" + curItem.sourceFilename;
                                        break;
                                    }
                                }
                            
                                m_ltDownloadingQueue.add(curItem);
                            }
                            
                            if(HDownloader.StartSyncDownload(curItem.context, curItem.sourceURL, curItem.targetPath, curItem.overwrite)) {
                                File file = new File(curItem.targetPath);
                                HFileCache newItem = new HFileCache();
                                newItem.filename = file.getName();
                                newItem.filesize = file.length();
                                newItem.filepath = curItem.targetPath;
                                m_ltFileCacheList.add(0, newItem);
                                curItem.downloadComplete = true;
                            }

                            synchronized(m_ltDownloadingQueue) {
                                m_ltDownloadingQueue.remove(curItem);
                            }                                
                        }
                    }      
                    
                    // The listener's onDownloadComplete fires before any view is filled; views are
                    // then handled one at a time.
                    if(curItem.downloadComplete) {
                        m_ltDownloadCompleteItems.add(curItem);
                        HLogManager.shared().LogI(TAG, String.format("Download Complete : %s", curItem.sourceURL));
                        if(null != curItem.callback) {
                            curItem.callback.onDownloadComplete(curItem);
                        }
                        
                        while(curItem.ltImageView.size() >= 1) {
                            ImageView imageView = null;
                            synchronized(curItem.ltImageView) {
                                // A newer request may have taken the view off since the size check.
                                if(curItem.ltImageView.size() >= 1) {
                                    imageView = curItem.ltImageView.get(0);
                                    curItem.ltImageView.remove(0);
                                }
                            }
                            
                            if(imageView == null) {
                                continue;
                            }
                            
                            final ImageView imageViewFinal = imageView;
                            // A laid-out view, with both sides above zero, gets a load scaled to
                            // its size. A view not yet measured reports 0 and gets the unscaled
                            // load.
                            int nImageViewWidth = imageView.getWidth();
                            int nImageViewHeight = imageView.getHeight();
                            if(nImageViewWidth > 0 && nImageViewHeight > 0) {
                                // The loader answers later through this listener; a failed load is
                                // ignored, so that view keeps its current content.
                                HImageLoadManager.shared().LoadImage(curItem.targetPath, nImageViewWidth, nImageViewHeight, new HImageLoadManager.HImageLoadManagerListener() {
                                    @Override
                                    public void OnImageLoadFailed() {
                                        
                                    }
                                    
                                    @Override
                                    public void OnImageLoadComplete(final Bitmap a_bitmapImage) {
                                        // Android views may only be changed on the main thread, so
                                        // setting the bitmap is posted there.
                                        HProcManager.shared().RunInMainThread(new HProcManager.MainThreadProc() {
                                            @Override
                                            public void onMainThreadProc() {
                                                try {
													// The view's drawing-cache bitmap is recycled and
													// its drawable cleared before the new bitmap is set.
													// An exception is swallowed, so a failure on one
													// view does not affect the others.
													if(imageViewFinal.getDrawingCache() != null) {
														imageViewFinal.getDrawingCache().recycle();														
														imageViewFinal.setImageDrawable(null);
													}
													
                                                    imageViewFinal.setImageBitmap(a_bitmapImage);
                                                    imageViewFinal.setVisibility(View.VISIBLE);
                                                    
                                                    // Fires once per view, after that view shows the new
                                                    // bitmap.
                                                    if(curItem.callback != null) {
                                                        curItem.callback.onImageDownloadComplete(curItem);
                                                    }
                                                } catch (Exception e) {}
                                            }
                                        });
                                    }
                                });
                            } else {
                                // Same main-thread hand-off as the sized load above, without size
                                // hints.
                                HImageLoadManager.shared().LoadImage(curItem.targetPath, new HImageLoadManager.HImageLoadManagerListener() {
                                    @Override
                                    public void OnImageLoadFailed() {
                                        
                                    }
                                    
                                    @Override
                                    public void OnImageLoadComplete(final Bitmap a_bitmapImage) {
                                        HProcManager.shared().RunInMainThread(new HProcManager.MainThreadProc() {
                                            @Override
                                            public void onMainThreadProc() {
                                                try {
													if(imageViewFinal.getDrawingCache() != null) {
														imageViewFinal.getDrawingCache().recycle();
														imageViewFinal.setImageDrawable(null);
													}
													
													imageViewFinal.setImageBitmap(a_bitmapImage);
													imageViewFinal.setVisibility(View.VISIBLE);
													
                                                    if(curItem.callback != null) {
                                                        curItem.callback.onImageDownloadComplete(curItem);
                                                    }
                                                } catch(Exception e) {}
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    } else {
                        // On failure the waiting views are neither filled nor cleared, and only
                        // the listener is told.
                        HLogManager.shared().LogI(TAG, String.format("Download Failure : %s", curItem.sourceURL));
                        if(null != curItem.callback) {
                            curItem.callback.onDownloadFailure(curItem);
                        }
                    } 
                } else {
                    // Plain-file request: a cache entry must match both name and length whatever
                    // CHECK_FILE_SIZE says.
                    boolean bSuccess = false;
                    for(int i=0; i<m_ltFileCacheList.size(); i++) {
                        HFileCache curCache = m_ltFileCacheList.get(i);
                        if(curCache.filesize != curItem.sourceFileSize || curCache.filename.compareTo(curItem.sourceFilename) != 0) {
                            continue;
                        }
                        
                        if(curItem.targetPath.compareTo(curCache.filepath) == 0) {
                            bSuccess = true;
                            continue;
                        }
                        
                        if(!HUtil.IsExistFile(curCache.filepath)) {
                            continue;
                        }
                        
                        // Moves the cached file to the caller's path and repoints the entry. A
                        // failed move stops the scan and leads to a download.
                        if(HUtil.MoveFile(curCache.filepath, curItem.targetPath)) {
                            curCache.filepath = curItem.targetPath;
                            bSuccess = true;
                        }
                        break;
                    }
                    
                    if(bSuccess) {
                        curItem.downloadComplete = true;
                    } else {
                        // Listed while downloading, so concurrent image requests see its target
                        // path and choose another name.
                        synchronized(m_ltDownloadingQueue) {
                            m_ltDownloadingQueue.add(curItem);
                        }
                        
                        if(HDownloader.StartSyncDownload(curItem.context, curItem.sourceURL, curItem.targetPath, curItem.overwrite)) {
                            File file = new File(curItem.targetPath);
                            HFileCache newItem = new HFileCache();
                            newItem.filename = file.getName();
                            newItem.filesize = file.length();
                            newItem.filepath = file.getAbsolutePath();
                            m_ltFileCacheList.add(0, newItem);
                            curItem.downloadComplete = true;
                        }
                        
                        synchronized(m_ltDownloadingQueue) {
                            m_ltDownloadingQueue.remove(curItem);
                        }                        
                    }
                    
                    // Same reporting as the image branch, without any views to fill.
                    if(curItem.downloadComplete) {
                        m_ltDownloadCompleteItems.add(curItem);
                        HLogManager.shared().LogI(TAG, String.format("Download Complete : %s", curItem.sourceURL));
                        if(null != curItem.callback) {
                            curItem.callback.onDownloadComplete(curItem);
                        }                        
                    } else {
                        HLogManager.shared().LogI(TAG, String.format("Download Failure : %s", curItem.sourceURL));
                        if(null != curItem.callback) {
                            curItem.callback.onDownloadFailure(curItem);
                        }
                    }
                }
            }
        };
        
        // Returns immediately; every callback happens later on the pool thread or the main thread.
        HProcManager.shared().RunInThreadPool(runnable);
    }
    
    /**
     * Plain download with overwrite off.
     */
    public boolean StartDownload(Context a_context, String a_strSourceURL, String a_strTargetPath, HDownloadManagerListener a_callback) {
        return StartDownload(a_context, a_strSourceURL, a_strTargetPath, a_callback, false);
    }
    
    /**
     * Returns false only for a null context. True means the item was handed to the pool, not that
     * the file arrived; the outcome comes through the listener.
     */
    public boolean StartDownload(Context a_context, String a_strSourceURL, String a_strTargetPath, HDownloadManagerListener a_callback, boolean a_bOverwrite) {
        if(a_context == null) {
            return false;
        }
        
        HDownloaderItem newDownloader = new HDownloaderItem();
        // Each asynchronous request takes the next counter value as its id.
        newDownloader.id = m_nDownloaderID++;
        newDownloader.callback = a_callback;
        newDownloader.context = a_context;
        newDownloader.sourceURL = a_strSourceURL;
        newDownloader.targetPath = a_strTargetPath;
        newDownloader.overwrite = a_bOverwrite;
        
        ProcessItem(newDownloader);
        return true;
    }
    
    /**
     * Loads an image into a view through the cache, without a listener. The view is first taken
     * off every queued item, so an older, slower download cannot overwrite it after this newer
     * request.
     */
    public boolean StartImageDownload(Context a_context, ImageView a_imageViewTarget, String a_strSourceURL) {
        if(a_context == null || a_imageViewTarget == null) {
            return false;
        }
        
        HLogManager.shared().LogI(TAG, String.format("Try Image Download : %s", a_strSourceURL));
        
        HDownloaderItem newDownloader = new HDownloaderItem();
        newDownloader.id = m_nDownloaderID++;
        newDownloader.callback = null;
        newDownloader.context = a_context;
        newDownloader.ltImageView.add(a_imageViewTarget);
        newDownloader.sourceURL = a_strSourceURL;
        newDownloader.targetPath = "Image";
        newDownloader.overwrite = false;
        
        // Any exception while walking the queue is swallowed, and the new request still goes
        // ahead.
        try { 
            for(int i=0; i<m_ltDownloadingQueue.size(); i++) {
                HDownloaderItem item = m_ltDownloadingQueue.get(i);
                synchronized(item.ltImageView) {
                    item.ltImageView.remove(a_imageViewTarget);
                }
            }
            
        }catch(Exception e) {}
        
        ProcessItem(newDownloader);
        return true;
    }

    /**
     * Same as the listener-free overload, except a_callback receives the item's callbacks,
     * including one onImageDownloadComplete for each filled view.
     */
    public boolean StartImageDownload(Context a_context, ImageView a_imageViewTarget, String a_strSourceURL, HDownloadManagerListener a_callback) {
        if(a_context == null || a_imageViewTarget == null) {
            return false;
        }
        
        HLogManager.shared().LogI(TAG, String.format("Try Image Download : %s", a_strSourceURL));
        
        HDownloaderItem newDownloader = new HDownloaderItem();
        newDownloader.id = m_nDownloaderID++;
        newDownloader.callback = a_callback;
        newDownloader.context = a_context;
        newDownloader.ltImageView.add(a_imageViewTarget);
        newDownloader.sourceURL = a_strSourceURL;
        newDownloader.targetPath = "Image";
        newDownloader.overwrite = false;
        
        try {
            for(int i=0; i<m_ltDownloadingQueue.size(); i++) {
                HDownloaderItem item = m_ltDownloadingQueue.get(i);
                synchronized(item.ltImageView) {
                    item.ltImageView.remove(a_imageViewTarget);
                }
            }
        } catch(Exception e) {}
        
        ProcessItem(newDownloader);
        return true;
    }
    
    /**
     * Same as the listener-free image download, but passes the caller's overwrite flag to
     * HDownloader. The file still goes to the cache, since the target is "Image".
     */
    public boolean StartImageDownloadAndSave(Context a_context, ImageView a_imageViewTarget, String a_strSourceURL, boolean a_bOverwrite) {
        if(a_context == null || a_imageViewTarget == null) {
            return false;
        }
        
        HLogManager.shared().LogI(TAG, String.format("Try Image Download And Save : %s", a_strSourceURL));
        
        HDownloaderItem newDownloader = new HDownloaderItem();
        newDownloader.id = m_nDownloaderID++;
        newDownloader.callback = null;
        newDownloader.context = a_context;
        newDownloader.ltImageView.add(a_imageViewTarget);
        newDownloader.sourceURL = a_strSourceURL;
        newDownloader.targetPath = "Image";
        newDownloader.overwrite = a_bOverwrite;
        
        try {
            for(int i=0; i<m_ltDownloadingQueue.size(); i++) {
                HDownloaderItem item = m_ltDownloadingQueue.get(i);
                synchronized(item.ltImageView) {
                    item.ltImageView.remove(a_imageViewTarget);
                }
            }
        } catch (Exception e) {}
        
        ProcessItem(newDownloader);
        return true;
    }

    /**
     * Blocking download to <home>/<a_strFilename> with overwrite off.
     */
    public static boolean StartSyncDownloadInHomeDir(Context a_context, String a_strSourceURL, String a_strFilename) {
        String strDownloadPath = String.format("%s/%s", HUtil.GetHomeDirectory(a_context), a_strFilename);
        return StartSyncDownload(a_context, a_strSourceURL, strDownloadPath, false);
    }
    
    /**
     * Blocking download to <home>/<a_strFilename> with the given overwrite flag.
     */
    public static boolean StartSyncDownloadInHomeDir(Context a_context, String a_strSourceURL, String a_strFilename, boolean a_bOverwrite) {
        String strDownloadPath = String.format("%s/%s", HUtil.GetHomeDirectory(a_context), a_strFilename);
        return StartSyncDownload(a_context, a_strSourceURL, strDownloadPath, a_bOverwrite);
    }

    /**
     * Blocking download to an explicit path with overwrite off.
     */
    public static boolean StartSyncDownload(Context a_context, String a_strSourceURL, String a_strDownloadPath) {
        return StartSyncDownload(a_context, a_strSourceURL, a_strDownloadPath, false);
    }
    
    /**
     * Runs on the caller's thread: a lazy Init, then the same cache lookup and move, then a
     * blocking download if nothing was found. It returns whether the file was had.
     */
    public static boolean StartSyncDownload(Context a_context, String a_strSourceURL, String a_strDownloadPath, boolean a_bOverwrite) {
        // Static callers may arrive before any Init. The first such call sets up the default cache
        // and the image loader with this context.
        HDownloadManager manager = HDownloadManager.shared();
        if(manager.IsInit() == false) {
            manager.Init(a_context);
        }

        List<HFileCache> ltFileCacheList = manager.GetFileCacheList();
        boolean bSuccess = false;
        // This item is never queued or passed to the pool; id -1 keeps it apart from the
        // counter-assigned ids of async items.
        HDownloaderItem curItem = manager.AllocNewDownloadItem();
        curItem.id = -1;
        curItem.callback = null;
        curItem.context = a_context;
        curItem.sourceURL = a_strSourceURL;
        curItem.targetPath = a_strDownloadPath;
        curItem.overwrite = a_bOverwrite;
        // Blocking probe on the caller's thread.
        curItem.GetSourceFileInfo();

        for(int i=0; i<ltFileCacheList.size(); i++) {
            HFileCache curCache = ltFileCacheList.get(i);
            // Name and length must both match here, regardless of CHECK_FILE_SIZE.
            if(curCache.filesize != curItem.sourceFileSize || curCache.filename.compareTo(curItem.sourceFilename) != 0) {
                continue;
            }
            
            if(curItem.targetPath.compareTo(curCache.filepath) == 0) {
                bSuccess = true;
                continue;
            }
            
            if(HUtil.IsExistFile(curCache.filepath)) {
                // An "Image" target reuses the cached file in place; any other target gets the
                // file moved to it and the entry repointed.
                if(curItem.targetPath.compareTo("Image") == 0) {
                    curItem.targetPath = new String(curCache.filepath);
                    bSuccess = true;
                    break;
                }
                
                if(HUtil.MoveFile(curCache.filepath, curItem.targetPath)) {
                    curCache.filepath = curItem.targetPath;
                    bSuccess = true;
                }
                break;
            }
        }
        
        if(bSuccess) {
            curItem.downloadComplete = true;
        } else {
            // "Image" downloads land in today's cache directory under the source name; others land
            // at the given path. Either way, success adds an entry at the front of the list.
            if(curItem.targetPath.compareTo("Image") == 0) {
                curItem.targetPath = manager.GetCurDownloadCachePath() + "/" + curItem.sourceFilename;
                if(HDownloader.StartSyncDownload(curItem.context, curItem.sourceURL, curItem.targetPath, curItem.overwrite)) {
                    File file = new File(curItem.targetPath);
                    HFileCache newItem = manager.AllocNewFileCache();
                    newItem.filename = file.getName();
                    newItem.filesize = file.length();
                    newItem.filepath = file.getAbsolutePath();
                    ltFileCacheList.add(0, newItem);
                    curItem.downloadComplete = true;
                }
            } else {
                if(HDownloader.StartSyncDownload(curItem.context, curItem.sourceURL, curItem.targetPath, curItem.overwrite)) {
                    File file = new File(curItem.targetPath);
                    HFileCache newItem = manager.AllocNewFileCache();
                    newItem.filename = file.getName();
                    newItem.filesize = file.length();
                    newItem.filepath = file.getAbsolutePath();
                    ltFileCacheList.add(0, newItem);
                    curItem.downloadComplete = true;
                }
            }
        }         

        // True when the file was found in the cache or downloaded.
        return curItem.downloadComplete;
    }
    
    /**
     * Blocking: finds or downloads the file into the cache and decodes it with HImageUtil.
     * overwrite is true, so a fresh download may replace a same-named file in today's directory.
     */
    public static Bitmap StartSyncImageDownload(Context a_context, String a_strSourceURL) {
        HDownloadManager manager = HDownloadManager.shared();
        if(manager.IsInit() == false) {
            manager.Init(a_context);
        }
        
        List<HFileCache> ltFileCacheList = manager.GetFileCacheList();
        boolean bSuccess = false;
        HDownloaderItem curItem = manager.AllocNewDownloadItem();
        curItem.id = -1;
        curItem.callback = null;
        curItem.context = a_context;
        curItem.sourceURL = a_strSourceURL;
        curItem.targetPath = "Image";
        curItem.overwrite = true;
        curItem.GetSourceFileInfo();
        
        for(int i=0; i<ltFileCacheList.size(); i++) {
            HFileCache curCache = ltFileCacheList.get(i);
            // A cache hit needs both the same length and the same name.
            if(curCache.filesize != curItem.sourceFileSize || curCache.filename.compareTo(curItem.sourceFilename) != 0) {
                continue;
            }
            
            if(curItem.targetPath.compareTo(curCache.filepath) == 0) {
                bSuccess = true;
            } else if(HUtil.IsExistFile(curCache.filepath)) {
                curItem.targetPath = new String(curCache.filepath);
                bSuccess = true;
                break;
            }
        }
        
        if(bSuccess) {
            curItem.downloadComplete = true;
        } else {
            // Nothing usable was cached, so the image is downloaded into today's directory under
            // its source name.
            curItem.targetPath = manager.GetCurDownloadCachePath() + "/" + curItem.sourceFilename;
            if(HDownloader.StartSyncDownload(curItem.context, curItem.sourceURL, curItem.targetPath, curItem.overwrite)) {
                File file = new File(curItem.targetPath);
                HFileCache newItem = manager.AllocNewFileCache();
                newItem.filename = file.getName();
                newItem.filesize = file.length();
                newItem.filepath = file.getAbsolutePath();
                ltFileCacheList.add(0, newItem);
                curItem.downloadComplete = true;
            }
        }          
        
        // The path decoded is either the cache entry found or the new download's path. It is used
        // even when that download failed, and what comes back then is up to GetImageFromPath.
        return HImageUtil.GetImageFromPath(curItem.targetPath, a_context);
    }

}
