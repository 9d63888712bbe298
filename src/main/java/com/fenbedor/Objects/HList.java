/*
 * Wraps a single ArrayList with front, back and index insertion, removal that ignores indexes past
 * the end, and head and tail access that gives null on an empty list. GetArrayList() returns that
 * same backing list, so changes made through it show here too.
 */
package com.fenbedor.Objects;

import java.util.ArrayList;

public class HList<T> {

	private ArrayList<T> m_arrayList = new ArrayList<T>();

	public ArrayList<T> GetArrayList() { return m_arrayList; }

	public Object[] toArray() { return m_arrayList.toArray(); }

	public int size() { return m_arrayList.size(); }

	public boolean empty() { return ( m_arrayList.size() < 1 ); }

	public T get( int a_nIndex ) { return m_arrayList.get( a_nIndex ); }

	public void push_front( T a_object ) { m_arrayList.add( 0, a_object ); }

	public void push_back( T a_object ) { m_arrayList.add( a_object ); }

	public void push_index( T a_object, int a_nIndex) {
		m_arrayList.add( a_nIndex, a_object );
	}

	/**
	 * Inserts a null slot and returns what is now at that position, so the result is always null.
	 */
	public T push_front() {
		m_arrayList.add( 0, null );
		return m_arrayList.get( 0 );
	}

	public T push_back() {
		m_arrayList.add( null );
		return m_arrayList.get( m_arrayList.size() - 1 );
	}

	public T push_index(int a_nIndex) {
		m_arrayList.add( a_nIndex, null );
		return m_arrayList.get( a_nIndex );
	}

	/**
	 * An index at or past the end is ignored, so erase(3) on a 3-element list does nothing.
	 */
	public void erase( int a_nIndex) {
		if ( m_arrayList.size() > a_nIndex )
			m_arrayList.remove( a_nIndex );
	}

	public void clear() { m_arrayList.clear(); }

	public T head() {
		return ( m_arrayList.size() == 0 ? null : m_arrayList.get( 0 ) );

	}

	public T tail() {
		return ( m_arrayList.size() == 0 ? null : m_arrayList.get( m_arrayList.size() - 1 ) );
	}

}
