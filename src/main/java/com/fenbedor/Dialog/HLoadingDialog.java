/*
 * Wraps a spinner ProgressDialog that the user cannot dismiss until an optional timer runs out.
 * show, cancel and hide hand their dialog work to HProcManager's RunInMainThread, and so does
 * setMessage while the dialog is showing. m_strMessage carries a pending message from the caller
 * to the runnable that applies it. Each show restarts the countdown in onShow, and when the
 * countdown finishes the dialog becomes cancelable. Once cancel has run, m_dialogProgress is null,
 * later show, hide, setMessage and cancel calls return early, and the object cannot be shown
 * again.
 */
package com.fenbedor.Dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.CountDownTimer;

import com.fenbedor.Manager.HProcManager;

public class HLoadingDialog
{
    /**
     * Cleared by the cancel runnable; each public method and runnable tests it before touching the
     * dialog.
     */
    private ProgressDialog m_dialogProgress = null;
    /**
     * Milliseconds before the dialog becomes cancelable; zero or less starts no timer in onShow.
     */
    private int m_nCancelableTimer = 0;
    private CountDownTimer m_timerDialogProgress = null;
    /**
     * Text waiting to be applied by a queued runnable; null means keep the dialog's current
     * message.
     */
    private String m_strMessage = null;

    public HLoadingDialog(Context a_context,
                          String a_strMessage,
                          int    a_nCancelableTimer)
    {
        m_dialogProgress = new ProgressDialog(a_context);
        m_dialogProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back-press and outside-touch dismissal both start off; only the timer's onFinish turns
        // cancelable on, and nothing here turns it off again, so after one finished countdown
        // later shows are cancelable at once.
        m_dialogProgress.setCancelable(false);
        m_dialogProgress.setCanceledOnTouchOutside(false);
        m_dialogProgress.setMessage(a_strMessage);

        m_nCancelableTimer = a_nCancelableTimer;
        m_strMessage       = null;
    }

    public ProgressDialog getDialog()
    {
        return m_dialogProgress;
    }

    public void setCancelableTimer(int a_nTime)
    {
        m_nCancelableTimer = a_nTime;
    }

    public void setMessage(String a_strMessage)
    {
        if(m_dialogProgress == null)
        {
            return;
        }

        // While showing, the text is stored rather than set; a second call before the runnable
        // runs overwrites m_strMessage, so only the newest text is applied, and the first runnable
        // to run clears it for the rest.
        if(m_dialogProgress.isShowing())
        {
            m_strMessage = new String(a_strMessage);

            HProcManager.shared().RunInMainThread(new HProcManager.MainThreadProc()
            {
                @Override
                public void onMainThreadProc()
                {
                    // A cancel queued before this call clears the dialog reference.
                    if(m_strMessage != null && m_dialogProgress != null)
                    {
                        m_dialogProgress.setMessage(m_strMessage);
                    }

                    m_strMessage = null;
                }
            });
        }
        else
        {
            // Not showing: the text is set directly and any pending message is dropped, so onShow
            // will not overwrite it.
            m_dialogProgress.setMessage(a_strMessage);

            m_strMessage = null;
        }
    }

    public void cancel()
    {
        if(m_dialogProgress == null)
        {
            return;
        }

        HProcManager.shared().RunInMainThread(new HProcManager.MainThreadProc()
        {
            @Override
            public void onMainThreadProc()
            {
                // A second cancel queued before the first ran finds the reference already cleared.
                if(m_dialogProgress == null)
                {
                    return;
                }

                m_dialogProgress.hide();
                m_dialogProgress.cancel();
                // Clearing the reference turns later show, hide, setMessage and cancel calls into
                // no-ops; a running countdown is not stopped here.
                m_dialogProgress = null;
            }
        });
    }

    public void show()
    {
        if(m_dialogProgress == null)
        {
            return;
        }

        // Drops text queued by setMessage so the dialog appears with its current message.
        m_strMessage = null;

        HProcManager.shared().RunInMainThread(new HProcManager.MainThreadProc()
        {
            @Override
            public void onMainThreadProc()
            {
                onShow();
            }
        });
    }

    public void show(String a_strMessage)
    {

        if(m_dialogProgress == null)
        {
            return;
        }

        // The copied text is applied in onShow just before the dialog appears.
        m_strMessage = new String(a_strMessage);

        HProcManager.shared().RunInMainThread(new HProcManager.MainThreadProc()
        {
            @Override
            public void onMainThreadProc()
            {
                onShow();
            }
        });
    }

    private void onShow()
    {
        if(m_dialogProgress == null)
        {
            return;
        }

        // A countdown from an earlier show is stopped so a repeated show restarts the full delay
        // instead of running two timers.
        if(m_timerDialogProgress != null)
        {
            m_timerDialogProgress.cancel();
            m_timerDialogProgress = null;
        }

        if(m_strMessage != null)
        {
            m_dialogProgress.setMessage(m_strMessage);

            m_strMessage = null;
        }

        m_dialogProgress.show();

        if(m_nCancelableTimer > 0)
        {
            // The tick interval is the delay capped at 500 ms: a delay of 300 gives a 300 ms
            // interval, a delay of 3000 gives 500 ms ticks; only onFinish does any work.
            m_timerDialogProgress = new CountDownTimer(m_nCancelableTimer, (m_nCancelableTimer < 500) ? m_nCancelableTimer : 500)
            {
                @Override
                public void onTick(long millisUntilFinished)
                {

                }

                @Override
                public void onFinish()
                {
                    // the dialog may have been cancelled before the timer ran out
                    if(m_dialogProgress != null)
                    {
                        m_dialogProgress.setCancelable(true);
                    }
                }
            };
            m_timerDialogProgress.start();
        }
        else
        {
            m_timerDialogProgress = null;
        }
    }

    public void hide()
    {
        if(m_dialogProgress == null)
        {
            return;
        }

        HProcManager.shared().RunInMainThread(new HProcManager.MainThreadProc()
        {
            @Override
            public void onMainThreadProc()
            {
                // Stopping the timer means a dialog hidden before its delay ends stays
                // non-cancelable until the timer of the next show finishes.
                if(m_timerDialogProgress != null)
                {
                    m_timerDialogProgress.cancel();
                    m_timerDialogProgress = null;
                }

                if(m_dialogProgress != null)
                {
                    m_dialogProgress.hide();
                }
            }
        });
    }
}
