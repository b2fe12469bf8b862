/*
 * Finds the default preview date for a category. When both a category and a master repository are
 * given, it looks up the master catalog and takes its maintenance start if its status is 1. It
 * also takes the current catalog's maintenance start under the same status rule, and writes the
 * earlier of the two, or null, to the dictionary under CategoryStartDate.
 */
package com.cyrinor.sellside.preview.pipelet.category;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.component.mvc.capi.catalog.Catalog;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;

import java.util.Date;

public class GetPreviewDateForCategory extends Pipelet
{
    private static final String DN_CATALOG = "Catalog";
    private static final String DN_CATEGORY = "Category";
    private static final String DN_MASTER_REPOSITORY = "MasterRepository";
    private static final String DN_CATEGORY_START_DATE = "CategoryStartDate";
    
    @Override
    public int execute(PipelineDictionary dict)
    {
        // Only the catalog is required; without a category or master repository the master date
        // stays null and only the channel date can count.
        Catalog catalog = (Catalog)dict.getRequired(DN_CATALOG);
        CatalogCategory category = (CatalogCategory)dict.get(DN_CATEGORY);
        Repository masterRepository = (Repository)dict.get(DN_MASTER_REPOSITORY);

        Date masterStartDate = null;
        
        // if a master channel given, fetch the master catalog date, as the default date for preview
        // if the master catalog is in maintenance
        if(category != null && masterRepository != null)
        {
            // find the corresponding catalog to the category
            MVCatalogMgr catalogMgr = (MVCatalogMgr)NamingMgr.getManager(MVCatalogMgr.class);
            Catalog masterCatalog = null; 
            
            // With an owning domain, the master catalog is looked up by that domain plus the
            // category's domain; otherwise by the category's domain alone.
            Domain catalogOwningDomain = masterRepository.getOwningDomain();
            if(catalogOwningDomain != null)
            {
                masterCatalog = catalogMgr.getCatalog(catalogOwningDomain,category.getDomain());
            }
            else
            {
                masterCatalog = catalogMgr.getCatalogByCatalogDomain(category.getDomain());
            }
            
            // check which status the master catalog is on
            if(masterCatalog.getStatus() == 1) 
            {
                masterStartDate = masterCatalog.getStartMaintenance();
            } 
        }
        // if the channel is in maintenance, fetch the start maintenance date, as the default date for preview
        Date channelStartDate = (catalog.getStatus() == 1) ? catalog.getStartMaintenance() : null;
        
        Date startDate = minimumDateNotNull(masterStartDate, channelStartDate);

        // The key is written even when both dates are null, and the pipelet always continues.
        dict.put(DN_CATEGORY_START_DATE, startDate);
        return PIPELET_NEXT;
    }
    
    /**
     * Returns the other date when one is null, null when both are, else the earlier; equal dates
     * yield the master date, since before() is false then.
     */
    private Date minimumDateNotNull(Date masterStartDate, Date channelStartDate)
    {
        Date dateValue = (masterStartDate == null ) ? channelStartDate : masterStartDate;
        
        if ((channelStartDate != null) && (masterStartDate != null)) 
        {
            dateValue = (channelStartDate.before(masterStartDate) ? channelStartDate : masterStartDate);
        }
        return dateValue;
    }

}
