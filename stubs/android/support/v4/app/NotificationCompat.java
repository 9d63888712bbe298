/*
 * SKELETON (compile only): stand-in for the support library's NotificationCompat. To be filled in by its issue.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat
{
	public static final int PRIORITY_MAX = 2;

	public static class Builder
	{
		private final Notification.Builder m_builder;
		public Builder( Context a_context ) { m_builder = new Notification.Builder( a_context ); }
		public Builder setSmallIcon( int a_icon ) { return this; }
		public Builder setLargeIcon( Bitmap a_icon ) { return this; }
		public Builder setTicker( CharSequence a_text ) { return this; }
		public Builder setContentTitle( CharSequence a_text ) { return this; }
		public Builder setVibrate( long[] a_pattern ) { return this; }
		public Builder setContentText( CharSequence a_text ) { return this; }
		public Builder setPriority( int a_priority ) { return this; }
		public Builder setAutoCancel( boolean a_bAutoCancel ) { return this; }
		public Builder setStyle( Style a_style ) { return this; }
		public Builder setContentIntent( PendingIntent a_intent ) { return this; }
		public Notification build() { return m_builder.build(); }
	}

	public static abstract class Style {}

	public static class BigTextStyle extends Style
	{
		public BigTextStyle setBigContentTitle( CharSequence a_title ) { return this; }
		public BigTextStyle bigText( CharSequence a_text ) { return this; }
	}

	public static class BigPictureStyle extends Style
	{
		public BigPictureStyle setBigContentTitle( CharSequence a_title ) { return this; }
		public BigPictureStyle setSummaryText( CharSequence a_text ) { return this; }
		public BigPictureStyle bigPicture( Bitmap a_picture ) { return this; }
	}
}
