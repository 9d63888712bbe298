package com.fenbedor.Objects;

import java.util.ArrayList;

/**
 * Holds one named section of common DB items. Load, update, delete and add go through dbParent.
 * get, size and every GetItems filter read only the in-memory list, which is filled by the last
 * LoadItems and changed by add and remove.
 */
public class HCommonDBSection 
{
	/**
	 * While this is null, load, update, delete, add and both remove methods return without
	 * touching the database or the list.
	 */
	public HDBItem dbParent = null;
	/**
	 * Public and reassignable. Setting it to null or an empty string later has the same effect as
	 * passing one to the constructor.
	 */
	public String section = null;
	
	private ArrayList<HCommonDBItem> ltDBItems = new ArrayList<HCommonDBItem>();
	
	public HCommonDBSection( HDBItem a_dbItem, String a_strSection )
	{
		this.dbParent = a_dbItem;
		// A null or empty name leaves section null. Every load, update, delete and add call then
		// returns without doing anything.
		if( a_strSection != null && a_strSection.length() > 0 ) this.section = new String( a_strSection );
	}
	
	/**
	 * Returns the live cached list, not a copy, so adding or removing through it changes what get,
	 * size and the filters see. Each LoadItems call replaces this reference, so keep calling this
	 * method rather than holding the result across reloads.
	 */
	public ArrayList<HCommonDBItem> GetItemList()
	{
		return ltDBItems;
	}
	
	// Load items, simple way ( without where )
	public void LoadItems()
	{
		// Empty is refused as well as null, because section is a public field and can be changed
		// after construction.
		if( this.dbParent == null || this.section == null || this.section.length() <= 0 ) return;
		
		// Clear contents
		if( this.ltDBItems != null ) this.ltDBItems.clear();
		
		// The field now points at the list returned by GetCommonDBItems. Any list handed out
		// earlier by GetItemList was cleared above and does not receive the reloaded items. This
		// overload passes no where or order clause, start 0 and count -1.
		this.ltDBItems = this.dbParent.GetCommonDBItems( this.section, null, null, 0, -1 );
	}
	
	// Common load items.
	public void LoadItems( String a_strWhere, String a_strOrderBy, int a_nLimitFrom, int a_nLimitCount )
	{
		if( this.dbParent == null || this.section == null || this.section.length() <= 0 ) return;
		
		// Clear contents
		if( this.ltDBItems != null ) this.ltDBItems.clear();
		
		// After this, the cached list is exactly what GetCommonDBItems returned for these
		// arguments, and a list handed out before the call is left empty. get, size, remove and
		// every filter work on the new reference.
		this.ltDBItems = this.dbParent.GetCommonDBItems( this.section, a_strWhere, a_strOrderBy, a_nLimitFrom, a_nLimitCount );
	}
	
	// Update items
	public void UpdateItems( String a_strSet, String a_strWhere )
	{
		if( this.dbParent == null || this.section == null || this.section.length() <= 0 ) return;
		// Only the database is changed. Items already in the cached list keep their old values
		// until LoadItems is called again.
		this.dbParent.UpdateCommonDBItem( this.section, a_strSet, a_strWhere );
	}
	
	// Delete items
	public void DeleteItems( String a_strWhere )
	{
		if( this.dbParent == null || this.section == null || this.section.length() <= 0 ) return;
		// Rows deleted here stay in the cached list until the next LoadItems, so size, get and the
		// filters still return them.
		this.dbParent.DeleteCommonDBItem( this.section, a_strWhere );
	}
	
	// add item
	public HCommonDBItem add()
	{
		HCommonDBItem item = null;
		
		// Without a parent or a non-empty section no record is created and null is returned, so
		// callers must check the result before using it.
		if( this.dbParent == null || this.section == null || this.section.length() <= 0 ) return item;
		
		// The record is created through the parent first and then appended. The cache therefore
		// lists loaded items followed by added ones, in the order of the add calls.
		item = this.dbParent.AddCommonDBItem( this.section );
		this.ltDBItems.add( item );
		return item;
	}
	
	// add item
	public HCommonDBItem add( int a_nIndex )
	{
		HCommonDBItem item = null;
		
		if( this.dbParent == null || this.section == null || this.section.length() <= 0 ) return item;
		
		item = this.dbParent.AddCommonDBItem( this.section );
		// a_nIndex must lie in 0..size(). ArrayList.add throws IndexOutOfBoundsException
		// otherwise, and by then AddCommonDBItem has already been called for this section.
		this.ltDBItems.add( a_nIndex, item );
		return item;
	}
	
	// get item
	public HCommonDBItem get( int a_nIndex )
	{
		HCommonDBItem ret = null;
		
		// Out-of-range indexes, negative ones included, give null instead of an exception.
		if( a_nIndex >= 0 && a_nIndex < this.ltDBItems.size() )
			ret = this.ltDBItems.get( a_nIndex );
		
		return ret;
	}
	
	// remove item
	public void remove( HCommonDBItem a_item )
	{
		// Unlike load, update, delete and add, removal checks only dbParent. No section is needed
		// because the record is deleted by its ID.
		if( this.dbParent == null ) return;
		
		if( a_item != null )
		{
			// Remove from DB
			this.dbParent.DeleteCommonDBItem( a_item.ID );
			// ArrayList.remove(Object) drops the first element equal to a_item. If no such element
			// is in the list, the database delete above still happens and the list stays
			// unchanged.
			this.ltDBItems.remove( a_item );
		}
	}
	
	// remove item
	public void remove( int a_nIndex )
	{
		if( this.dbParent == null ) return;
		
		// An out-of-range index is ignored: nothing is deleted from the database and the list is
		// unchanged.
		if( a_nIndex >= 0 && a_nIndex < this.ltDBItems.size() )
		{
			HCommonDBItem item = this.ltDBItems.get( a_nIndex );
			// Remove from DB
			this.dbParent.DeleteCommonDBItem( item.ID );
			// Removing by object rather than by index drops the first element equal to item. That
			// is the one at a_nIndex unless an equal element sits earlier in the list.
			this.ltDBItems.remove( item );
		}
	}
	
	// Size of item list
	public int size()
	{
		return this.ltDBItems.size();
	}
	
	// Intellisense on ID field
	// Get first Item which ID equal to value parameter
	public HCommonDBItem GetItemEqualID( int a_nID )
	{
		HCommonDBItem ret = null;
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.ID == a_nID )
			{
				ret = curItem;
				break;
			}
		}
		return ret;
	}
	
	// Get Item list which ID greater than value parameter
	public ArrayList<HCommonDBItem> GetItemsGTID( int a_nInteger )
	{
		// Every filter below builds a new list in cached order and returns it empty, never null,
		// when nothing matches. The items themselves are shared with the cache, so changing a
		// returned item changes the cached one.
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			// Strictly greater: IDs 4, 5, 6 with a_nInteger 5 give only 6.
			if( curItem.ID > a_nInteger ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which ID greater than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsGTEID( int a_nInteger )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			// Inclusive: IDs 4, 5, 6 with a_nInteger 5 give 5 and 6.
			if( curItem.ID >= a_nInteger ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which ID less than value parameter
	public ArrayList<HCommonDBItem> GetItemsLTID( int a_nInteger )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			// Strictly less: IDs 4, 5, 6 with a_nInteger 5 give only 4.
			if( curItem.ID < a_nInteger ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which ID less than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsLTEID( int a_nInteger )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			// Inclusive: IDs 4, 5, 6 with a_nInteger 5 give 4 and 5.
			if( curItem.ID <= a_nInteger ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Intellisense on intVal[0] field
	// Get Item list which intVal[0] equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsEqualInt1( int a_nInteger )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.intVal[0] == a_nInteger ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which intVal[0] greater than value parameter
	public ArrayList<HCommonDBItem> GetItemsGTInt1( int a_nInteger )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.intVal[0] > a_nInteger ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which intVal[0] greater than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsGTEInt1( int a_nInteger )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.intVal[0] >= a_nInteger ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which intVal[0] less than value parameter
	public ArrayList<HCommonDBItem> GetItemsLTInt1( int a_nInteger )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.intVal[0] < a_nInteger ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which intVal[0] less than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsLTEInt1( int a_nInteger )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.intVal[0] <= a_nInteger ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Intellisense on intVal[1] field
	// Get Item list which intVal[1] equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsEqualInt2( int a_nInteger )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.intVal[1] == a_nInteger ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which intVal[1] greater than value parameter
	public ArrayList<HCommonDBItem> GetItemsGTInt2( int a_nInteger )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.intVal[1] > a_nInteger ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which intVal[1] greater than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsGTEInt2( int a_nInteger )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.intVal[1] >= a_nInteger ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which intVal[1] less than value parameter
	public ArrayList<HCommonDBItem> GetItemsLTInt2( int a_nInteger )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.intVal[1] < a_nInteger ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which intVal[1] less than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsLTEInt2( int a_nInteger )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.intVal[1] <= a_nInteger ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Intellisense on intVal[2] field
	// Get Item list which intVal[2] equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsEqualInt3( int a_nInteger )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			// Reading intVal[2] requires each item's intVal to hold at least three elements. A
			// shorter array throws ArrayIndexOutOfBoundsException partway through the scan.
			if( curItem.intVal[2] == a_nInteger ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which intVal[2] greater than value parameter
	public ArrayList<HCommonDBItem> GetItemsGTInt3( int a_nInteger )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.intVal[2] > a_nInteger ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which intVal[2] greater than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsGTEInt3( int a_nInteger )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.intVal[2] >= a_nInteger ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which intVal[2] less than value parameter
	public ArrayList<HCommonDBItem> GetItemsLTInt3( int a_nInteger )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.intVal[2] < a_nInteger ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which intVal[2] less than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsLTEInt3( int a_nInteger )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.intVal[2] <= a_nInteger ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Intellisense on doubleVal[0] field
	// Get Item list which doubleVal[0] equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsEqualDouble1( double a_dDouble )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			// This is an exact == test, so a value produced by arithmetic may not match: 0.1 + 0.2
			// is not == 0.3. NaN on either side never matches this or any ordering filter, while
			// -0.0 matches 0.0.
			if( curItem.doubleVal[0] == a_dDouble ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which doubleVal[0] greater than value parameter
	public ArrayList<HCommonDBItem> GetItemsGTDouble1( double a_dDouble )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.doubleVal[0] > a_dDouble ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which doubleVal[0] greater than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsGTEDouble1( double a_dDouble )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.doubleVal[0] >= a_dDouble ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which doubleVal[0] less than value parameter
	public ArrayList<HCommonDBItem> GetItemsLTDouble1( double a_dDouble )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.doubleVal[0] < a_dDouble ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which doubleVal[0] less than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsLTEDouble1( double a_dDouble )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.doubleVal[0] <= a_dDouble ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Intellisense on doubleVal[1] field
	// Get Item list which doubleVal[1] equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsEqualDouble2( double a_dDouble )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.doubleVal[1] == a_dDouble ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which doubleVal[1] greater than value parameter
	public ArrayList<HCommonDBItem> GetItemsGTDouble2( double a_dDouble )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.doubleVal[1] > a_dDouble ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which doubleVal[1] greater than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsGTEDouble2( double a_dDouble )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.doubleVal[1] >= a_dDouble ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which doubleVal[1] less than value parameter
	public ArrayList<HCommonDBItem> GetItemsLTDouble2( double a_dDouble )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.doubleVal[1] < a_dDouble ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which doubleVal[1] less than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsLTEDouble2( double a_dDouble )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.doubleVal[1] <= a_dDouble ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Intellisense on doubleVal[2] field
	// Get Item list which doubleVal[2] equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsEqualDouble3( double a_dDouble )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			// Reading doubleVal[2] requires each item's doubleVal to hold at least three elements,
			// or the scan throws ArrayIndexOutOfBoundsException.
			if( curItem.doubleVal[2] == a_dDouble ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which doubleVal[2] greater than value parameter
	public ArrayList<HCommonDBItem> GetItemsGTDouble3( double a_dDouble )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.doubleVal[2] > a_dDouble ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which doubleVal[2] greater than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsGTEDouble3( double a_dDouble )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.doubleVal[2] >= a_dDouble ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which doubleVal[2] less than value parameter
	public ArrayList<HCommonDBItem> GetItemsLTDouble3( double a_dDouble )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.doubleVal[2] < a_dDouble ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which doubleVal[2] less than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsLTEDouble3( double a_dDouble )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.doubleVal[2] <= a_dDouble ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Intellisense on stringVal[0] field
	// Get Item list which stringVal[0] equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsEqualString1( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			// compareTo(...) == 0 holds exactly when the strings are equal char for char, so the
			// match is case-sensitive. A null a_string, or a null stringVal[0] in any item, throws
			// NullPointerException.
			if( curItem.stringVal[0].compareTo( a_string ) == 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[0] greater than value parameter
	public ArrayList<HCommonDBItem> GetItemsGTString1( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			// The order is lexicographic by UTF-16 char value, not numeric or locale-aware. "10"
			// sorts before "9", and "Z" before "a".
			if( curItem.stringVal[0].compareTo( a_string ) > 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[0] greater than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsGTEString1( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[0].compareTo( a_string ) >= 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[0] less than value parameter
	public ArrayList<HCommonDBItem> GetItemsLTString1( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[0].compareTo( a_string ) < 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[0] less than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsLTEString1( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[0].compareTo( a_string ) <= 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Intellisense on stringVal[1] field
	// Get Item list which stringVal[1] equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsEqualString2( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[1].compareTo( a_string ) == 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[1] greater than value parameter
	public ArrayList<HCommonDBItem> GetItemsGTString2( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[1].compareTo( a_string ) > 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[1] greater than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsGTEString2( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[1].compareTo( a_string ) >= 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[1] less than value parameter
	public ArrayList<HCommonDBItem> GetItemsLTString2( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[1].compareTo( a_string ) < 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[1] less than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsLTEString2( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[1].compareTo( a_string ) <= 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Intellisense on stringVal[2] field
	// Get Item list which stringVal[2] equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsEqualString3( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[2].compareTo( a_string ) == 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[2] greater than value parameter
	public ArrayList<HCommonDBItem> GetItemsGTString3( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[2].compareTo( a_string ) > 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[2] greater than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsGTEString3( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[2].compareTo( a_string ) >= 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[2] less than value parameter
	public ArrayList<HCommonDBItem> GetItemsLTString3( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[2].compareTo( a_string ) < 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[2] less than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsLTEString3( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[2].compareTo( a_string ) <= 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Intellisense on stringVal[3] field
	// Get Item list which stringVal[3] equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsEqualString4( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[3].compareTo( a_string ) == 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[3] greater than value parameter
	public ArrayList<HCommonDBItem> GetItemsGTString4( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[3].compareTo( a_string ) > 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[3] greater than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsGTEString4( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[3].compareTo( a_string ) >= 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[3] less than value parameter
	public ArrayList<HCommonDBItem> GetItemsLTString4( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[3].compareTo( a_string ) < 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[3] less than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsLTEString4( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[3].compareTo( a_string ) <= 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Intellisense on stringVal[4] field
	// Get Item list which stringVal[4] equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsEqualString5( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[4].compareTo( a_string ) == 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[4] greater than value parameter
	public ArrayList<HCommonDBItem> GetItemsGTString5( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[4].compareTo( a_string ) > 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[4] greater than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsGTEString5( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[4].compareTo( a_string ) >= 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[4] less than value parameter
	public ArrayList<HCommonDBItem> GetItemsLTString5( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[4].compareTo( a_string ) < 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[4] less than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsLTEString5( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[4].compareTo( a_string ) <= 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Intellisense on stringVal[5] field
	// Get Item list which stringVal[5] equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsEqualString6( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[5].compareTo( a_string ) == 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[5] greater than value parameter
	public ArrayList<HCommonDBItem> GetItemsGTString6( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[5].compareTo( a_string ) > 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[5] greater than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsGTEString6( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[5].compareTo( a_string ) >= 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[5] less than value parameter
	public ArrayList<HCommonDBItem> GetItemsLTString6( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[5].compareTo( a_string ) < 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[5] less than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsLTEString6( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[5].compareTo( a_string ) <= 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Intellisense on stringVal[6] field
	// Get Item list which stringVal[6] equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsEqualString7( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[6].compareTo( a_string ) == 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[6] greater than value parameter
	public ArrayList<HCommonDBItem> GetItemsGTString7( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[6].compareTo( a_string ) > 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[6] greater than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsGTEString7( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[6].compareTo( a_string ) >= 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[6] less than value parameter
	public ArrayList<HCommonDBItem> GetItemsLTString7( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[6].compareTo( a_string ) < 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[6] less than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsLTEString7( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[6].compareTo( a_string ) <= 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Intellisense on stringVal[7] field
	// Get Item list which stringVal[7] equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsEqualString8( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			// Reading stringVal[7] requires each item's stringVal to hold at least eight elements,
			// or the scan throws ArrayIndexOutOfBoundsException.
			if( curItem.stringVal[7].compareTo( a_string ) == 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[7] greater than value parameter
	public ArrayList<HCommonDBItem> GetItemsGTString8( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[7].compareTo( a_string ) > 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[7] greater than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsGTEString8( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[7].compareTo( a_string ) >= 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[7] less than value parameter
	public ArrayList<HCommonDBItem> GetItemsLTString8( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[7].compareTo( a_string ) < 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which stringVal[7] less than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsLTEString8( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.stringVal[7].compareTo( a_string ) <= 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Intellisense on regdate field
	// Get Item list which regdate equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsEqualRegdate( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			// regdate is compared as plain text. These filters follow time order only when every
			// value uses one zero-padded format with the most significant field first. A null
			// regdate in any item throws NullPointerException.
			if( curItem.regdate.compareTo( a_string ) == 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which regdate greater than value parameter
	public ArrayList<HCommonDBItem> GetItemsGTRegdate( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			// A value that starts with a_string and continues counts as greater, for example
			// "1230" against "12". A shorter a_string therefore includes every longer value that
			// begins with it.
			if( curItem.regdate.compareTo( a_string ) > 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which regdate greater than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsGTERegdate( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.regdate.compareTo( a_string ) >= 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which regdate less than value parameter
	public ArrayList<HCommonDBItem> GetItemsLTRegdate( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			// Likewise, a longer value beginning with a_string is never less than it, so a prefix
			// given here excludes all of those values.
			if( curItem.regdate.compareTo( a_string ) < 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which regdate less than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsLTERegdate( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.regdate.compareTo( a_string ) <= 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Intellisense on updatedate field
	// Get Item list which updatedate equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsEqualUpdateDate( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			// updatedate follows the same text rules as regdate. Ordering matches time only for
			// one fixed-width format, and a null updatedate in any item throws
			// NullPointerException.
			if( curItem.updatedate.compareTo( a_string ) == 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which updatedate greater than value parameter
	public ArrayList<HCommonDBItem> GetItemsGTUpdateDate( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			// A value that begins with a_string and is longer counts as greater and is included.
			if( curItem.updatedate.compareTo( a_string ) > 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which updatedate greater than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsGTEUpdateDate( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.updatedate.compareTo( a_string ) >= 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which updatedate less than value parameter
	public ArrayList<HCommonDBItem> GetItemsLTUpdateDate( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.updatedate.compareTo( a_string ) < 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}
	
	// Get Item list which updatedate less than or equal to value parameter
	public ArrayList<HCommonDBItem> GetItemsLTEUpdateDate( String a_string )
	{
		ArrayList<HCommonDBItem> ltRet = new ArrayList<HCommonDBItem>();
		HCommonDBItem curItem = null;
		
		for( int i=0; i<this.ltDBItems.size(); i++ )
		{
			curItem = this.ltDBItems.get( i );
			if( curItem.updatedate.compareTo( a_string ) <= 0 ) ltRet.add( curItem );
		}
		return ltRet;
	}	
}
