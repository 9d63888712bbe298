/*
 * Stand-in for NotificationCompat of Android's support library (support-v4), whose Maven Central
 * release lacks the members the app calls. Written from the app's calls: Builder, BigTextStyle and
 * BigPictureStyle hand each call on to android.app.Notification.Builder and its styles, which
 * build the notification. build() is logged under the tag "NotificationCompat".
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

public class NotificationCompat
{
	public static final int PRIORITY_MAX = Notification.PRIORITY_MAX;

	public static class Builder
	{
		private final Notification.Builder m_builder;
		public Builder( Context a_context ) { m_builder = new Notification.Builder( a_context ); }
		public Builder setSmallIcon( int a_icon ) { m_builder.setSmallIcon( a_icon ); return this; }
		public Builder setLargeIcon( Bitmap a_icon ) { m_builder.setLargeIcon( a_icon ); return this; }
		public Builder setTicker( CharSequence a_text ) { m_builder.setTicker( a_text ); return this; }
		public Builder setContentTitle( CharSequence a_text ) { m_builder.setContentTitle( a_text ); return this; }
		public Builder setVibrate( long[] a_pattern ) { m_builder.setVibrate( a_pattern ); return this; }
		public Builder setContentText( CharSequence a_text ) { m_builder.setContentText( a_text ); return this; }
		public Builder setPriority( int a_priority ) { m_builder.setPriority( a_priority ); return this; }
		public Builder setAutoCancel( boolean a_bAutoCancel ) { m_builder.setAutoCancel( a_bAutoCancel ); return this; }
		public Builder setStyle( Style a_style ) { m_builder.setStyle( a_style.m_style ); return this; }
		public Builder setContentIntent( PendingIntent a_intent ) { m_builder.setContentIntent( a_intent ); return this; }

		public Notification build()
		{
			Notification notification = m_builder.build();
			// The support library's build() returns the notification without writing it to the
			// debug log; this stub logs it first.
			Log.d( "NotificationCompat", "build " + notification );
			return notification;
		}
	}

	public static abstract class Style
	{
		final Notification.Style m_style;
		Style( Notification.Style a_style ) { m_style = a_style; }
	}

	public static class BigTextStyle extends Style
	{
		private final Notification.BigTextStyle m_big;
		public BigTextStyle() { this( new Notification.BigTextStyle() ); }
		private BigTextStyle( Notification.BigTextStyle a_style ) { super( a_style ); m_big = a_style; }
		public BigTextStyle setBigContentTitle( CharSequence a_title ) { m_big.setBigContentTitle( a_title ); return this; }
		public BigTextStyle bigText( CharSequence a_text ) { m_big.bigText( a_text ); return this; }
	}

	public static class BigPictureStyle extends Style
	{
		private final Notification.BigPictureStyle m_big;
		public BigPictureStyle() { this( new Notification.BigPictureStyle() ); }
		private BigPictureStyle( Notification.BigPictureStyle a_style ) { super( a_style ); m_big = a_style; }
		public BigPictureStyle setBigContentTitle( CharSequence a_title ) { m_big.setBigContentTitle( a_title ); return this; }
		public BigPictureStyle setSummaryText( CharSequence a_text ) { m_big.setSummaryText( a_text ); return this; }
		public BigPictureStyle bigPicture( Bitmap a_picture ) { m_big.bigPicture( a_picture ); return this; }
	}
}
