/*
 * Stand-in for the in-app billing helper's inventory (com.android.billing.util.Inventory): the
 * purchases the store holds as paid and not yet consumed, by item id.
 */
package com.android.billing.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Inventory
{
	final Map<String, Purchase> m_mapPurchases = new LinkedHashMap<String, Purchase>();

	public List<String> getAllOwnedSkus( String a_strItemType )
	{
		List<String> lSkus = new ArrayList<String>();
		for( Purchase purchase : m_mapPurchases.values() )
		{
			if( purchase.m_strItemType.equals( a_strItemType ) )
				lSkus.add( purchase.getSku() );
		}
		return lSkus;
	}

	public Purchase getPurchase( String a_strSku ) { return m_mapPurchases.get( a_strSku ); }
}
