/*
 * Growable object array that keeps a backing buffer (length arraySize()) apart from the count of
 * slots in use (size()). Reads past size() return null instead of throwing. push_back and
 * push_index double the buffer when it is full, and erase shifts later elements left. clear and
 * alloc only move the count, so the buffer and its old references stay in place.
 */
package com.fenbedor.Objects;

public class HArray<T> {

	private static final int ARRAY_DEFAULT_SIZE = 16;

	private Object[] m_array = null;
	/**
	 * Length of m_array, that is the capacity.
	 */
	private int m_nArraySize;
	/**
	 * Number of leading slots in use; every method that changes it keeps it at or below
	 * m_nArraySize.
	 */
	private int m_nAccessSize;

	public HArray() {
		m_array = new Object[ARRAY_DEFAULT_SIZE];
		m_nArraySize = ARRAY_DEFAULT_SIZE;
		m_nAccessSize = 0;
	}

	public HArray(int a_nArrayBufferSize) {
		// Zero or negative sizes fall back to the default of 16 slots.
		m_nArraySize = (a_nArrayBufferSize <= 0) ? ARRAY_DEFAULT_SIZE : a_nArrayBufferSize;
		m_array = new Object[m_nArraySize];
		m_nAccessSize = 0;
	}

	@SuppressWarnings("unchecked")
	public T[] array() { 
		return (T[])m_array; 
	}

	@SuppressWarnings("unchecked")
	public T get(int a_nIndex) { 
		// An index at or above size() yields null even when the buffer has a slot there.
		return (a_nIndex >= m_nAccessSize) ? null : (T)m_array[a_nIndex]; 
	}

	public int size() { 
		return m_nAccessSize; 
	}

	public int arraySize() { 
		return m_nArraySize; 
	}

	private void __resize(int a_nNewSize) {
		if (a_nNewSize != m_nArraySize) {
			Object[] oldArray = m_array;

			m_array = new Object[a_nNewSize];

			// Copies only the overlap, so shrinking below size() drops trailing elements and
			// size() with them.
			int nSize = (m_nArraySize < a_nNewSize) ? m_nArraySize : a_nNewSize;
			for (int i = 0; i < nSize; i++) {
				m_array[i] = oldArray[i];
			}

			m_nArraySize = a_nNewSize;
			m_nAccessSize = (m_nAccessSize < a_nNewSize) ? m_nAccessSize : a_nNewSize;
		}
	}

	public void resize(int a_nNewSize) {
		__resize(a_nNewSize);
	}

	/**
	 * Sets the used count to exactly a_nNewSize and grows the buffer only when needed; for
	 * example, alloc(20) on a 16-slot buffer resizes it to 20 and sets size() to 20, and the new
	 * slots are null.
	 */
	public void alloc(int a_nNewSize) {
		if (a_nNewSize > m_nArraySize) {
			resize(a_nNewSize);
			m_nAccessSize = a_nNewSize;
		} else {
			m_nAccessSize = a_nNewSize;
		}
	}

	public void push_back(T a_object) {
		// Doubling keeps appends cheap: with the default buffer, the 17th push grows it from 16 to
		// 32 slots.
		if (m_nAccessSize + 1 > m_nArraySize) {
			__resize(m_nArraySize * 2);
		}

		m_array[m_nAccessSize] = a_object;
		m_nAccessSize++;
	}	

	/**
	 * Inserts at a_nIndex and shifts the elements from there one place right; for example, [a,b,c]
	 * with x at index 1 becomes [a,x,b,c]. A new buffer is allocated on every call and doubled
	 * only when full.
	 */
	public void push_index(T a_object, int a_nIndex) {

		int nNewSize = m_nArraySize;

		if (m_nAccessSize + 1 > m_nArraySize) {
			nNewSize = m_nArraySize * 2;
		}

		Object[] oldArray = m_array;

		m_array = new Object[nNewSize];

		int nSize = (m_nArraySize < nNewSize) ? m_nArraySize + 1 : nNewSize;
		for (int i = 0, j = 0; i < nSize; i++) {
			if (i == a_nIndex) {
				m_array[i] = a_object;
			} else {
				m_array[i] = oldArray[j++];
			}
		}

		m_nArraySize = nNewSize;
		m_nAccessSize++;
	}

	public void erase(int a_nIndex) 
	{
		// Shifts every later element left by one; an index at or beyond size() leaves the array
		// unchanged.
		if (m_nAccessSize > a_nIndex) {
			for (int i = a_nIndex; i < m_nAccessSize - 1; i++) {
				m_array[i] = m_array[i + 1];
			}

			m_nAccessSize--;
		}
	}

	/**
	 * Only resets the count, so the buffer keeps its length and its references.
	 */
	public void clear() { 
		m_nAccessSize = 0; 
	}

	@SuppressWarnings("unchecked")
	public T tail() {
		return (m_nAccessSize == 0) ? null : (T)m_array[m_nAccessSize - 1];
	}
}
