/*
 * Checks that the label assignment predicate accepts an assignment only when both its label and
 * its assigned object are present.
 */
package com.cyrinor.sellside.channel.base.internal.label;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.component.foundation.capi.labeling.LabelAssignment;
import com.cyrinor.component.foundation.capi.labeling.LabelPO;

import org.junit.jupiter.api.Test;

class LabelAssignmentPredicateTest
{
    /**
     * Builds an assignment whose label and object can each be set to null independently.
     */
    private static LabelAssignment assignment(LabelPO label, Object object)
    {
        LabelAssignment assignment = mock(LabelAssignment.class);
        when(assignment.getLabel()).thenReturn(label);
        when(assignment.getObject()).thenReturn(object);
        return assignment;
    }

    @Test
    void assignmentNeedsLabelAndObject()
    {
        LabelAssignmentPredicate predicate = new LabelAssignmentPredicate();

        // A label and an object give true; a missing label or a missing object each give false.
        assertTrue(predicate.apply(assignment(mock(LabelPO.class), "product")));
        assertFalse(predicate.apply(assignment(null, "product")));
        assertFalse(predicate.apply(assignment(mock(LabelPO.class), null)));
    }
}
