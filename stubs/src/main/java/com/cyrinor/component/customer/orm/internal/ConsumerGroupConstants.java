// Stand-in for the host platform's names of the consumer-group attributes that link a group to its customer segment.
package com.cyrinor.component.customer.orm.internal;

public final class ConsumerGroupConstants
{
    public static final String SEGMENT_ID_ATTR_NAME = "SegmentID";

    public static final String SEGMENT_REPOSITORY_ID_ATTR_NAME = "SegmentRepositoryID";

    private ConsumerGroupConstants()
    {
    }
}
