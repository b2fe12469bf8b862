package com.cyrinor.sellside.channel.base.pipelet.assortment;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.product.validation.capi.assortment.config.ProductValidationAssortmentConfigurationBO;
import com.cyrinor.component.product.validation.internal.assortment.orm.ProductValidationAssortmentPO;

/**
 * Looks for the category UUIDs in the extension, values inner Attributes. The key where the product category uuids
 * started with was the value "ProductCategories". After each key "ProductCategories" an index was added starting with 1
 * and incrementing the following categories chunks. See the example below: Example uuids: 1,2,3,4,5,6,7,8,9 As index
 * attributes: [<ProductCategories_1;1,2,3,4,5>,<ProductCategories_2;6,7,8,9>] Out of the Attributes the pipelet
 * appends the attribute values one after another.
 */
public class GetAssortmentCategoriesFromExtension extends Pipelet {

    /** Key in the pipeline dictionary for the input parameter. */
    public static final String ORM_PROD_VAL_ASS_CON_BO_IMPL = "ProductValidationAssortmentConfigurationBO";

    /** Key in the pipeline dictionary for the output parameter. */
    public static final String PRODUCT_CATEGORIES = "ProductCategories";

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        ProductValidationAssortmentConfigurationBO prodValAssConfBO = (ProductValidationAssortmentConfigurationBO) dict
                        .get(ORM_PROD_VAL_ASS_CON_BO_IMPL);
        PersistentObjectBOExtension extension = (PersistentObjectBOExtension) prodValAssConfBO
                        .getExtension(PersistentObjectBOExtension.class);
        ProductValidationAssortmentPO productValidationAssortmentPO = (ProductValidationAssortmentPO) extension.getPersistentObject();
        // check if there are attribute values
        int uuidAttrCounter = 1;
        StringBuilder selectedCategoryUUIDs = new StringBuilder();
        String attrName = PRODUCT_CATEGORIES.concat("_").concat(String.valueOf(uuidAttrCounter));
        String uuidsFromAttr = (String) productValidationAssortmentPO.getAttribute(attrName);
        while ((uuidsFromAttr != null) && !uuidsFromAttr.isEmpty()) {
            // append the attribute value (uuids) to the categories list
            selectedCategoryUUIDs.append(uuidsFromAttr);
            uuidAttrCounter++;
            attrName = PRODUCT_CATEGORIES.concat("_").concat(String.valueOf(uuidAttrCounter));
            uuidsFromAttr = (String) productValidationAssortmentPO.getAttribute(attrName);
        }
        dict.put(PRODUCT_CATEGORIES, selectedCategoryUUIDs.toString());
        return PIPELET_NEXT;
    }
}
