/*
 * Wraps one mutable string and provides search, extraction of text between "<name>" and "</name>"
 * markers, in-place cleanup and formatting, and number conversion, with static variants that work
 * on a caller's byte array or string. Searching and extraction use byte offsets into the text
 * encoded with the platform default charset: makeCache stores that encoding and its length, the
 * methods whose names end in Cache read the stored copy, and their counterparts without the suffix
 * call makeCache first. Methods that rewrite m_string, such as Replace, SetString or DeleteChars,
 * do not refresh the stored bytes, so after a change call makeCache or a non-Cache method before a
 * Cache method. ParsingXml and ParsingXmlAllNodes locate the markers with Find and decode the
 * bytes between them into new HString objects. charAt, indexOf and length count UTF-16 chars, so
 * their positions can differ from the byte offsets Find returns.
 */
package com.fenbedor.Objects;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

//--------------------------------------------------------------------------------
//	String 처리
//--------------------------------------------------------------------------------

public class HString
{
	//	String 객체
	private String	m_string				= null;

	//	String을 BYTE형태로 변경한 Cache
	private byte[]	m_arrStringCache		= null;

	//	BYTE형태로 변경한 String의 BYTE길이
	private int		m_nStringByteLengthCache= 0;


//Operation
	public HString()
	{
		// A new object holds an empty string and a zero cached byte length while m_arrStringCache
		// stays null; each Cache method tests that length first and returns -1, null or an empty
		// result before touching the array.
		this.m_string = new String();
		m_nStringByteLengthCache = 0;
	}

	public HString( HString a_strString )
	{
		// A null source gives an empty string rather than an exception; otherwise the text is
		// copied through the source's ToString.
		if(a_strString != null)
			this.m_string = new String( a_strString.ToString() );
		else
			this.m_string = new String();
		m_nStringByteLengthCache = 0;
	}

	public HString( String a_strString )
	{
		if(a_strString != null)
			this.m_string = new String( a_strString );
		else
			this.m_string = new String();
		m_nStringByteLengthCache = 0;
	}

	public HString( byte a_bufString[]  )
	{
		// Bytes are decoded with the platform default charset, the same one getBytes uses for
		// searching; the parsing methods rely on this constructor to turn extracted byte ranges
		// back into text.
		if(a_bufString.length>0)
			this.m_string = new String( a_bufString );
		else
			this.m_string = new String();
		m_nStringByteLengthCache = 0;
	}

	public HString( byte a_bufString[], String a_strCharSet  )
	{
		// Unlike the one-argument byte constructor, this decodes with a caller-named charset,
		// while every search method re-encodes with the platform default, so offsets from Find
		// refer to the default encoding, not to a_strCharSet.
		try{
			// If the charset is not supported, the exception is only printed and m_string is left
			// empty.
			this.m_string = new String( a_bufString, a_strCharSet );
			m_nStringByteLengthCache = 0;
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
			this.m_string = new String();
		}
	}

	public HString( char a_bufString[] )
	{
		// char arrays are taken as UTF-16 units directly, with no charset involved.
		if(a_bufString.length>0)
			this.m_string = new String( a_bufString );
		else
			this.m_string = new String();
		m_nStringByteLengthCache = 0;
	}



//Access

	//==========================
	/// String 객체를 얻는다.
	//==========================
	public String String()
	{
		// Returns the held reference itself; ToString returns the same reference.
		return m_string;
	}

	//================================================
	/// String 객체를 얻는다. <- String()의 Alias
	//================================================
	public final String ToString()
	{
		return m_string;
	}

	//================================================
	/// 지정한 위치의 문자를 얻는다.
	//================================================
	public char charAt(int a_nIndex)
	{
		// a_nIndex is a UTF-16 char index, not one of the byte offsets that Find and FindCache
		// return.
		return m_string.charAt(a_nIndex);
	}

	//================================================
	/// char 검색 함수
	//================================================
	public int indexOf(int ch)
	{
		// Returns a char index or -1 from String.indexOf; compare with FindCache, whose results
		// are byte offsets.
		return m_string.indexOf(ch);
	}

	//================================================
	/// char []형태의 포인터를 얻는다.
	//================================================
	public byte[] GetBuffer()
	{
		// Each call encodes m_string anew with the default charset and returns a fresh array, so
		// writing to it does not change this object.
		return m_string.getBytes();
	}

	//================================================
	/// char []형태의 포인터를 얻는다.
	//================================================
	public final byte[] Tochar()
	{
		return m_string.getBytes();
	}

	//================================================
	/// Unicode Count를 얻는다.
	//================================================
	public int length()
	{
		// Counts UTF-16 chars; byteLength can be larger when the default charset needs several
		// bytes for one char.
		return m_string.length();
	}

	//================================================
	/// Byte Count를 얻는다.
	//================================================
	public int byteLength()
	{
		// Encodes the whole string on every call instead of reading m_nStringByteLengthCache, so
		// it is current even when the stored copy is stale.
		return m_string.getBytes().length;
	}

	//================================================
	/// BYTE형태로 변경한 cache를 생성한다.
	//================================================
	public void makeCache()
	{
		// FindCache, FindPosAllCache and ReverseFindCache read these two fields without refreshing
		// them, so they see the text as it was at the last call here.
		m_arrStringCache = m_string.getBytes();
		m_nStringByteLengthCache = m_arrStringCache.length;
	}

	//================================================
	/// String을 특정 구분자를 기준으로 나눈다.
	//================================================
	public String[] ParsingString( HString a_strTokkens )
	{
		// The HString overload unwraps the separator and defers to the String version.
		return ParsingString( a_strTokkens.String() );
	}

	//================================================
	/// String을 특정 구분자를 기준으로 나눈다.
	//================================================
	public String[] ParsingString( String a_strTokkens )
	{
		//	null인 경우
		if( m_string.length() < 1 )
			return null;

		// The separator is a regular expression, so '.' or '|' must be escaped to split on them
		// literally; String.split also drops trailing empty parts, so "a,b,," split on "," yields
		// two elements. An empty m_string gives null, not an empty array.
		return m_string.split( a_strTokkens );
	}

	//================================================
	/// XML형태의 String에서 특정 변수를 파싱한다.
	//================================================
	public HString ParsingXml( HString a_strVariable )
	{
		// Refreshes the stored bytes before searching, so this works on the current text; -1 as
		// end position means up to the last byte.
		makeCache();

		return ParsingXmlCache( a_strVariable.ToString(), 0, -1 );
	}

	//================================================
	/// XML형태의 String에서 특정 변수를 파싱한다.
	//================================================
	public HString ParsingXml( String a_strVariable )
	{
		makeCache();

		return ParsingXmlCache( a_strVariable, 0, -1 );
	}

	//================================================
	/// XML형태의 String에서 특정 변수를 파싱한다.
	//================================================
	public HString ParsingXml( HString a_strVariable, int a_nSearchStartPos )
	{
		makeCache();

		return ParsingXmlCache( a_strVariable.ToString(), a_nSearchStartPos, -1 );
	}

	//================================================
	/// XML형태의 String에서 특정 변수를 파싱한다.
	//================================================
	public HString ParsingXml( String a_strVariable, int a_nSearchStartPos )
	{
		makeCache();

		return ParsingXmlCache( a_strVariable, a_nSearchStartPos, -1 );
	}

	//================================================
	/// XML형태의 String에서 특정 변수를 파싱한다.
	//================================================
	public HString ParsingXml( HString a_strVariable, int a_nSearchStartPos, int a_nSearchEndPos )
	{
		makeCache();

		return ParsingXmlCache( a_strVariable.ToString(), a_nSearchStartPos, a_nSearchEndPos );
	}

	//================================================
	/// XML형태의 String에서 특정 변수를 파싱한다.
	//================================================
	public HString ParsingXml( String a_strVariable, int a_nSearchStartPos, int a_nSearchEndPos )
	{
		makeCache();

		return ParsingXmlCache( a_strVariable, a_nSearchStartPos, a_nSearchEndPos );
	}

	//================================================
	/// XML형태의 String에서 특정 변수를 파싱한다.
	//================================================
	public HString ParsingXmlCache( HString a_strVariable )
	{
		// Reads the cached length first, so if makeCache was never called on this object the
		// result is an empty HString.
		return ParsingXmlCache( a_strVariable.ToString(), 0, -1 );
	}

	//================================================
	/// XML형태의 String에서 특정 변수를 파싱한다.
	//================================================
	public HString ParsingXmlCache( String a_strVariable )
	{
		return ParsingXmlCache( a_strVariable, 0, -1 );
	}

	//================================================
	/// XML형태의 String에서 특정 변수를 파싱한다.
	//================================================
	public HString ParsingXmlCache( HString a_strVariable, int a_nSearchStartPos )
	{
		return ParsingXmlCache( a_strVariable.ToString(), a_nSearchStartPos, -1 );
	}

	//================================================
	/// XML형태의 String에서 특정 변수를 파싱한다.
	//================================================
	public HString ParsingXmlCache( String a_strVariable, int a_nSearchStartPos )
	{
		return ParsingXmlCache( a_strVariable, a_nSearchStartPos, -1 );
	}

	//================================================
	/// XML형태의 String에서 특정 변수를 파싱한다.
	//================================================
	public HString ParsingXmlCache( HString a_strVariable, int a_nSearchStartPos, int a_nSearchEndPos )
	{
		return ParsingXmlCache( a_strVariable.ToString(), a_nSearchStartPos, a_nSearchEndPos );
	}

	//================================================
	/// XML 형태의 String에서 특정 변수를 파싱한다.
	//================================================
	public HString ParsingXmlCache( String a_strVariable, int a_nSearchStartPos, int a_nSearchEndPos )
	{
		// The length bound comes from the stored copy, but the Find calls below run makeCache
		// again, so the tag search and byte copy use m_string as it is now while the range checks
		// use the length from the earlier snapshot.
		int nStringLength = m_nStringByteLengthCache;

		//Parameter 체크
		if( a_strVariable.length() < 1 || nStringLength < 1 )
			return new HString( "" );

		//	시작 위치를 넘어서는 경우
		if( a_nSearchStartPos >= nStringLength )
			return new HString( "" );

		//	파라미터 오류
		if( a_nSearchStartPos < 0 )
			a_nSearchStartPos = 0;
		// Clamp the end bound into the text: a value past the end, or any negative value such as
		// the -1 the short overloads pass, means the last byte, nStringLength - 1.
		if( a_nSearchEndPos >= nStringLength )
			a_nSearchEndPos = nStringLength - 1;
		if( a_nSearchEndPos < 0 )
			a_nSearchEndPos = nStringLength - 1;

		int nStartPos			= 0;
		int nEndPos				= 0;
		// The tag name is inserted verbatim, so attributes are not handled: "<a x='1'>" does not
		// match the start marker for "a".
		String strStartVariable	= String.format( "<%s>", a_strVariable );
		String strEndVariable	= String.format( "</%s>", a_strVariable );

		// With the flag set, Find returns the offset just past "<name>", where the content begins;
		// the closing marker is searched from there and the first one found is paired, so for
		// "<a><a>x</a></a>" the result is "<a>x".
		nStartPos	= Find( strStartVariable, a_nSearchStartPos, true );
		// If no opening marker was found nStartPos is -1, and Find returns -1 for a negative
		// start, so the check below returns empty.
		nEndPos		= Find( strEndVariable, nStartPos );

		//	Parameter 체크
		if( (nStartPos <= a_nSearchStartPos) || (nEndPos <= nStartPos) || (nEndPos > a_nSearchEndPos) )
			return new HString( "" );
		//	데이터 추출

		int nNewStringLength                      = nEndPos - nStartPos;
		// Trace for "<a>xy</a>" and name "a": the text is 9 bytes, nStartPos is 3, nEndPos is 5,
		// and the 2 bytes "xy" are copied. "<a></a>" gives equal positions and was already
		// rejected above, so a missing element and an empty one both yield an empty HString; the
		// end bound limits only where "</name>" begins.
		byte[] bufferResult	= new byte[nNewStringLength];
		int k=0;
		for( k=0; k<nNewStringLength; ++k )
			 bufferResult[k] = m_arrStringCache[nStartPos+k];
		// The copied bytes are decoded with the default charset that encoded them.
		return new HString( bufferResult );
	}

	//================================================
	/// XML형태의 String에서 특정 변수를 파싱한다.
	//================================================
	public static HString ParsingXml( String a_strTargetString, String a_strVariable )
	{
		// Encodes the target with the default charset and passes its full byte length, so all
		// offsets are byte offsets into that encoding.
		return ParsingXml( a_strTargetString.getBytes(), a_strTargetString.getBytes().length, a_strVariable, 0, -1 );
	}

	//================================================
	/// XML형태의 String에서 특정 변수를 파싱한다.
	//================================================
	public static HString ParsingXml( String a_strTargetString, String a_strVariable, int a_nSearchStartPos )
	{
		return ParsingXml( a_strTargetString.getBytes(), a_strTargetString.getBytes().length, a_strVariable, a_nSearchStartPos, -1 );
	}

	//================================================
	/// XML형태의 String에서 특정 변수를 파싱한다.
	//================================================
	public static HString ParsingXml( byte[] a_arrTargetString, int a_nTargetLength, HString a_strVariable )
	{
		return ParsingXml( a_arrTargetString, a_nTargetLength, a_strVariable.ToString(), 0, -1 );
	}

	//================================================
	/// XML형태의 String에서 특정 변수를 파싱한다.
	//================================================
	public static HString ParsingXml( byte[] a_arrTargetString, int a_nTargetLength, String a_strVariable )
	{
		return ParsingXml( a_arrTargetString, a_nTargetLength, a_strVariable, 0, -1 );
	}

	//================================================
	/// XML형태의 String에서 특정 변수를 파싱한다.
	//================================================
	public static HString ParsingXml( byte[] a_arrTargetString, int a_nTargetLength, HString a_strVariable, int a_nSearchStartPos )
	{
		return ParsingXml( a_arrTargetString, a_nTargetLength, a_strVariable.ToString(), a_nSearchStartPos, -1 );
	}

	//================================================
	/// XML형태의 String에서 특정 변수를 파싱한다.
	//================================================
	public static HString ParsingXml( byte[] a_arrTargetString, int a_nTargetLength, String a_strVariable, int a_nSearchStartPos )
	{
		return ParsingXml( a_arrTargetString, a_nTargetLength, a_strVariable, a_nSearchStartPos, -1 );
	}

	//================================================
	/// XML형태의 String에서 특정 변수를 파싱한다.
	//================================================
	public static HString ParsingXml( byte[] a_arrTargetString, int a_nTargetLength, HString a_strVariable, int a_nSearchStartPos, int a_nSearchEndPos )
	{
		return ParsingXml( a_arrTargetString, a_nTargetLength, a_strVariable.ToString(), a_nSearchStartPos, a_nSearchEndPos );
	}

	//================================================
	/// XML형태의 String에서 특정 변수를 파싱한다.
	//================================================
	public static HString ParsingXml( byte[] a_arrTargetString, int a_nTargetLength, String a_strVariable, int a_nSearchStartPos, int a_nSearchEndPos )
	{
		// A positive a_nTargetLength limits the search to the first that many bytes, so a partly
		// filled buffer can be searched; zero or a negative value means the whole array.
		int nStringLength = 0;
		if(a_nTargetLength>0)
			nStringLength = a_nTargetLength;
		else
			nStringLength = a_arrTargetString.length;

		//Parameter 체크
		if( a_strVariable.length() < 1 || nStringLength < 1 )
			return new HString( "" );

		//	시작 위치를 넘어서는 경우
		if( a_nSearchStartPos >= nStringLength )
			return new HString( "" );

		//	파라미터 오류
		if( a_nSearchStartPos < 0 )
			a_nSearchStartPos = 0;
		if( a_nSearchEndPos >= nStringLength )
			a_nSearchEndPos = nStringLength - 1;
		if( a_nSearchEndPos < 0 )
			a_nSearchEndPos = nStringLength - 1;

		int nStartPos			= 0;
		int nEndPos				= 0;
		String strStartVariable	= String.format( "<%s>", a_strVariable );
		String strEndVariable	= String.format( "</%s>", a_strVariable );

		// Same pairing as the instance version but over the caller's array; nothing in this object
		// is read or changed, so no makeCache is needed.
		nStartPos	= Find( a_arrTargetString, nStringLength, strStartVariable, a_nSearchStartPos, true );
		nEndPos		= Find( a_arrTargetString, nStringLength, strEndVariable, nStartPos );

		//	Parameter 체크
		if( (nStartPos <= a_nSearchStartPos) || (nEndPos <= nStartPos) || (nEndPos > a_nSearchEndPos) )
			return new HString( "" );
		//	데이터 추출

		int nNewStringLength                      = nEndPos - nStartPos;
		// Copies nEndPos - nStartPos bytes, the content only, for decoding by the byte
		// constructor.
		byte[] bufferResult	= new byte[nNewStringLength];
		int k = 0;
		for( k=0; k<nNewStringLength; ++k )
			 bufferResult[k] = a_arrTargetString[nStartPos+k];
		return new HString( bufferResult );
	}

	//================================================
	/// 모든 Node를 파싱한다.
	//================================================
	public static HList<HString> ParsingXmlAllNodes( byte[] a_arrTargetString, int a_nTargetLength, String a_strVariable )
	{
		return ParsingXmlAllNodes( a_arrTargetString, a_nTargetLength, a_strVariable, 0, -1 );
	}

	//================================================
	/// 모든 Node를 파싱한다.
	//================================================
	public static HList<HString> ParsingXmlAllNodes( byte[] a_arrTargetString, int a_nTargetLength, String a_strVariable, int a_nSearchStartPos )
	{
		return ParsingXmlAllNodes( a_arrTargetString, a_nTargetLength, a_strVariable, a_nSearchStartPos, -1 );
	}

	//================================================
	/// 모든 Node를 파싱한다.
	//================================================
	public static HList<HString> ParsingXmlAllNodes( byte[] a_arrTargetString, int a_nTargetLength, String a_strVariable, int a_nSearchStartPos, int a_nSearchEndPos )
	{
		// Unlike the single-node static version, the length is taken as given, so zero or a
		// negative a_nTargetLength returns an empty list instead of meaning the whole array.
		int nStringLength = a_nTargetLength;

		//Parameter 체크
		if( a_strVariable.length() < 1 || nStringLength < 1 )
			return new HList<HString>();

		//	시작 위치를 넘어서는 경우
		if( a_nSearchStartPos >= nStringLength )
			return new HList<HString>();

		//	파라미터 오류
		if( a_nSearchStartPos < 0 )
			a_nSearchStartPos = 0;
		if( a_nSearchEndPos >= nStringLength )
			a_nSearchEndPos = nStringLength - 1;
		if( a_nSearchEndPos < 0 )
			a_nSearchEndPos = nStringLength - 1;

		int nStartPos			= 0;
		int nEndPos				= 0;
		String strStartVariable	= String.format( "<%s>", a_strVariable );
		String strEndVariable	= String.format( "</%s>", a_strVariable );
		// nCurPos is where the next opening-marker search starts; it moves past each closing
		// marker found, so the list keeps the elements in order of appearance.
		int nCurPos = a_nSearchStartPos;
		HList<HString> ltResult = new HList<HString>();

		while(true)
		{
			nStartPos	= Find( a_arrTargetString, nStringLength, strStartVariable, nCurPos, true );
			// No further opening marker ends the scan with everything found so far.
			if( nStartPos < 0 )
				break;
			nEndPos		= Find( a_arrTargetString, nStringLength, strEndVariable, nStartPos );

			//	Parameter 체크
			if( (nEndPos < 0) || (nStartPos <= a_nSearchStartPos) || (nEndPos <= nStartPos) || (nEndPos > a_nSearchEndPos) )
				break;
			//	데이터 추출

			int nNewStringLength = nEndPos - nStartPos;
			// The loop also stops, keeping what it has, at the first pair that fails the checks:
			// an empty element such as "<i></i>", a missing closing marker, or one starting after
			// a_nSearchEndPos; elements after that point are not collected.
			byte[] bufferResult = new byte[nNewStringLength];
			int k = 0;
			for( k=0; k<nNewStringLength; ++k )
				 bufferResult[k] = a_arrTargetString[nStartPos+k];
			HString strResult = new HString( bufferResult );

			ltResult.push_back( strResult );

			// Skip the whole closing marker. Trace for "<i>1</i><i>2</i>" and name "i": the first
			// pass finds content at 3 and the close at 4, moving nCurPos to 8; the second finds
			// content at 11 and the close at 12, moving to 16; the third search returns -1, giving
			// ["1", "2"].
			nCurPos = nEndPos + strEndVariable.getBytes().length;
		}

		return ltResult;
	}

	//================================================
	/// 모든 Node를 파싱한다.
	//================================================
	public HList<HString> ParsingXmlAllNodes( String a_strVariable )
	{
		// Refreshes the stored bytes, then scans them from byte 0 to the end.
		makeCache();

		return ParsingXmlAllNodesCache( a_strVariable, 0, -1 );
	}

	//================================================
	/// 모든 Node를 파싱한다.
	//================================================
	public HList<HString> ParsingXmlAllNodes( String a_strVariable, int a_nSearchStartPos )
	{
		makeCache();

		return ParsingXmlAllNodesCache( a_strVariable, a_nSearchStartPos, -1 );
	}

	//================================================
	/// 모든 Node를 파싱한다.
	//================================================
	public HList<HString> ParsingXmlAllNodes( String a_strVariable, int a_nSearchStartPos, int a_nSearchEndPos )
	{
		makeCache();

		return ParsingXmlAllNodesCache( a_strVariable, a_nSearchStartPos, a_nSearchEndPos );
	}

	//================================================
	/// 모든 Node를 파싱한다.
	//================================================
	public HList<HString> ParsingXmlAllNodesCache( String a_strVariable )
	{
		return ParsingXmlAllNodesCache( a_strVariable, 0, -1 );
	}

	//================================================
	/// 모든 Node를 파싱한다.
	//================================================
	public HList<HString> ParsingXmlAllNodesCache( String a_strVariable, int a_nSearchStartPos )
	{
		return ParsingXmlAllNodesCache( a_strVariable, a_nSearchStartPos, -1 );
	}

	//================================================
	/// 모든 Node를 파싱한다.
	//================================================
	public HList<HString> ParsingXmlAllNodesCache( String a_strVariable, int a_nSearchStartPos, int a_nSearchEndPos )
	{
		// As in ParsingXmlCache, the length bound is read from the stored copy while each Find
		// call below rebuilds it from m_string; with no earlier makeCache the length is zero and
		// the list is empty.
		int nStringLength = m_nStringByteLengthCache;

		//Parameter 체크
		if( a_strVariable.length() < 1 || nStringLength < 1 )
			return new HList<HString>();

		//	시작 위치를 넘어서는 경우
		if( a_nSearchStartPos >= nStringLength )
			return new HList<HString>();

		//	파라미터 오류
		if( a_nSearchStartPos < 0 )
			a_nSearchStartPos = 0;
		if( a_nSearchEndPos >= nStringLength )
			a_nSearchEndPos = nStringLength - 1;
		if( a_nSearchEndPos < 0 )
			a_nSearchEndPos = nStringLength - 1;

		int nStartPos			= 0;
		int nEndPos				= 0;
		String strStartVariable	= String.format( "<%s>", a_strVariable );
		String strEndVariable	= String.format( "</%s>", a_strVariable );
		int nCurPos = a_nSearchStartPos;
		HList<HString> ltResult = new HList<HString>();

		while(true)
		{
			nStartPos	= Find( strStartVariable, nCurPos, true );
			if( nStartPos < 0 )
				break;
			nEndPos		= Find( strEndVariable, nStartPos );

			//	Parameter 체크
			if( (nEndPos < 0) || (nStartPos <= a_nSearchStartPos) || (nEndPos <= nStartPos) || (nEndPos > a_nSearchEndPos) )
				break;
			//	데이터 추출

			int nNewStringLength = nEndPos - nStartPos;
			byte[] bufferResult = new byte[nNewStringLength];
			int k = 0;
			for( k=0; k<nNewStringLength; ++k )
				 bufferResult[k] = m_arrStringCache[nStartPos+k];
			HString strResult = new HString( bufferResult );

			ltResult.push_back( strResult );

			// The next search begins right after "</name>", as in the static version.
			nCurPos = nEndPos + strEndVariable.getBytes().length;
		}

		return ltResult;
	}

	//================================================
	/// String검색 함수
	//================================================
	public int Find( String a_strKeyword )
	{
		// Each Find overload re-encodes m_string first, so results reflect the current text at the
		// cost of a full encoding per call; FindCache skips that step.
		makeCache();

		return FindCache( a_strKeyword, 0, false );
	}

	//================================================
	/// String검색 함수
	//================================================
	public int Find( String a_strKeyword, int a_nStartPos )
	{
		makeCache();

		return FindCache( a_strKeyword, a_nStartPos, false );
	}

	//================================================
	/// String검색 함수
	//================================================
	public int Find( String a_strKeyword, int a_nStartPos, boolean a_bIndicateKeywordNextPos )
	{
		makeCache();
		return FindCache( a_strKeyword, a_nStartPos, a_bIndicateKeywordNextPos );
	}

	//================================================
	/// String검색 함수(생성된 Cache를 사용하여 검색한다.)
	//================================================
	public int FindCache( String a_strKeyword )
	{
		return FindCache( a_strKeyword, 0, false );
	}

	//================================================
	/// String검색 함수(생성된 Cache를 사용하여 검색한다.)
	//================================================
	public int FindCache( String a_strKeyword, int a_nStartPos )
	{
		return FindCache( a_strKeyword, a_nStartPos, false );
	}

	//================================================
	/// String검색 함수(생성된 Cache를 사용하여 검색한다.)
	//================================================
	public int FindCache( String a_strKeyword, int a_nStartPos, boolean a_bIndicateKeywordNextPos )
	{
		// Returns the byte offset of the first match at or after a_nStartPos, or -1; an empty
		// stored copy, an empty keyword or a negative start also give -1.
		int nKeywordLength = 0;

		int nStringLength = m_nStringByteLengthCache;

		//	closure
		if( (nStringLength < 1) )
			return -1;

		// The keyword is encoded with the same default charset as the stored text, so a match
		// means equal byte sequences.
		nKeywordLength = a_strKeyword.getBytes().length;

		//	closure
		if( (nKeywordLength < 1) || (a_nStartPos < 0) )
			return -1;

		byte[] buffer = m_arrStringCache;
		byte[] bufferKeyword	= a_strKeyword.getBytes();
		int nCur	= a_nStartPos;
		// The loop bound nStringLength - nKeywordLength + 1 keeps every compared byte inside the
		// text; a keyword longer than the text, or a start past the last place it fits, runs no
		// iterations and yields -1.
		int k=0;

		//	첫번째 bytes만 비교
		for( nCur=a_nStartPos; nCur<nStringLength-nKeywordLength+1; ++nCur )
		{
			// The first byte is tested before the full compare; on a full match the flag picks the
			// match start or the byte just after it. Example: in "abcabc", "ca" from 0 gives 2, or
			// 4 with the flag set.
			if( buffer[nCur] == bufferKeyword[0] )
			{
				//	발견
				boolean bEqual = true;
				for( k=0; k<nKeywordLength; ++k )
				{
					if( buffer[nCur+k] != bufferKeyword[k] )
					{
						bEqual = false;
						break;
					}
				}
				if(bEqual == true)
				{
					if(a_bIndicateKeywordNextPos == true)
						return nCur+nKeywordLength;
					else
						return nCur;
				}
			}
		}

		return -1;
	}

	//================================================
	/// String검색 함수(BYTE 배열에서 검색한다.)
	//================================================
	public static int Find( byte[] a_arrTargetString, int a_nTargetLength, String a_strKeyword )
	{
		return Find( a_arrTargetString, a_nTargetLength, a_strKeyword, 0, false );
	}

	//================================================
	/// String검색 함수(BYTE 배열에서 검색한다.)
	//================================================
	public static int Find( byte[] a_arrTargetString, int a_nTargetLength, String a_strKeyword, int a_nStartPos )
	{
		return Find( a_arrTargetString, a_nTargetLength, a_strKeyword, a_nStartPos, false );
	}

	//================================================
	/// String검색 함수(BYTE 배열에서 검색한다.)
	//================================================
	public static int Find( byte[] a_arrTargetString, int a_nTargetLength, String a_strKeyword, int a_nStartPos, boolean a_bIndicateKeywordNextPos )
	{
		int nKeywordLength = 0;

		int nStringLength = 0;
		// Same search as FindCache over a caller array; zero or less means the array's full
		// length. A positive length above the array size lets the loop index past the array's end,
		// so the two must agree.
		if(a_nTargetLength>0)
			nStringLength = a_nTargetLength;
		else
			nStringLength = a_arrTargetString.length;

		//	closure
		if( (nStringLength < 1) )
			return -1;

		nKeywordLength = a_strKeyword.getBytes().length;

		//	closure
		if( (nKeywordLength < 1) || (a_nStartPos < 0) )
			return -1;

		byte[] buffer = a_arrTargetString;
		byte[] bufferKeyword	= a_strKeyword.getBytes();
		int nCur	= a_nStartPos;
		int k=0;

		//	첫번째 bytes만 비교
		for( nCur=a_nStartPos; nCur<nStringLength-nKeywordLength+1; ++nCur )
		{
			if( buffer[nCur] == bufferKeyword[0] )
			{
				//	발견
				boolean bEqual = true;
				for( k=0; k<nKeywordLength; ++k )
				{
					if( buffer[nCur+k] != bufferKeyword[k] )
					{
						bEqual = false;
						break;
					}
				}
				if(bEqual == true)
				{
					if(a_bIndicateKeywordNextPos == true)
						return nCur+nKeywordLength;
					else
						return nCur;
				}
			}
		}

		return -1;
	}

	//================================================
	/// 키워드가 발견된 위치를 모두 알리는 함수
	//================================================
	public int[] FindPosAll( String a_strKeyword )
	{
		// The FindPosAll overloads refresh the stored bytes first, like Find.
		makeCache();

		return FindPosAllCache( a_strKeyword, 0, false );
	}

	//================================================
	/// 키워드가 발견된 위치를 모두 알리는 함수
	//================================================
	public int[] FindPosAll( String a_strKeyword, int a_nStartPos )
	{
		makeCache();

		return FindPosAllCache( a_strKeyword, a_nStartPos, false );
	}

	//================================================
	/// 키워드가 발견된 위치를 모두 알리는 함수
	//================================================
	public int[] FindPosAll( String a_strKeyword, int a_nStartPos, boolean a_bIndicateKeywordNextPos )
	{
		makeCache();

		return FindPosAllCache( a_strKeyword, a_nStartPos, a_bIndicateKeywordNextPos );
	}

	//================================================
	/// 키워드가 발견된 위치를 모두 알리는 함수
	//================================================
	public int[] FindPosAllCache( String a_strKeyword )
	{
		return FindPosAllCache( a_strKeyword, 0, false );
	}

	//================================================
	/// 키워드가 발견된 위치를 모두 알리는 함수
	//================================================
	public int[] FindPosAllCache( String a_strKeyword, int a_nStartPos )
	{
		return FindPosAllCache( a_strKeyword, a_nStartPos, false );
	}

	//================================================
	/// 키워드가 발견된 위치를 모두 알리는 함수
	/// 발견되지 않으면 null을 반환한다.
	//================================================
	public int[] FindPosAllCache( String a_strKeyword, int a_nStartPos, boolean a_bIndicateKeywordNextPos )
	{
		// Collects every non-overlapping match from a_nStartPos on, in order, as byte offsets (or
		// offsets just past each match with the flag); null, not an empty array, means none was
		// found and is also returned for empty text, an empty keyword or a negative start.
		int nKeywordLength = 0;

		int nLength = m_nStringByteLengthCache;

		//	closure
		if( (nLength < 1) )
			return null;

		nKeywordLength = a_strKeyword.getBytes().length;

		//	closure
		if( (nKeywordLength < 1) || (a_nStartPos < 0) )
			return null;

		byte[] buffer			= m_arrStringCache;

		byte[] bufferKeyword	= a_strKeyword.getBytes();

		int nCount				= 0;

		ArrayList<Integer> ltResult = new ArrayList<Integer>();

		int nStringLength = nLength;
		int nCur	= a_nStartPos;
		int k=0;
		for( nCur=a_nStartPos; nCur<nStringLength-nKeywordLength+1; ++nCur )
		{
			if( buffer[nCur] == bufferKeyword[0] )
			{
				//	발견
				boolean bEqual = true;
				for( k=0; k<nKeywordLength; ++k )
				{
					if( buffer[nCur+k] != bufferKeyword[k] )
					{
						bEqual = false;
						break;
					}
				}
				if(bEqual == true)
				{
					nCount++;

					if(a_bIndicateKeywordNextPos == true)
						ltResult.add(nCur+nKeywordLength);
					else
						ltResult.add(nCur);

					// Jump to the last byte of the match so the loop's ++nCur resumes right after
					// it; matches never overlap, so "aaaa" with "aa" gives [0, 2], not [0, 1, 2].
					nCur += (nKeywordLength-1);
				}
			}
		}

		if( nCount == 0 )
			return null;

		// nCount equals the list size, so the boxed list is copied into a plain int array of that
		// length.
		int[] arrResult = new int[nCount];
		for( k=0; k<arrResult.length; ++k )
			 arrResult[k] = ltResult.get(k);

		return arrResult;
	}

	//================================================
	/// Replace함수
	//================================================
	public void Replace( String a_strOrigin, String a_strNewString )
	{
		// replaceAll treats a_strOrigin as a regular expression and a_strNewString as a
		// replacement pattern where '$' and backslash are special, so replacing "." changes every
		// char; the stored bytes are not refreshed.
		m_string = m_string.replaceAll( a_strOrigin, a_strNewString );
	}

	//================================================
	/// ReverseFind함수
	//================================================
	public int ReverseFind( String a_strKeyword )
	{
		makeCache();

		return ReverseFindCache( a_strKeyword );
	}

	//================================================
	/// ReverseFind함수(생성된 Cache를 사용하여 검색한다.)
	//================================================
	public int ReverseFindCache( String a_strKeyword )
	{
		//	closure
		int nStringLength = m_nStringByteLengthCache;
		// Reads the stored copy as it is; ReverseFind refreshes it first.
		if( nStringLength < 1 )
			return -1;

		int nKeyWordLength = a_strKeyword.getBytes().length;
		byte[] buffer = m_arrStringCache;
		byte[] bufferKeyword	= a_strKeyword.getBytes();
		int k = 0;
		// Scans backward from the last position where the keyword fits and returns the start of
		// the last match: "abab" with "ab" starts at 2 and returns 2. A keyword longer than the
		// text makes the start negative, so the loop does not run and -1 results.
		int nCur = nStringLength-nKeyWordLength;
		for( k=nCur; nCur>=0; --nCur )
		{
			if( buffer[nCur] == bufferKeyword[0] )
			{
				boolean bEqual = true;
				for( k=0; k<nKeyWordLength; ++k )
				{
					if( buffer[nCur+k] != bufferKeyword[k] )
					{
						bEqual = false;
						break;
					}
				}
				if(bEqual == true)
					return nCur;
			}
		}

		return -1;
	}

	//================================================
	/// IsEqual함수
	//================================================
	public boolean IsEqual( String a_strString )
	{
		// compareTo returns zero only for identical char sequences, so this is a case-sensitive
		// exact match.
		return (m_string.compareTo(a_strString)==0);
	}

	//================================================
	/// IsEqual함수
	//================================================
	public boolean IsEqual( HString a_strString )
	{
		return (m_string.compareTo(a_strString.String())==0);
	}

	//================================================
	/// 빈 칸이 아닌 문자만 모아 새로운 문자열을 만든다.
	//================================================
	public boolean ToNonBlankString()
	{
		// Removes every space, carriage-return and line-feed byte, keeping tabs and other
		// whitespace; "a b\r\n" becomes "ab". An empty string returns false and stays unchanged.
		int nLength = m_string.getBytes().length;
		int i=0;
		if( nLength > 0 )
		{
			String strString = new String( m_string );
			byte[] buffer = strString.getBytes();
			m_string = new String();
			int nNewStringLength = 0;
			// The first pass counts kept bytes to size the result and the second copies them; both
			// must test the same three bytes, or the array size and the number copied would
			// disagree.
			for( i=0; i<nLength; ++i )
			{
				if( buffer[i] == ' ' || buffer[i] == '\r' || buffer[i] == '\n' )
					continue;
				 nNewStringLength++;
			}
			byte[] bufferResult	= new byte[nNewStringLength];
			int j=0;
			for( i=0; i<nLength; ++i )
			{
				if( buffer[i] == ' ' || buffer[i] == '\r' )
					continue;
				else if( buffer[i] == '\n' )
					continue;
				else
					bufferResult[j++] = buffer[i];
			}
			m_string = new String( bufferResult );

			return true;
		}
		else
			return false;
	}

	//================================================
	/// 메시지가 숫자형식의 문자열인지 판단한다.
	//================================================
	public boolean IsNumberString()
	{
		return IsNumberString( false );
	}

	//================================================
	/// 메시지가 숫자형식의 문자열인지 판단한다.
	//================================================
	public boolean IsNumberString( boolean a_bIncludeRealNumber )
	{
		int nDotCount		= 0;
		// Checks byte by byte: the first byte may be a digit, '-' or '+'; any later byte must be a
		// digit or a comma, or, when a_bIncludeRealNumber is true, a dot allowed at most once.
		int nLength			= m_string.getBytes().length;
		int i=0;

		if( nLength > 0 )
		{
			byte[] buffer = m_string.getBytes();
			for( i=0; i<nLength; ++i )
			{
				if( (buffer[i] >= '0') && (buffer[i] <= '9') )	continue;
				if( i == 0 )
				{
					if( (buffer[i] == '-')
					||  (buffer[i] == '+') )	continue;
					return false;
				}
				else
				{
					// "-1,234" passes either way; "1.5" passes only with the flag; "1.2.3" fails
					// at the second dot; ".5" fails because a dot is not accepted as the first
					// byte.
					if( a_bIncludeRealNumber )
					{
						if( buffer[i] == '.' )
						{
							nDotCount++;
							if( nDotCount > 1 )
								return false;
						}
						else if( buffer[i] == ',' )
							continue;
						else
							return false;
					}
					else
					{
						if( buffer[i] == ',' )
							continue;
						else
							return false;
					}
				}
			}

			// Reaching here means every byte passed, so a lone "+" or "-" and "1,,2" also count as
			// numbers; comma placement is not checked.
			return true;
		}
		else
			return false;
	}

	//================================================
	/// 메시지를 3자리씩 콤마를 삽입하여 돈 타입의 문자열로 변경한다.
	//================================================
	public boolean ToMoneyTypeString()
	{
		return ToMoneyTypeString( 3, ',' );
	}

	//================================================
	/// 메시지를 N자리씩 콤마를 삽입하여 돈 타입의 문자열로 변경한다.
	//================================================
	public boolean ToMoneyTypeString( int a_nGroupDigits )
	{
		return ToMoneyTypeString( a_nGroupDigits, ',' );
	}

	//================================================
	/// 메시지를 N자리씩 콤마를 삽입하여 돈 타입의 문자열로 변경한다.
	//================================================
	public boolean ToMoneyTypeString( int a_nGroupDigits, char a_cSymbol )
	{
		int i=0;
		int nDigits = 0;
		// Uses the integer-only check, so any '.' makes the string fail: m_string becomes "0" and
		// false is returned.
		if( IsNumberString() )
		{
			// Existing commas are removed first so they are not counted as digits; only ',' is
			// removed, whatever a_cSymbol is.
			DeleteChar(',');
			int nLength	= m_string.getBytes().length;
			nDigits		= nLength;
			String strString = new String( m_string );
			m_string = new String();
			byte[] buffer = strString.getBytes();

			for( i=0; i<nLength; ++i )
			{
				if( buffer[i] == '.' )
				{
					nDigits = i;
					break;
				}
			}

			int nDigitStart = 0;
			// nDigits is the number of bytes from i to the end, decremented each step, and a
			// separator goes before byte i when that count is a multiple of a_nGroupDigits, which
			// must not be zero or the modulo throws ArithmeticException. Trace "1234567":
			// separators go before the bytes with counts 6 and 3, giving "1,234,567".
			for( i=0; i<nLength; ++i,--nDigits )
			{
				if( i == 0 )
				{
					// A leading '+' is dropped and a leading '-' kept; both advance nDigitStart so
					// no separator follows the sign: "-1234" gives "-1,234" and "+1234" gives
					// "1,234".
					if(buffer[0] == '+')
					{
						nDigitStart++;
						continue;
					}
					if(buffer[0] == '-')
					{
						m_string += String.format( "%c", buffer[i] );
						nDigitStart++;
						continue;
					}
				}
				// i > nDigitStart keeps a separator from landing before the first digit, so
				// "123456" gives "123,456" and not ",123,456".
				if( nDigits%a_nGroupDigits == 0 && i > nDigitStart )
					m_string += String.format( "%c", a_cSymbol );
				m_string += String.format( "%c", buffer[i] );
			}
		}
		else
		{
			m_string = "0";
			return false;
		}
		return true;
	}

	//================================================
	/// Only 전화번호 형식의 문자열로 변경한다.
	//================================================
	public boolean ToOnlyPhoneNumberString()
	{
		// Keeps only digit, '*', '#' and '+' bytes, in order: "(02) 123-4567" becomes "021234567".
		// An empty string returns false; a string with none of those bytes becomes empty and still
		// returns true.
		int i=0;
		int nLength			= m_string.getBytes().length;
		if( nLength > 0 )
		{
			String strString = new String( m_string );
			byte[] buffer = strString.getBytes();
			m_string = new String();

			for( i=0; i<nLength; ++i )
			{
				if( buffer[i] >= '0' && buffer[i] <= '9' )
					m_string += String.format( "%c", buffer[i] );
				else if( buffer[i] == '*' || buffer[i] == '#' || buffer[i] == '+')
					m_string += String.format( "%c", buffer[i] );
			}
		}
		else
			return false;
		return true;
	}

	//================================================
	/// 메일 형식인지 검사한다.
	//================================================
	public boolean IsEmailString()
	{
		int nLength			= m_string.getBytes().length;
		if( nLength>=5 )
		{
			boolean bFound = false;
			byte[] buffer = m_string.getBytes();
			int nCur = 0;
			for( nCur=0; nCur<nLength; ++nCur )
			{
				if( buffer[nCur] == '@' )
				{
					bFound = true;
					break;
				}
			}
			if(bFound == true)
			{
				// Start just after the '@'; a string with '@' but no later '.' leaves this loop
				// and reaches the final false.
				++nCur;
				for( ; nCur<nLength; ++nCur )
				{
					if( buffer[nCur] == '.' )
					{
						if(nCur+1 < nLength)
							return true;
						else
							return false;
					}
				}
			}
			else
				return false;
		}
		else
			return false;
		return false;
	}

	//================================================
	/// From문자를 To문자로 변경
	//================================================
	public void ConvertChar( char a_cFrom, char a_cTo )
	{
		// String.replace with chars swaps every occurrence literally, with no regular expression
		// involved, unlike Replace.
		m_string = m_string.replace( a_cFrom, a_cTo );
	}

	//================================================
	/// a_cDeleteCharacter를 지운다.
	//================================================
	public void DeleteChar( char a_cDeleteCharacter )
	{
		// Works on UTF-16 chars, so it can remove a non-ASCII character, whereas DeleteChars
		// compares encoded bytes. An empty string is left as it is.
		int nLength	= m_string.length();
		if( nLength > 0 )
		{
			String strString = new String( m_string );
			m_string = new String();
			char[] buffer = strString.toCharArray();
			for( int i=0; i<nLength; ++i )
			{
				// The comparison is char by char, and each kept char is appended as it is.
				if( buffer[i] == a_cDeleteCharacter )
					continue;
				m_string += String.format( "%c", buffer[i] );
			}
		}
	}

	//================================================
	/// a_strDeleteCharacters를 지운다.
	//================================================
	public void DeleteChars( String a_strDeleteCharacters )
	{
		// Drops every byte of m_string equal to any byte of a_strDeleteCharacters and decodes the
		// kept bytes: "a-b_c" with "-_" becomes "abc". An empty delete set leaves the text as it
		// was.
		int nLength	= m_string.getBytes().length;
		int i = 0;
		int j = 0;
		if( nLength > 0 )
		{
			byte[] buffer = m_string.getBytes();
			byte[] bufferDeleteCharacters = a_strDeleteCharacters.getBytes();
			// Sized so that keeping every byte still fits; only the first j bytes are decoded.
			byte[] strTmp = new byte[nLength+1];
			int nDeleteCharLength = a_strDeleteCharacters.getBytes().length;
			for( i=0,j=0; i<nLength; ++i )
			{
				boolean bDeleteChar = false;
				for( int k=0; k<nDeleteCharLength; ++k )
				{
					if( buffer[i] == bufferDeleteCharacters[k] )
					{
						bDeleteChar = true;
						break;
					}
				}
				if( bDeleteChar==true )
					continue;
				strTmp[j++] = buffer[i];
			}
			m_string = new String( strTmp, 0, j );
		}
	}

	//================================================
	///== StartPos부터 EndPos character를 지운다.
	//================================================
	public void DeleteStringByPos( int a_nStartPos, int a_nEndPos )
	{
		// Removes byte positions a_nStartPos through a_nEndPos inclusive: "abcdef" with 1 and 3
		// keeps 6 - 3 = 3 bytes, "aef". The bounds must satisfy 0 <= start <= end < byte length so
		// the array size computed from them equals the number of bytes kept.
		int nLength	= m_string.getBytes().length;
		int i = 0;
		int j = 0;
		if( nLength > 0 )
		{
			int nNewStringLength = nLength - (a_nEndPos - a_nStartPos + 1);

			byte[] buffer = m_string.getBytes();
			byte[] bufferResult	= new byte[nNewStringLength];
			for( i=0,j=0; i<nLength; ++i )
			{
				if( i >= a_nStartPos && i <= a_nEndPos )
					continue;
				else
					bufferResult[j++] = buffer[i];
			}
			m_string = new String( bufferResult );
		}
	}

	//================================================
	/// String을 변경
	//================================================
	public void SetString( String a_strString )
	{
		// A null argument is formatted as the text "null" rather than leaving m_string null.
		m_string = String.format( "%s", a_strString );
	}

	//================================================
	/// 숫자를 문자열로 설정
	//================================================
	public void SetNumber( int a_nValue )
	{
		m_string = Integer.toString(a_nValue);
	}

	//================================================
	/// 숫자를 문자열로 설정
	//================================================
	public void SetNumber( long a_nValue )
	{
		m_string = Long.toString(a_nValue);
	}

	//================================================
	/// 숫자를 문자열로 설정
	//================================================
	public void SetNumber( float a_fValue )
	{
		// Float.toString writes whole values with a fraction, so 2.0f becomes "2.0", not "2".
		m_string = Float.toString(a_fValue);
	}

	//================================================
	/// 숫자를 문자열로 설정
	//================================================
	public void SetNumber( double a_dValue )
	{
		m_string = Double.toString(a_dValue);
	}

	//================================================
	/// 뒤집는다. ex. 123 -> 321
	//================================================
	public void ToReverse()
	{
		int nLength			= m_string.length();
		String strString = "";
		char[] buffer		= null;
		if(nLength>0)
		{
			strString = new String( m_string );
			m_string = new String();
			buffer = strString.toCharArray();
			// Chars are reversed one at a time, so "123" becomes "321".
			for( int i=0; i<nLength; ++i )
				m_string += String.format( "%c", buffer[nLength-i-1] );
		}
	}

	//================================================
	/// 대문자로 변환
	//================================================
	public void ToUpperString()
	{
		// toUpperCase without a locale uses the default locale, so results for some letters depend
		// on it.
		m_string = m_string.toUpperCase();
	}

	//================================================
	/// 소문자로 변환
	//================================================
	public void ToLowerString()
	{
		m_string = m_string.toLowerCase();
	}

	//================================================
	/// 문자열 형태의 정수를 양식화된 정수형으로 변환
	//================================================
	public int ToAtoi()
	{
		// Any failure returns 0: null, empty, text parseInt rejects such as "1,234" or " 12", or a
		// value outside int range, so 0 cannot be told apart from a parse error.
		int nResult = 0;
		try{
			if(m_string!=null && m_string.length()>0)
				nResult = Integer.parseInt(m_string);
		}catch(Exception e){}
		return nResult;
	}

	//================================================
	/// 문자열 형태의 정수를 양식화된 INT64형으로 변환
	//================================================
	public long ToAtol()
	{
		long nResult = 0;
		try{
			if(m_string!=null && m_string.length()>0)
				nResult = Long.parseLong(m_string);
		}catch(Exception e){}
		return nResult;
	}

	//================================================
	/// 문자열 형태의 실수를 double형으로 변환
	//================================================
	public double ToAtod()
	{
		// Failures give 0.0 as in ToAtoi; a grouped value from ToMoneyTypeString such as "1,234"
		// also ends as 0.0.
		double dResult = 0.0;
		try{
			if(m_string!=null && m_string.length()>0)
				dResult = Double.parseDouble(m_string);
		}catch(Exception e){}
		return dResult;
	}

	//================================================
	/// 문자열 형태의 실수를 float형으로 변환
	//================================================
	public float ToAtof()
	{
		float fResult = (float)0.0;
		try{
			if(m_string!=null && m_string.length()>0)
				fResult = Float.parseFloat(m_string);
		}catch(Exception e){}
		return fResult;
	}

	//================================================
	/// 태그를 날린다.
	//================================================
	public void RemoveTag()
	{
		// Repeatedly deletes from the first '<' through the next '>' after it. Find re-encodes
		// m_string on each pass and returns byte offsets, matching the byte positions
		// DeleteStringByPos removes. "a<b>c</b>" loses "<b>", then "</b>", becoming "ac"; a '<'
		// with no later '>' ends the loop and stays in the text.
		int nStartPos = 0;
		int nEndPos = 0;

		while( true )
		{
			nStartPos = Find("<");
			// With no '<' nStartPos is -1, and Find returns -1 for the negative start, so the
			// check below exits the loop.
			nEndPos = Find(">", nStartPos);
			if( nStartPos < 0 || nEndPos < 0 )
				break;
			DeleteStringByPos(nStartPos, nEndPos);
		}
	}

	//================================================
	/// 따옴표를 치환하여 Query용 문장으로 변환한다.
	//================================================
	public String ToQueryString()
	{
		// Replaces each ' with the literal text [sq] and each " with [dq]; in the replacement
		// strings the backslashes escape the brackets. m_string itself is changed and also
		// returned.
		m_string = m_string.replaceAll( "\'", "\\[sq\\]" );
		m_string = m_string.replaceAll( "\"", "\\[dq\\]" );

		return m_string;
	}

	//================================================
	/// Query용 문장을 원래 문장으로 복원한다.
	//================================================
	public String RestoreFromQueryString()
	{
		// Matches the literal [sq] and [dq]; text that already held [sq] or [dq] before
		// ToQueryString also comes back as quotes, so the round trip is exact only without them.
		m_string = m_string.replaceAll( "\\[sq\\]", "\'" );
		m_string = m_string.replaceAll( "\\[dq\\]", "\"" );

		return m_string;
	}

	//================================================
	/// 따옴표를 치환하여 Query용 문장으로 변환한다.
	//================================================
	public static String ToQueryString( String a_strQuery )
	{
		// Same mapping as the instance ToQueryString, applied to a_strQuery and returned without
		// changing any HString.
		String strResult = new String(a_strQuery);
		strResult = strResult.replaceAll( "\'", "\\[sq\\]" );
		strResult = strResult.replaceAll( "\"", "\\[dq\\]" );

		return strResult;
	}

	//================================================
	/// Query용 문장을 원래 문장으로 복원한다.
	//================================================
	public static String RestoreFromQueryString( String a_strQuery )
	{
		String strResult = new String(a_strQuery);
		strResult = strResult.replaceAll( "\\[sq\\]", "\'" );
		strResult = strResult.replaceAll( "\\[dq\\]", "\"" );

		return strResult;
	}

	//================================================
	/// 문자열 형태의 정수를 양식화된 정수형으로 변환
	//================================================
	public static int ToAtoi( String a_strString )
	{
		// Same rule as the instance ToAtoi: null, empty or unparsable text gives 0.
		int nResult = 0;
		try{
			if(a_strString!=null && a_strString.length()>0)
				nResult = Integer.parseInt(a_strString);
		}catch(Exception e){}
		return nResult;
	}

	//================================================
	/// 정수를 문자열 형태의 정수로 변환
	//================================================
	public static String ToItoA( int a_nValue )
	{
		return Integer.toString(a_nValue);
	}

	//================================================
	/// 문자열 형태의 정수를 양식화된 INT64형으로 변환
	//================================================
	public static long ToAtol( String a_strString )
	{
		long nResult = 0;
		try{
			if(a_strString!=null && a_strString.length()>0)
				nResult = Long.parseLong(a_strString);
		}catch(Exception e){}
		return nResult;
	}

	//================================================
	/// 정수를 문자열 형태의 정수로 변환
	//================================================
	public static String ToLtoA( long a_lValue )
	{
		return Long.toString(a_lValue);
	}

	//================================================
	/// 문자열 형태의 실수를 double형으로 변환
	//================================================
	public static double ToAtod( String a_strString )
	{
		double dResult = 0.0;
		try{
			if(a_strString!=null && a_strString.length()>0)
				dResult = Double.parseDouble(a_strString);
		}catch(Exception e){}
		return dResult;
	}

	//================================================
	/// 실수를 문자열로 변환
	//================================================
	public static String ToDtoA( double a_dValue )
	{
		return Double.toString(a_dValue);
	}

	//================================================
	/// 문자열 형태의 실수를 float형으로 변환
	//================================================
	public static float ToAtof( String a_strString )
	{
		// Null, empty or unparsable input, including comma-grouped text, gives 0.0f.
		float fResult = (float)0.0;
		try{
			if(a_strString!=null && a_strString.length()>0)
				fResult = Float.parseFloat(a_strString);
		}catch(Exception e){}
		return fResult;
	}

	//================================================
	/// 실수를 문자열로 변환
	//================================================
	public static String ToFtoA( float a_fValue )
	{
		return Float.toString(a_fValue);
	}
};
