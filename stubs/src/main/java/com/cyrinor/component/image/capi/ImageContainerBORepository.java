// Stand-in for the host platform's repository of image containers (the images of a product).
package com.cyrinor.component.image.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;
import com.cyrinor.beehive.xcs.capi.product.Product;

public interface ImageContainerBORepository extends BusinessObjectRepository
{
    ImageContainerBO createImageContainerBO(Product product, Product baseProduct, ImageBORepository imageBORepository,
                    ImageSetDefinitionBORepository imageSetDefinitionBORepository, ImageViewBORepository imageViewBORepository,
                    ImageTypeBORepository imageTypeBORepository);
}
