package com.cyrinor.sellside.preview.pipelet.product;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.Date;

/**
 * Pipelet to be used if a link to product preview is generated in a mail (test mail) or as link in a manage page.
 * In general the pipelet calculates the start date to be used for the preview of the given product.
 * The valid-from dates of the given master product (if available) and of the product are evaluated, each only
 * if the respective product is online. The earlier of the found dates is used. If no date can
 * be found a <code>null</code> preview date is generated.
 */
public class GetPreviewDateForProduct extends Pipelet
{
    /** Dictionary input name for: The product */
    private static final String DN_PRODUCT = "Product";
    /** Dictionary input name for: The master product */
    private static final String DN_MASTER_PRODUCT = "MasterProduct";
    /** Dictionary name for output: The product start date */
    private static final String DN_PRODUCT_START_DATE = "ProductStartDate";

    private static final int PRODUCT_ONLINE = 1; // availability status of an online product
    // -----------------

    /**
     * Returns the product start date that has to be used in the preview
     */
    @Override
    public int execute(PipelineDictionary dict) 
    {
        Product product = (Product) dict.getRequired(DN_PRODUCT);
        Product masterProduct = (Product) dict.get(DN_MASTER_PRODUCT);

        Date masterStartDate = null;
        if (masterProduct != null)
        {
            masterStartDate = masterProduct.getAvailabilityStatus() == PRODUCT_ONLINE ? masterProduct.getValidFrom() : null;
        }
        Date channelStartDate = null;
        channelStartDate = product.getAvailabilityStatus() == PRODUCT_ONLINE ? product.getValidFrom() : null;

        Date startDate = minimumDateNotNull(masterStartDate, channelStartDate);

        dict.put(DN_PRODUCT_START_DATE, startDate);
        return PIPELET_NEXT;
    }

    /**
     * Returns the minimum date or null if both dates are null.
     */
    private Date minimumDateNotNull(Date masterStartDate, Date channelStartDate)
    {
        Date dateValue = null;
        dateValue = masterStartDate == null ? channelStartDate : masterStartDate;
        if (channelStartDate != null && masterStartDate != null)
        {
            dateValue = channelStartDate.before(masterStartDate) ? channelStartDate : masterStartDate;
        }
        return dateValue;
    }
}
