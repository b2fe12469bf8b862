package com.cyrinor.sellside.appbase.b2c.internal.transfer;

import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectNotAvailable;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.ProductBORepository;

/**
 * The ProductBOPrimaryKey is used to resolve a ProductBO again.
 */
public class ProductBOPrimaryKey extends AbstractBOPrimaryKeyBase
{
    /** As defined by Java. */
    private static final long serialVersionUID = 1L;
    private final String productID;

    /**
     * Creat a ProductBOPrimaryKey.
     * @param productBO the product to create the primary key for
     */
    public ProductBOPrimaryKey(final ProductBO productBO)
    {
        productID = productBO.getID();
    }


    @Override
    public Object getBusinessObject() throws BusinessObjectNotAvailable
    {
        final ProductBORepository productBORepository = getBORepository("ProductBORepository");
        final ProductBO productBO = productBORepository.getProductBOByID(productID); 
        return checkNotNull(productBO);
    }
}
