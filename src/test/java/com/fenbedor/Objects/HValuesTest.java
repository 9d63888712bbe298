/*
 * Checks exact results of the value helpers HString, HDate, HArray, HList, HPoint and HRect on
 * edge cases. These include search offsets and bounds, out-of-range indexes, failed conversions,
 * month ends, rollovers and rotation about a pivot. Each test builds its own inputs, so the tests
 * share nothing but the XML constant.
 */
package com.fenbedor.Objects;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Strings, dates, arrays, lists and geometry. */
@RunWith(RobolectricTestRunner.class)
public class HValuesTest {
	/**
	 * Holds two id nodes so that first-match and all-nodes parsing differ. Offsets used below: the
	 * first <id> starts at 6, <name> at 16 and </name> at 25.
	 */
	static final String XML = "<root><id>7</id><name>kim</name><id>9</id></root>";

	@Test
	public void stringTagParsingAndConversions() {
		HString str = new HString(XML);
		assertEquals("kim", str.ParsingXml("name").ToString());
		assertEquals(7, str.ParsingXml("id").ToAtoi());
		assertEquals("9", str.ParsingXmlAllNodes("id").get(1).ToString());
		assertEquals("kim", HString.ParsingXml(XML, "name").ToString());
		HString money = new HString("1234567");
		assertTrue(money.ToMoneyTypeString());
		assertEquals("1,234,567", money.ToString());
	}

	@Test
	public void stringSearchBoundsAndConversionFallbacks() {
		HString str = new HString(XML);
		assertEquals("", str.ParsingXml("age").ToString());
		// Starting the search at 10, past the first <id> at 6, finds the second node.
		assertEquals("9", str.ParsingXml("id", 10).ToString());
		// The end bound must reach 25, where </name> begins; 24 cuts it off and gives an empty
		// result.
		assertEquals("kim", str.ParsingXml("name", 0, 25).ToString());
		assertEquals("", str.ParsingXml("name", 0, 24).ToString());
		assertEquals(-1, new HString("abc").FindCache("a"));
		// Matches do not overlap: after the hit at 0 the search resumes at 2, so "aaaa" has two
		// hits, not three.
		assertArrayEquals(new int[] { 0, 2 }, new HString("aaaa").FindPosAll("aa"));
		assertEquals(3, new HString("abcab").ReverseFind("ab"));
		HString tags = new HString("<b>bold</b> x");
		tags.RemoveTag();
		assertEquals("bold x", tags.ToString());
		// Single and double quotes become [sq] and [dq] tokens and are restored exactly.
		String strQuery = HString.ToQueryString("it's \"q\"");
		assertEquals("it[sq]s [dq]q[dq]", strQuery);
		assertEquals("it's \"q\"", HString.RestoreFromQueryString(strQuery));

		// Any non-digit makes ToAtoi return 0 instead of the leading number.
		assertEquals(0, HString.ToAtoi("12a"));
		// A sign and thousands commas count as numeric, a dot does not, and even with the flag
		// set, two dots fail.
		assertTrue(new HString("-1,000").IsNumberString());
		assertFalse(new HString("1.2").IsNumberString());
		assertFalse(new HString("1.2.3").IsNumberString(true));
		HString notNumber = new HString("12.5");
		// A failed money conversion returns false and leaves the string as "0".
		assertFalse(notNumber.ToMoneyTypeString());
		assertEquals("0", notNumber.ToString());
		assertFalse(new HString("ab@c.").IsEmailString());
	}

	@Test
	public void deleteCharAndReverseKeepKoreanText() {
		HString str = new HString("가,나 다");
		// Korean syllables stay whole characters both when deleting and when reversing.
		str.DeleteChar(',');
		assertEquals("가나 다", str.ToString());
		str.ToReverse();
		assertEquals("다 나가", str.ToString());
	}

	@Test
	public void setDateClearsMilliseconds() {
		HDate date = new HDate(1234L);
		// set replaces the date and time but zeroes the 234 ms left over from the 1234 ms start.
		date.set(2024, 5, 6, 7, 8, 9);
		assertEquals(0, date.getMilliSecond());
		assertEquals(0, date.getTimeMillis() % 1000);
	}

	@Test
	public void dateArithmeticAndFormats() {
		HDate date = new HDate(2024, 1, 31);
		// Months are 1-based; adding a month to 31 January clamps to the last day of February,
		// which is 29 in 2024.
		date.addMonth(1);
		assertEquals("2024-02-29", date.toDateString("-"));
		date = new HDate(2023, 12, 31, 23, 30, 0);
		// 45 minutes past 23:30 on 31 December rolls over the day, the month and the year.
		date.addMinute(45);
		assertEquals("2024-01-01 00:15:00", date.toDateAndTimeString("-", ":", " "));
		assertEquals("Monday", date.getDayOfWeekString());
		// A round trip through epoch milliseconds keeps the same value.
		assertEquals(date.toDateAndTimeString(), new HDate(date.getTimeMillis()).toDateAndTimeString());
	}

	@Test
	public void dateRollOverOrderAndWeekdayBounds() {
		HDate date = new HDate(2023, 12, 31);
		date.addDay(1);
		date.addSecond(-1);
		// Without separators, toDateAndTimeString gives yyyyMMddHHmmss; one day forward then one
		// second back lands on 23:59:59 of the start day.
		assertEquals("20231231235959", date.toDateAndTimeString());
		assertEquals(28, new HDate(2023, 2, 10).getLastDayOfMonth());
		assertTrue(HDate.compare(new HDate(2023, 5, 1), new HDate(2023, 12, 1)) < 0);
		// A weekday number of 8 is out of range and gives an empty string.
		assertEquals("", HDate.getDayOfWeekString(8));
	}

	@Test
	public void arrayListPointAndRect() {
		HArray<Integer> array = new HArray<Integer>();
		for (int i = 0; i < 20; i++) array.push_back(i);
		// erase shifts the rest down: 20 items minus one leaves 19 with 19 as the last, and index
		// 19 now reads null rather than throwing.
		array.erase(0);
		assertEquals(19, array.size());
		assertEquals(Integer.valueOf(19), array.tail());
		assertNull(array.get(19));

		HList<String> list = new HList<String>();
		list.push_back("b");
		list.push_front("a");
		// push_index inserts before the item at that index; erase with an out-of-range index
		// leaves the list unchanged.
		list.push_index("x", 1);
		list.erase(5);
		assertEquals("[a, x, b]", list.GetArrayList().toString());
		list.clear();
		assertNull(list.head());

		assertEquals(5f, new HPoint(0, 0).GetDistance(3, 4), 0.0001f);
		// (1,0) turned 90 degrees about the origin lands at y = 1.
		assertEquals(1f, HPoint.GetRotatedPos(new HPoint(1, 0), new HPoint(0, 0), 90).y, 0.0001f);
		// The expected values fit x = 10*2+5 = 25 with width 30*2 = 60, so right edge 85 and
		// centre 55, and y = 20*0.5+5 = 15 with height 20, so bottom edge 35. The point exactly on
		// the right and bottom edges counts as inside; 85.5 does not.
		HRect rect = HRect.MakeScaledRect(10, 20, 30, 40, 2, 0.5f, 5, 5);
		assertEquals(55f, rect.center().x, 0);
		assertTrue(rect.CheckPos(85, 35));
		assertFalse(rect.CheckPos(85.5f, 35));
	}

	@Test
	public void pushIndexOnFullArrayKeepsEveryElement() {
		HArray<Integer> array = new HArray<Integer>(4);
		for (int i = 0; i < 4; i++) array.push_back(i);
		// Inserting into a full array of capacity 4 must grow it without losing the shifted tail
		// or the push that follows.
		array.push_index(99, 1);
		array.push_back(100);
		Integer[] expected = { 0, 99, 1, 2, 3, 100 };
		assertEquals(expected.length, array.size());
		for (int i = 0; i < expected.length; i++) assertEquals(expected[i], array.get(i));
	}

	@Test
	public void resizeBelowSizeDropsTheTail() {
		HArray<Integer> array = new HArray<Integer>(8);
		for (int i = 0; i < 6; i++) array.push_back(i);
		// Shrinking to 3 keeps items 0 to 2, and index 4 reads null.
		array.resize(3);
		assertEquals(3, array.size());
		assertEquals(Integer.valueOf(2), array.get(2));
		assertNull(array.get(4));
	}

	@Test
	public void rotationIsAboutThePivot() {
		// (2,1) sits one unit right of the pivot (1,1); a quarter turn moves it to one unit above,
		// (1,2). A point on the pivot does not move.
		HPoint turned = HPoint.GetRotatedPos(new HPoint(2, 1), new HPoint(1, 1), 90);
		assertEquals(1f, turned.x, 0.0001f);
		assertEquals(2f, turned.y, 0.0001f);
		HPoint still = HPoint.GetRotatedPos(new HPoint(3, 4), new HPoint(3, 4), 45);
		assertEquals(3f, still.x, 0.0001f);
		assertEquals(4f, still.y, 0.0001f);
	}
}
