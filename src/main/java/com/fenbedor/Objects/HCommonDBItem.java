/*
 * In-memory copy of one HCommonTable row: a section name, three ints, three doubles, eight strings
 * and two date strings, tied to the HDBItem it came from. UpdateDB and DeleteFromDB pass the row
 * back to that parent, and they do nothing when the parent is null.
 */
package com.fenbedor.Objects;

public class HCommonDBItem {

	public HDBItem dbParent = null;

	/**
	 * Stays -1 until AddCommonDBItem or GetCommonDBItems fills it from the table's ID column;
	 * DeleteFromDB matches rows by this value.
	 */
	public int ID = -1;				// RecordID

	public String	section = "";	// Section
	public int[]	intVal = new int[3];
	public double[]	doubleVal = new double[3];
	public String[]	stringVal = new String[8];
	public String	regdate = new String("");	// Regist Date
	public String	updatedate = new String("");	// Update Date

	public HCommonDBItem(HDBItem a_dbParent) {
		dbParent = a_dbParent;

		for (int i = 0; i < intVal.length; i++) {
			intVal[i] = 0;
		}
		for (int i = 0; i < doubleVal.length; i++) {
			doubleVal[i] = 0.;
		}
		for (int i = 0; i < stringVal.length; i++) {
			stringVal[i] = new String("");
		}
	}

	/**
	 * The parent rewrites every column of the row with this ID and stamps updatedate with the
	 * current time.
	 */
	public void UpdateDB() {
		if (dbParent != null) {
			dbParent.UpdateCommonDBItem(this);
		}
	}

	public void DeleteFromDB() {
		if (dbParent != null) {
			dbParent.DeleteCommonDBItem(ID);
		}
	}
}
