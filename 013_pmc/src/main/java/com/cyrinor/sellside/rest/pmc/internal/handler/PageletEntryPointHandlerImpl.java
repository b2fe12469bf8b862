/*
 * Serves the REST view of pagelet entry points for the current application's content repository
 * domain. setPath, setDate and setLocale each return a modified copy of the handler.
 * setPageletHandler instead changes the handler itself. getPageletEntryPoints turns every entry
 * point of the domain that passes a predicate into a link. getPageletEntryPoint looks one up by ID
 * across the application's cartridges and, failing that, across the sharing path. A found entry
 * point is resolved by building its resource object and handing each of its pagelets to the
 * configured PageletHandler with one less level of depth.
 */
package com.cyrinor.sellside.rest.pmc.internal.handler;

import com.google.common.base.Suppliers;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.component.pmc.capi.definition.pagelet.MultiplicityDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.internal.definition.pagelet.loader.ApplicationBasedPageletModelRepository;
import com.cyrinor.component.pmc.internal.pagelet.PageletEntryPointPOAlternateKey;
import com.cyrinor.component.pmc.internal.pagelet.PageletEntryPointPOFactory;
import com.cyrinor.component.rest.capi.RestException;
import com.cyrinor.component.rest.capi.resourceobject.LinkRO;
import com.cyrinor.sellside.rest.pmc.capi.resource.handler.PageletEntryPointHandler;
import com.cyrinor.sellside.rest.pmc.capi.resource.handler.PageletHandler;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.PageletEntryPointRO;
import com.cyrinor.sellside.rest.pmc.internal.CMSROFactory;
import com.cyrinor.sellside.rest.pmc.internal.RestExceptionFunctions;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.inject.Inject;

/**
 * Implementation for {@link PageletEntryPointHandler}.
 *
 */
public class PageletEntryPointHandlerImpl implements PageletEntryPointHandler
{
    /**
     * Contains a reference on the current application provider.
     */
    @Inject
    CurrentApplicationProvider application;

    /**
     * Contains a reference on the current content sharing provider.
     */
    @Inject
    ContentSharingProvider csp;

    /**
     * Looks up entry point objects either by domain UUID or by an alternate key made of cartridge
     * name, entry point ID and domain UUID.
     */
    @Inject
    PageletEntryPointPOFactory entryPointFactory;

    /**
     * Receives each contained pagelet in resolve, which uses it without a null check, so it must
     * be set through setPageletHandler before an entry point is resolved.
     */
    PageletHandler pageletHandler;

    /**
     * Request path that prefixes link hrefs and from which resource paths under "/cms" are
     * derived.
     */
    String path;

    /**
     * Passed on to po.getPagelets and to the pagelet handler when an entry point is resolved.
     */
    Date date;

    LocaleInformation locale;

    /**
     * @param application {@link #application}
     * @param csp {@link #csp}
     * @param entryPointFactory {@link #entryPointFactory}
     */
    @Inject
    public PageletEntryPointHandlerImpl(final CurrentApplicationProvider application,
                                   final ContentSharingProvider csp,
                                   PageletEntryPointPOFactory entryPointFactory)
    {
        this.application = application;
        this.csp = csp;
        this.entryPointFactory = entryPointFactory;
    }

    /**
     * Copies every field, including pageletHandler, so the copy-returning setters keep all other
     * configuration.
     */
    public PageletEntryPointHandlerImpl(PageletEntryPointHandlerImpl that)
    {
        this.application = that.application;
        this.path = that.path;
        this.csp = that.csp;
        this.date = that.date;
        this.pageletHandler = that.pageletHandler;
        this.entryPointFactory = that.entryPointFactory;
        this.locale = that.locale;
    }

    /**
     * Leaves the three services null.
     */
    public PageletEntryPointHandlerImpl()
    {
        this(null ,null, null);
    }

    @Override
    public PageletEntryPointHandlerImpl setPath(final String path)
    {
        // A new instance is returned so the receiver keeps its old path; callers must use the
        // return value.
        PageletEntryPointHandlerImpl ret = new PageletEntryPointHandlerImpl(this);
        ret.path = path;
        return ret;
    }

    @Override
    public Collection<LinkRO> getPageletEntryPoints(final Predicate<PageletEntryPoint> predicate)
    {
        // Entry points are read per content repository domain, so the current application's domain
        // fixes the result set.
        final Domain d = csp.getContentRepositoryDomainByApplication(application.get());

        // Every object of the domain is cast to PageletEntryPoint; an object of another type makes
        // the cast throw ClassCastException.
        Stream<PageletEntryPoint> sdf = entryPointFactory.getObjectsByDomainID(d.getUUID())
                                                         .stream()
                                                         .map(pepFct);

        // The link href is path + "/" + id, e.g. path "/x/cms/pageletentrypoints" and id "home"
        // give "/x/cms/pageletentrypoints/home".
        return sdf.filter(predicate).map(linkProducerFct).collect(Collectors.toList());
    }

    @Override
    public PageletEntryPointRO getPageletEntryPoint(final String pepId, int depth)
    {
        final Application appl = application.get();
        final PageletModelRepository pmr = new ApplicationBasedPageletModelRepository(appl);
        final Domain d = csp.getContentRepositoryDomainByApplication(appl);

        // Alternate key lookup in the application's own domain for one cartridge; yields null when
        // that cartridge has no such entry point.
        Function<String, PageletEntryPoint> cartridgeListToPEPFct = cartridgeName ->
        {
            PageletEntryPointPOAlternateKey key =
                            new PageletEntryPointPOAlternateKey(cartridgeName, pepId, d.getUUID());
            return entryPointFactory.getObjectByAlternateKey(key);
        };

        // Cartridges are tried in list order and the first hit wins, so an entry point in an
        // earlier cartridge shadows one with the same ID in a later cartridge.
        final Optional<PageletEntryPoint> pepPO = appl.getApplicationType()
                                                      .getCartridgeNamesList()
                                                      .stream()
                                                      .map(cartridgeListToPEPFct)
                                                      .filter(notNull)
                                                      .findFirst();

        if (pepPO.isPresent()) {
            return resolve(pepPO.get(), d, pmr, depth);
        }
        // For one cartridge name, walks the sharing path domains in order and resolves the first
        // entry point found, or yields null so the outer stream moves on to the next cartridge.
        Function<String, PageletEntryPointRO> cartridgeListToPEPFctWithSharing = resourceSetId -> {
            Optional<? extends PageletEntryPoint> found = csp.getSharingPath(d)
                       .stream()
                       .map(pathSegment-> new PageletEntryPointPOAlternateKey(resourceSetId, pepId,
                                                                              pathSegment.getUUID()))
                       .map(key -> entryPointFactory.getObjectByAlternateKey(key))
                       .filter(notNull)
                       .findFirst();
            return found.map(po -> resolve(po, d, pmr, depth)).orElse(null);
        };
        // The sharing fallback runs only when the sharing path holds more than one domain;
        // otherwise, or when it finds nothing, the request fails with not found.
        if (csp.getSharingPath(d).size() > 1) {

            return appl.getApplicationType()
                       .getCartridgeNamesList()
                       .stream()
                       .map(cartridgeListToPEPFctWithSharing)
                       .filter(notNull)
                       .findFirst()
                       .orElseThrow(Suppliers.compose(RestExceptionFunctions.notFound(), RestException::new));
        }
        throw new RestException().notFound();
    }

    /**
     * Builds the resource object, derives a configured pagelet worker, loads the pagelets and
     * resolves each with depth - 1, so an entry point requested at depth 1 asks for its pagelets
     * at depth 0.
     */
    private PageletEntryPointRO resolve(final PageletEntryPoint po, final Domain d, PageletModelRepository pmr,
                                        int depth)
    {
        PageletEntryPointRO pepRO = CMSROFactory.createPageletEntryPointRO(po, locale,
                                                                           getResourcePath(po));

        // PageletHandlerImpl's setters return copies, so the stored pageletHandler stays unchanged
        // and only worker carries this request's date, path and locale.
        PageletHandler worker = pageletHandler.setDate(getDate()).setPath(path).setLocale(locale);

        // allPagelets keeps the original collection so the finally block closes it even after
        // pagelets is replaced by a singleton.
        final Collection<Pagelet> allPagelets = po.getPagelets(getDate(), d, pmr);
        Collection<Pagelet> pagelets = allPagelets;

        try {
            // handle if it is a page
            if (po.isPage() && pagelets.size() > 0) {
                // A page shows only its first pagelet, while an include keeps all of them up to
                // the multiplicity bound.
                pagelets = Collections.singleton(pagelets.iterator().next());
            }

            // The entry point definition's multiplicity caps the list: multiple with upper bound 3
            // keeps at most 3 pagelets, while a non-multiple or missing definition keeps 1.
            MultiplicityDefinition multiplicity = pmr.getComponentEntryPointDefinition(po.getDefinitionQualifiedName());

            pepRO.setPagelets(pagelets.stream()
                                      .limit(PageletHandlerImpl.upperBound(multiplicity))
                                      .map(p -> p.getId())
                                      .map(pageletId -> worker.getPagelet(pageletId, depth-1))
                                      .collect(Collectors.toList()));
        } finally {
            // Closes the ORM collection whether resolution succeeds or throws.
            ORMHelper.closeCollection(allPagelets);
        }
        return pepRO;
    }

    private Date getDate()
    {
        return date;
    }

    @Override
    public PageletEntryPointHandlerImpl setDate(Date date)
    {
        PageletEntryPointHandlerImpl ret = new PageletEntryPointHandlerImpl(this);
        ret.date = date;
        return ret;
    }

    @Override
    public PageletHandler getPageletHandler()
    {
        return pageletHandler;
    }

    @Override
    public PageletEntryPointHandlerImpl setPageletHandler(PageletHandler handler)
    {
        // Unlike the other setters, this changes the receiver and returns it, and copies made
        // afterwards share the same handler.
        this.pageletHandler = handler;
        return this;
    }

    /**
     * Sets the locale information.
     *
     * @param localeInformation the locale information
     * @return a copy of this handler with the given locale information
     */
    @Override
    public PageletEntryPointHandler setLocale(LocaleInformation localeInformation) 
    {
    	PageletEntryPointHandlerImpl newPageletHandler = new PageletEntryPointHandlerImpl(this);
    	newPageletHandler.locale = localeInformation;
        return newPageletHandler;
    }

    /**
     * Filter for lookups that yield null when nothing matches.
     */
    private final Predicate<Object> notNull = o -> o != null;

    private final Function<ORMObject, PageletEntryPoint> pepFct =
                    obj -> PageletEntryPoint.class.cast(obj);

    /**
     * Reads path from the owning instance when applied, so each copy builds links from its own
     * path.
     */
    private final Function<PageletEntryPoint, LinkRO> linkProducerFct =
                    obj -> new LinkRO(obj.getId(), path + "/" + obj.getId());

    private String getResourcePath(final PageletEntryPoint pep)
    {
        final String pageOrInclude = pep.isPage() ? "pages" : "includes";
        // Keeps the part of path before the first "/cms" and appends the type segment, so
        // "/x/cms/pageletentrypoints" with page "home" gives "/x/cms/pages/home". A path without
        // "/cms" is kept whole.
        return path.split("/cms")[0] + "/cms/" + pageOrInclude + "/" + pep.getId();
    }
}
