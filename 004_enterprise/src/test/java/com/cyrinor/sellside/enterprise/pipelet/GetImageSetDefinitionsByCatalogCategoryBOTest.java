/*
 * Tests a pipelet that lists the image set definitions assigned to a catalog category within a
 * domain. It queries the assignment factory with an SQL where clause bound to the domain's ID and
 * the category's ID. It then takes the definition from each assignment and stores the definitions
 * as an iterator named ImageSetDefinitions. The factory is registered before init is called on the
 * pipelet, and the registry is cleared after the test.
 */
package com.cyrinor.sellside.enterprise.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.xcs.internal.image.ImageSetDefinitionCategoryAssignmentPO;
import com.cyrinor.beehive.xcs.internal.image.ImageSetDefinitionCategoryAssignmentPOFactory;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;
import com.cyrinor.component.image.internal.orm.ImageSetDefinition;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.mockito.AdditionalMatchers;

class GetImageSetDefinitionsByCatalogCategoryBOTest
{
    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * Wraps one definition in a mocked assignment; the assignment's definition is the only value
     * stubbed on it.
     */
    private static ImageSetDefinitionCategoryAssignmentPO assignment(ImageSetDefinition definition)
    {
        ImageSetDefinitionCategoryAssignmentPO assignment = mock(ImageSetDefinitionCategoryAssignmentPO.class);
        when(assignment.getImageSetDefinition()).thenReturn(definition);
        return assignment;
    }

    @Test
    void imageSetsAssignedToTheCategoryInTheDomainAreListed() throws Exception
    {
        ImageSetDefinition zoom = mock(ImageSetDefinition.class);
        ImageSetDefinition thumbnails = mock(ImageSetDefinition.class);
        ImageSetDefinitionCategoryAssignmentPO first = assignment(zoom);
        ImageSetDefinitionCategoryAssignmentPO second = assignment(thumbnails);
        ImageSetDefinitionCategoryAssignmentPOFactory factory = mock(ImageSetDefinitionCategoryAssignmentPOFactory.class);
        // aryEq matches the bind values element by element, domain ID first and then category ID;
        // any other values get an empty list from the mock.
        when(factory.getObjectsBySQLWhere(eq("DOMAINID = ? AND CATALOGCATEGORYUUID = ?"), AdditionalMatchers.aryEq(new Object[] {"master-id", "cameras"})))
                        .thenReturn(Arrays.asList(first, second));
        // Registered as the factory for the persistent assignment type, not as a plain instance.
        NamingMgr.registerFactory(ImageSetDefinitionCategoryAssignmentPO.class, factory);
        Domain domain = mock(Domain.class);
        when(domain.getDomainID()).thenReturn("master-id");
        CatalogCategoryBO category = mock(CatalogCategoryBO.class);
        when(category.getID()).thenReturn("cameras");
        GetImageSetDefinitionsByCatalogCategoryBO pipelet = new GetImageSetDefinitionsByCatalogCategoryBO();
        // init runs after the factory is registered and before any execute.
        pipelet.init();
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("Domain", domain);
        dict.put("CatalogCategoryBO", category);

        assertEquals(1, pipelet.execute(dict));

        // The definitions come out in the order of the assignments the query returned, zoom and
        // then thumbnails.
        assertEquals(Arrays.asList(zoom, thumbnails), Lists.newArrayList(dict.<Iterator<?>>get("ImageSetDefinitions")));
        dict.remove("CatalogCategoryBO");
        // With the category removed, a second run of the same pipelet throws.
        assertThrows(NoSuchElementException.class, () -> pipelet.execute(dict));
    }
}
