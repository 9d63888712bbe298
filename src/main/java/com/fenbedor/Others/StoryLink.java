package com.fenbedor.Others;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posting link to the story app: a "storylink://posting" URI carrying the message, the calling
 * app's id, version and name, and the url info as JSON, each value encoded in the given encoding.
 */
public class StoryLink
{
	private static final String POSTING_URI = "storylink://posting";
	private static final String API_VERSION = "1.0";

	private final Context m_context;

	private StoryLink( Context a_context )
	{
		m_context = a_context;
	}

	public static StoryLink getLink( Context a_context )
	{
		return new StoryLink( a_context );
	}

	/** Whether an installed app handles the story-posting intent. */
	public boolean isAvailableIntent()
	{
		Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( POSTING_URI ) );
		// MATCH_DEFAULT_ONLY counts only activities that declare CATEGORY_DEFAULT. Those are the
		// ones an implicit startActivity can reach, so true here means a posting intent will find
		// a handler.
		return !m_context.getPackageManager().queryIntentActivities( intent, PackageManager.MATCH_DEFAULT_ONLY ).isEmpty();
	}

	public void openKakaoLink( Activity a_activity, String a_strPost, String a_strAppId, String a_strAppVer,
			String a_strAppName, String a_strEncoding, Map<String, Object> a_urlInfo ) throws UnsupportedEncodingException
	{
		// Every caller value is encoded, so an "&" or "=" in a message can't split the query.
		// apiver is fixed and goes in as is. An unknown encoding name throws before any activity
		// starts.
		String strLink = POSTING_URI
				+ "?post=" + URLEncoder.encode( a_strPost, a_strEncoding )
				+ "&appid=" + URLEncoder.encode( a_strAppId, a_strEncoding )
				+ "&appver=" + URLEncoder.encode( a_strAppVer, a_strEncoding )
				+ "&apiver=" + API_VERSION
				+ "&appname=" + URLEncoder.encode( a_strAppName, a_strEncoding )
				+ "&urlinfo=" + URLEncoder.encode( new JSONObject( a_urlInfo ).toString(), a_strEncoding );
		// With no handler installed this throws ActivityNotFoundException, so check
		// isAvailableIntent first.
		a_activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( strLink ) ) );
	}
}
