/*
 * Stand-in for the Adpopcorn SDK's participation store: flags kept in the app's shared
 * preferences, one preferences file per name.
 */
package com.igaworks.adpopcorn.cores;

import android.content.Context;

public class ParticipationStore {
	private static final ParticipationStore instance = new ParticipationStore();

	public static ParticipationStore getInstance() {
		return instance;
	}

	public boolean getBoolean(Context context, String name, String key, boolean defValue) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}
}
