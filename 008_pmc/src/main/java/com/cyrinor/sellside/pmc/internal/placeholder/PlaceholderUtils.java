/*
 * Exposes placeholder and slot lookups for pagelets as a single enum instance that implements the
 * public PlaceholderUtils interface. Every method except getPositionableHelper forwards its
 * arguments unchanged to one PlaceholderUtilsImpl taken from the NamingMgr object graph and
 * returns that result as is, so the actual behaviour lives in that implementation. The only state
 * is the delegate reference, fixed when the enum constant is created and shared by every caller.
 * getPositionableHelper builds its helper here instead, from the pagelet and its domain.
 */
package com.cyrinor.sellside.pmc.internal.placeholder;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.util.PositionableHelper;
import com.cyrinor.component.foundation.capi.assignment.Assignment;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.Placeholder;
import com.cyrinor.component.pmc.capi.pagelet.PlaceholderDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.SlotPageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletPlaceholderAssignment;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.NoneOverridingPlaceholder;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.OverridingPlaceholder;
import com.cyrinor.component.pmc.internal.pagelet.template.PlaceholderDefinitionPO;
import com.cyrinor.sellside.pmc.internal.rendering.ComponentKey;

import java.util.Collection;
import java.util.Date;
import java.util.SortedSet;

/**
 * Singleton utility class for placeholders.
 */
public enum PlaceholderUtils implements
                com.cyrinor.sellside.pmc.capi.PlaceholderUtils {
    /**
     * Singleton instance
     */
    INSTANCE;

    /**
     * Resolved once, while INSTANCE is initialized, so the NamingMgr object graph must already be
     * able to supply PlaceholderUtilsImpl when this enum is first touched. If that lookup throws,
     * class initialization of the enum fails and it stays unusable for the rest of the run.
     */
    private PlaceholderUtilsImpl delegate = NamingMgr.getObjectGraph()
                    .getInstance(PlaceholderUtilsImpl.class);

    /**
     * The sorted set of domains is handed on as the same object with its own ordering; nothing
     * here copies, filters or reorders it.
     */
    @Override
    public OverridingPlaceholder findOverriding4Placeholder(SortedSet<Domain> domain,
                    NoneOverridingPlaceholder original) {
        return delegate.findOverriding4Placeholder(domain, original);
    }

    /**
     * Same pattern as the placeholder lookup above, but starting from a slot as the original; the
     * OverridingPlaceholder comes straight from the delegate.
     */
    @Override
    public OverridingPlaceholder findOverriding4Slot(SortedSet<Domain> domain, Slot original) {
        return delegate.findOverriding4Slot(domain, original);
    }

    @Override
    public Collection<Placeholder> getPlaceholderChain(NoneOverridingPlaceholder ph, Domain domain) {
        return delegate.getPlaceholderChain(ph, domain);
    }

    /**
     * The four getDefaultAssignments overloads differ only in whether a target date and a
     * PageletModelRepository are supplied. Each forwards exactly the arguments it received, so
     * what stands in for an omitted date or repository is decided by the delegate.
     */
    @Override
    public Collection<? extends Assignment<Pagelet, ?>> getDefaultAssignments(Placeholder ph,
                    Domain domain, PageletModelRepository pageletModelRepository) {
        return delegate.getDefaultAssignments(ph, domain, pageletModelRepository);
    }

    @Override
    public Collection<? extends Assignment<Pagelet, ?>> getDefaultAssignments(Placeholder ph, Domain domain, Date targetDate, PageletModelRepository pageletModelRepository) {
        return delegate.getDefaultAssignments(ph, domain, targetDate, pageletModelRepository);
    }

    @Override
    public Collection<? extends Assignment<Pagelet, ?>> getDefaultAssignments(Placeholder ph,
                    Domain domain) {
        return delegate.getDefaultAssignments(ph, domain);
    }

    @Override
    public Collection<? extends Assignment<Pagelet, ?>> getDefaultAssignments(Placeholder ph, Domain domain, Date targetDate) {
        return delegate.getDefaultAssignments(ph, domain, targetDate);
    }

    public Collection<? extends Placeholder> getPageletPlaceholdersByPagelet(Pagelet pagelet, LocaleInformation localeInformation) {
        return delegate.getPageletPlaceholdersByPagelet(pagelet, localeInformation);
    }

    public Collection<? extends PlaceholderDefinition> getPlaceholderDefinitionsByPagelet(Pagelet pagelet, LocaleInformation localeInformation) {
        return delegate.getPlaceholderDefinitionsByPagelet(pagelet, localeInformation);
    }

    public Collection<? extends Placeholder> getInheritedPlaceholders(Pagelet page, LocaleInformation localeInformation) {
        return delegate.getInheritedPlaceholders(page, localeInformation);
    }

    public Collection<? extends ContentEntryPoint<?>> getSlotsAndPlaceholders(Pagelet page, PageletModelRepository pageletModelRepo, Domain domain) {
        return delegate.getSlotsAndPlaceholders(page, pageletModelRepo, domain);
    }

    /**
     * Shorter form of the method above: only the page and domain are passed, and the choice of
     * repository is left to the delegate.
     */
    public Collection<? extends ContentEntryPoint<?>> getSlotsAndPlaceholders(Pagelet page, Domain domain) {
        return delegate.getSlotsAndPlaceholders(page, domain);
    }

    public Collection<? extends ContentEntryPoint<?>> getPlaceholdersForSlot(ContentEntryPoint<Slot> slot, Domain domain, PageletModelRepository pageletModelRepository) {
        return delegate.getPlaceholdersForSlot(slot, domain, pageletModelRepository);
    }

    /**
     * Mirrors the page-level pair: the three-argument form passes the caller's repository through,
     * this one leaves it to the delegate.
     */
    public Collection<? extends ContentEntryPoint<?>> getPlaceholdersForSlot(ContentEntryPoint<Slot> slot, Domain domain) {
        return delegate.getPlaceholdersForSlot(slot, domain);
    }

    public Collection<? extends Placeholder> getPlaceholdersForPlaceholder(final Placeholder placeholder, final Domain domain, PageletModelRepository pageletModelRepository) {
        return delegate.getPlaceholdersForPlaceholder(placeholder, domain, pageletModelRepository);
    }

    public Collection<? extends Placeholder> getPlaceholdersForPlaceholder(final Placeholder placeholder, final Domain domain) {
        return delegate.getPlaceholdersForPlaceholder(placeholder, domain);
    }

    public Collection<Pagelet> getPlaceholderTemplateInheritancePath(Placeholder ph) {
        return delegate.getPlaceholderTemplateInheritancePath(ph);
    }

    /**
     * Which of the two getPageletPlaceholderByAssignment overloads runs is chosen at compile time
     * from the static type of the assignment. A SlotPageletAssignment yields a general
     * Placeholder, while a PageletPlaceholderAssignment yields a NoneOverridingPlaceholder.
     */
    public Placeholder getPageletPlaceholderByAssignment(final SlotPageletAssignment assignment, final PlaceholderDefinition phDef) {
        return delegate.getPageletPlaceholderByAssignment(assignment, phDef);
    }

    public NoneOverridingPlaceholder getPageletPlaceholderByAssignment(final PageletPlaceholderAssignment assignment, final PlaceholderDefinition phDef) {
        return delegate.getPageletPlaceholderByAssignment(assignment, phDef);
    }

    public Collection<? extends Placeholder> getMappedPlaceholders(final Collection<Placeholder> placeholders) {
        return delegate.getMappedPlaceholders(placeholders);
    }

    public Collection<Slot> getMappedSlots(final Collection<Slot> slots) {
        return delegate.getMappedSlots(slots);
    }

    /**
     * Accepts a collection of any element type and returns one that is likewise untyped; which
     * items are kept is decided entirely by the delegate.
     */
    public Collection<?> getPlaceholdersOnly(final Collection<?> items) {
        return delegate.getPlaceholdersOnly(items);
    }

    @Override
    public Slot getTargetSlot(PlaceholderDefinition phd) {
        return delegate.getTargetSlot(phd);
    }

    public boolean areRelated(ComponentKey componentKey, PlaceholderDefinition oldPH, PlaceholderDefinition newPH) {
        return delegate.areRelated(componentKey, oldPH, newPH);
    }

    /**
     * Unlike the other methods this does not go through the delegate: each call creates a new
     * PositionableHelper for PlaceholderDefinitionPO objects in the pagelet's own domain, keyed by
     * the column name of the template ID attribute. A null pagelet fails with a
     * NullPointerException at getDomain() before any helper is built.
     */
    public PositionableHelper<Pagelet, PlaceholderDefinitionPO> getPositionableHelper(Pagelet pagelet) {
        return PositionableHelper.newInstance(pagelet, PlaceholderDefinitionPO.class, pagelet.getDomain(),
                        PlaceholderDefinitionPO.templateIDAttribute.getColumnName());
    }
}
