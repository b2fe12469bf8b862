/*
 * Finds the placeholders whose content comes from template pagelets in the current chain and
 * registers a placeholder stack for each placeholder definition of those templates in the shared
 * PlaceholderStackRegistry. registerOutgoingPlaceholders first walks the top pagelet's sub-slots
 * (unless excludeSlots is set) and then every pagelet's own placeholders, sending each to one of
 * the registerPlaceholders overloads. Those keep only template pagelets and pass them to
 * registerSubPagelet. registerSubPagelet builds the stack through the resolver, then pushes
 * placeholders found by followTheInclusions on top. followTheInclusions reads stacks already in
 * the registry, so its result depends on what was registered earlier.
 */
package com.cyrinor.sellside.pmc.internal.placeholder;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Iterators;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletPlaceholderMgr;
import com.cyrinor.component.pmc.capi.pagelet.Placeholder;
import com.cyrinor.component.pmc.capi.pagelet.PlaceholderDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.SlotPageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletPlaceholderAssignment;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.NoneOverridingPlaceholder;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.OverridingPlaceholder;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelper;
import com.cyrinor.sellside.pmc.internal.rendering.ComponentKey;
import com.cyrinor.sellside.pmc.internal.rendering.SlotPageletAssignmentResolver;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;
import java.util.Optional;
import java.util.SortedSet;

import javax.inject.Inject;

/**
 * {@link OutgoingContentProvider} identifies outgoing placeholders within provided context. Outgoing for Placeholders
 * means - placeholder that leads to other placeholder. Similarly Placeholder directly on slot is considered as
 * outgoing.
 */
public class OutgoingContentProvider
{

    /**
     * Supplies the pagelet chain and builds each placeholder stack; it is also handed to the
     * registry with every stack it helped build.
     */
    private SlotPageletAssignmentResolver resolver;

    private PageletPlaceholderMgr ppMgr;

    private PlaceholderUtilsImpl phUtils;

    /**
     * When true, the top pagelet's sub-slots are skipped and only placeholders placed directly on
     * pagelets are handled.
     */
    private boolean excludeSlots;

    /**
     * Sorted set fetched once at construction; its first element is the context domain for
     * assignment lookups, and the whole set is passed to every override lookup.
     */
    private final SortedSet<Domain> domains;

    /**
     * True only with two or more domains; with a single domain the slot override, the placeholder
     * transform and the parent-placeholder branch skip override lookups.
     */
    private boolean doOverrideLookup;

    @Inject
    public OutgoingContentProvider(SlotPageletAssignmentResolver resolver, boolean excludeSlots,
                    ContentSharingHelper csHelper, PlaceholderUtilsImpl phUtils, PageletPlaceholderMgr ppMgr)
    {
        this.resolver = resolver;
        this.excludeSlots = excludeSlots;
        this.phUtils = phUtils;
        this.ppMgr = ppMgr;
        this.domains = csHelper.getDomainsAsSet();
        this.doOverrideLookup = domains.size() > 1;
    }

    public void registerOutgoingPlaceholders(ComponentKey key, PageletModelRepository pageletModelRepository)
    {
        // An empty domain set makes first() throw NoSuchElementException here.
        Domain contextDomain = domains.first();

        if (!excludeSlots)
        {
            Pagelet top = resolver.getChain().getTop();

            Iterator<Slot> subSlots = top.createSubSlotsIterator();
            while (subSlots.hasNext())
            {
                Slot slot = subSlots.next();
                // A slot that has an overriding placeholder is handled only through that
                // placeholder; the continue skips the slot's own assignments.
                OverridingPlaceholder op = doOverrideLookup ? phUtils.findOverriding4Slot(domains, slot) : null;
                if (op != null)
                {
                    registerPlaceholders(key, op, contextDomain, pageletModelRepository);
                    continue;
                }

                registerPlaceholders(key, slot, contextDomain, pageletModelRepository);
            }
        }

        //go through all pagelets and take care of other placeholders (directly on pagelet)
        for (Pagelet pagelet : resolver.getChain())
        {
            Iterator<? extends NoneOverridingPlaceholder> phs = ppMgr.getPageletPlaceholdersByPagelet(pagelet)
                            .iterator();
            // Lazy transform: each placeholder is swapped for its override only as the loop pulls
            // it.
            Iterator<Placeholder> ph = Iterators.transform(phs, findOverriding4Placeholder());
            while (ph.hasNext())
            {
                Placeholder placeholder = ph.next();
                registerPlaceholders(key, placeholder, contextDomain, pageletModelRepository);
            }
        }
    }

    /**
     * Returns the override for a placeholder when one exists; placeholders that are already
     * overrides, or any placeholder when doOverrideLookup is false, come back unchanged.
     */
    private Function<NoneOverridingPlaceholder, Placeholder> findOverriding4Placeholder()
    {
        return new Function<NoneOverridingPlaceholder, Placeholder>()
        {
            @Override
            public Placeholder apply(NoneOverridingPlaceholder input)
            {
                if (doOverrideLookup && !input.isOverride())
                {
                    OverridingPlaceholder op = phUtils.findOverriding4Placeholder(domains, input);
                    return op != null ? op : input;
                }
                return input;
            }
        };
    }

    private void registerPlaceholders(ComponentKey parentKey, Slot slot, Domain domain,
                    PageletModelRepository pageletModelRepository)
    {
        // Assignments come from the context domain only; assignments from non-template pagelets
        // are ignored.
        Collection<SlotPageletAssignment> assignments = slot.getPageletAssignments(domain, pageletModelRepository);
        for (SlotPageletAssignment ass : assignments)
        {
            Pagelet subPagelet = ass.getFrom();
            if (subPagelet.isTemplate())
                registerSubPagelet(parentKey, subPagelet, ass);
        }
    }

    private void registerPlaceholders(ComponentKey parentKey, Placeholder ph, Domain domain,
                    PageletModelRepository pageletModelRepository)
    {
        Collection<PageletPlaceholderAssignment> pageletAssignments = ph.getPageletAssignments(domain,
                        pageletModelRepository);
        for (PageletPlaceholderAssignment ass : pageletAssignments)
        {
            Pagelet subPagelet = ass.getFrom();
            if (subPagelet.isTemplate())
                registerSubPagelet(parentKey, subPagelet, ass);
        }
    }

    /**
     * For a slot assignment the override is looked up for every definition, whether or not
     * doOverrideLookup is set.
     */
    private void registerSubPagelet(ComponentKey parentKey, Pagelet subPagelet, SlotPageletAssignment spa)
    {
        PlaceholderStackRegistry stackReg = PlaceholderStackRegistry.getInstance();
        ComponentKey key = ComponentKey.create(parentKey, spa);
        Iterator<PlaceholderDefinition> phds = subPagelet.createPlaceholderDefinitionsIterator();
        while (phds.hasNext())
        {
            PlaceholderDefinition phd = phds.next();
            // overriding is already considered during creating stack
            NoneOverridingPlaceholder ph = phUtils.getPageletPlaceholderByAssignment(spa, phd);
            OverridingPlaceholder ov = phUtils.findOverriding4Placeholder(domains, ph);
            // Each definition gets its own fresh deque, so stacks registered for different
            // definitions never share storage.
            Deque<Placeholder> phs = new ArrayDeque<Placeholder>();

            resolver.buildPlaceholderStack(phs, ph, ov);
            // push adds at the head, so if the built stack is [A, B] and the inclusions are [X,
            // Y], the deque ends as [Y, X, A, B].
            for (Placeholder incl : followTheInclusions(phs.peek(), phd, key))
                phs.push(incl);

            // Registered under the key built from the parent key and this assignment, one stack
            // per definition of the sub-pagelet.
            stackReg.registerPagelet(key, phd, phs, resolver);
        }
    }

    private void registerSubPagelet(ComponentKey parentKey, Pagelet subPagelet, PageletPlaceholderAssignment ass)
    {
        PlaceholderStackRegistry stackReg = PlaceholderStackRegistry.getInstance();
        ComponentKey key = ComponentKey.create(parentKey, ass);
        Iterator<PlaceholderDefinition> phds = subPagelet.createPlaceholderDefinitionsIterator();
        while (phds.hasNext())
        {
            PlaceholderDefinition phdOfSubPagelet = phds.next();
            NoneOverridingPlaceholder phOfCurrentContext = phUtils.getPageletPlaceholderByAssignment(ass,
                            phdOfSubPagelet);
            Deque<Placeholder> phs = new ArrayDeque<Placeholder>();

            if (phOfCurrentContext == null)
            {
                // in this case ass is just redirecting from the leaf to the parent pagelets, so in ass.getTo is not the
                // placeholder of the phdOfSubPagelet. Yet we still have to create stack for that given placeholder.
                phOfCurrentContext = resolver.findAndGetParentPlaceholder(phdOfSubPagelet);
                // With no parent placeholder either, no stack is registered for this definition.
                if (phOfCurrentContext == null)
                    continue;
                OverridingPlaceholder ov = doOverrideLookup
                                ? phUtils.findOverriding4Placeholder(domains, phOfCurrentContext) : null;
                resolver.buildPlaceholderStack(phs, phOfCurrentContext, ov);
            }
            else
                resolver.buildPlaceholderStack(phs, phOfCurrentContext, null);// ass.getTo already handles override

            for (Placeholder incl : followTheInclusions(phs.peek(), phdOfSubPagelet, key))
                phs.push(incl);

            stackReg.registerPagelet(key, phdOfSubPagelet, phs, resolver);
        }
    }

    /**
     * Collects placeholders that include the given one: it walks the parent slot assignments of
     * the placeholder's template, keeps those whose key lies inside the context, and for each
     * related placeholder found adds it followed by its own already-registered stack.
     */
    private Collection<Placeholder> followTheInclusions(Placeholder ph, PlaceholderDefinition phDef,
                    ComponentKey context)
    {
        PlaceholderStackRegistry stackReg = PlaceholderStackRegistry.getInstance();
        ArrayList<Placeholder> ret = new ArrayList<Placeholder>();
        Iterator<SlotPageletAssignment> parentSPAs = ph.getTemplate().createParentSlotPageletAssignmentsIterator();
        while (parentSPAs.hasNext())
        {
            SlotPageletAssignment spa = parentSPAs.next();
            ComponentKey spaKey = ComponentKey.create(spa);
            // skipping the SPA if we're not in the right context
            if (!context.contains(spaKey))
                continue;

            Iterator<Placeholder> plchldrs = getPlaceholdersBySPA(spa);

            while (plchldrs.hasNext())
            {
                Placeholder plchldr = plchldrs.next();

                if (phUtils.areRelated(context, plchldr.getTargetPlaceholderDefinition(), phDef))
                {
                    ret.add(plchldr);
                    // looks like this placeholder is part of the inclusion chain. However, we cannot be sure, that all
                    // upper placeholders are also included.
                    Optional<PlaceholderStacks> stack = stackReg.get(context.intersectWith(spaKey));
                    // getStack never returns null, so the related stack is skipped only when the
                    // registry has no entry for the intersected key.
                    stack.map(s -> s.getStack(plchldr.getTargetPlaceholderDefinition()))
                                    .ifPresent(relatedStack -> {
                                        Predicate<Placeholder> predicate = com.google.common.base.Predicates
                                                        .not(Predicates.equalTo(plchldr));
                                        // The related stack is read from tail to head, and the
                                        // placeholder just added is filtered out so it does not
                                        // appear twice.
                                        Iterators.addAll(ret, Iterators.filter(relatedStack.descendingIterator(),
                                                        predicate));
                                    });

                }
            }
        }
        return ret; // it is not sure whether this is the correct order
    }

    /**
     * Yields the non-overriding placeholders of the assignment target's parent pagelet that equal
     * the placeholder the assignment gives for their target definition and whose target
     * definition's template is the chain's leaf pagelet.
     */
    private Iterator<Placeholder> getPlaceholdersBySPA(SlotPageletAssignment spa)
    {
        Pagelet leaf = resolver.getChain().getLeaf();
        Predicate<? super Placeholder> predicate = new Predicate<Placeholder>()
        {
            @Override
            public boolean apply(Placeholder plchldr)
            {
                PlaceholderDefinition phd = plchldr.getTargetPlaceholderDefinition();
                boolean a = plchldr.equals(phUtils.getPageletPlaceholderByAssignment(spa, phd));
                boolean b = phd.getTemplate().equals(leaf);
                return a && b;
            }
        };
        return Iterators.filter(spa.getTo().getParentPagelet().createNoneOverridingPlaceholdersIterator(), predicate);
    }
}
