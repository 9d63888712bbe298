/*
 * Keeps one shared list of activities used as a stack, with index 0 the newest entry, which get(0)
 * returns as the visible activity. Callers push with add, remove with erase and reset with Init.
 * finishapp and finishAllActivities walk the stack from the top, finishing and removing each
 * entry, and finishapp then ends the process. m_bFinishingApp keeps a second finish from starting
 * while one is running.
 */
package com.fenbedor.Manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.ArrayList;

public class HActivityManager
{
    /**
     * Created by the first shared() call and never cleared here, so IsAppRunning reports whether
     * shared() has run in this process.
     */
    static HActivityManager m_sharedInstance = null;

    Context    m_context        = null;
    boolean    m_bKeepFlag      = false;
    ProgressDialog m_progressDialog = null;

    /**
     * 진행중인 Activity
     */
    private Activity m_activityCur = null;

    /**
     * 스택 정보
     */
    private ArrayList<Activity> m_ltActivitys = new ArrayList<Activity>();

    boolean    m_bFinishingApp  = false;

    public static HActivityManager shared()
    {
        synchronized (HActivityManager.class)
        {
            if (m_sharedInstance == null)
            {
                m_sharedInstance = new HActivityManager();
            }
        }

        return(m_sharedInstance);
    }


    public void setCurActivity(Activity a_activity)
    {
        // Stored apart from the stack; nothing here keeps it in step with get(0).
        m_activityCur = a_activity;
    }

    public Activity getCurActivity()
    {
        return(m_activityCur);
    }

    public static boolean IsAppRunning()
    {
        return(m_sharedInstance != null);
    }

    public void Init(Activity a_activity)
    {
        if(a_activity == null ) return;

        // Any earlier stack is discarded, leaving a_activity as the only entry.
        m_ltActivitys.clear();
        m_ltActivitys.add(0,a_activity);
    }

    public void setKeepFlag(boolean a_bFlag)
    {
        m_bKeepFlag = a_bFlag;
    }

    public boolean getKeepFlag()
    {
        return(m_bKeepFlag);
    }

    public void add(Activity a_activity)
    {
        if(a_activity == null ) return;

        m_ltActivitys.add(0,a_activity);
    }

    public void erase(Activity a_activity)
    {
        // Matches by reference and removes only the first occurrence, so an activity added twice
        // needs two erase calls.
        for(int i = 0; i < m_ltActivitys.size(); i++)
        {
            if(m_ltActivitys.get(i) == a_activity)
            {
                m_ltActivitys.remove(i);

                break;
            }
        }
    }

    /**
     * 액티비티 목록(스택)
     */
    public ArrayList<Activity> getList()
    {
        // Returns the live list, so changes made by the caller alter the stack itself.
        return m_ltActivitys;
    }

    /**
     * 현재 열려 있는 액티비티의 수
     */
    public int getSize()
    {
        return m_ltActivitys.size();
    }

    /**
     * 특정 엑티비티 반환(0은 스택의 최상위값임. 즉, 현재 Visible한 액티비티임.)
     * @param a_nIndex 엑티비티의 인덱스값 정보(스택의 최상위값이 0이 됨)
     */
    public Activity get(int a_nIndex)
    {
        return m_ltActivitys.get(a_nIndex);
    }

    /**
     * 메모리에 올라간 모든 액티비티와 어플리케이션 전체를 종료
     */
    public void finishapp()
    {
        if(m_bFinishingApp) return;
        m_bFinishingApp = true;

        try
        {
            // Each pass finishes the top entry; erase removes index 0 because it is the first
            // match, so the list shrinks by one per pass. An exception from moveTaskToBack or
            // finish leaves the loop through the catch with the remaining entries still listed.
            while(m_ltActivitys.size() > 0)
            {
                Activity activity = m_ltActivitys.get(0);

                activity.moveTaskToBack(true);
                activity.finish();

                erase(activity);
            }
        }
        catch (Exception e)
        {
            m_bFinishingApp = false;
        }

        // The process is killed whether or not the loop completed.
        android.os.Process.sendSignal(android.os.Process.myPid(), android.os.Process.SIGNAL_KILL);
        System.exit(0);
        m_bFinishingApp = false;
    }

    /**
     * 메모리에 올라간 모든 액티비티만 종료
     */
    public void finishAllActivities()
    {
        if(m_bFinishingApp) return;
        m_bFinishingApp = true;

        try
        {
            while(m_ltActivitys.size() > 0)
            {
                Activity activity = m_ltActivitys.get(0);

                activity.moveTaskToBack(true);
                activity.finish();

                erase(activity);
            }
        }
        catch (Exception e)
        {
            m_bFinishingApp = false;
        }

        m_bFinishingApp = false;
    }
}
