/*
 * SQLite helper for three tables. KeyDataTable maps text keys to text, StringDataTable maps
 * integer IDs to text, and HCommonTable holds generic rows grouped by a section string, read and
 * written as HCommonDBItem objects. The data methods open the writable database lazily into m_db
 * and reuse that handle afterward. Writes choose between insert and update by first selecting the
 * key or ID. Exceptions from statements are caught and dropped, so callers see a failure only as a
 * null, empty or unchanged result.
 */
package com.fenbedor.Objects;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class HDBItem extends SQLiteOpenHelper {

	/**
	 * One StringDataTable row: nIndex is the ID column and strData is the data column. It is an
	 * inner class, so each instance needs an enclosing HDBItem.
	 */
	public class StringDBItem {
		public int nIndex = 0;
		public String strData;
	};

	/**
	 * Cached writable handle shared by all methods; null before first use and after a failed open.
	 */
	SQLiteDatabase m_db = null;	

	public HDBItem(Context a_context, String a_dbFilename) {		
		// Version 1; onUpgrade is empty, so raising the version later leaves the existing tables
		// as they are.
		super(a_context, a_dbFilename, null, 1);
	}
	
	public HDBItem(Context a_context, String a_dbFilename, int a_nDBVersion) {		
		super(a_context, a_dbFilename, null, a_nDBVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase a_db) {
		try {
			// Each table is created with "if not exists". GetCommonDBItems reads HCommonTable
			// columns by position 0 to 17, so this column order must stay in step with it.
			a_db.execSQL("create table if not exists KeyDataTable (key text primary key, data text);");

			a_db.execSQL("create table if not exists StringDataTable (ID integer primary key, data text);");

			a_db.execSQL("create table if not exists HCommonTable (ID integer primary key, section text, int1 integer, int2 integer, int3 integer, double1 double, double2 double, double3 double, string1 text, string2 text, string3 text, string4 text, string5 text, string6 text, string7 text, string8 text, regdate text, updatedate text);");
		} catch (Exception e) {			
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Returns the cached handle, opening it on first call; the result is null if opening threw.
	 */
	public SQLiteDatabase GetSQLiteDatabase() {
		try {
			if (m_db == null) {
				m_db = this.getWritableDatabase();
			}
		} catch (Exception e) {
			m_db = null;
		}

		return m_db;
	}

	public void SetKeyObjectValue(String a_strKey, String a_strObject) {
		try {
			if (m_db == null) {
				m_db = this.getWritableDatabase();
			}
		} catch (Exception e) {
			m_db = null;
		}

		a_strKey.replace('\'', '`');
		a_strKey.replace('"', '`');

		a_strObject.replace('\'', '`');
		a_strObject.replace('"', '`');

		String query = "select * from KeyDataTable where key=?;";
		// The key is bound as a parameter; an empty result or a null cursor means the key is
		// absent and selects the insert branch below.
		Cursor result = m_db.rawQuery(query, new String[] { a_strKey });
		boolean bExist = true;

		if (result == null) {
			bExist = false;
		} else {

			if (result.getCount() < 1) {
				bExist = false;
			}

			result.close();
		}

		try {
			// Because key is the primary key, the select above decides between insert and update,
			// so each key holds one row.
			if (!bExist) {
				query = "insert into KeyDataTable (key, data) values(?, ?);";
				m_db.execSQL(query, new Object[] { a_strKey, a_strObject });
			} else {
				query = "update KeyDataTable set data=? where key=?";
				m_db.execSQL(query, new Object[] { a_strObject, a_strKey });
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the stored text, null when the key has no row, and "" when the query throws.
	 */
	public String GetKeyObjectValue(String a_strKey) {
		try {
			if (m_db == null) {
				m_db = this.getWritableDatabase();
			}
		} catch (Exception e) {
			m_db = null;
		}

		String strRet = null;

		try {
			String query = "select data from KeyDataTable where key=?;";

			Cursor result = m_db.rawQuery(query, new String[] { a_strKey });

			if (result != null) {

				if (result.getCount() > 0) {
					result.moveToFirst();

					strRet = result.getString(0);
				}

				result.close();
			}
		} catch (Exception e) {
			strRet = "";
		}

		return strRet;
	}

	public void DeleteKeyObjectValue(String a_strKey) {		
		try {
			if (m_db == null) {
				m_db = this.getWritableDatabase();
			}
		} catch (Exception e) {
			m_db = null;
		}

		String query = "delete from KeyDataTable where key=?";

		try {
			m_db.execSQL(String.format(query), new Object[] { a_strKey });
		} catch (Exception e) {
		}
	}

	/**
	 * Null data is ignored. The ID is formatted into the SQL as a quoted number, while the data is
	 * bound as a parameter.
	 */
	public void SetStringDBItem(int a_nIndex, String a_strData) {
		if (a_strData == null) {
			return;
		}

		try {
			if (m_db == null) {
				m_db = this.getWritableDatabase();
			}
		} catch (Exception e) {
			m_db = null;
		}

		// The lookup decides insert or update, as in SetKeyObjectValue, so each ID ends up with
		// one row.
		String query = String.format("select data from StringDataTable where ID='%d';", a_nIndex);
		Cursor result = m_db.rawQuery(query, null);
		boolean bExist = true;

		if (result == null) {
			bExist = false;
		} else {
			if (result.getCount() < 1) {
				bExist = false;
			}

			result.close();
		}

		try {
			if (!bExist) {
				query = String.format("insert into StringDataTable (ID, data) values('%d', ?);", a_nIndex);
				m_db.execSQL(query, new Object[] { a_strData });
			} else {
				query = String.format("update StringDataTable set data=? where ID='%d';", a_nIndex);
				m_db.execSQL(query, new Object[] { a_strData });
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns null when the ID has no row and "" when the query throws.
	 */
	public String GetStringDBItem(int a_nIndex) {
		try {
			if (m_db == null) {
				m_db = this.getWritableDatabase();
			}
		} catch (Exception e) {
			m_db = null;
		}

		String strRet = null;

		try {
			String query = String.format("select data from StringDataTable where ID='%d';", a_nIndex);

			Cursor result = m_db.rawQuery(query, null);

			if (result != null) {

				if (result.getCount() > 0) {
					result.moveToFirst();

					strRet = result.getString(0);
				}

				result.close();
			}
		} catch (Exception e) {
			strRet = "";
		}

		return strRet;
	}

	public void DeleteStringDBItem(int a_nIndex) {
		try {
			if (m_db == null) {
				m_db = this.getWritableDatabase();
			}
		} catch (Exception e) {
			m_db = null;
		}

		try {
			String query = String.format("delete from StringDataTable where ID='%d'", a_nIndex);

			m_db.execSQL(String.format(query));
		} catch (Exception e) {
		}
	}

	/**
	 * Writes each item in list order with the same insert-or-update test. The statements are not
	 * wrapped in a transaction, so an exception stops the loop and the items already written stay
	 * in the table.
	 */
	public void SetStringDBItems(ArrayList<StringDBItem> a_ltItems) {
		if (a_ltItems == null || a_ltItems.size() < 1) {
			return;
		}

		try {
			if (m_db == null) {
				m_db = this.getWritableDatabase();
			}
		} catch (Exception e) {
			m_db = null;
		}

		try {
			for (int i = 0; i < a_ltItems.size(); i++) {
				StringDBItem curItem = a_ltItems.get(i);

				String query = String.format("select * from StringDataTable where ID='%d';", curItem.nIndex);			
				Cursor result = m_db.rawQuery(query, null);
				boolean bExist = true;

				if (result == null) {
					bExist = false;
				} else {

					if (result.getCount() < 1) {
						bExist = false;
					}

					result.close();
				}

				if (!bExist) {
					query = String.format("insert into StringDataTable (ID, data) values('%d', ?);", curItem.nIndex);					
					m_db.execSQL(query, new Object[] { curItem.strData });
				} else {					
					query = String.format("update StringDataTable set data=? where ID='%d'", curItem.nIndex);
					m_db.execSQL(query, new Object[] { curItem.strData });
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Always returns a list, never null; it is empty when the table has no rows or the query
	 * throws.
	 */
	public ArrayList<StringDBItem> GetStringDBItems() {
		try {
			if (m_db == null) {
				m_db = this.getWritableDatabase();
			}
		} catch (Exception e) {
			m_db = null;
		}

		ArrayList<StringDBItem> ltRet = new ArrayList<StringDBItem>();

		try {
			String query = String.format("select * from StringDataTable;");

			Cursor result = m_db.rawQuery(query, null);

			if (result != null) {

				if (result.getCount() > 0) {
					// Steps through the cursor by count, with moveToFirst for row 0 and moveToNext
					// after that; column 0 is the ID and column 1 the data.
					for (int i = 0; i < result.getCount(); i++) {
						if (i == 0) {
							result.moveToFirst();
						} else {
							result.moveToNext();
						}

						StringDBItem item = new StringDBItem();

						item.nIndex = result.getInt(0);
						item.strData = result.getString(1);

						ltRet.add(item);
					}
				}

				result.close();
			}
		} catch (Exception e) {
		}

		return ltRet;
	}

	/**
	 * Inserts a row for the section with zeros, empty strings and the current time as both dates,
	 * then returns an item carrying its new ID. Returns null for a null or empty section, an
	 * unopened database, or any failure.
	 */
	public HCommonDBItem AddCommonDBItem(String a_strSection) {
		try {
			if (m_db == null) {
				m_db = this.getWritableDatabase();
			}
		} catch (Exception e) {
			m_db = null;
		}

		if (m_db == null || a_strSection == null || a_strSection.length() < 1) {
			return null;
		}

		try {
			String strNowDate = HDate.getNowDateAndTimeString();			

			HCommonDBItem item = new HCommonDBItem(this);
			item.section = new String(a_strSection);

			// The section is bound as a parameter; the date string is formatted directly into the
			// statement for both regdate and updatedate.
			String query = String.format("insert into HCommonTable (section, int1, int2, int3, double1, double2, double3, string1, string2, string3, string4, string5, string6, string7, string8, regdate, updatedate) values(?, '0', '0', '0', '0', '0', '0','', '', '', '', '', '', '', '', '%s', '%s');", strNowDate, strNowDate);
			m_db.execSQL(query, new Object[] { a_strSection });

			// The row just inserted is taken to be the one with the largest ID in this section,
			// which is the first row in descending order.
			query = "select ID from HCommonTable where section=? order by ID desc;";
			Cursor result = m_db.rawQuery(query, new String[] { a_strSection });

			if (result != null) {				
				if (result.getCount() > 0) {
					result.moveToFirst();
					item.ID = result.getInt(0);
				}

				result.close();
			}

			// ID is still -1 if no row came back, and that case falls through to return null.
			if (item.ID >= 0) {
				return item;
			}
		} catch (Exception e) {			
		}

		return null;
	}

	/**
	 * Rewrites every column of the row matched by a_item.ID and sets updatedate, in both the table
	 * and the object, to the current time; regdate is left untouched.
	 */
	public void UpdateCommonDBItem(HCommonDBItem a_item) {
		try {
			if (m_db == null) {
				m_db = this.getWritableDatabase();
			}
		} catch (Exception e) {
			m_db = null;
		}

		if (m_db == null || a_item == null) {
			return;
		}

		try {
			String strNowDate = HDate.getNowDateAndTimeString();
			
			// The ints and the ID are formatted into the SQL with %d. The doubles are bound as
			// Double.toString text, so 1.5 is stored as "1.5".
			String query = String.format("update HCommonTable set section=?, int1='%d', int2='%d', int3='%d',double1=?, double2=?, double3=?, string1=?, string2=?, string3=?, string4=?, string5=?, string6=?, string7=?, string8=?,updatedate=? where ID='%d';", a_item.intVal[0], a_item.intVal[1], a_item.intVal[2], a_item.ID);
			m_db.execSQL(query, new Object[] { a_item.section, Double.toString(a_item.doubleVal[0]), Double.toString(a_item.doubleVal[1]), Double.toString(a_item.doubleVal[2]), a_item.stringVal[0], a_item.stringVal[1], a_item.stringVal[2], a_item.stringVal[3], a_item.stringVal[4], a_item.stringVal[5], a_item.stringVal[6], a_item.stringVal[7], strNowDate });

			a_item.updatedate = strNowDate;
		} catch (Exception e) {			
		}
	}

	/**
	 * a_strSet and a_strWhere are raw SQL fragments spliced into the statement; for example,
	 * "int1=1" and "int2>0" produce "update HCommonTable set int1=1 where section=? and int2>0;".
	 * All three arguments must be non-empty, or nothing runs.
	 */
	public void UpdateCommonDBItem(String a_strSection, String a_strSet, String a_strWhere) {
		if (a_strSection == null || a_strSection.length() < 1 || a_strSet == null || a_strSet.length() < 1 || a_strWhere == null || a_strWhere.length() < 1) {
			return;
		}

		try {
			if (m_db == null) {
				m_db = this.getWritableDatabase();
			}
		} catch (Exception e) {
			m_db = null;
		}

		if (m_db == null) {
			return;
		}

		try {
			String query = String.format("update HCommonTable set %s where section=? and %s;", a_strSet, a_strWhere);
			m_db.execSQL(query, new Object[] { a_strSection });
		} catch (Exception e) {
		}

	}

	/**
	 * Builds a select limited to the section and appends the optional raw where clause, order by
	 * clause and limit. Returns null for an empty section or an unopened database; otherwise it
	 * returns a list, which is empty if there are no matches or the query throws.
	 */
	public ArrayList<HCommonDBItem> GetCommonDBItems(String a_strSection, String a_strWhere, String a_strOrderBy, int a_nLimitFrom, int a_nLimitCount) {
		ArrayList<HCommonDBItem> ltRet = null;

		try {
			if (m_db == null) {
				m_db = this.getWritableDatabase();
			}
		} catch (Exception e) {
			m_db = null;
		}

		if (m_db == null || a_strSection == null || a_strSection.length() < 1) {
			return ltRet;
		}

		ltRet = new ArrayList<HCommonDBItem>();

		try {
			String query = "select * from HCommonTable where section=?";

			if (a_strWhere != null && a_strWhere.length() > 0) {
				query += (" and " + a_strWhere);
			}

			if (a_strOrderBy != null && a_strOrderBy.length() > 0) {
				query += (" order by " + a_strOrderBy);
			}

			// The limit is added only when both bounds are usable; from 20 and count 10 give "
			// limit 20,10", which skips 20 rows and returns at most 10.
			if (a_nLimitFrom >= 0 && a_nLimitCount > 0) {
				query += (" limit " + a_nLimitFrom + "," + a_nLimitCount);
			}

			query += ";";

			Cursor result = m_db.rawQuery(query, new String[] { a_strSection });

			if (result != null) {

				if (result.getCount() > 0) {
					for (int i = 0; i < result.getCount(); i++) {
						if (i == 0) {
							result.moveToFirst();
						} else {
							result.moveToNext();
						}

						// Columns are read by position in the order onCreate defines: 0 ID, 1
						// section, 2 to 4 ints, 5 to 7 doubles, 8 to 15 strings, 16 regdate, 17
						// updatedate.
						HCommonDBItem item =  new HCommonDBItem(this);

						item.ID = result.getInt(0);
						item.section = result.getString(1);
						item.intVal[0] = result.getInt(2);
						item.intVal[1] = result.getInt(3);
						item.intVal[2] = result.getInt(4);
						// The double columns are read as text and converted with HString.ToAtod.
						item.doubleVal[0] = HString.ToAtod(result.getString(5));
						item.doubleVal[1] = HString.ToAtod(result.getString(6));
						item.doubleVal[2] = HString.ToAtod(result.getString(7));
						item.stringVal[0] = result.getString(8);
						item.stringVal[1] = result.getString(9);
						item.stringVal[2] = result.getString(10);
						item.stringVal[3] = result.getString(11);
						item.stringVal[4] = result.getString(12);
						item.stringVal[5] = result.getString(13);
						item.stringVal[6] = result.getString(14);
						item.stringVal[7] = result.getString(15);
						item.regdate = result.getString(16);
						item.updatedate = result.getString(17);

						ltRet.add(item);
					}
				}

				result.close();
			}
		} catch (Exception e) {
		}

		return ltRet;

	}

	/**
	 * With a null or empty a_strWhere, every row of the section is deleted; otherwise the raw
	 * fragment is ANDed onto the section match.
	 */
	public void DeleteCommonDBItem(String a_strSection, String a_strWhere) {
		if (a_strSection == null || a_strSection.length() < 1) {
			return;
		}

		try {
			if (m_db == null) {
				m_db = this.getWritableDatabase();
			}
		} catch (Exception e) {
			m_db = null;
		}

		try {
			String query = "delete from HCommonTable where section=?";

			if (a_strWhere != null && a_strWhere.length() > 0) {
				query += (" and " + a_strWhere);
			}

			query += ";";

			m_db.execSQL(query, new Object[] { a_strSection });
		} catch (Exception e) {
		}

	}

	/**
	 * Removes the single row whose ID matches; HCommonDBItem.DeleteFromDB calls this.
	 */
	public void DeleteCommonDBItem(int a_nID) {
		try {
			if (m_db == null) {
				m_db = this.getWritableDatabase();
			}
		} catch (Exception e) {
			m_db = null;
		}

		try {
			String query = String.format("delete from HCommonTable where ID='%d'", a_nID);

			m_db.execSQL(query);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns null for a null or empty section; otherwise it returns a new HCommonDBSection bound
	 * to this helper and the given section.
	 */
	public HCommonDBSection AllocCommonDBSection(String a_strSection) {
		if (a_strSection == null || a_strSection.length() < 1) {
			return null;
		} 

		return new HCommonDBSection(this, a_strSection);
	}
}
