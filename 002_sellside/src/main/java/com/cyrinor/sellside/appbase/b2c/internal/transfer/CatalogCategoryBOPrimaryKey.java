package com.cyrinor.sellside.appbase.b2c.internal.transfer;

import com.cyrinor.component.catalog.capi.CatalogBO;
import com.cyrinor.component.catalog.capi.CatalogBORepository;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;
import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectNotAvailable;

import java.util.Objects;

/**
 * The CatalogCategoryBOPrimaryKey is used to resolve a CatalogCategoryBO again.
 */
public class CatalogCategoryBOPrimaryKey extends AbstractBOPrimaryKeyBase
{
    /** As defined by Java. */
    private static final long serialVersionUID = 1L;
    private final String catalogID;
    private final String catalogCategoryID;


    /**
     * Creates a CatalogCategoryBOPrimaryKey for the given CatalogCategoryBO. 
     * All necessary IDs will be retrieved from the CatalogCategoryBO.
     * 
     * @param catalogCategoryBO        Catalog category BO to create the primary key for
     */
    public CatalogCategoryBOPrimaryKey(CatalogCategoryBO catalogCategoryBO)
    {
        Objects.requireNonNull(catalogCategoryBO, "The provided catalog category cannot be null!");
        final CatalogBO catalogBO = catalogCategoryBO.getCatalogBO();
        if(catalogBO != null)
        {
            catalogID = catalogBO.getName();
            catalogCategoryID = catalogCategoryBO.getID();
        }
        else
        {
            throw new IllegalStateException("Cannot find catalog for category with ID: " + catalogCategoryBO.getID());
        }
    }


    /* (non-Javadoc)
     * @see com.cyrinor.component.foundation.capi.businessobject.BusinessObjectPrimaryKey#getBusinessObject()
     */
    @Override
    public Object getBusinessObject() throws BusinessObjectNotAvailable
    {
        final CatalogBORepository catalogBORepository = getBORepository("CatalogBORepository");
        CatalogBO catalogBO = null;
        CatalogCategoryBO catalogCategoryBO = null;
        catalogBO = catalogBORepository.getCatalogBOByCatalogName(catalogID);
        
        checkNotNull(catalogBO);
        catalogCategoryBO = catalogBO.getCatalogCategoryBOByID(catalogCategoryID);
        return checkNotNull(catalogCategoryBO);
    }
}
