/*
 * Serves the REST view of pagelets and their slots from the current application's content
 * repository and sharing path. A depth counter controls how far the tree is expanded. Each step
 * into slots, and again into sub-pagelets, lowers the depth by one. Once it falls below zero,
 * slots and pagelets are emitted as links instead of full objects. Every link and full object
 * registers a supplier for its counterpart, so an Adaptable can be turned into the other form on
 * demand. Path, date and locale come from setters that return modified copies and are read during
 * resolution.
 */
package com.cyrinor.sellside.rest.pmc.internal.handler;

import com.google.common.base.Suppliers;
import com.google.common.collect.Streams;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.component.pmc.capi.definition.pagelet.MultiplicityDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.SlotDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletMgr;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.internal.definition.pagelet.loader.ApplicationBasedPageletModelRepository;
import com.cyrinor.component.rest.capi.RestException;
import com.cyrinor.component.rest.capi.resourceobject.LinkRO;
import com.cyrinor.sellside.rest.pmc.capi.resource.handler.PageletHandler;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.PageletLinkRO;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.PageletRO;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.adapter.Adaptable;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.slot.SlotLinkRO;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.slot.SlotRO;
import com.cyrinor.sellside.rest.pmc.internal.CMSROFactory;
import com.cyrinor.sellside.rest.pmc.internal.RestExceptionFunctions;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.inject.Inject;

/**
 * Standard implementation of {@link PageletHandler}.
 *
 */
public class PageletHandlerImpl implements PageletHandler
{
    @Inject
    private CurrentApplicationProvider applicationProvider;

    @Inject
    private ContentSharingProvider csp;

    /**
     * Finds a pagelet by ID within one domain of the sharing path.
     */
    @Inject
    private PageletMgr mgr;

    /**
     * Request path whose part before "/cms" prefixes every pagelet and slot URL.
     */
    private String path;

    /**
     * Passed to slot.getPagelets when slot content is loaded.
     */
    private Date date;

    private LocaleInformation locale;

    /**
     * Leaves the three services null.
     */
    public PageletHandlerImpl()
    {
        this(null ,null, null);
    }

    @Inject
    public PageletHandlerImpl(CurrentApplicationProvider applicationProvider,
                              ContentSharingProvider csp, PageletMgr mgr)
    {
        this.applicationProvider = applicationProvider;
        this.csp = csp;
        this.mgr = mgr;
    }

    /**
     * Private copy constructor backing the copy-returning setters.
     */
    private PageletHandlerImpl(PageletHandlerImpl that)
    {
        this.applicationProvider = that.applicationProvider;
        this.csp = that.csp;
        this.mgr = that.mgr;
        this.date = that.date;
        this.path = that.path;
        this.locale = that.locale;
    }

    @Override
    public Collection<LinkRO> getPagelets()
    {
        final Application application = applicationProvider.get();
        Map<String, Object> parameters = new HashMap<>();
        Domain repoDomain = csp.getContentRepositoryDomainByApplication(application);
        // Query parameters: online flag set to true and the repository domain.
        parameters.put("OnlineFlag", true);
        parameters.put("Domain", repoDomain);

        try {
            PageableIterator<Pagelet> result =
                            application.getQueryExecutor()
                                       .executePageableQuery("pagelet/SearchSharedPageletsByDomain", parameters);
            // Page size 50 starting at page 0; the stream then follows whatever the iterator
            // returns.
            result.setPageSize(50);
            result.setPage(0);
            // Each pagelet becomes a link through valueOf, whose parameters carry no domain or
            // model repository and depth 0.
            return Streams.stream(result)
                          .map(p -> ResolvePageletParameters.valueOf(p))
                          .map(this::createPageletLink)
                          .collect(Collectors.toList());
        } catch (final QueryRejectedException e) {
            // The domain may be null here, so the logged name falls back to "Unknown".
            Object domainName = Optional.ofNullable(repoDomain)
                                        .map(d -> d.getDomainName())
                                        .orElse("Unknown");
            Logger.error(this, "Could not get pagelets of domain {}", domainName, e);
            // A rejected query yields an empty list rather than an error response.
            return Collections.emptyList();
        }
    }

    @Override
    public PageletRO getPagelet(final String pageletID, int depth)
    {
        final Application application = applicationProvider.get();
        final PageletModelRepository pmr = new ApplicationBasedPageletModelRepository(application);
        final Domain repoDomain = csp.getContentRepositoryDomainByApplication(application);

        // Sharing path domains are searched in order, and the first domain holding the ID wins.
        Optional<Pagelet> pagelet = csp.getSharingPath(repoDomain).stream()
                        .map(pathSegment -> mgr.getPageletByID(pageletID, pathSegment)).filter(notNull).findFirst();
        // getPageletRO returns null for an inactive pagelet, which map turns into an empty
        // Optional, so inactive pagelets also end in not found.
        return pagelet.map(value -> getPageletRO(value, repoDomain, pmr, depth))
                        .orElseThrow(Suppliers.compose(RestExceptionFunctions.notFound(), RestException::new));
    }

    /**
     * Always builds a full pagelet object, even for a negative depth; depth only decides how its
     * slots and sub-pagelets are expanded.
     */
    PageletRO getPageletRO(final Pagelet pagelet, final Domain domain, PageletModelRepository pmr, final int depth)
    {
        if (!pagelet.isActive()) {
            return null;
        }

        PageletDefinition definition = pagelet.getPageletDefinition();

        // Definitions not visible in the application's model repository are rejected as a bad
        // request, not as not found.
        if (!pmr.isVisible(definition)) {
            throw new RestException().badRequest().message("Invalid pagelet definition.").localizationKey("TODO");
        }

        ResolvePageletParameters param = new ResolvePageletParameters(pagelet, domain, pmr, depth);
        PageletRO pro = createPageletRO(param);

        return pro;
    }

    @Override
    public SlotRO getSlot(String pageletID, String slotId, int depth)
    {
        final Application application = applicationProvider.get();
        final ApplicationBasedPageletModelRepository pmr = new ApplicationBasedPageletModelRepository(application);
        final Domain repoDomain = csp.getContentRepositoryDomainByApplication(application);

        // Same sharing path lookup as getPagelet, but an inactive pagelet is not filtered out
        // here.
        final Pagelet pagelet = csp.getSharingPath(repoDomain).stream()
                        .map(pathSegment -> mgr.getPageletByID(pageletID, pathSegment)).filter(notNull).findFirst().orElse(null);

        if (pagelet == null) {
            throw new RestException().notFound().message("Pagelet not found.").localizationKey("TODO");
        }

        final PageletDefinition definition = pagelet.getPageletDefinition();

        if (!pmr.isVisible(definition)) {
            throw new RestException().badRequest().message("Invalid pagelet definition.").localizationKey("TODO");
        }

        ResolvePageletParameters param = new ResolvePageletParameters(pagelet, repoDomain, pmr, depth);

        // The slot is resolved at the requested depth without reduction, so depth 0 gives a full
        // slot whose sub-pagelets become links.
        SlotRO slotRO = resolveSlot(param, slotId);

        if (slotRO == null) {
            throw new RestException().notFound().message("Slot not found.").localizationKey("TODO");
        }

        return slotRO;
    }

    private Adaptable resolveSlotContent(final ResolvePageletParameters param)
    {
        // Depth threshold: 0 or more yields a full pagelet, -1 or less a link.
        return param.depth >= 0 ? createPageletRO(param)
                                : createPageletLink(param);
    }

    private PageletRO createPageletRO(final ResolvePageletParameters param)
    {
        String path = getPageletResourcePath() + param.pagelet.getId();
        Map<String, Adaptable> slotROs = resolveSlotsByDefinitionName(param);
        return CMSROFactory.createPageletRO(param.pagelet, slotROs, path, locale)
                           .register(PageletLinkRO.class, () -> createPageletLink(param));
    }

    private PageletLinkRO createPageletLink(ResolvePageletParameters param)
    {
        Pagelet pagelet = param.pagelet;
        String path = getPageletResourcePath() + pagelet.getId();
        PageletLinkRO link = new PageletLinkRO(pagelet.getId(), path);
        // Adapting the link to PageletRO builds the full pagelet at the depth stored in param, so
        // a link made at depth -1 expands only into slot links.
        return link.register(PageletRO.class, () -> createPageletRO(param));
    }

    private Adaptable resolveSlotOrLink(final ResolvePageletParameters param, final Slot slot)
    {
        return param.depth >= 0 ? createSlotRO(param, slot)
                                : createSlotLink(param, slot);
    }

    /**
     * Each slot definition of the pagelet's definition yields its sub-slot, resolved one level
     * deeper. A pagelet at depth 1 gets full slots at 0 whose sub-pagelets at -1 are links, while
     * a pagelet at depth 0 gets slot links.
     */
    private Map<String, Adaptable> resolveSlotsByDefinitionName(final ResolvePageletParameters param)
    {
        final PageletDefinition definition = param.pageletModelRepository.getPageletDefinition(param.pagelet
                                                                                          .getDefinitionQualifiedName());

        // Map keys come from adapting each entry to SlotRO; two entries with the same definition
        // qualified name make toMap throw IllegalStateException.
        Map<String, Adaptable> slotROs = getSlotDefinitions(param.pageletModelRepository, definition)
        .map(slotDef -> param.pagelet.getSubSlot(slotDef.getQualifiedName()))
        .map(slot -> resolveSlotOrLink(param.reduceDepth(), slot))
        .collect(Collectors.toMap(slot -> slot.adaptTo(SlotRO.class).getDefinitionQualifiedName(), slot -> slot));
                            
        return slotROs;
    }

    private SlotRO resolveSlot(final ResolvePageletParameters param, String slotName)
    {
        final PageletDefinition definition = param.pageletModelRepository.getPageletDefinition(param.pagelet
                                                                                          .getDefinitionQualifiedName());

        // Matches the short slot name, then fetches the sub-slot by qualified name; the first
        // match wins and no match yields null. The SlotRO cast requires param.depth >= 0, since a
        // negative depth yields a SlotLinkRO.
        SlotRO slotRO = getSlotDefinitions(param.pageletModelRepository, definition)
                    .filter(slotDef -> slotDef.getName().equals(slotName))
                    .map(slotDef -> param.pagelet.getSubSlot(slotDef.getQualifiedName()))
                    .map(slot -> (SlotRO)resolveSlotOrLink(param, slot))
                    .findFirst()
                    .orElse(null);
        return slotRO;
    }

    private SlotLinkRO createSlotLink(ResolvePageletParameters param, Slot slot)
    {
        // URL is pagelet resource path, pagelet ID and slot name, e.g. "/x/cms/pagelets/p1/main".
        String url =
            getPageletResourcePath() + param.pagelet.getId() + "/" + slot.getSlotDefinition().getName();
        SlotLinkRO ro = new SlotLinkRO(slot.getDefinitionQualifiedName(), url);
        // Adapting a slot link always yields a full slot at depth 0, whose sub-pagelets are then
        // links.
        return ro.register(SlotRO.class, () -> createSlotRO(param.withDepth(0), slot));
    }

    private SlotRO createSlotRO(ResolvePageletParameters param, Slot slot)
    {
        String path = getPageletResourcePath() + param.pagelet.getId() + "/" + slot.getSlotDefinition().getName();
        // Loads the slot's pagelets for the handler date, caps them at the slot multiplicity and
        // resolves each with one less depth.
        List<Adaptable> slotContent =
            slot.getPagelets(date, param.domain, param.pageletModelRepository)
                .stream()
                .limit(upperBound(slot.getSlotDefinition()))
                .map(subPagelet -> resolveSlotContent(param.withPagelet(subPagelet).reduceDepth()))
                .collect(Collectors.toList());
        SlotRO ro = CMSROFactory.createSlotRO(slot, slotContent, locale, path);
        return ro.register(SlotLinkRO.class, () -> createSlotLink(param, slot));
    }

    /**
     * Number of entries kept: a null or single multiplicity gives 1, a multiple one with upper
     * bound 0 is unbounded (Integer.MAX_VALUE), and otherwise the upper bound itself applies, e.g.
     * 5 gives 5.
     */
    static long upperBound(MultiplicityDefinition multiplicity) {
        if (multiplicity != null && multiplicity.isMultiple()) {
            return multiplicity.getUpperBound() == 0 ? Integer.MAX_VALUE : multiplicity.getUpperBound();
        }
        return 1;
    }

    private final Predicate<Object> notNull = o -> o != null;

    private Stream<SlotDefinition> getSlotDefinitions(final PageletModelRepository pmr,
                                                      final PageletDefinition definition)
    {
        // Resolves each slot inclusion through its referenced name; inclusions whose slot
        // definition the repository does not return are dropped.
        return definition.getSlotInclusionDefinitions()
                         .stream()
                         .map(slotInclusionDef -> slotInclusionDef.getSlotDefinition().getReferencedName())
                         .map(pmr::getSlotDefinition)
                         .filter(notNull);
    }

    private String getPageletResourcePath()
    {
        // Takes the text before the first "/cms" and appends "/cms/pagelets/", so
        // "/x/cms/pagelets/p1" gives "/x/cms/pagelets/".
        return new StringBuilder().append(path.split("/cms")[0])
                                  .append("/cms/")
                                  .append("pagelets")
                                  .append("/")
                                  .toString();
    }

    @Override
    public PageletHandlerImpl setPath(final String path)
    {
        // Returns a copy so the receiver's configuration stays unchanged; callers must use the
        // result.
        PageletHandlerImpl newPageletHandler = new PageletHandlerImpl(this);
        newPageletHandler.path = path;
        return newPageletHandler;
    }

    @Override
    public PageletHandlerImpl setDate(final Date date)
    {
        PageletHandlerImpl newPageletHandler = new PageletHandlerImpl(this);
        newPageletHandler.date = date;
        return newPageletHandler;
    }

    @Override
    public PageletHandlerImpl setLocale(LocaleInformation localeInformation) 
    {
    	PageletHandlerImpl newPageletHandler = new PageletHandlerImpl(this);
    	newPageletHandler.locale = localeInformation;
        return newPageletHandler;
    }
}
