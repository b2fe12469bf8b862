package com.cyrinor.sellside.preview.pipelet.product;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeSet;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;

import java.util.Collections;
import java.util.Date;

/**
 * Pipelet to be used if a link to product preview is generated in a mail (test mail) or as link in a manage page.
 * It sets the valid-from date of the given product as the selected and default preview date of the
 * preview context, if the product is online and has such a date. Otherwise no preview date is selected.
 */
public class UpdatePreviewDateForProduct extends Pipelet
{
    /** Error key for the case that a URL preview for a product a product is requested but the product is not online */
    @Deprecated
    public static final String PREVIEW_PRODUCT_NOT_ONLINE_ERROR = "PREVIEW_PRODUCT_NOT_ONLINE_ERROR";

    /** Error key for the case that a URL preview for a product from master a product is requested but the product is not online */
    @Deprecated
    public static final String PREVIEW_PRODUCT_FROM_MASTER_NOT_ONLINE_ERROR = "PREVIEW_PRODUCT_FROM_MASTER_NOT_ONLINE_ERROR";

    /** Error key for the case that a URL preview for a product a product is requested but the product is online but the preview date is in the past */
    @Deprecated
    public static final String PREVIEW_PRODUCT_ONLINE_BUT_EXPIRED_ERROR = "PREVIEW_PRODUCT_ONLINE_BUT_EXPIRED_ERROR";

    /** Error key for the case that a URL preview for a product a product from master is requested but the product is online but the preview date is in the past */
    @Deprecated
    public static final String PREVIEW_PRODUCT_FROM_MASTER_ONLINE_BUT_EXPIRED_ERROR = "PREVIEW_PRODUCT_FROM_MASTER_ONLINE_BUT_EXPIRED_ERROR";

    /** Dictionary input name for: The preview context BO */
    public static final String DN_PREVIEW_CONTEXT_BO = "PreviewContextBO";

    /** Dictionary input name for: The product */
    public static final String DN_PRODUCT = "Product";

    /** Dictionary output name for: The error key */
    public static final String DN_PREVIEW_PRODUCT_ERROR = "PreviewProductError";

    /** Dictionary output name */
    @Deprecated
    public static final String DN_PREVIEW_FROM_MASTER = "PreviewFromMaster";

    /**
     * Updates the default selected preview date for a link to preview a product.
     */
    @Override
    @Deprecated
    public int execute(PipelineDictionary dict)
    {
        Product product = (Product) dict.getRequired(DN_PRODUCT);
        PreviewContextBO previewContextBO = (PreviewContextBO) dict.getRequired(DN_PREVIEW_CONTEXT_BO);

        Date dateValue = null;
        // availability status 1: product is online
        if (product.getAvailabilityStatus() == 1 && product.getValidFrom() != null)
        {
            dateValue = product.getValidFrom();
        }
        
        previewContextBO.setSelectedValueObjects(PreviewConfigurationAttributeSet.PreviewDate.getID(), dateValue != null ? Collections.singleton(dateValue) : Collections.emptySet());
        if (dateValue != null)
        {
            PreviewConfigurationAttributeValue value = previewContextBO.getValueByID(PreviewConfigurationAttributeSet.PreviewDate.getID(), dateValue.toString());
            value.setDefault(true);
        }

        return PIPELET_NEXT;
    }
}
