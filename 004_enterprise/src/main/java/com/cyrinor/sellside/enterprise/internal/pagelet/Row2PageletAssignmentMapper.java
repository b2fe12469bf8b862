/*
 * Pulls the pagelet assignment out of a query result row's Assignment column, yielding null when
 * the row lacks that column.
 */
package com.cyrinor.sellside.enterprise.internal.pagelet;

import com.cyrinor.beehive.core.capi.query.Row;
import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.component.foundation.capi.assignment.Assignment;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;

public class Row2PageletAssignmentMapper implements ObjectMapper<Row, Assignment<Pagelet, ?>>
{
	@Override
	public PageletAssignment<?> resolve(Row source)
	{
		if (source.containsColumn("Assignment"))
		{
			// The cast throws ClassCastException if the column holds anything other than a
			// PageletAssignment.
			return (PageletAssignment<?>) source.get("Assignment");
		}
		return null;
	}
}
