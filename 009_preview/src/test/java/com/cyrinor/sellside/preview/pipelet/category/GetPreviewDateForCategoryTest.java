/*
 * Checks that GetPreviewDateForCategory derives a category start date from the maintenance start
 * of the channel catalog and the master catalog, and that UpdatePreviewDateForCategory turns that
 * date into the selected default value of the PreviewDate attribute. The master catalog is reached
 * through MVCatalogMgr, registered in NamingMgr. A catalog only counts when its status is 1, and
 * when both count the earlier date wins.
 */
package com.cyrinor.sellside.preview.pipelet.category;

import static com.cyrinor.sellside.preview.PreviewTestHost.attribute;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.component.mvc.capi.catalog.Catalog;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;
import com.cyrinor.sellside.preview.PreviewTestHost;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class GetPreviewDateForCategoryTest
{
    private final PreviewTestHost host = new PreviewTestHost();

    private final PipelineDictionary dict = new PipelineDictionaryImpl();

    /**
     * The catalog manager resolves the master catalog from the category's domain and the
     * repository's owning domain.
     */
    private final MVCatalogMgr catalogMgr = mock(MVCatalogMgr.class);

    @AfterEach
    void clearHost()
    {
        PreviewTestHost.clear();
    }

    /**
     * The status decides whether the catalog's maintenance start is used: 1 counts, 0 is ignored.
     */
    private static Catalog catalog(int status, Date startMaintenance)
    {
        Catalog catalog = mock(Catalog.class);
        when(catalog.getStatus()).thenReturn(status);
        when(catalog.getStartMaintenance()).thenReturn(startMaintenance);
        return catalog;
    }

    /**
     * The master catalog is stubbed for both lookups, with and without an owning domain, so the
     * result holds whether owningDomain is a mock or null.
     */
    private Date startDate(Catalog channelCatalog, Catalog masterCatalog, Domain owningDomain)
    {
        NamingMgr.register(MVCatalogMgr.class, catalogMgr);
        Domain categoryDomain = mock(Domain.class);
        CatalogCategory category = mock(CatalogCategory.class);
        when(category.getDomain()).thenReturn(categoryDomain);
        Repository master = mock(Repository.class);
        when(master.getOwningDomain()).thenReturn(owningDomain);
        when(catalogMgr.getCatalog(owningDomain, categoryDomain)).thenReturn(masterCatalog);
        when(catalogMgr.getCatalogByCatalogDomain(categoryDomain)).thenReturn(masterCatalog);
        dict.put("Catalog", channelCatalog);
        dict.put("Category", category);
        dict.put("MasterRepository", master);
        new GetPreviewDateForCategory().execute(dict);
        // The result is read from the dictionary key the pipelet writes, CategoryStartDate.
        return dict.get("CategoryStartDate");
    }

    @Test
    void earlierMaintenanceStartOfChannelAndMasterCatalogIsTheDefaultDate()
    {
        Date early = new Date(1_000_000L);
        Date late = new Date(2_000_000L);

        // Both catalogs count, so the earlier date wins, whichever catalog carries it.
        assertEquals(early, startDate(catalog(1, late), catalog(1, early), mock(Domain.class)));
        assertEquals(early, startDate(catalog(1, early), catalog(1, late), null));
        // The channel catalog has status 0, so only the master's later date remains and becomes
        // the result.
        assertEquals(late, startDate(catalog(0, early), catalog(1, late), null));
        assertEquals(early, startDate(catalog(1, early), catalog(0, late), mock(Domain.class)));
        // When neither catalog counts, no start date is written and the key reads as null.
        assertNull(startDate(catalog(0, early), catalog(0, late), null));

        // Without Category or MasterRepository in the dictionary, only the channel catalog is
        // consulted and its date is used.
        dict.clear();
        dict.put("Catalog", catalog(1, late));
        new GetPreviewDateForCategory().execute(dict);
        assertEquals(late, dict.get("CategoryStartDate"));
    }

    @SuppressWarnings("unchecked")
    static List<List<Object>> selections(PreviewConfigurationAttribute<?> attribute)
    {
        ArgumentCaptor<Collection<Object>> selected = ArgumentCaptor.forClass(Collection.class);
        verify((PreviewConfigurationAttribute<Object>)attribute, atLeastOnce()).setSelectedValueObjects(selected.capture());
        // Each captured collection is copied into a list, so the sequence can be compared by
        // equals with lists of expected values.
        return selected.getAllValues().stream().map(List::copyOf).collect(Collectors.toList());
    }

    @Test
    @SuppressWarnings("deprecation")
    void maintenanceStartBecomesTheSelectedDefaultPreviewDate()
    {
        Date start = new Date(1_000_000L);
        PreviewConfigurationAttribute<?> date = attribute("PreviewDate", null);
        // The attribute reports Date as its value class, which the pipelet needs in order to treat
        // the start date as a date value.
        doReturn(Date.class).when(date).getValueObjectClass();
        PreviewConfigurationAttributeValue value = mock(PreviewConfigurationAttributeValue.class);
        // The value is looked up by the date's toString form, so the stub matches only that exact
        // ID.
        when(date.getValueByID(any(), eq(start.toString()))).thenReturn(value);
        dict.put("PreviewContextBO", host.previewContext("ctx", date));
        dict.put("Catalog", catalog(1, start));

        new UpdatePreviewDateForCategory().execute(dict);
        dict.put("Catalog", catalog(0, start));
        // With status 0 the catalog no longer yields a date, so the second run clears the
        // selection.
        new UpdatePreviewDateForCategory().execute(dict);

        // The two runs select first the start date and then nothing, in that order.
        assertEquals(Arrays.asList(Collections.singletonList(start), Collections.emptyList()), selections(date));
        // The value found for the start date is also marked as the attribute's default.
        verify(value).setDefault(true);
    }
}
