/*
 * Resolves the placeholders that stand for template slots: it finds overriding placeholders across
 * content-sharing domains, walks placeholder and template inheritance chains, and gathers the
 * pagelet assignments a placeholder inherits from ancestor placeholders or the final target slot.
 * It also builds SQL join conditions that load the placeholders hanging under a slot's or a
 * placeholder's current assignments, binding one marker per assignment UUID and per visible domain
 * UUID. The only state is the injected factories and providers, set once in the constructor.
 * Shortcut overloads take the PageletModelRepository from the current application.
 */
package com.cyrinor.sellside.pmc.internal.placeholder;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterators;
import com.google.common.collect.Ordering;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.util.PositionableComparator;
import com.cyrinor.beehive.core.capi.util.PositionableHelper;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.foundation.capi.assignment.Assignment;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.SlotDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.SlotInclusionDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletPlaceholderMgr;
import com.cyrinor.component.pmc.capi.pagelet.Placeholder;
import com.cyrinor.component.pmc.capi.pagelet.PlaceholderDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.SlotPageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletPlaceholderAssignment;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.NoneOverridingPlaceholder;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.OverridableContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.OverridingPlaceholder;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelper;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelperProvider;
import com.cyrinor.component.pmc.internal.pagelet.template.PageletPlaceholderAssignmentPlaceholderPOAlternateKey;
import com.cyrinor.component.pmc.internal.pagelet.template.PageletPlaceholderAssignmentPlaceholderPOFactory;
import com.cyrinor.component.pmc.internal.pagelet.template.PlaceholderDefinitionPO;
import com.cyrinor.component.pmc.internal.pagelet.template.SlotPageletAssignmentPlaceholderPOAlternateKey;
import com.cyrinor.component.pmc.internal.pagelet.template.SlotPageletAssignmentPlaceholderPOFactory;
import com.cyrinor.sellside.pmc.capi.PlaceholderUtils;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.internal.rendering.ComponentKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.SortedSet;

import javax.inject.Inject;

public class PlaceholderUtilsImpl implements PlaceholderUtils
{

    /**
     * Loads placeholders attached to slot pagelet assignments, either through a SQL join or by the
     * assignment and definition alternate key.
     */
    private SlotPageletAssignmentPlaceholderPOFactory spFactory;
    /**
     * Counterpart of spFactory for placeholders attached to pagelet placeholder assignments.
     */
    private PageletPlaceholderAssignmentPlaceholderPOFactory ppFactory;
    /**
     * Source of overriding placeholders per domain, of the assignment that owns a placeholder, and
     * of a pagelet's placeholders and definitions.
     */
    private PageletPlaceholderMgr ppMgr;
    /**
     * Gives the content-sharing helper of a domain, which says whether sharing is on and which
     * domains, in sorted order, are visible.
     */
    private ContentSharingHelperProvider cshProvider;
    /**
     * Read on each shortcut call, so the repository always comes from the application that is
     * current at call time.
     */
    private CurrentApplicationBOProvider applicationBO;

    @Inject
    public PlaceholderUtilsImpl(SlotPageletAssignmentPlaceholderPOFactory spFactory,
                                PageletPlaceholderAssignmentPlaceholderPOFactory ppFactory, PageletPlaceholderMgr ppMgr,
                                ContentSharingHelperProvider cshProvider, CurrentApplicationBOProvider applicationBO)
    {
        super();
        this.spFactory = spFactory;
        this.ppFactory = ppFactory;
        this.ppMgr = ppMgr;
        this.cshProvider = cshProvider;
        this.applicationBO = applicationBO;
    }

    /**
     * Returns null when the first domain of the sorted set owns the slot. Otherwise it asks ppMgr
     * about each domain in set order, and the first non-null overriding placeholder wins. The
     * stream is lazy, so with domains A, B, C and an override in B, C is never queried. domains
     * must not be empty, because first() throws on an empty set. original must also be an
     * OverridableContentEntryPoint, or the cast fails.
     */
    @Override
    public OverridingPlaceholder findOverriding4Slot(SortedSet<Domain> domains, Slot original)
    {
        if (domains.first().getUUID().equals(original.getDomainID()))
        {
            return null;
        }

        Optional<? extends OverridingPlaceholder> findFirst = domains.stream()
                        .map(domain -> ppMgr.getOverridingPlaceholder((OverridableContentEntryPoint) original, domain)).filter(op -> op != null)
                        .findFirst();
        return findFirst.isPresent() ? findFirst.get() : null;
    }

    /**
     * Same search as findOverriding4Slot, applied to a non-overriding placeholder. The same
     * preconditions hold for an empty domain set and for the cast.
     */
    @Override
    public OverridingPlaceholder findOverriding4Placeholder(SortedSet<Domain> domains, NoneOverridingPlaceholder original)
    {
        if (domains.first().getUUID().equals(original.getDomainID()))
        {
            return null;
        }

        Optional<? extends OverridingPlaceholder> findFirst = domains.stream()
                        .map(domain -> ppMgr.getOverridingPlaceholder((OverridableContentEntryPoint) original, domain)).filter(op -> op != null)
                        .findFirst();
        return findFirst.isPresent() ? findFirst.get() : null;
    }

    /**
     * Result runs from the outermost template's placeholder down to ph, which is always last and
     * never swapped for an override. For ph whose definition targets t1, which targets t2, the
     * recursion returns t2 and t1 (each possibly replaced by its override), giving t2, t1, ph.
     * ph's definition must not be null.
     */
    @Override
    public Collection<Placeholder> getPlaceholderChain(NoneOverridingPlaceholder ph, Domain domain)
    {
        Objects.requireNonNull(ph);
        LinkedList<Placeholder> ret = new LinkedList<Placeholder>(Collections.singleton(ph));
        NoneOverridingPlaceholder target;
        
        /* This placeholder might be involved in template inheritance */
        PlaceholderDefinition phd = ph.getTargetPlaceholderDefinition();
        target = phd.getTargetPlaceholder();
        if (target != null)
        {
            // Inserting at index 0 puts all ancestors in front of ph, keeping root-first order.
            ret.addAll(0, recursePlaceholderChain(target, domain));
        }
        
        return ret;
    }

    /**
     * Returns a collection of all placeholder linked to @param ph due to template inheritance which are visible
     * within @param domain.
     */
    private Collection<Placeholder> recursePlaceholderChain(NoneOverridingPlaceholder ph, Domain domain)
    {
        // Each level looks up its override in the sharing helper's domain set for the same domain.
        // If none is found, the inherited placeholder itself goes into the chain, while recursion
        // still follows the non-overridden placeholder's definition.
        OverridingPlaceholder override = findOverriding4Placeholder(cshProvider.get(domain).getDomainsAsSet(), ph);
        Placeholder el = override != null ? override : ph;
        LinkedList<Placeholder> ret = new LinkedList<Placeholder>(Collections.singleton(el));
        NoneOverridingPlaceholder target;
        
        /* This placeholder might be involved in template inheritance */
        PlaceholderDefinition phd = ph.getTargetPlaceholderDefinition();
        target = phd.getTargetPlaceholder();
        if (target != null)
        {
            // The recursion ends at the first definition without a target placeholder, and deeper
            // ancestors are prepended ahead of this level's element.
            ret.addAll(0, recursePlaceholderChain(target, domain));
        }
        
        return ret;
    }

    /**
     * Returns the >current< list of pageletassignments a placeholder is assigned with. This method resolves the
     * placeholder inheritance path and returns the assignments along that path. A placeholder may be inherited
     * through pagelet or domain inheritance.
     * <p>
     * This method does not consider date based assignments!
     * 
     * @param ph The placholder which assigmnent list is wanted.
     * @return List of assignments for that placeholder including resolved inheritance.
     */
    @Override
    public Collection<? extends Assignment<Pagelet, ?>> getDefaultAssignments(Placeholder ph, Domain domain, PageletModelRepository pageletModelRepository)
    {
        // A null date is passed through to every getPageletAssignments call along the chain.
        return recurse(ph.getTargetPlaceholderDefinition(), domain, null, pageletModelRepository);
    }

    @Override
    public Collection<? extends Assignment<Pagelet, ?>> getDefaultAssignments(Placeholder ph, Domain domain, Date date, PageletModelRepository pageletModelRepository)
    {
        return recurse(ph.getTargetPlaceholderDefinition(), domain, date, pageletModelRepository);
    }

    /**
     * This is a shortcut version for the services using the default PageletModelRepository, which is extended by the ApplicationBO
     * 
     */
    @Override
    public Collection<? extends Assignment<Pagelet, ?>> getDefaultAssignments(Placeholder ph, Domain domain)
    {
        // Same as the repository overload, but the repository is resolved from the current
        // application.
        return recurse(ph.getTargetPlaceholderDefinition(), domain, null, getCurrentPageletModelRepository());
    }

    @Override
    public Collection<? extends Assignment<Pagelet, ?>> getDefaultAssignments(Placeholder ph, Domain domain, Date date)
    {
        return recurse(ph.getTargetPlaceholderDefinition(), domain, date, getCurrentPageletModelRepository());
    }

    /**
     * Method which is capable of recursive retrieval of assignments until the requested placeholder is reached by
     * following its target placerholder chain. The date and domain args are used for resolving the states of each
     * assingment.
     * 
     * @param phdef The target placeholder definition for assignment retrieval.
     * @param date The date (or null if not relevant) for assignment state resolution.
     */
    private Collection<? extends Assignment<Pagelet, ?>> recurse(PlaceholderDefinition phdef, Domain domain, Date date, PageletModelRepository pageletModelRepository)
    {
        // content sharing check first
        ContentSharingHelper csh = cshProvider.get(domain);
        // headSet keeps only the domains ordered strictly before the definition's domain. With
        // sorted domains A, B, C and a definition in C, A and then B are checked. If B's target
        // placeholder is an overriding one, only B's assignments are returned, and no inherited
        // assignments are merged. This check runs again at every recursion level with that level's
        // definition.
        if(csh.isSharingEnabled())
        {
            // get domains this domain was derived from
            SortedSet<Domain> domains = csh.getDomainsAsSet().headSet(phdef.getDomain());
            for(Domain sharedPathDomain : domains)
            {
                Placeholder domainPlaceholder = phdef.getTargetPlaceholder(sharedPathDomain);
                if(domainPlaceholder instanceof OverridingPlaceholder)
                {
                    LinkedList<Assignment<Pagelet, ?>> result = new LinkedList<Assignment<Pagelet, ?>>();
                    // Assignment states are resolved for the requested domain, not for the
                    // shared-path domain that supplied the override.
                    result.addAll(domainPlaceholder.getPageletAssignments(date, domain, pageletModelRepository));
                    return result;
                }
            }
        }
        
        // Recurse over domain boundaries and placeholder inheritance.
        Placeholder parent = phdef.getTargetPlaceholder();
        // Ancestor assignments come before the parent's own. For a chain definition to P1 to P2 to
        // slot S, the result is S's, then P2's, then P1's assignments, so the oldest ancestor
        // leads.
        if (parent != null)
        {
            LinkedList<Assignment<Pagelet, ?>> result = null;
            
            result = new LinkedList<Assignment<Pagelet, ?>>();
            result.addAll(recurse(parent.getTargetPlaceholderDefinition(), domain, date, pageletModelRepository)); // Recurse to next (parent) placeholder.
            result.addAll(parent.getPageletAssignments(date, domain, pageletModelRepository));
            return result;
        }

        // Fall back to the assignments of the target slot.
        Slot slot = phdef.getTargetSlot();
        // Reached only when the definition has no target placeholder. The slot's collection is
        // returned directly rather than copied into a new list.
        if (slot != null)
        {
            return slot.getPageletAssignments(date, domain, pageletModelRepository); // Return the last (parent) slot assignments.
        }

        // If the placeholder chain is broken an empty collection is returned.
        return Collections.emptyList();
    }

    /**
     * Plain delegation to ppMgr with the given locale.
     */
    public Collection<? extends Placeholder> getPageletPlaceholdersByPagelet(Pagelet pagelet
                    , LocaleInformation locale)
    {
        return ppMgr.getPageletPlaceholdersByPagelet(pagelet, locale);
    }

    /**
     * Plain delegation to ppMgr for the definitions, as opposed to the placeholders.
     */
    public Collection<? extends PlaceholderDefinition> getPlaceholderDefinitionsByPagelet(Pagelet pagelet
                    , LocaleInformation locale)
    {
        return ppMgr.getPlaceholderDefinitionsByPagelet(pagelet, locale);
    }

    /**
     * Keeps only non-overriding placeholders whose definition template is the pagelet's direct
     * parent, so placeholders from templates higher up are left out. Definitions without a
     * template are skipped.
     */
    public Collection<? extends Placeholder> getInheritedPlaceholders(Pagelet pagelet, LocaleInformation locale)
    {
        LinkedList<Placeholder> ret = new LinkedList<>();
        Iterator<Placeholder> itr = pagelet.createNoneOverridingPlaceholdersIterator();
        while (itr.hasNext())
        {
            Placeholder p = itr.next();
            Pagelet template = p.getTargetPlaceholderDefinition().getTemplate();
            if (template != null && template.equals(pagelet.getParent()))
            {
                ret.add(p);
            }
        }
        // sortedCopy returns a new list ordered by the position of each placeholder's target
        // definition. The sort is stable, so equal positions keep iterator order.
        return Ordering.from(new PlaceholderByDefinitionComparator()).sortedCopy(ret);
    }

    /**
     * Builds a flat list in which each slot or inherited placeholder is followed by the
     * placeholders found under its current assignments. Only one level is expanded, because
     * placeholders found under an entry are not expanded again. A pagelet with a parent uses its
     * inherited placeholders, and any other pagelet uses its slots.
     */
    public Collection<? extends ContentEntryPoint<?>> getSlotsAndPlaceholders(Pagelet pagelet
                    , PageletModelRepository pageletModelRepository
                    , Domain domain)
    {
        LinkedList<ContentEntryPoint<?>> ret = new LinkedList<ContentEntryPoint<?>>();
        if (pagelet.hasParent())
        {
            // A null locale is passed, as getInheritedPlaceholders filters by template only.
            for (Placeholder inherited : getInheritedPlaceholders(pagelet, null))
            {
                ret.add(inherited);
                ret.addAll(getPlaceholdersForPlaceholder(inherited, domain, pageletModelRepository));
            }
        }
        else
        {
            /* iterate slots in the order of their inclusion definitions */
            PageletDefinition pDef = pagelet.getPageletDefinition();
            Collection<SlotInclusionDefinition> slotInclusions = pDef.getSlotInclusionDefinitions();
            for (SlotInclusionDefinition slotIncl : slotInclusions)
            {
                // The included name is resolved through the repository, and the qualified name
                // found there selects the sub-slot. The repository must know every included name,
                // since its result is read without a null check. Slots missing from the pagelet
                // are skipped.
                SlotDefinition slotDef = pageletModelRepository.getSlotDefinition(slotIncl.getSlotDefinition().getReferencedName());
                @SuppressWarnings({ "rawtypes", "unchecked" })
                ContentEntryPoint<Slot> slot = (ContentEntryPoint<Slot>) pagelet.getSubSlot(slotDef.getQualifiedName());
                if (slot != null)
                {
                    ret.add(slot);
                    ret.addAll(getPlaceholdersForSlot(slot, domain, pageletModelRepository));
                }
            }
        }
        return ret;
    }

    /**
     * This is a shortcut method using the current PageletModelRepository.
     * 
     */
    public Collection<? extends ContentEntryPoint<?>> getSlotsAndPlaceholders(Pagelet pagelet, Domain domain)
    {
        return getSlotsAndPlaceholders(pagelet, getCurrentPageletModelRepository(), domain );
    }

    /**
     * Every bind argument is added in the same order as its marker: assignment UUIDs first, then
     * domain UUIDs. With assignments u1 and u2 and sharing off, the list reads (?,?), and the args
     * are u1, u2, then the domain UUID.
     */
    public Collection<? extends ContentEntryPoint<?>> getPlaceholdersForSlot(ContentEntryPoint<Slot> slot, Domain domain
                    , PageletModelRepository pageletModelRepository)
    {
        LinkedList<ContentEntryPoint<?>> ret = new LinkedList<ContentEntryPoint<?>>();

        StringBuffer condition = new StringBuffer("this.slotPageletAssignmentID=spa.uuid AND this.slotPageletAssignmentID in (");
        LinkedList<String> args = new LinkedList<String>();
        for (Iterator<? extends Assignment<Pagelet, Slot>> itr = slot.getPageletAssignments(domain, pageletModelRepository).iterator(); itr.hasNext();)
        {
            // Each assignment is cast to PageletAssignment to read its UUID for the IN list.
            PageletAssignment<Slot> assignment = (PageletAssignment<Slot>) itr.next();
            condition.append('?');
            args.add(assignment.getUUID());

            if (itr.hasNext())
                condition.append(',');
        }
        condition.append(')');
        // With no current assignments no query runs, and the empty list is returned. The unused
        // "in ()" text is then discarded.
        if (args.size() > 0)
        {
            condition.append("AND this.targetPlaceholderDefinitionID = phd.uuid ");

            // consider content sharing?
            ContentSharingHelper sharingHelper = cshProvider.get(domain);
            if(sharingHelper.isSharingEnabled())
            {
                condition.append("AND this.domainID in (");
                // UUIDSet prints one "?" per distinct domain UUID, and the same set's UUIDs are
                // appended to args, so markers and args match in count. With domains d1, d2, d3
                // the list reads ?,?,? and three args follow. All markers are identical, so the
                // order of the HashSet does not matter.
                condition.append(new UUIDSet(sharingHelper.getDomainUUIDsAsSet()));
                // Rows are ordered by assignment position within the slot, then by definition
                // position.
                condition.append(") order by spa.position asc, phd.position asc");
                args.addAll(sharingHelper.getDomainUUIDsAsSet());
            }
            else
            {
                // Without sharing, only placeholders stored in the requested domain are matched.
                condition.append("AND this.domainID=? order by spa.position asc, phd.position asc");
                args.add(domain.getUUID());
            }
            ret.addAll(spFactory.getObjectsBySQLJoin("SlotPageletAssignment spa, placeholderdef phd", condition.toString(), args.toArray()));
        }
        return ret;
    }

    /**
     * This is a shortcut method using the current PageletModelRepository.
     * 
     */
    public Collection<? extends ContentEntryPoint<?>> getPlaceholdersForSlot(ContentEntryPoint<Slot> slot, Domain domain )
    {
        return getPlaceholdersForSlot(slot, domain, getCurrentPageletModelRepository() );
    }

    /**
     * Same construction as getPlaceholdersForSlot, but it joins placeholder assignments (alias
     * ppa) and loads through ppFactory. Markers and args follow the same order, and the query is
     * skipped when there are no assignments.
     */
    public Collection<? extends Placeholder> getPlaceholdersForPlaceholder(Placeholder placeholder, Domain domain
                    , PageletModelRepository pageletModelRepository)
    {
        LinkedList<Placeholder> ret = new LinkedList<Placeholder>();

        StringBuffer condition = new StringBuffer("this.placeholderAssignmentID=ppa.uuid AND this.placeholderAssignmentID in (");
        LinkedList<String> args = new LinkedList<String>();
        for (Iterator<? extends Assignment<Pagelet, Placeholder>> itr = placeholder.getPageletAssignments(domain, pageletModelRepository).iterator(); itr.hasNext();)
        {
            PageletAssignment<Placeholder> assignment = (PageletAssignment<Placeholder>) itr.next();
            condition.append('?');
            args.add(assignment.getUUID());

            if (itr.hasNext())
            {
                condition.append(',');
            }
        }
        condition.append(')');
        if (args.size() > 0)
        {
            condition.append("AND this.targetPlaceholderDefinitionID = phd.uuid ");
            
            // consider content sharing?
            ContentSharingHelper sharingHelper = cshProvider.get(domain);
            // Under sharing, one marker is bound per visible domain UUID, matching the args added
            // below.
            if(sharingHelper.isSharingEnabled())
            {
                condition.append("AND this.domainID in (");
                condition.append(new UUIDSet(sharingHelper.getDomainUUIDsAsSet()));
                condition.append(") order by ppa.position asc, phd.position asc");
                args.addAll(sharingHelper.getDomainUUIDsAsSet());
            }
            else
            {
                condition.append("AND this.domainID=? order by ppa.position asc, phd.position asc");
                args.add(domain.getUUID());
            }
            
            // Results are ordered by placeholder assignment position, then definition position.
            ret.addAll(ppFactory.getObjectsBySQLJoin("placeholder_pa ppa, placeholderdef phd", condition.toString(),
                            args.toArray()));
        }
        return ret;
    }

    /**
     * This is a shortcut method using the current PageletModelRepository.
     * 
     */
    public Collection<? extends Placeholder> getPlaceholdersForPlaceholder(Placeholder placeholder
                                                                            , Domain domain )
    {
        return getPlaceholdersForPlaceholder(placeholder, domain, getCurrentPageletModelRepository());
    }

    /**
     * Root template first, and the template of the placeholder's definition last. If T3's parent
     * is T2 and T2's parent is T1, the result is T1, T2, T3. The definition's template must not be
     * null, since hasParent is called on it.
     */
    public Collection<Pagelet> getPlaceholderTemplateInheritancePath(Placeholder placeholder)
    {
        List<Pagelet> result = new ArrayList<Pagelet>();

        Pagelet parentTemplate = placeholder.getTargetPlaceholderDefinition().getTemplate();
        result.add(0, parentTemplate);
        addPlaceholderParentTemplates(parentTemplate, result);

        return result;
    }

    /**
     * Prepends each ancestor at index 0, so the list grows toward the root. The returned value is
     * always null, and the filled list is the real result.
     */
    private Pagelet addPlaceholderParentTemplates(Pagelet template, List<Pagelet> result)
    {
        if (template.hasParent())
        {
            result.add(0, template.getParent());
            addPlaceholderParentTemplates(template.getParent(), result);
        }

        return null;
    }

    /**
     * Looks up at most one placeholder by the pair of assignment UUID and definition UUID.
     */
    public NoneOverridingPlaceholder getPageletPlaceholderByAssignment(SlotPageletAssignment assignment
                    , PlaceholderDefinition pDef)
    {
        return spFactory.getObjectByAlternateKey(new SlotPageletAssignmentPlaceholderPOAlternateKey(assignment
                        .getUUID(), pDef.getUUID()));
    }

    public NoneOverridingPlaceholder getPageletPlaceholderByAssignment(PageletPlaceholderAssignment assignment
                    , PlaceholderDefinition pDef)
    {
        // Same alternate-key lookup as the slot overload, through the placeholder-assignment
        // factory.
        return ppFactory.getObjectByAlternateKey(new PageletPlaceholderAssignmentPlaceholderPOAlternateKey(assignment
                        .getUUID(), pDef.getUUID()));
    }

    /**
     * Filters the given collection, returning all mapped {@link Placeholder} instances, i.e. instances where
     * the {@link Placeholder#getSourcePlaceholderDefinition()} is not <code>null</code>.
     * 
     * @param c The collection with all placeholders.
     * @return {@link Collection} The filtered collection.
     */
    public Collection<? extends Placeholder> getMappedPlaceholders(Collection<Placeholder> c)
    {
        // Collections2.filter returns a live view. The predicate runs on each access, later
        // changes to c show through, and adding an element without a source definition throws
        // IllegalArgumentException.
        return Collections2.filter(c, new Predicate<Placeholder>()
        {
            @Override
            public boolean apply(Placeholder ph)
            {
                PlaceholderDefinition phDef = ph.getSourcePlaceholderDefinition();
                return phDef != null;
            }
        });
    }
    
    /**
     * Filters the given collection, returning all mapped slot instances, i.e. instances where the
     * {@link Slot#getPlaceholderDefinition()} is not <code>null</code>.
     * 
     * @param c The collection with all slots.
     * @return {@link Collection} The filtered collection.
     */
    public Collection<Slot> getMappedSlots(Collection<Slot> c)
    {
        // A live filtered view as well, with the same rules for later changes and for adding
        // elements.
        return Collections2.filter(c, new Predicate<Slot>()
        {
            @Override
            public boolean apply(Slot slot)
            {
                PlaceholderDefinition phDef = slot.getPlaceholderDefinition();
                return phDef != null;
            }
        });
    }

    /**
     * Filters the given collection, returning all placeholder instances, i.e. instances where the
     * submitted elements are of type {@link Placeholder}.
     * 
     * @param c The collection that probably contains placeholders.
     * @return {@link Collection} The filtered collection.
     */
    public Collection<?> getPlaceholdersOnly(Collection<?> c)
    {
        // Predicates.instanceOf rejects null elements as well as non-placeholders, and the result
        // is again a live view of c.
        return Collections2.filter(c, Predicates.instanceOf(Placeholder.class));
    }

    /**
     * Returns true if b is reached by following the target placeholder chain of a, as long as every assignment
     * along that chain is contained in the given context.
     * 
     * @param context The context the method searches in.
     * @param a A possibly mapped placeholder definition.
     * @param b A possibly mapped placeholder definition.
     */
    public boolean areRelated(ComponentKey context, PlaceholderDefinition a, PlaceholderDefinition b)
    {
        // The walk starts at a's target placeholder, so a itself is never compared with b. For a
        // leading to P1 (definition d1) and then P2 (definition d2) with b equal to d2, P1's
        // assignment is checked, d1 differs, P2 is reached, and the result is true. Placeholders
        // without an owning assignment skip the context check, and the walk returns false at the
        // chain's end.
        NoneOverridingPlaceholder start = a.getTargetPlaceholder();
        while (start != null)
        {
            PageletAssignment<?> assignment = ppMgr.getAssignment(start);
            if (assignment != null)
            {
                if (!context.contains(ComponentKey.create(assignment)))
                {
                    return false;
                }
            }

            PlaceholderDefinition def = start.getTargetPlaceholderDefinition();
            if (def.equals(b))
            {
                return true;
            }

            start = def.getTargetPlaceholder();
        }
        return false;
    }
    
    public PositionableHelper<Pagelet, PlaceholderDefinitionPO> getPositionableHelper(Pagelet parent)
    {
        // Positions are handled for PlaceholderDefinitionPO rows under parent in parent's domain,
        // grouped by the template ID column.
        return PositionableHelper.newInstance(parent, PlaceholderDefinitionPO.class, parent.getDomain(),
                        PlaceholderDefinitionPO.templateIDAttribute.getColumnName());
    }

    /**
     * This class can be used to transform the elements in the wrapped Set.
     */
    private static final class UUIDSet extends HashSet<String>
    {
        /**
         * Applied to each element only when toString runs, and it does not change the stored
         * strings.
         */
        private Function<String, String> function;

        public UUIDSet(Collection<? extends String> c, Function<String, String> function)
        {
            super(c);
            this.function = function;
        }

        /**
         * Maps every element to "?", so the printed text holds one marker per distinct element.
         */
        public UUIDSet(Collection<? extends String> c)
        {
            this(c, new Function<String, String>()
            {
                @Override
                public String apply(String arg0)
                {
                    return "?";
                }
            });
        }

        @Override
        public String toString()
        {
            // For an empty set this yields an empty string, because the comma goes only between
            // elements.
            StringBuffer ret = new StringBuffer();
            final Iterator<String> itr = Iterators.transform(this.iterator(), this.function);
            while (itr.hasNext())
            {
                ret.append(itr.next());
                if (itr.hasNext())
                {
                    ret.append(',');
                }
            }
            return ret.toString();
        }
    }

    /**
     * Orders placeholders by their target definitions through PositionableComparator, so
     * placeholders sort by definition position.
     */
    private static class PlaceholderByDefinitionComparator implements Comparator<Placeholder>
    {
        @Override
        public int compare(Placeholder placeholder1, Placeholder placeholder2)
        {
            return PositionableComparator.INSTANCE.compare(placeholder1.getTargetPlaceholderDefinition(), placeholder2.getTargetPlaceholderDefinition());
        }
    }

    @Override
    public Slot getTargetSlot(PlaceholderDefinition phd)
    {
        // Follows target placeholders until a definition names a slot. It returns null when the
        // chain ends without one. For a definition leading to P1, whose definition targets slot S,
        // the result is S.
        Slot slot = phd.getTargetSlot();
        if (slot != null)
            return slot;
        Placeholder ph = phd.getTargetPlaceholder();
        return ph == null ? null : getTargetSlot(ph.getTargetPlaceholderDefinition());
    }

    /**
     * @return the current {@link PageletModelRepository}
     */
    private PageletModelRepository getCurrentPageletModelRepository()
    {
        // Needs a current application, since the extension is read from it directly.
        ApplicationBO current = applicationBO.get();
        return current.getExtension(ApplicationBOPageletModelRepository.class);
    }
}
