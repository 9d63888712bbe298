package com.android;

/** The app-activity types the app asks to be allowed to write (Google+ sign-in). */
public class MomentUtil
{
	/**
	 * One full schema URI per app-activity type, ten in all. No code in this class depends on
	 * their order.
	 */
	public static final String[] ACTIONS = {
		"http://schemas.google.com/AddActivity",
		"http://schemas.google.com/BuyActivity",
		"http://schemas.google.com/CheckInActivity",
		"http://schemas.google.com/CommentActivity",
		"http://schemas.google.com/CreateActivity",
		"http://schemas.google.com/DiscoverActivity",
		"http://schemas.google.com/ListenActivity",
		"http://schemas.google.com/ReserveActivity",
		"http://schemas.google.com/ReviewActivity",
		"http://schemas.google.com/WantActivity",
	};
}
