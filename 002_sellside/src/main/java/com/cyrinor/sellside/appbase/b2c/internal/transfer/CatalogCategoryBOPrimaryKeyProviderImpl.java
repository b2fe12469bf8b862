package com.cyrinor.sellside.appbase.b2c.internal.transfer;

import com.cyrinor.component.catalog.capi.CatalogCategoryBO;
import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectPrimaryKey;
import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectPrimaryKeyProvider;

/**
 * This class provides a CatalogCategoryBOPrimaryKey for a given CatalogCategoryBO to the 
 * BusinessObjectPrimaryKeyFact class. 
 */
public class CatalogCategoryBOPrimaryKeyProviderImpl implements BusinessObjectPrimaryKeyProvider
{
    /**
     * It creates and returns a new CatalogCategoryBOPrimaryKey using the given 
     * CatalogCategoryBO.
     * 
     * @param bo                        a CatalogCategoryBO
     * @return                          a CatalogCategoryBOPrimaryKey defined by the given CatalogCategoryBO
     */
    public BusinessObjectPrimaryKey getPrimaryKey(final Object bo)
    {
        return new CatalogCategoryBOPrimaryKey((CatalogCategoryBO)bo);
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
     * CatalogCategoryBO.
     * 
     * @param bo                        business object to check
     * @return                          <code>true</code> for CatalogCategoryBOs, <code>false</code> otherwise
     */
    public boolean isObjectSupported(final Object bo)
    {
        return bo instanceof CatalogCategoryBO;
    }
}
