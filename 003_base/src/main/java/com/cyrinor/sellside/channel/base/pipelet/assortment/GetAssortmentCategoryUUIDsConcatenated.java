/*
 * Walks the attribute values supplied under "AttributeValues", picks those whose name contains
 * "ProductCategories", and joins their string values end to end into one string stored under
 * "ProductCategories"; the pipelet always continues with PIPELET_NEXT.
 */
package com.cyrinor.sellside.channel.base.pipelet.assortment;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.util.ResettableIteratorImpl;
import com.cyrinor.component.product.validation.internal.assortment.orm.ProductValidationAssortmentPOAttributeValuePO;

/**
 * Retrieves all categoryUUIDs from the POAttributes in PO "ProductValidationAssortmentPO" and concatenates the values
 * of all attributes whose name contains "ProductCategories".
 */
public class GetAssortmentCategoryUUIDsConcatenated extends Pipelet {

    /** Input key for ResettableIteratorImpl parameter */
    public static final String ATTRIBUTE_VALUES = "AttributeValues";

    /** Result parameter (concatenated categoryUUIDs) */
    public static final String PRODUCT_CATEGORIES = "ProductCategories";

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        ResettableIteratorImpl attributeValues = (ResettableIteratorImpl) dict.get(ATTRIBUTE_VALUES);
        // Starts empty, so when no attribute matches, an empty string is still put into the
        // dictionary.
        String allCategoryIDs = "";
        while (attributeValues.hasNext()) {
            ProductValidationAssortmentPOAttributeValuePO attributeValue = (ProductValidationAssortmentPOAttributeValuePO) attributeValues.next();
            String name = attributeValue.getName();
            // A substring match, so a name with text before or after "ProductCategories" also
            // counts.
            if (name.indexOf("ProductCategories") > -1) {
                String categoryIds = attributeValue.getStringValue();
                // No separator is inserted: values "a1" and "b2" yield "a1b2".
                allCategoryIDs = allCategoryIDs.concat(categoryIds);
            }
        }
        dict.put(PRODUCT_CATEGORIES, allCategoryIDs);
        return PIPELET_NEXT;
    }
}
