/*
 * Collects the image set definitions assigned to a catalog category within one domain. The
 * assignment factory is looked up once in init and reused by every execute call. Each execute
 * queries assignments by domain id and category id, unwraps the definition of each assignment, and
 * puts an iterator over them under "ImageSetDefinitions".
 */
package com.cyrinor.sellside.enterprise.pipelet;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.xcs.internal.image.ImageSetDefinitionCategoryAssignment;
import com.cyrinor.beehive.xcs.internal.image.ImageSetDefinitionCategoryAssignmentPO;
import com.cyrinor.beehive.xcs.internal.image.ImageSetDefinitionCategoryAssignmentPOFactory;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;
import com.cyrinor.component.image.internal.orm.ImageSetDefinition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GetImageSetDefinitionsByCatalogCategoryBO extends Pipelet {
    public static final String DN_IMAGE_SET_DEFINITIONS = "ImageSetDefinitions";
    public static final String DN_CATALOG_CATEGORY_BO = "CatalogCategoryBO";
    public static final String DN_DOMAIN = "Domain";

    /**
     * The two placeholders are bound in order from the args array built in execute: domain id
     * first, category id second.
     */
    private final String condition = "DOMAINID = ? AND CATALOGCATEGORYUUID = ?";
    /**
     * Set only in init; execute depends on init having run first.
     */
    private ImageSetDefinitionCategoryAssignmentPOFactory imageSetFactory;

    @Override
    public int execute(PipelineDictionary dict) {
        Domain domain = (Domain) dict.getRequired(DN_DOMAIN);
        CatalogCategoryBO catalogCategoryBO = (CatalogCategoryBO) dict.getRequired(DN_CATALOG_CATEGORY_BO);
        Object[] args = new Object[2];
        args[0] = domain.getDomainID();
        args[1] = catalogCategoryBO.getID();
        // The query result is read through a raw iterator, so each element is cast to the
        // assignment type.
        Iterator imageSetIterator = imageSetFactory.getObjectsBySQLWhere(condition, args).iterator();
        List<ImageSetDefinition> setDefinitions = new ArrayList<>();
        while(imageSetIterator.hasNext()) {
            ImageSetDefinitionCategoryAssignment assignment = (ImageSetDefinitionCategoryAssignment) imageSetIterator.next();
            setDefinitions.add(assignment.getImageSetDefinition());
        }
        // An iterator rather than the list is published, so consumers get a single pass; with no
        // assignments it is an empty iterator.
        dict.put(DN_IMAGE_SET_DEFINITIONS, setDefinitions.iterator());
        return PIPELET_NEXT;
    }

    @Override
    public void init() throws PipelineInitializationException {
        super.init();
        imageSetFactory = (ImageSetDefinitionCategoryAssignmentPOFactory) (Object) NamingMgr.getInstance().lookupFactory(ImageSetDefinitionCategoryAssignmentPO.class);
    }
}
