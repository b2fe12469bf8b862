// Stand-in for the host platform's persistent alert: its user, product and custom attributes.
package com.cyrinor.component.mvc.internal.alert;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.component.mvc.capi.alert.Alert;

public interface AlertPO extends Alert, ExtensibleObject
{
    String getUserID();

    Product getProduct();

    void setProduct(ProductPO product);

    void remove();
}
