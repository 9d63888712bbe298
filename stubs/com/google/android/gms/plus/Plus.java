/*
 * Stand-in for Google Play services' Plus entry point: the API and its options (the activity types
 * the app asks to write), the login scope, and the people and account parts of the sign-in client.
 */
package com.google.android.gms.plus;

import java.util.Arrays;

public final class Plus
{
	public static final Object API = "Plus.API";
	public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();

	public static final class PlusOptions
	{
		private final String[] m_strActivityTypes;

		private PlusOptions( String[] a_strActivityTypes ) { m_strActivityTypes = a_strActivityTypes; }

		public static Builder builder() { return new Builder(); }

		@Override
		public String toString() { return "PlusOptions{activityTypes=" + Arrays.toString( m_strActivityTypes ) + "}"; }

		public static final class Builder
		{
			private String[] m_strActivityTypes = new String[0];

			public Builder addActivityTypes( String... a_types ) { m_strActivityTypes = a_types.clone(); return this; }
			public PlusOptions build() { return new PlusOptions( m_strActivityTypes ); }
		}
	}
}
