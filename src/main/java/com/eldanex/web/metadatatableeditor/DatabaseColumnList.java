package com.eldanex.web.metadatatableeditor;

import com.eldanex.metadata.admin.DatabaseColumn;

import java.util.ArrayList;

public class DatabaseColumnList extends ArrayList<DatabaseColumn>
{
	@Override
	public DatabaseColumn get( int index )
	{
		try
		{
			DatabaseColumn res = super.get(index);
			return res;
		}
		catch (IndexOutOfBoundsException ex)
		{
			// Grow the list with empty columns so the requested index exists
			while (index >= super.size())
			{
				super.add(new DatabaseColumn());
			}
			return super.get(index);
		}
	}
}
