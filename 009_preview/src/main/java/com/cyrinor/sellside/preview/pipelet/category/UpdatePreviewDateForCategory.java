/*
 * Chooses the preview date for the preview context from the catalog. When the catalog status is 1
 * and it has a maintenance start date, that date becomes the single selected preview date and its
 * matching configuration value is flagged as default; otherwise the date selection is cleared.
 * Both the preview context and the catalog must be present in the pipeline dictionary, and
 * execution always continues with the next pipelet.
 */
package com.cyrinor.sellside.preview.pipelet.category;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.mvc.capi.catalog.Catalog;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeSet;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;

import java.util.Collections;
import java.util.Date;

public class UpdatePreviewDateForCategory extends Pipelet
{
    @Deprecated
    public static final String PREVIEW_CATALOG_NOT_ONLINE_ERROR = "PREVIEW_CATALOG_NOT_ONLINE_ERROR";
    
    @Deprecated
    public static final String PREVIEW_CATALOG_FROM_MASTER_NOT_ONLINE_ERROR = "PREVIEW_CATALOG_FROM_MASTER_NOT_ONLINE_ERROR";

    @Deprecated
    public static final String PREVIEW_CATEGORY_NOT_ONLINE_ERROR = "PREVIEW_CATEGORY_NOT_ONLINE_ERROR";

    @Deprecated
    public static final String PREVIEW_CATEGORY_FROM_MASTER_NOT_ONLINE_ERROR = "PREVIEW_CATEGORY_FROM_MASTER_NOT_ONLINE_ERROR";

    /**
     * Dictionary key under which the required preview context business object is read.
     */
    public static final String DN_PREVIEW_CONTEXT_BO = "PreviewContextBO";

    public static final String DN_CATEGORY = "Category";

    public static final String DN_PREVIEW_FROM_MASTER = "PreviewFromMaster";
    
    public static final String DN_PREVIEW_CATEGORY_ERROR = "PreviewCategoryError";
    
    public static final String DN_CATALOG = "Catalog";

    @Deprecated
    @Override
    public int execute(PipelineDictionary dict)
    {
        PreviewContextBO previewContextBO = (PreviewContextBO)dict.getRequired(DN_PREVIEW_CONTEXT_BO);

        // Stays null unless the catalog supplies a maintenance start; null means no preview date
        // is selected.
        Date dateValue = null;
        Catalog catalog = (Catalog)dict.getRequired(DN_CATALOG);

        // check which status the catalog is on
        if(catalog.getStatus() == 1) 
        {
            Date start = catalog.getStartMaintenance();
            if(start != null)
            {
                // the default date is the maintenance date of the catalog
                dateValue = start;
            }
        } 
        
        // Replaces the selected preview dates with either exactly the maintenance date or an empty
        // set, so an earlier selection is cleared when the catalog gives no date.
        previewContextBO.setSelectedValueObjects(PreviewConfigurationAttributeSet.PreviewDate.getID(), 
                                                 (dateValue != null) ? Collections.singleton(dateValue) : Collections.emptySet());
        
        if(dateValue != null)
        {
            // Finds the attribute value whose ID is the date's toString text, then marks that
            // value as the default.
            PreviewConfigurationAttributeValue defaultValue = previewContextBO.getValueByID(PreviewConfigurationAttributeSet.PreviewDate.getID(), dateValue.toString()); 
            defaultValue.setDefault(true);
        }

        return(PIPELET_NEXT);
    }

}
