// Stand-in for the host platform's product extension for gift wrapping and gift messaging of a product.
package com.cyrinor.component.gifting.capi.product;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.product.capi.ProductBO;

public interface ProductBOGiftExtension extends BusinessObjectExtension<ProductBO>
{
    boolean isGiftWrappingEnabled();

    boolean isGiftMessagingEnabled();

    Collection<ProductBO> getApplicableGiftWraps();

    Collection<ProductBO> getApplicableGiftMessages();
}
