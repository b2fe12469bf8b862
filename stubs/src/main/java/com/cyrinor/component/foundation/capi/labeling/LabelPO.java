// Stand-in for the host platform's persistent label.
package com.cyrinor.component.foundation.capi.labeling;

public interface LabelPO
{
    String getUUID();
}
