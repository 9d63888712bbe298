/*
 * Stand-in for the TNK ad SDK's callback: receives the answer of a TnkSession query (an Integer
 * number of points).
 */
package com.tnkfactory.ad;

import android.content.Context;

public interface ServiceCallback
{
	void onReturn( Context a_context, Object a_result );
}
