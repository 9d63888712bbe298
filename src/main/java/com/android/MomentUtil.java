package com.android;

/** SKELETON: activity types the app asks to write. */
public class MomentUtil
{
	public static final String[] ACTIONS = {};
}
