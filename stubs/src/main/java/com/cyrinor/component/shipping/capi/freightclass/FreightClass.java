// Stand-in for the host platform's freight class of a product (e.g. bulky goods that ship alone).
package com.cyrinor.component.shipping.capi.freightclass;

public interface FreightClass
{
    boolean isShipAlone();
}
