/*
 * Tests a pipelet that turns audit report filters from the dictionary into a parameter map stored
 * as AuditItemQueryParameters. Applications become application refs, resolved through the
 * application manager by site and URL ID. User IDs become user refs, with profiles fetched through
 * the profile manager. Object type names are translated through the auditing object type
 * configuration of the current ApplicationBO. Domains, action types, the date range and sorting
 * are passed through, with EventDate and desc used when no sorting is given. Setup calls init,
 * stubs the configuration with Product and Order and registers the domain and application
 * managers; teardown clears the registry.
 */
package com.cyrinor.sellside.enterprise.pipelet.auditing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.auditing.capi.ref.objects.AuditApplicationRef;
import com.cyrinor.component.auditing.capi.ref.objects.AuditUserRef;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateAuditItemQueryParameterTest
{
    /**
     * One pipelet per test, initialized in setup before any execute.
     */
    private final CreateAuditItemQueryParameter pipelet = new CreateAuditItemQueryParameter();

    /**
     * Holds the ApplicationBO from setup; each test adds its own filters.
     */
    private final PipelineDictionary dict = new PipelineDictionaryImpl();

    private final ApplicationMgr applicationMgr = mock(ApplicationMgr.class);

    private final Domain site = mock(Domain.class);

    @BeforeEach
    void startHost() throws Exception
    {
        pipelet.init();
        Configuration objectTypes = mock(Configuration.class);
        // Only Product and Order are configured: Product maps to two comma-separated types and
        // Order to one.
        List<String> keys = Arrays.asList("Product", "Order");
        when(objectTypes.getKeys()).thenReturn(keys);
        when(objectTypes.getString("Product")).thenReturn("ProductPO,ProductBO*");
        when(objectTypes.getString("Order")).thenReturn("OrderPO");
        Configuration configuration = mock(Configuration.class);
        // The type mapping is read from this subconfiguration of the current application's
        // configuration.
        when(configuration.subConfig("com.cyrinor.auditing.report.objecttype")).thenReturn(objectTypes);
        ApplicationBO current = mock(ApplicationBO.class);
        when(current.getConfiguration()).thenReturn(configuration);
        dict.put("ApplicationBO", current);
        // The site's name leads back to the same site mock through the domain manager's lookup by
        // name.
        when(site.getDomainName()).thenReturn("inSPIRED-Site");
        DomainMgr domainMgr = mock(DomainMgr.class);
        when(domainMgr.getDomainByName("inSPIRED-Site")).thenReturn(site);
        NamingMgr.register(DomainMgr.class, domainMgr);
        NamingMgr.register(ApplicationMgr.class, applicationMgr);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * Builds an application BO whose URL ID and site resolve, through the application manager, to
     * the given persistent application.
     */
    private ApplicationBO application(String urlIdentifier, Application persistent)
    {
        when(applicationMgr.getApplicationByUrlID(site, urlIdentifier)).thenReturn(persistent);
        ApplicationBO application = mock(ApplicationBO.class);
        when(application.getUrlIdentifier()).thenReturn(urlIdentifier);
        when(application.getSite()).thenReturn(site);
        return application;
    }

    @Test
    void filtersBecomeTheQueryParametersOfTheAuditItemQuery() throws Exception
    {
        Application smb = mock(Application.class);
        Application b2c = mock(Application.class);
        ProfileMgr profileMgr = mock(ProfileMgr.class);
        // Registered only in this test, the only one that passes user IDs.
        NamingMgr.register(ProfileMgr.class, profileMgr);
        List<Domain> domains = Arrays.asList(mock(Domain.class), mock(Domain.class));
        Date start = new Date(1000);
        Date end = new Date(2000);
        dict.put("Applications", Arrays.asList(application("smb", smb), application("b2c", b2c)));
        dict.put("Domains", domains);
        dict.put("UserIds", Arrays.asList("u1", "u2"));
        // Unknown has no configured mapping and adds nothing to AuditObjectTypes.
        dict.put("ObjectTypes", Arrays.asList("Product", "Unknown"));
        dict.put("ActionTypes", Arrays.asList("create", "delete"));
        dict.put("CreationDateRangeStart", start);
        dict.put("CreationDateRangeEnd", end);
        dict.put("SortBy", "ObjectType");

        assertEquals(1, pipelet.execute(dict));

        Map<String, Object> parameters = dict.get("AuditItemQueryParameters");
        // Domains is passed on as the very same list object.
        assertSame(domains, parameters.get("Domains"));
        @SuppressWarnings("unchecked")
        List<AuditApplicationRef> applications = (List<AuditApplicationRef>)parameters.get("ApplicationRefs");
        // The refs keep the order of the input applications.
        assertEquals(Arrays.asList(smb, b2c), applications.stream().map(AuditApplicationRef::getApplication)
                        .collect(Collectors.toList()));
        assertEquals(2, ((List<?>)parameters.get("UserRefs")).size());
        assertEquals(AuditUserRef.class, ((List<?>)parameters.get("UserRefs")).get(0).getClass());
        // A profile is requested for a user with ID u2, showing that the second ID reaches the
        // profile manager as well.
        verify(profileMgr).getProfile(argThat(user -> user.getID().equals("u2")));
        // Only Product's two types come from the selected names; the split keeps ProductBO* with
        // its star.
        assertEquals(new HashSet<>(Arrays.asList("ProductPO", "ProductBO*")), parameters.get("AuditObjectTypes"));
        // Declared types collect every configured type: Product's two plus Order's one, giving
        // three.
        assertEquals(new HashSet<>(Arrays.asList("ProductPO", "ProductBO*", "OrderPO")), parameters.get("DeclaredObjectTypes"));
        assertEquals(Arrays.asList("create", "delete"), parameters.get("AuditActionTypes"));
        // The date range keys change from CreationDateRange to CreateDateRange, and the same Date
        // objects are passed on.
        assertSame(start, parameters.get("CreateDateRangeStart"));
        assertSame(end, parameters.get("CreateDateRangeEnd"));
        assertEquals("ObjectType", parameters.get("SortBy"));
        // No SortDirection was given, so desc is used.
        assertEquals("desc", parameters.get("SortDirection"));
    }

    @Test
    void withoutFiltersOnlyTheDefaultSortingIsGivenAndKnownTypesExcludeNothing() throws Exception
    {
        // An empty user ID list adds no UserRefs entry, as the key set below confirms.
        dict.put("UserIds", Arrays.asList());
        assertEquals(1, pipelet.execute(dict));
        Map<String, Object> parameters = dict.get("AuditItemQueryParameters");
        // With no filters, only the two sort keys remain, and SortBy falls back to EventDate.
        assertEquals(new HashSet<>(Arrays.asList("SortBy", "SortDirection")), parameters.keySet());
        assertEquals("EventDate", parameters.get("SortBy"));

        // Selecting both configured names yields all three types.
        dict.put("ObjectTypes", Arrays.asList("Order", "Product"));
        dict.put("SortDirection", "asc");
        pipelet.execute(dict);
        parameters = dict.get("AuditItemQueryParameters");
        // Wrapped in a set, so only membership is checked, not order or collection type.
        assertEquals(new HashSet<>(Arrays.asList("ProductPO", "ProductBO*", "OrderPO")),
                        new HashSet<>((Collection<?>)parameters.get("AuditObjectTypes")));
        // With every selected name known, no DeclaredObjectTypes entry is added, unlike the first
        // test, where Unknown was selected.
        assertEquals(false, parameters.containsKey("DeclaredObjectTypes"));
        // A given SortDirection replaces the default.
        assertEquals("asc", parameters.get("SortDirection"));

        dict.remove("ApplicationBO");
        // Without the ApplicationBO, the pipelet throws NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> pipelet.execute(dict));
    }
}
