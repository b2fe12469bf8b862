package com.cyrinor.sellside.appbase.b2c.capi.product;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.image.capi.ImageContainerBO;
import com.cyrinor.component.image.internal.orm.ImageSetDefinition;
import com.cyrinor.component.product.capi.ProductBO;

import java.util.Iterator;

/**
 * This extension adds image capabilities for a product.
 */
public interface ProductBOImageExtension extends BusinessObjectExtension<ProductBO>
{
    /**
     * The unique extension id.
     */
    public static final String EXTENSION_ID = "Image";

    /**
     * Returns the extension's image container BO.
     *
     * @return The ImageContainerBO instance.
     */
    public ImageContainerBO getImageContainerBO();
    
    /**
     * Returns the extension's image set definitions, if configured and available.
     * 
     * @return an iterator of ImageSetDefinition for this object, else an empty iterator.
     */
    public Iterator<ImageSetDefinition> getImageSetDefinitions();
}
