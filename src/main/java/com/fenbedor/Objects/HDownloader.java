/*
 * Downloads a URL to a file path, either on a worker thread that reports through a listener or
 * synchronously on the caller's thread, and can also fetch a URL straight into a Bitmap. Each file
 * download first checks the connection through HUtil. Unless overwriting is asked for, it keeps an
 * existing non-empty file and reports success without fetching. The asynchronous path stores the
 * item ID, URL, path and listener in the instance, and the worker streams the data in chunks,
 * updating the volatile size counters and calling the listener for start, progress, completion or
 * failure. StopDownload interrupts that worker, and a write error deletes the partial file.
 */
package com.fenbedor.Objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenbedor.Manager.HLogManager;
import com.fenbedor.Util.HUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class HDownloader {

	/**
	 * The download thread started by StartDownload makes these callbacks from run(), not from the
	 * caller's thread, so a listener that updates Android views must post the work to the main
	 * thread.
	 */
	public static interface HDownloaderListener {

		void onDownloadStart( HDownloader a_downloader );
		void onDownloadProgress( HDownloader a_downloader, long a_nDownloaded, long a_nTotalSize );
		void onDownloadComplete( HDownloader a_downloader );
		void onDownloadFailure( HDownloader a_downloader );
		void onImageDownloadComplete( int a_nItemID, String a_strFilePath );
		
	}

	private static final String TAG = "HDownloader";
	private int nItemID;
	private String strSourceURL;
	private String strDownloadPath;
	/**
	 * The worker thread writes this and the getters read it from other threads; volatile makes
	 * each new value visible across them.
	 */
	private volatile boolean bDownloadSuccess;
	/**
	 * Holds -1 while the size is unknown: StartDownload sets it so before the thread runs, and
	 * URLConnection.getContentLength() also returns -1 when the server sends no length.
	 */
	private volatile long lFileSize = 0;
	private volatile long lDownloadedSize = 0;
	private HDownloaderListener callback;
	/**
	 * Set once by StartDownload and never cleared, so each instance starts at most one
	 * asynchronous download; later calls fail the m_thread == null check and return false.
	 */
	private Thread m_thread = null;
	/**
	 * Inside the anonymous Runnable, this refers to the Runnable, so the listener is given m_this
	 * instead.
	 */
	private HDownloader m_this = null;
	
	public HDownloader() {
		nItemID = 0;
		bDownloadSuccess = false;
		callback = null;
		lDownloadedSize = 0;
		m_this = this;
	}
	
	public HDownloader( int a_nItemID, String a_strSourceURL, String a_strDownloadPath ) {
		nItemID = a_nItemID;
		bDownloadSuccess = false;
		callback = null;
		strSourceURL = a_strSourceURL;
		strDownloadPath = a_strDownloadPath;
		lDownloadedSize = 0;
		m_this = this;
	}
	
	public int GetID() {
		return nItemID;
	}
	
	public String GetSourceURL() {
		return strSourceURL;
	}
	
	public String GetDownloadPath() {
		return strDownloadPath;
	}
	
	public boolean IsDownloadSuccess() {
		return bDownloadSuccess;
	}
	
	public long GetFileSize() {
		return lFileSize;
	}
	
	public long GetDownloadedSize() {
		return lDownloadedSize;
	}
	
	public boolean StartDownload( Context a_context, int a_nItemID, String a_strSourceURL, String a_strDownloadPath, HDownloaderListener a_callback ) {
		return StartDownload( a_context, a_nItemID, a_strSourceURL, a_strDownloadPath, a_callback, false ); 
	}

	/**
	 * Returns true when the worker thread starts, or when an existing non-empty file is kept
	 * because a_bOverwrite is false; in that case no thread starts and the listener is never
	 * called. Returns false, with no callback, for a null listener, an empty URL or path, a second
	 * call on the same instance, or no connection. A null URL or path throws NullPointerException.
	 */
	public boolean StartDownload( Context a_context, int a_nItemID, String a_strSourceURL, String a_strDownloadPath, HDownloaderListener a_callback, boolean a_bOverwrite ) {

		boolean bRet = false;
		
		if ( a_callback != null && a_strDownloadPath.length() >= 1 && a_strSourceURL.length() >= 1 && m_thread == null ) {
			
			if ( HUtil.IsConnectedInternet( a_context ) == false ) {
				
				HLogManager.shared().LogE( TAG, "Download failed - Not connected internet" );
				
			}
			else {
				
				if ( a_bOverwrite ) {
					
					// 이전 파일을 삭제하고 새로 받는다.
					
					HUtil.DeleteFile( a_strDownloadPath );
				}
				else {
					
					// 파일이 있는지 확인.
					if ( HUtil.IsExistFile( a_strDownloadPath ) ) {
						
						// 크기가 0이면 삭제 후 다운로드 시작.
						if ( HUtil.SizeOfFile( a_strDownloadPath ) < 1 )
							HUtil.DeleteFile( a_strDownloadPath );
						else
							return true;
					}
				}
				
				// These fields are set only after the early-return checks, so a kept file leaves
				// the instance's earlier values as they were.
				nItemID = a_nItemID;
				strSourceURL = a_strSourceURL;
				strDownloadPath = a_strDownloadPath;
				
				callback = a_callback;
				
				lDownloadedSize = 0;
				lFileSize = -1;

				bDownloadSuccess = false;
				
				m_thread = new Thread( new Runnable()
				{
					@Override
					public void run()
					{
						
						// onDownloadStart fires before any network access, so a bad URL still
						// produces start and then failure.
						if ( callback != null )
							callback.onDownloadStart( m_this );
						
						URL url = null;
						URLConnection urlConn = null;
						InputStream is = null;

						try
						{
							url = new URL( strSourceURL );
							urlConn = url.openConnection();
							
							lFileSize = urlConn.getContentLength();
							lDownloadedSize = 0;
							
							is = url.openStream();

						} catch ( MalformedURLException e )
						{
							e.printStackTrace();
							if ( callback != null )
								callback.onDownloadFailure( m_this );
							bDownloadSuccess = false;
							return;
						} catch ( IOException e )
						{
							e.printStackTrace();
							if ( callback != null )
								callback.onDownloadFailure( m_this );
							bDownloadSuccess = false;
							return;
						}
						
						// If opening the output fails, no file has been written yet, so that
						// branch only closes the input and reports failure.
						File file = new File( strDownloadPath );
						OutputStream os;
						
						try {
							
							os = new FileOutputStream( file );
							
						} catch ( FileNotFoundException e ) {
							
							e.printStackTrace();
							try { is.close(); } catch ( IOException e1 ) {}
							if ( callback != null )
								callback.onDownloadFailure( m_this );
							bDownloadSuccess = false;
							return;
							
						}
						
						try {
							
							// available()이 0이면 read()가 계속 0을 반환하므로 최소 크기를 보장한다.
							byte[] buff = new byte[ Math.max( is.available(), 8192 ) ];
							int nRead;
							
							while ( true ) {
								
								// StopDownload interrupts this thread; the download then ends as a failure.
								if ( Thread.interrupted() ) throw new IOException( "Download stopped" );
								nRead = is.read( buff );
								
								// After an IOException the catch below closes the streams and deletes
								// the partial file.
								if ( nRead == -1 ) {
									
									os.flush(); // 내부에 남아 있는 데이터 처리(버퍼 비우기)
									
									os.close();
									is.close();
									
									break; // while 문 빠져나가기.
									
								}
								else {
									
									os.write( buff, 0, nRead );
									
									// Running total sent with each progress call: a 20000-byte
									// body read in full 8192-byte chunks reports 8192, 16384 and
									// 20000 of 20000. A single read may return fewer bytes than
									// the buffer holds.
									lDownloadedSize += nRead;
									
									if ( callback != null )
										callback.onDownloadProgress( m_this, lDownloadedSize, lFileSize );
								}
								
								
							}
							
						} catch ( IOException e ) {
							
							e.printStackTrace();
							try { os.close(); is.close(); } catch ( IOException e1 ) {}
							HUtil.DeleteFile( strDownloadPath );
							if ( callback != null )
								callback.onDownloadFailure( m_this );
							
							bDownloadSuccess = false;
							return;
							
						}
						
						// Set before onDownloadComplete, so a listener that calls
						// IsDownloadSuccess() from that callback already sees true.
						bDownloadSuccess = true;
						
						if ( callback != null )
							callback.onDownloadComplete( m_this );
					}
				});
				
				m_thread.start();
				
				bRet = true;
				
			}

		}

		return bRet;
	}
	
	
	/**
	 * Builds the target as the home directory, a "/", then the filename, e.g. HOME and a.png give
	 * HOME/a.png. It then downloads synchronously without overwriting.
	 */
	public static boolean StartSyncDownloadInHomeDir( Context a_context, String a_strSourceURL, String a_strFilename ) {
		
		String strDownloadPath = String.format( "%s/%s", HUtil.GetHomeDirectory( a_context ), a_strFilename );
		
		return StartSyncDownload( a_context, a_strSourceURL, strDownloadPath, false );
	}
	
	public static boolean StartSyncDownloadInHomeDir( Context a_context, String a_strSourceURL, String a_strFilename, boolean a_bOverwrite ) {
		
		String strDownloadPath = String.format( "%s/%s", HUtil.GetHomeDirectory( a_context ), a_strFilename );
		
		return StartSyncDownload( a_context, a_strSourceURL, strDownloadPath, a_bOverwrite );
	}

	public static boolean StartSyncDownload( Context a_context, String a_strSourceURL, String a_strDownloadPath ) {
		return StartSyncDownload( a_context, a_strSourceURL, a_strDownloadPath, false );
	}
	
	// 파일 다운로드 함수. 동기 방식으로 수행되기 때문에 백그라운드 스레드에서 호출하시기 바랍니다.
	// Param	: a_context, 다운로드 URL, 다운로드 받을 파일 경로, 기존 파일이 있으면 삭제하고 새로 받을 것인지 여부.
	// Return	: 성공여부.
	public static boolean StartSyncDownload( Context a_context, String a_strSourceURL, String a_strDownloadPath, boolean a_bOverwrite ) {
		
		// bRet stays false for an empty URL or path and when there is no connection. An existing
		// non-empty file returns true at once without contacting the server.
		boolean bRet = false;
		
		if ( a_strDownloadPath.length() >= 1 && a_strSourceURL.length() >= 1 ) {
			
			if ( HUtil.IsConnectedInternet( a_context ) == false ) {
				
				HLogManager.shared().LogE( TAG, "Download failed - Not connected internet" );
				
			}
			else {
				
				if ( a_bOverwrite ) {
					
					// 이전 파일을 삭제하고 새로 받는다.
					
					HUtil.DeleteFile( a_strDownloadPath );
				}
				else {
					
					// 파일이 있는지 확인.
					if ( HUtil.IsExistFile( a_strDownloadPath ) ) {
						
						// 크기가 0이면 삭제 후 다운로드 시작.
						if ( HUtil.SizeOfFile( a_strDownloadPath ) < 1 )
							HUtil.DeleteFile( a_strDownloadPath );
						else
							return true;
					}
				}
				
				URL url = null;
				InputStream is = null;
				
				try
				{
					// A failure to parse the URL or open the stream returns false before the
					// target file is created or truncated.
					url = new URL( a_strSourceURL );
					is = url.openStream();
					
				} catch ( MalformedURLException e )
				{
					e.printStackTrace();
					return false;
				} catch ( IOException e )
				{
					e.printStackTrace();
					return false;
				}
				
				// FileOutputStream truncates or creates the file; a failure after this point
				// deletes the partial file.
				File file = new File( a_strDownloadPath );
				OutputStream os;
				
				try {
					
					os = new FileOutputStream( file );
					
				} catch ( FileNotFoundException e ) {
					
					e.printStackTrace();
					try { is.close(); } catch ( IOException e1 ) {}
					return false;
					
				}
				
				try {
					
					// available()이 0이면 read()가 계속 0을 반환하므로 최소 크기를 보장한다.
					byte[] buff = new byte[ Math.max( is.available(), 8192 ) ];
					int nRead;
					
					while ( true ) {
						
						nRead = is.read( buff );
						
						if ( nRead == -1 ) {
							
							os.flush(); // 내부에 남아 있는 데이터 처리(버퍼 비우기)
							
							os.close();
							is.close();
							
							break; // while 문 빠져나가기.
							
						}
						else {
							
							os.write( buff, 0, nRead );
							
						}


					}
					
					// Reached only after the loop hits end of stream and both streams close
					// without error.
					bRet = true;
					
				} catch ( IOException e ) {
					
					e.printStackTrace();
					try { os.close(); is.close(); } catch ( IOException e1 ) {}
					HUtil.DeleteFile( a_strDownloadPath );
					return false;
					
				}
				
			}

		}

		return bRet;
		
	}

	// 이미지 파일 다운로드 함수. 동기 방식으로 수행되기 때문에 백그라운드 스레드에서 호출하시기 바랍니다.
	// Param	: a_context, 다운로드 URL
	// Return	: 다운로드한 비트맵. 실패 시 null.
	public static Bitmap StartSyncImageDownload( Context a_context, String a_strSourceURL ) {
		
		// Returns null when the URL is empty, there is no connection, the URL is invalid, the
		// stream can't be opened, or the data does not decode as an image.
		Bitmap bmRet = null;
		
		if ( a_strSourceURL.length() >= 1 ) {
			
			if ( HUtil.IsConnectedInternet( a_context ) == false ) {
				
				HLogManager.shared().LogE( TAG, "Download failed - Not connected internet" );
				
			}
			else {
				
				URL url = null;
				InputStream is = null;
				
				try
				{
					url = new URL( a_strSourceURL );
					url.openConnection();
					
					is = url.openStream();
					
					if ( is == null )
						return bmRet;
					
				} catch ( MalformedURLException e ) {
					
					e.printStackTrace();
					return bmRet;
					
				} catch ( IOException e ) {
					
					e.printStackTrace();
					return bmRet;
					
				}
				
				// Decodes straight from the network stream in memory and writes nothing to disk.
				// The stream is closed afterwards whether or not decoding produced a bitmap.
				bmRet = BitmapFactory.decodeStream( is );
				try { is.close(); } catch ( IOException e ) {}
			}
			
		}
		
		return bmRet;
		
	}


	/**
	 * Only sets the worker's interrupt flag. The loop sees it before its next read, deletes the
	 * partial file and calls onDownloadFailure. Before StartDownload, or after the worker has
	 * ended, this has no visible effect.
	 */
	public void StopDownload() {
		
		if ( m_thread != null ) {
			
			m_thread.interrupt();
			
		}
	}
	
}
