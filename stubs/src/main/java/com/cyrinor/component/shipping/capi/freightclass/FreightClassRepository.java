// Stand-in for the host platform's repository of freight classes.
package com.cyrinor.component.shipping.capi.freightclass;

import java.util.Set;

import com.cyrinor.beehive.xcs.common.ProductRef;

public interface FreightClassRepository
{
    Set<FreightClass> getFreightClasses(ProductRef productRef);
}
