/*
 * Decodes a bitmap from a byte buffer, a file path or a resource id in the background and reports
 * the result to a listener. Each LoadImage overload checks its arguments, fills an
 * HImageLoaderItem with the source and one of three decode modes, and passes it to ProcessItem.
 * ProcessItem wraps the decode in a Runnable given to HProcManager's RunInThreadPool, so LoadImage
 * returns at once and the listener is called later from inside that runnable. Decoding uses the
 * context stored by Init, not the one passed to LoadImage.
 */
package com.fenbedor.Manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fenbedor.Util.HImageUtil;
import com.fenbedor.Util.HUtil;

public class HImageLoadManager
{
    private static final String TAG = "HImageLoadManager";

    static HImageLoadManager m_sharedInstance   = null;


    /**
     * Set by Init and read only by IsInit; ProcessItem does not check it.
     */
    private boolean    m_bInit    = false;

    private Context    m_context  = null;

    public HImageLoadManager()
    {

    }

    public static HImageLoadManager shared()
    {
        synchronized (HImageLoadManager.class)
        {
            if (m_sharedInstance == null)
            {
                m_sharedInstance = new HImageLoadManager();
            }
        }

        return(m_sharedInstance);
    }

    /**
     * Calling it again replaces the context used by every later decode.
     */
    public void Init(Context a_context)
    {
        m_context = a_context;

        m_bInit   = true;
    }

    public boolean IsInit()
    {
        return(m_bInit);
    }

    public interface HImageLoadManagerListener
    {
        void OnImageLoadComplete(Bitmap a_bitmap);

        void OnImageLoadFailed();
    }

    /**
     * One request: sourceType picks the data (0 buffer, 1 filePath, 2 rid) and loadType the decode
     * (0 plain, 1 fit to areaWidth by areaHeight, 2 sampleSize). Fields the chosen pair does not
     * use keep their defaults of null or -1.
     */
    public class HImageLoaderItem
    {
        public HImageLoadManagerListener listener           = null;

        public ImageView                 imageView          = null;

        public String                    filePath           = null;         // DataSource
        public int                       sampleSize         = -1;          // LoadType
        public int                       areaWidth          = -1;          // LoadType
        public int                       areaHeight         = -1;          // LoadType
        public int                       rid                = -1;          // DataSource
        public byte[]                    buffer             = null;         // DataSource

        public int                       loadType           = 0;
        public int                       sourceType         = 0;
    }

    private void ProcessItem(final HImageLoaderItem a_item)
    {
        if(a_item == null) return;

        // Nothing is decoded on the calling thread; all checks below run inside this runnable.
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                // With a listener set, every path calls it exactly once, except a file request
                // with a null path, which returns silently; the path overloads reject null paths
                // before this point.
                HImageLoaderItem curItem = a_item;

                // only file sources have a path to check
                if(curItem.sourceType == 1)
                {
                    if( curItem.filePath == null) return;

                    // A missing file is reported as a failure before any decode is tried.
                    if(HUtil.IsExistFile(curItem.filePath) == false)
                    {
                        if(curItem.listener != null)
                        {
                            curItem.listener.OnImageLoadFailed();
                        }

                        return;
                    }
                }

                // Stays null when loadType or sourceType is outside 0 to 2, which the final check
                // reports as a failure.
                Bitmap bitmapCur = null;

                // The three loadType blocks have the same shape and differ only in which decoder
                // overload they call and what extra values they pass.
                if(curItem.loadType == 0)
                {
                    // Default Load
                    if(curItem.sourceType == 0)
                    {
                        // Any exception from a decode becomes OnImageLoadFailed, and the runnable
                        // returns before the final null check.
                        try
                        {
                            bitmapCur = HImageUtil.GetImageFromByteArray(curItem.buffer,m_context);
                        }
                        catch (Exception e)
                        {
                            if(curItem.listener != null)
                            {
                                curItem.listener.OnImageLoadFailed();
                            }

                            return;
                        }
                    }
                    else if(curItem.sourceType == 1)
                    {
                        try
                        {
                            bitmapCur = HImageUtil.GetImageFromPath(curItem.filePath,m_context);
                        }
                        catch (Exception e)
                        {
                            if(curItem.listener != null)
                            {
                                curItem.listener.OnImageLoadFailed();
                            }

                            return;
                        }
                    }
                    else if(curItem.sourceType == 2)
                    {
                        try
                        {
                            // If Init was never called, m_context is null, getResources throws,
                            // and the catch reports OnImageLoadFailed.
                            bitmapCur = HImageUtil.GetImageFromResource(m_context.getResources(),curItem.rid,m_context);
                        }
                        catch (Exception e)
                        {
                            if(curItem.listener != null)
                            {
                                curItem.listener.OnImageLoadFailed();
                            }

                            return;
                        }
                    }
                }
                else if(curItem.loadType == 1)
                {
                    // AreaFitToEdge Load
                    if(curItem.sourceType == 0)
                    {
                        try
                        {
                            // Area mode passes the target size and no context: LoadImage(buffer,
                            // 200, 100, l) arrives here with areaWidth 200 and areaHeight 100.
                            bitmapCur = HImageUtil.GetImageFromByteArray(curItem.buffer,curItem.areaWidth,curItem.areaHeight);
                        }
                        catch (Exception e)
                        {
                            if(curItem.listener != null)
                            {
                                curItem.listener.OnImageLoadFailed();
                            }

                            return;
                        }
                    }
                    else if(curItem.sourceType == 1)
                    {
                        try
                        {
                            bitmapCur = HImageUtil.GetImageFromPath(curItem.filePath,curItem.areaWidth,curItem.areaHeight);
                        }
                        catch (Exception e)
                        {
                            if(curItem.listener != null)
                            {
                                curItem.listener.OnImageLoadFailed();
                            }

                            return;
                        }
                    }
                    else if(curItem.sourceType == 2)
                    {
                        try
                        {
                            bitmapCur = HImageUtil.GetImageFromResource(m_context.getResources(),curItem.rid,curItem.areaWidth,curItem.areaHeight);
                        }
                        catch (Exception e)
                        {
                            if(curItem.listener != null)
                            {
                                curItem.listener.OnImageLoadFailed();
                            }

                            return;
                        }
                    }
                }
                else if(curItem.loadType == 2)
                {
                    // Sample Size Load
                    if(curItem.sourceType == 0)
                    {
                        try
                        {
                            // sampleSize reaches the decoder unchanged; no range check is made on
                            // it here.
                            bitmapCur = HImageUtil.GetImageFromByteArray(curItem.buffer,curItem.sampleSize,false);
                        }
                        catch (Exception e)
                        {
                            if(curItem.listener != null)
                            {
                                curItem.listener.OnImageLoadFailed();
                            }

                            return;
                        }
                    }
                    else if(curItem.sourceType == 1)
                    {
                        try
                        {
                            bitmapCur = HImageUtil.GetImageFromPath(curItem.filePath,curItem.sampleSize,false);
                        }
                        catch (Exception e)
                        {
                            if(curItem.listener != null)
                            {
                                curItem.listener.OnImageLoadFailed();
                            }

                            return;
                        }
                    }
                    else if(curItem.sourceType == 2)
                    {
                        try
                        {
                            bitmapCur = HImageUtil.GetImageFromResource(m_context.getResources(),curItem.rid,curItem.sampleSize);
                        }
                        catch (Exception e)
                        {
                            if(curItem.listener != null)
                            {
                                curItem.listener.OnImageLoadFailed();
                            }

                            return;
                        }
                    }
                }

                // A decoder that returns null without throwing is reported as a failure rather
                // than passed on as a null bitmap.
                if(curItem.listener != null)
                {
                    if(bitmapCur == null)
                    {
                        curItem.listener.OnImageLoadFailed();
                    }
                    else
                    {
                        curItem.listener.OnImageLoadComplete(bitmapCur);
                    }
                }
            }
        };

        // The listener runs on whatever thread executes this runnable; no switch to the main
        // thread is made here.
        HProcManager.shared().RunInThreadPool(runnable);
    }


    public boolean LoadImage(Context a_context,
                             byte[] a_bufferImage,
                             HImageLoadManagerListener a_listener)
    {
        // a_context is only tested for null; decoding uses m_context from Init. A false return
        // means the request was rejected and the listener will not be called.
        if(a_context == null || a_bufferImage == null || a_listener == null)
        {
            return(false);
        }

        HImageLoaderItem newItem = new HImageLoaderItem();

        newItem.buffer                = a_bufferImage;
        newItem.listener              = a_listener;
        newItem.loadType              = 0;
        newItem.sourceType            = 0;

        ProcessItem(newItem);

        return(true);
    }

    public boolean LoadImage(Context a_context,
                             byte[] a_bufferImage,
                             int    a_nAreaWidth,
                             int    a_nAreaHeight,
                             HImageLoadManagerListener a_listener)
    {
        if(a_context == null || a_bufferImage == null || a_listener == null)
        {
            return(false);
        }

        HImageLoaderItem newItem = new HImageLoaderItem();

        newItem.buffer                = a_bufferImage;
        newItem.listener              = a_listener;
        newItem.areaWidth             = a_nAreaWidth;
        newItem.areaHeight            = a_nAreaHeight;
        newItem.loadType              = 1;
        newItem.sourceType            = 0;

        ProcessItem(newItem);

        return(true);
    }

    /**
     * Takes no context, so only the buffer and listener are checked.
     */
    public boolean LoadImage(byte[] a_bufferImage,
                             int a_nSampleSize,
                             HImageLoadManagerListener a_listener)
    {
        if(a_bufferImage == null || a_listener == null)
        {
            return(false);
        }

        HImageLoaderItem newItem = new HImageLoaderItem();

        newItem.buffer                = a_bufferImage;
        newItem.listener              = a_listener;
        newItem.sampleSize            = a_nSampleSize;
        newItem.loadType              = 2;
        newItem.sourceType            = 0;

        ProcessItem(newItem);

        return(true);
    }

    public boolean LoadImage(String a_strFilePath,
                             HImageLoadManagerListener a_listener)
    {
        // Null or empty paths are rejected with false and no listener call.
        if(a_strFilePath == null || a_strFilePath.length() < 1 || a_listener == null)
        {
            return(false);
        }

        HImageLoaderItem newItem = new HImageLoaderItem();

        newItem.filePath              = a_strFilePath;
        newItem.listener              = a_listener;
        newItem.loadType              = 0;
        newItem.sourceType            = 1;

        ProcessItem(newItem);

        return(true);
    }


    /**
     * Overloads are told apart by parameter types: (String, int, int, listener) is area mode,
     * (String, int, listener) sample-size mode.
     */
    public boolean LoadImage(String a_strFilePath,
                             int    a_nAreaWidth,
                             int    a_nAreaHeight,
                             HImageLoadManagerListener a_listener)
    {
        if(a_strFilePath == null || a_strFilePath.length() < 1 || a_listener == null)
        {
            return(false);
        }

        HImageLoaderItem newItem = new HImageLoaderItem();

        newItem.filePath              = a_strFilePath;
        newItem.listener              = a_listener;
        newItem.areaWidth             = a_nAreaWidth;
        newItem.areaHeight            = a_nAreaHeight;
        newItem.loadType              = 1;
        newItem.sourceType            = 1;

        ProcessItem(newItem);

        return(true);
    }

    public boolean LoadImage(String a_strFilePath,
                             int a_nSampleSize,
                             HImageLoadManagerListener a_listener)
    {
        if(a_strFilePath == null || a_strFilePath.length() < 1 || a_listener == null)
        {
            return(false);
        }

        HImageLoaderItem newItem = new HImageLoaderItem();

        newItem.filePath              = a_strFilePath;
        newItem.listener              = a_listener;
        newItem.sampleSize            = a_nSampleSize;
        newItem.loadType              = 2;
        newItem.sourceType            = 1;

        ProcessItem(newItem);

        return(true);
    }

    /**
     * Any int is accepted as a resource id; a bad one surfaces later as OnImageLoadFailed if the
     * decoder throws or returns null.
     */
    public boolean LoadImage(int a_nResourceID, HImageLoadManagerListener a_listener)
    {
        if(a_listener == null)
        {
            return(false);
        }

        HImageLoaderItem newItem = new HImageLoaderItem();

        newItem.rid                   = a_nResourceID;
        newItem.listener              = a_listener;
        newItem.loadType              = 0;
        newItem.sourceType            = 2;

        ProcessItem(newItem);

        return(true);
    }

    public boolean LoadImage(int a_nResourceID,
                             int a_nAreaWidth,
                             int a_nAreaHeight,
                             HImageLoadManagerListener a_listener)
    {
        if(a_listener == null)
        {
            return(false);
        }

        HImageLoaderItem newItem = new HImageLoaderItem();

        newItem.rid                   = a_nResourceID;
        newItem.listener              = a_listener;
        newItem.areaWidth             = a_nAreaWidth;
        newItem.areaHeight            = a_nAreaHeight;
        newItem.loadType              = 1;
        newItem.sourceType            = 2;

        ProcessItem(newItem);

        return(true);
    }

    /**
     * LoadImage(5, 2, l) picks this overload, giving rid 5 and sampleSize 2 in sample-size mode.
     */
    public boolean LoadImage(int a_nResourceID,
                             int a_nSampleSize,
                             HImageLoadManagerListener a_listener)
    {
        if(a_listener == null)
        {
            return(false);
        }

        HImageLoaderItem newItem = new HImageLoaderItem();

        newItem.rid                   = a_nResourceID;
        newItem.listener              = a_listener;
        newItem.sampleSize            = a_nSampleSize;
        newItem.loadType              = 2;
        newItem.sourceType            = 2;

        ProcessItem(newItem);

        return(true);
    }
}
