// Stand-in for the host platform's cost information business object (a surcharge or an override cost of a bucket or line item).
package com.cyrinor.component.calculation.capi.orderprocess;

public interface CostInformationBO
{
}
