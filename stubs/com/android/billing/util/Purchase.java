/*
 * Stand-in for the in-app billing helper's purchase (com.android.billing.util.Purchase): one paid
 * item as the store sends it, its JSON and the signature over it; the getters read the JSON.
 */
package com.android.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase
{
	final String m_strItemType;
	private final String m_strJson;
	private final String m_strSignature;
	private final JSONObject m_json;

	Purchase( String a_strItemType, String a_strJson, String a_strSignature ) throws JSONException
	{
		m_strItemType = a_strItemType;
		m_strJson = a_strJson;
		m_strSignature = a_strSignature;
		m_json = new JSONObject( a_strJson );
	}

	public String getOrderId() { return m_json.optString( "orderId" ); }
	public String getSku() { return m_json.optString( "productId" ); }
	public String getSignature() { return m_strSignature; }
	public String getOriginalJson() { return m_strJson; }
	public String getDeveloperPayload() { return m_json.optString( "developerPayload" ); }

	@Override
	public String toString() { return "Purchase(" + m_strItemType + "): " + m_strJson; }
}
