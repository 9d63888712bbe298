/*
 * Tests HDBItem's SQLite tables: a string table keyed by integer index, a key-value table, and
 * common records grouped by section name. Numbered columns map to arrays from zero: int1 is
 * intVal[0], int2 is intVal[1] and string1 is stringVal[0]. Where and order clauses are passed as
 * raw SQL text. HCommonDBSection keeps its own cached list, which only changes on LoadItems, add
 * or remove.
 */
package com.fenbedor.Objects;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Key, string and common-record tables; sections and their filters. */
@RunWith(RobolectricTestRunner.class)
public class HDBItemTest {
	private final HDBItem m_db = new HDBItem(RuntimeEnvironment.getApplication(), "test.db");

	private int count(String a_strSection, String a_strWhere) {
		// Offset 0 with a count of -1 returns every matching row.
		return m_db.GetCommonDBItems(a_strSection, a_strWhere, null, 0, -1).size();
	}

	@Test
	public void stringTableStoresByIndex() {
		m_db.SetStringDBItem(5, "five");
		// Setting the same index again replaces the text.
		m_db.SetStringDBItem(5, "FIVE");
		HDBItem.StringDBItem item = m_db.new StringDBItem();
		item.nIndex = 7;
		item.strData = "seven";
		ArrayList<HDBItem.StringDBItem> items = new ArrayList<HDBItem.StringDBItem>();
		items.add(item);
		m_db.SetStringDBItems(items);
		assertEquals("FIVE", m_db.GetStringDBItem(5));
		m_db.DeleteStringDBItem(5);
		// A deleted index reads back as null.
		assertNull(m_db.GetStringDBItem(5));
		assertEquals("seven", m_db.GetStringDBItems().get(0).strData);
	}

	@Test
	public void commonRecordsAddUpdateQueryDelete() {
		for (int i = 0; i < 5; i++) {
			HCommonDBItem item = m_db.AddCommonDBItem("score");
			item.intVal[0] = i * 10;
			item.doubleVal[0] = i + 0.5;
			m_db.UpdateCommonDBItem(item);
		}
		m_db.AddCommonDBItem("other");
		ArrayList<HCommonDBItem> rows = m_db.GetCommonDBItems("score", "int1 >= 10", "int1 desc", 1, 2);
		// int1 >= 10 in descending order gives 40, 30, 20, 10; skipping 1 and taking 2 leaves 30
		// and 20, so the second row's double is 2.5.
		assertEquals(2, rows.size());
		assertEquals(30, rows.get(0).intVal[0]);
		assertEquals(2.5, rows.get(1).doubleVal[0], 0);
		m_db.UpdateCommonDBItem("score", "string1='x'", "int1 < 20");
		// int1 < 20 matches the rows with 0 and 10.
		assertEquals(2, count("score", "string1='x'"));
		m_db.DeleteCommonDBItem("score", "int1 < 20");
		// Deleting those two leaves 3 of the 5.
		assertEquals(3, count("score", null));
		m_db.DeleteCommonDBItem("score", null);
		assertEquals(0, count("score", null));
		// A null where deletes the whole section but leaves other sections untouched.
		assertEquals(1, count("other", null));
	}

	@Test
	public void sectionLoadUpdateDeleteAndFilters() {
		HCommonDBSection section = m_db.AllocCommonDBSection("items");
		for (int i = 1; i <= 3; i++) {
			HCommonDBItem item = section.add();
			item.intVal[1] = i;
			item.stringVal[0] = "n" + i;
			item.UpdateDB();
		}
		section.LoadItems();
		HCommonDBItem second = section.get(1);
		// A lookup by ID returns the same cached object, not a copy.
		assertSame(second, section.GetItemEqualID(second.ID));
		assertEquals(1, section.GetItemsGTID(second.ID).size());
		// Only item 3 has int2 greater than 2.
		assertEquals(1, section.GetItemsGTInt2(2).size());
		// "n1" and "n2" compare less than or equal to "n2".
		assertEquals(2, section.GetItemsLTEString1("n2").size());
		section.UpdateItems("int3=5", "int2 >= 2");
		section.LoadItems("int3 = 5", "ID desc", 0, 1);
		// int3 = 5 matches items 2 and 3; ID desc with a limit of 1 keeps item 3.
		assertEquals(3, section.get(0).intVal[1]);
		section.DeleteItems("int2 = 1");
		section.LoadItems();
		section.remove(0);
		// remove(0) also deletes the row, so the reload leaves only item 3.
		section.LoadItems();
		assertEquals(1, section.size());
	}

	@Test
	public void guardsRangesAndTheSectionCache() {
		m_db.SetKeyObjectValue("it's", "say \"hi\"");
		// Quotes in the key and the value survive the round trip.
		assertEquals("say \"hi\"", m_db.GetKeyObjectValue("it's"));
		assertNull(m_db.AddCommonDBItem(""));
		assertNull(m_db.GetCommonDBItems(null, null, null, 0, -1));
		assertNull(new HCommonDBSection(m_db, "").add());
		HCommonDBSection section = m_db.AllocCommonDBSection("s");
		for (int i = 0; i < 3; i++) section.add();
		// With a count of 0 the offset is not applied, so all 3 rows return.
		assertEquals(3, m_db.GetCommonDBItems("s", null, null, 1, 0).size());
		// Offset 2 of 3 rows leaves one row.
		assertEquals(1, m_db.GetCommonDBItems("s", null, null, 2, 5).size());
		// An unknown column yields an empty list, not an exception.
		assertTrue(m_db.GetCommonDBItems("s", "no_such_column = 1", null, 0, -1).isEmpty());
		m_db.UpdateCommonDBItem("s", "int1=1", "");
		// An empty where clause updates nothing.
		assertEquals(0, count("s", "int1 = 1"));
		assertNull(section.get(3));
		section.remove(5);
		section.DeleteItems(null);
		// DeleteItems removes the rows in the database, but the cache keeps its 3 items until
		// LoadItems.
		assertEquals(3, section.size());
		section.LoadItems();
		assertEquals(0, section.size());
	}

	@Test
	public void commonItemUpdatesAndDeletesItself() {
		HCommonDBItem item = m_db.AddCommonDBItem("one");
		item.stringVal[2] = "v";
		item.UpdateDB();
		HCommonDBItem loaded = m_db.GetCommonDBItems("one", null, null, 0, -1).get(0);
		assertEquals("v", loaded.stringVal[2]);
		// UpdateDB stores the item's updatedate, so the reloaded row carries the same value.
		assertEquals(loaded.updatedate, item.updatedate);
		new HCommonDBItem(m_db).DeleteFromDB();
		// A new item that was never added deletes nothing.
		assertEquals(1, count("one", null));
		item.DeleteFromDB();
		assertEquals(0, count("one", null));
	}
}
