/*
 * SKELETON (compile only): stand-in for Google Play services. To be filled in by its issue.
 */
package com.google.android.gms.plus;

public final class Plus
{
	public static final Object API = new Object();
	public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();

	public static final class PlusOptions
	{
		public static Builder builder() { return new Builder(); }

		public static final class Builder
		{
			public Builder addActivityTypes( String... a_types ) { return this; }
			public PlusOptions build() { return new PlusOptions(); }
		}
	}
}
