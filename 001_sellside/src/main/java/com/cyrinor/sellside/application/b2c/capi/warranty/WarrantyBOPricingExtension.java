package com.cyrinor.sellside.application.b2c.capi.warranty;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.product.pricing.capi.PriceRecordBORepository;
import com.cyrinor.component.warranty.capi.WarrantyBO;

/**
 * Provides access to the PriceRecordBOs that are related to a WarrantyBO. Defines no new methods but extends
 * {@link WarrantyBO} and {@link PriceRecordBORepository}.
 * 
 */
public interface WarrantyBOPricingExtension extends BusinessObjectExtension<WarrantyBO>,
                PriceRecordBORepository
{
    /**
     * The ID of this extension.
     */
    public static final String EXTENSION_ID = "Pricing";
}
