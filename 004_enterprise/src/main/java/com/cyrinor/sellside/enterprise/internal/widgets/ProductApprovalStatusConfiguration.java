package com.cyrinor.sellside.enterprise.internal.widgets;

import com.cyrinor.component.product.capi.approval.ProductApprovalBO;
import com.cyrinor.platform.property.capi.annotation.DefaultObject;
import com.cyrinor.platform.property.capi.annotation.PropertyGroup;

/**
 *
 * The product approval widget configuration exposes the status filter 
 *  */

@PropertyGroup
@DefaultObject(ProductApprovalStatusConfiguration.Default.class)
public interface ProductApprovalStatusConfiguration
{

	/**
     * Get the status filter for the product approval workflow
     * 
     * @return ProductApprovalBOEnum the status
     */
    ProductApprovalBO.ProductApprovalBOEnum getStatus();
    
	/**
     * Default implementation of this interface
     * 
     */
    public static class Default implements ProductApprovalStatusConfiguration
    {
        /**
         * Overrides and returns always null-Value
         * 
         */
        @Override
        public ProductApprovalBO.ProductApprovalBOEnum getStatus()
        {
            return null;
        }
    }

}
