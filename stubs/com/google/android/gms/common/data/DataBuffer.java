package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a Play services result buffer: a list that is empty once closed.
 */
public class DataBuffer<T>
{
	private final List<T> items;

	public DataBuffer (List<T> items)
	{
		this.items = new ArrayList<T> (items);
	}

	public int getCount ()
	{
		return items.size ();
	}

	public T get (int position)
	{
		return items.get (position);
	}

	public void close ()
	{
		items.clear ();
	}
}
