/*
 * SKELETON (compile only): stand-in for the in-app billing helper. To be filled in by its issue.
 */
package com.android.billing.util;

import java.util.ArrayList;
import java.util.List;

public class Inventory
{
	public List<String> getAllOwnedSkus( String a_strItemType ) { return new ArrayList<String>(); }
	public Purchase getPurchase( String a_strSku ) { return null; }
}
