package com.cyrinor.sellside.appbase.b2c.internal.transfer;

import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectPrimaryKey;
import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectPrimaryKeyProvider;
import com.cyrinor.component.product.capi.ProductBO;

/**
 * This class provides a ProductBOPrimaryKey for a given ProductBO to the 
 * BusinessObjectPrimaryKeyFact class. 
 */
public class ProductBOPrimaryKeyProviderImpl implements BusinessObjectPrimaryKeyProvider
{
    /**
     * It creates and returns a new ProductBOPrimaryKey using the given 
     * ProductBO.
     * 
     * @param bo                        a ProductBO
     * @return                          a ProductBOPrimaryKey defined by the given ProductBO
     */
    public BusinessObjectPrimaryKey getPrimaryKey(final Object bo)
    {
        return new ProductBOPrimaryKey((ProductBO)bo);
    }
   

    /**
     * It returns always 100.
     *
     * @return                          100
     */
    @Override
    public float getPriority()
    {
        return 100.0F;
    }


    /**
     * It returns <code>true</code> when the given object is a business object of the type 
     * ProductBO.
     * 
     * @param bo                        business object to check
     * @return                          <code>true</code> for ProductBOs, <code>false</code> otherwise
     */
    @Override
    public boolean isObjectSupported(final Object bo)
    {
        return bo instanceof ProductBO;
    }


}
