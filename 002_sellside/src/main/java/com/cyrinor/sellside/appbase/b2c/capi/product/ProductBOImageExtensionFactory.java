package com.cyrinor.sellside.appbase.b2c.capi.product;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.sellside.appbase.b2c.internal.product.ProductBOImageExtensionImpl;

/**
 * This is the factory for <code>BusinessObjectExtension</code>s of type <code>ProductBOImageExtension</code>
 * for products.
 */
public class ProductBOImageExtensionFactory extends AbstractBusinessObjectExtensionFactory<ProductBO>
{
    private static final Class<?> EXTENSION_CLASS = ProductBOImageExtensionImpl.class;
    private static final String EXTENSION_ID = "Image";

    /**
     * Creates a new instance.
     */
    @Override
    public ProductBOImageExtensionImpl createExtension( final ProductBO productBO )
    {
        return new ProductBOImageExtensionImpl(productBO);
    }

    /**
     * Returns the type that this factory is able to extend.
     */
    public Class<ProductBO> getExtendedType()
    {
        return ProductBO.class;
    }

}
