/*
 * SKELETON (compile only): stand-in for the TNK ad SDK. To be filled in by its issue.
 */
package com.tnkfactory.ad;

import android.content.Context;

public interface ServiceCallback
{
	void onReturn( Context a_context, Object a_result );
}
