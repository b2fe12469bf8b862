package com.cyrinor.sellside.channel.base.pipelet.assortment;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.HashMap;

/**
 * Sets the concatenated category UUIDs in a map, the map key was and index.
 */
public class AddAssortmentCategoryUUIDsToMap extends Pipelet {

    /** Key for concatenated chtegory uuids String */
    public static final String CATEGORY_UUIDS = "ConcatenatedUUIDs";

    /** Input for the Map */
    public static final String PARAMETER_VALUES = "ParameterValues";

    /** Constant for the maximum categories per POAtribute */
    private static final int MAX_CATEGORIES_PER_AV = 150;

    /** Prefix of the map keys */
    private static final String PRODUCT_CATEGORIES = "ProductCategories";

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        String selectedCategoryUUIDs = (String) dict.get(CATEGORY_UUIDS);
        HashMap<String, String> parameterValues = new HashMap<String, String>();
        parameterValues = new HashMap<String, String>();
        // Fill Map with categoryUUID chunks for each category attribute value
        // Example input (uuids seperated with comma):
        // 2A9A045758325450E1000000C0A83BB6,2A9A045758325450E1000000C0A83BB6
        String[] categoryIdsArr = selectedCategoryUUIDs.split(",");
        int av_counter = 1;
        StringBuilder attrValue = new StringBuilder();
        for (int i = 0; i < categoryIdsArr.length; i++) {
            attrValue.append(categoryIdsArr[i]);
            attrValue.append(",");
            if (((i + 1) % MAX_CATEGORIES_PER_AV) == 0 || i + 1 == categoryIdsArr.length) {
                // put something like this example: <"ProductCategories_4",
                // "uuidmax150,uuidmax150,uuidnext,..">
                String key = PRODUCT_CATEGORIES.concat("_").concat(Integer.toString(av_counter));
                String value = attrValue.toString();
                parameterValues.put(key, value);
                attrValue = new StringBuilder();
                av_counter++;
            }
        }
        dict.put(PARAMETER_VALUES, parameterValues);
        return PIPELET_NEXT;
    }
}
