package com.cyrinor.sellside.channel.base.internal.label;

import com.google.common.base.Predicate;
import com.cyrinor.component.foundation.capi.labeling.LabelAssignment;

/**
 * <p>
 * Guava predicate implementation to be able to interact with label assignments. If the given label assignment holds no
 * relation to a label or object, it is filtered.
 * </p>
 */
public class LabelAssignmentPredicate implements Predicate<LabelAssignment>
{
	/**
	 * Determines, if the label assignment is valid, which means, that the label is not null and the relation is not
	 * null.
	 * 
	 * @param la
	 *            label assignment to be checked for validity
	 */
	@Override
	public boolean apply(LabelAssignment la)
	{
		return la.getLabel() != null && la.getObject() != null;
	}
}
