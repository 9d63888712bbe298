/*
 * Stand-in for the in-app billing helper's result (com.android.billing.util.IabResult): the
 * store's response code (0 = success) and a message.
 */
package com.android.billing.util;

public class IabResult
{
	private final int m_nResponse;
	private final String m_strMessage;

	IabResult( int a_nResponse, String a_strMessage )
	{
		m_nResponse = a_nResponse;
		m_strMessage = a_strMessage;
	}

	public int getResponse() { return m_nResponse; }
	public String getMessage() { return m_strMessage; }
	public boolean isSuccess() { return m_nResponse == IabHelper.RESPONSE_OK; }
	public boolean isFailure() { return !isSuccess(); }

	@Override
	public String toString() { return "IabResult: " + m_strMessage + " (response " + m_nResponse + ")"; }
}
