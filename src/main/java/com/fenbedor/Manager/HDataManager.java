/*
 * Holds the shared context and lazily opens one HDBItem on "default_db.db", through which string
 * values are stored and read by key. Init must run first, or SetKeyObjectValue returns false and
 * GetKeyObjectValue returns null without touching the database.
 */
package com.fenbedor.Manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenbedor.Objects.HDBItem;

public class HDataManager
{
    static HDataManager m_sharedInstance = null;

    private Context  m_context     = null;
    private HDBItem  m_dbDefault   = null;

    public HDataManager(){}

    public static HDataManager shared()
    {
        synchronized (HDataManager.class)
        {
            if (m_sharedInstance == null)
            {
                m_sharedInstance = new HDataManager();
            }
        }

        return(m_sharedInstance);
    }

    public void Init(Context a_context)
    {
        m_context     = a_context;
    }

    public Context GetContext()
    {
        return(m_context);
    }

    public boolean SetKeyObjectValue(String a_strKey, String a_strObject)
    {
        if(m_context == null) return(false);

        // The item is made on first use and reused afterward; Init does not open it.
        if(m_dbDefault == null)
        {
            m_dbDefault = new HDBItem(m_context,"default_db.db");
        }

        m_dbDefault.SetKeyObjectValue(a_strKey,a_strObject);

        return(true);
    }

    public String GetKeyObjectValue(String a_strKey)
    {
        if(m_context == null)
        {
            return(null);
        }

        if(m_dbDefault == null)
        {
            m_dbDefault = new HDBItem(m_context,"default_db.db");
        }

        return(m_dbDefault.GetKeyObjectValue(a_strKey));
    }

    /**
     * Unlike the two methods above, it does not test m_context before creating the item.
     */
    public SQLiteDatabase GetDefaultDatabase()
    {
        if(m_dbDefault == null)
        {
            m_dbDefault = new HDBItem(m_context,"default_db.db");
        }

        return(m_dbDefault.GetSQLiteDatabase());
    }
}
