// Stand-in for the host platform's service type of a product (e.g. a digital gift card).
package com.cyrinor.component.mvc.capi.product;

public interface ServiceTypeBO
{
    boolean isDigitalGiftCard();
}
