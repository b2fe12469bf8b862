// Stand-in for the host platform's assignment of a label to an object.
package com.cyrinor.component.foundation.capi.labeling;

public interface LabelAssignment
{
    LabelPO getLabel();

    Object getObject();
}
