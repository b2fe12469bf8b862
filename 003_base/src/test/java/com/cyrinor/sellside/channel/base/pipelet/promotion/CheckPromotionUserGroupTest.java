/*
 * Checks that the promotion user group pipelet returns PIPELET_NEXT only when the user group's
 * consumer group matches a customer segment of one of the promotion's applications. A match needs
 * both the repository ID and the segment ID to agree. The segments come from the
 * CustomerSegmentationService adapters in each application's service configuration repository. The
 * consumer group is found by the user group's ID and domain through the injected ConsumerGroupMgr.
 * Its SegmentRepositoryID and SegmentID attributes are compared, and when those are null its own
 * domain ID and ID are used.
 */
package com.cyrinor.sellside.channel.base.pipelet.promotion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.ApplicationBORepository;
import com.cyrinor.component.customer.capi.CustomerSegmentBO;
import com.cyrinor.component.customer.capi.CustomerSegmentBORepository;
import com.cyrinor.component.customer.segment.capi.service.CustomerSegmentationService;
import com.cyrinor.component.foundation.capi.usergroup.ConsumerGroup;
import com.cyrinor.component.foundation.capi.usergroup.ConsumerGroupMgr;
import com.cyrinor.component.marketing.capi.rebate.Promotion;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CheckPromotionUserGroupTest
{
    /**
     * The shared mocks are restubbed by the helpers, and later stubs replace earlier ones.
     */
    private final ConsumerGroupMgr consumerGroupMgr = mock(ConsumerGroupMgr.class);

    private final ApplicationBORepository applications = mock(ApplicationBORepository.class);

    private final Promotion promotion = mock(Promotion.class);

    private final UserGroup userGroup = mock(UserGroup.class);

    private final Domain domain = mock(Domain.class);

    private final CheckPromotionUserGroup pipelet = new CheckPromotionUserGroup();

    /**
     * The manager must be registered before injectMembers. The user group's ID "group" and its
     * domain are the keys the consumer group lookup is stubbed with.
     */
    @BeforeEach
    void setUp()
    {
        NamingMgr.register(ConsumerGroupMgr.class, consumerGroupMgr);
        NamingMgr.injectMembers(pipelet);
        when(userGroup.getID()).thenReturn("group");
        when(userGroup.getDomain()).thenReturn(domain);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * Gives a segment a repository ID and a segment ID, the pair the pipelet compares.
     */
    private static CustomerSegmentBO segment(String repositoryID, String id)
    {
        CustomerSegmentBORepository repository = mock(CustomerSegmentBORepository.class);
        when(repository.getRepositoryID()).thenReturn(repositoryID);
        CustomerSegmentBO segment = mock(CustomerSegmentBO.class);
        when(segment.getRepository()).thenReturn(repository);
        when(segment.getID()).thenReturn(id);
        return segment;
    }

    private static CustomerSegmentationService service(CustomerSegmentBO... segments)
    {
        CustomerSegmentationService service = mock(CustomerSegmentationService.class);
        // A service with no segments returns null instead of an empty list, so the pipelet has to
        // cope with a null segment collection.
        when(service.getAllCustomerSegments()).thenReturn(segments.length == 0 ? null : Arrays.asList(segments));
        return service;
    }

    /**
     * Makes the application with the given ID answer with a service configuration repository, and
     * that repository lists the given segmentation services as its adapters.
     */
    private void application(String id, CustomerSegmentationService... services)
    {
        ServiceConfigurationBORepository configurations = mock(ServiceConfigurationBORepository.class);
        Collection<CustomerSegmentationService> adapters = Arrays.asList(services);
        when(configurations.getServiceAdapters(CustomerSegmentationService.class)).thenReturn(adapters);
        ApplicationBO application = mock(ApplicationBO.class);
        when(application.getRepository("ServiceConfigurationBORepository")).thenReturn(configurations);
        when(applications.getApplicationBOByID(id)).thenReturn(application);
    }

    /**
     * Stubs the segment attributes, and also the group's own domain ID "own-repository" and ID
     * "own-segment", which are used when the attributes are null. Each call replaces the manager's
     * lookup result for "group".
     */
    private ConsumerGroup consumerGroup(String repositoryAttribute, String idAttribute)
    {
        ConsumerGroup group = mock(ConsumerGroup.class);
        when(group.getString("SegmentRepositoryID")).thenReturn(repositoryAttribute);
        when(group.getString("SegmentID")).thenReturn(idAttribute);
        when(group.getDomainID()).thenReturn("own-repository");
        when(group.getID()).thenReturn("own-segment");
        when(consumerGroupMgr.findConsumerGroupByID("group", domain)).thenReturn(group);
        return group;
    }

    /**
     * Each call stubs a new iterator over the given application IDs, since an iterator can be
     * walked only once.
     */
    private int check(String... appIDs) throws Exception
    {
        when(promotion.createAppIDsIterator()).thenReturn(Arrays.asList(appIDs).iterator());
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("Promotion", promotion);
        dict.put("ApplicationBORepository", applications);
        dict.put("UserGroup", userGroup);
        return pipelet.execute(dict);
    }

    @Test
    void userGroupMustBeASegmentOfThePromotionsApplications() throws Exception
    {
        // shop offers r1/vip; outlet has one service returning null and one offering r2/new and
        // own-repository/own-segment.
        application("shop", service(segment("r1", "vip")));
        application("outlet", service(), service(segment("r2", "new"), segment("own-repository", "own-segment")));

        // r2/new matches an outlet segment, so NEXT when outlet is among the promotion's
        // applications, and ERROR with shop alone.
        consumerGroup("r2", "new");
        assertEquals(Pipelet.PIPELET_NEXT, check("shop", "outlet"));
        assertEquals(Pipelet.PIPELET_ERROR, check("shop"));
        // With both attributes null, the group falls back to own-repository/own-segment, which
        // matches outlet's second segment.
        consumerGroup(null, null);
        assertEquals(Pipelet.PIPELET_NEXT, check("shop", "outlet"), "falls back to the group's own domain and ID");
        // r1 matches shop's repository but "new" is not shop's segment ID, and outlet has no r1
        // segment, so no pair matches.
        consumerGroup("r1", "new");
        assertEquals(Pipelet.PIPELET_ERROR, check("shop", "outlet"));
    }

    @Test
    void noSegmentsOrNoConsumerGroupIsAnError() throws Exception
    {
        // shop's only service returns null segments, so no segment can match.
        application("shop", service());
        consumerGroup("r1", "vip");
        assertEquals(Pipelet.PIPELET_ERROR, check("shop"));

        // Stubbing shop again replaces its repository; now r1/vip matches.
        application("shop", service(segment("r1", "vip")));
        assertEquals(Pipelet.PIPELET_NEXT, check("shop"));
        // When no consumer group is found, the result is ERROR rather than an exception.
        when(consumerGroupMgr.findConsumerGroupByID("group", domain)).thenReturn(null);
        assertEquals(Pipelet.PIPELET_ERROR, check("shop"));

        // Without UserGroup in the dictionary, the pipelet throws NoSuchElementException.
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("Promotion", promotion);
        dict.put("ApplicationBORepository", applications);
        assertThrows(NoSuchElementException.class, () -> pipelet.execute(dict));
    }
}
