/*
 * SKELETON (compile only): stand-in for the in-app billing helper. To be filled in by its issue.
 */
package com.android.billing.util;

public class Purchase
{
	public String getOrderId() { return ""; }
	public String getSku() { return ""; }
	public String getSignature() { return ""; }
	public String getOriginalJson() { return ""; }
	public String getDeveloperPayload() { return ""; }
}
