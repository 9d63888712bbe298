/*
 * Stand-in for Google Play services' PendingResult: holds a result and hands it to the callback
 * on the main thread.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R>
{
	private final R m_result;

	public PendingResult( R a_result ) { m_result = a_result; }

	public void setResultCallback( final ResultCallback<R> a_callback )
	{
		new Handler( Looper.getMainLooper() ).post( new Runnable()
		{
			@Override
			public void run() { a_callback.onResult( m_result ); }
		});
	}
}
