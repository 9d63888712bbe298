/*
 * Shows text in one reused toast from any thread, once Init has stored a context.
 */
package com.fenbedor.Objects;

import android.content.Context;
import android.widget.Toast;

import com.fenbedor.Manager.HProcManager;

public class HToast
{
	private static Toast m_toast = null;
	private static Context m_context = null;
	
	public static void Init(Context a_context)
	{
		m_context = a_context;
	}
	
	public static boolean ShowToastLong(final String a_strMessage)
	{
		return ShowToast(a_strMessage, Toast.LENGTH_LONG);
	}
	
	public static boolean ShowToastShort(final String a_strMessage)
	{
		return ShowToast(a_strMessage, Toast.LENGTH_SHORT);
	}
	
	public static boolean ShowToast(final String a_strMessage, final int a_nLength)
	{
		boolean bRet = false;
		
		// Before Init, or after Init with null, nothing is shown and false is returned.
		if(m_context==null)
			bRet = false;
		else
		{
			// True means only that the work was queued for the main thread, not that the toast
			// appeared.
			bRet = true;
			HProcManager.shared().RunInMainThread(new HProcManager.MainThreadProc()
			{
				@Override
				public void onMainThreadProc()
				{
					// The first call creates the toast; later calls reuse it, replacing its text
					// and duration so all messages share a single toast.
					if(m_toast==null)
						m_toast = Toast.makeText(m_context, a_strMessage, a_nLength);
					else
					{
						m_toast.setText(a_strMessage);
						m_toast.setDuration(a_nLength);
					}

					m_toast.show();
				}
			});
		}
		
		return bRet;
	}
}
