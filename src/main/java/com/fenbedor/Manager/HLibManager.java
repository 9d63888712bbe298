/*
 * Stores the context and passes it to the Init of each shared manager and of HToast, so one call
 * at startup prepares them all; HLogManager is only created here, not given the context.
 */
package com.fenbedor.Manager;

import android.content.Context;

import com.fenbedor.Objects.HToast;

public class HLibManager
{
    static  HLibManager    m_sharedInstance = null;

    private Context         m_context       = null;

    public static HLibManager shared()
    {
        synchronized (HLibManager.class)
        {
            if (m_sharedInstance == null)
            {
                m_sharedInstance = new HLibManager();
            }
        }

        return(m_sharedInstance);
    }

    public void Init(Context a_context)
    {
        m_context = a_context;

        HLogManager.shared();
        HDataManager.shared().Init(m_context);
        HDownloadManager.shared().Init(m_context);
        HImageLoadManager.shared().Init(m_context);
        HProcManager.shared().Init(m_context);
        HToast.Init(m_context);
    }
}
