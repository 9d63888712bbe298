/*
 * Stand-in for Google Play services' Person: the signed-in Google account, its id a number made
 * from the account's name (the same account always has the same id).
 */
package com.google.android.gms.plus.model.people;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Person
{
	private final String m_strId;

	public Person( android.accounts.Account a_account )
	{
		m_strId = Long.toString( UUID.nameUUIDFromBytes( a_account.name.getBytes( StandardCharsets.UTF_8 ) ).getMostSignificantBits() & Long.MAX_VALUE );
	}

	public String getId() { return m_strId; }
}
