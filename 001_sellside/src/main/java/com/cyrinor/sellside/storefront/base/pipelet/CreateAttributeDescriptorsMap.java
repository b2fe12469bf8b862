package com.cyrinor.sellside.storefront.base.pipelet;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.foundation.capi.attributegroup.AttributeDescriptor;
import com.cyrinor.component.product.capi.ProductBO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The <CODE>CreateAttributeDescriptorsMap</CODE> pipelet takes the following
 * parameters from the pipeline dictionary:
 * <UL>
 * <LI><b>AttributeDescriptors</b> (mandatory): An iterator over attribute descriptors. The iterator will NOT be removed.</LI>
 * <LI><b>ProductBO</b> (mandatory): The product business object</LI>
 * </UL>
 * Parameters put into the pipeline dictionary:
 * <UL>
 * <LI><b>AttributeDescriptorsMap</b>: The map of attribute values and descriptors</LI>
 * </UL>
 */
public class CreateAttributeDescriptorsMap extends Pipelet
{
    /** Dictionary name for the attribute descriptors */
    public static final String DN_ATTRIBUTE_DESCRIPTORS = "AttributeDescriptors";

    /** Dictionary name for the product business object */
    public static final String DN_PRODUCT_BO = "ProductBO";

    /** Dictionary name for the attribute descriptors map */
    public static final String DN_ATTRIBUTE_DESCRIPTORS_MAP = "AttributeDescriptorsMap";

    @Override
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException 
    {
        ProductBO productBO = (ProductBO) dict.get(DN_PRODUCT_BO);
        Iterator<AttributeDescriptor> attributeDescriptorsIter = (Iterator<AttributeDescriptor>) dict.get(DN_ATTRIBUTE_DESCRIPTORS);
        Map<AttributeValue, AttributeDescriptor> resultMap = new HashMap<AttributeValue, AttributeDescriptor>();
        
        while (attributeDescriptorsIter.hasNext())
        {
            AttributeDescriptor attributeDescriptor = attributeDescriptorsIter.next();
            AttributeValue attributeValue = productBO.getAttributeValue(attributeDescriptor.getID());
            if (attributeValue != null)
            {
                resultMap.put(attributeValue, attributeDescriptor);
            }
        }
        
        dict.put(DN_ATTRIBUTE_DESCRIPTORS_MAP, resultMap);
        return PIPELET_NEXT;
    }
}
