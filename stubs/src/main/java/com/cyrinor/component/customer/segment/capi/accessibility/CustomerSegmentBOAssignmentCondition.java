// Stand-in for the host platform's condition that a customer is in one of the assigned customer segments.
package com.cyrinor.component.customer.segment.capi.accessibility;

import java.util.Collection;

import com.cyrinor.component.customer.capi.CustomerSegmentBO;

public class CustomerSegmentBOAssignmentCondition
{
    /**
     * @return whether one of the customer's segments (same ID) is among the assigned segments
     */
    public boolean evaluate(Collection<CustomerSegmentBO> assignedSegments, Collection<CustomerSegmentBO> customerSegments)
    {
        if (assignedSegments == null || customerSegments == null)
        {
            return false;
        }
        for (CustomerSegmentBO customerSegment : customerSegments)
        {
            for (CustomerSegmentBO assignedSegment : assignedSegments)
            {
                if (assignedSegment.getID().equals(customerSegment.getID()))
                {
                    return true;
                }
            }
        }
        return false;
    }
}
