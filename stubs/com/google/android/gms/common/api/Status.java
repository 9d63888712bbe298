/*
 * Stand-in for Google Play services' Status: a status code, success when 0.
 */
package com.google.android.gms.common.api;

public class Status
{
	private final int m_nStatusCode;

	public Status( int a_nStatusCode ) { m_nStatusCode = a_nStatusCode; }

	/**
	 * Only 0 is success here; the real Status also counts negative codes.
	 */
	public boolean isSuccess() { return m_nStatusCode == 0; }

	@Override
	public String toString() { return "Status{statusCode=" + m_nStatusCode + "}"; }
}
