package com.cyrinor.sellside.pmc.capi;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.component.foundation.capi.assignment.Assignment;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.Placeholder;
import com.cyrinor.component.pmc.capi.pagelet.PlaceholderDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.NoneOverridingPlaceholder;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.OverridingPlaceholder;

import java.util.Collection;
import java.util.Date;
import java.util.SortedSet;

/**
 * Utility methods for working with {@link Placeholder}.
 *
 *
 */
public interface PlaceholderUtils
{

    /**
     * Returns all placeholders that are linked to the given {@code placeholder}.
     */
    public Collection<Placeholder> getPlaceholderChain(NoneOverridingPlaceholder placeholder, Domain domain);

    /**
     * Get all default assignments of the given {@code placeholder}.
     *
     * @param placeholder
     *            used to get the default assignment
     * @param domain
     *            used to get the pagelet models
     * @param pmr
     *            used to get the pagelet models
     * @return default assignments of the {@code placeholder}
     */
    public Collection<? extends Assignment<Pagelet, ?>> getDefaultAssignments(Placeholder placeholder, Domain domain,
                                                                              PageletModelRepository pmr);

    /**
     * Get all default assignments of the given {@code placeholder}.
     *
     * @param placeholder
     *            used to get the default assignment
     * @param domain
     *            used to get the pagelet models
     * @param now
     *            used as current date
     * @param pmr
     *            used to get the pagelet models
     * @return default assignments of the {@code placeholder}
     */
    public Collection<? extends Assignment<Pagelet, ?>> getDefaultAssignments(Placeholder placeholder, Domain domain,
                                                                              Date now, PageletModelRepository pmr);

    /**
     * Get all default assignments of the given {@code placeholder}.
     *
     * @param placeholder
     *            used to get the default assignment
     * @param root
     *            used to get the pagelet models
     * @return default assignments of the {@code placeholder}
     */
    public Collection<? extends Assignment<Pagelet, ?>> getDefaultAssignments(Placeholder placeholder, Domain root);

    /**
     * Get all default assignments of the given {@code placeholder}.
     *
     * @param placeholder
     *            used to get the default assignment
     * @param root
     *            used to get the pagelet models
     * @param now
     *            used as current date
     * @return default assignments of the {@code placeholder}
     */
    public Collection<? extends Assignment<Pagelet, ?>> getDefaultAssignments(Placeholder placeholder, Domain root,
                                                                              Date now);

    /**
     * Returns the first matching overriding placeholder for the given {@link NoneOverridingPlaceholder}, or
     * <code>null</code>.
     *
     * @param domain
     *            Selects this domain and its parents.
     * @param placeholder
     *            The placeholder to retrieve the override for.
     */
    public OverridingPlaceholder findOverriding4Placeholder(SortedSet<Domain> domain,
                                                            NoneOverridingPlaceholder placeholder);

    /**
     * Finds an overriding placeholder for the given slot.
     *
     * @param domain
     *            Domains to check for overriding.
     * @param slot
     *            The slot to get the overriding placeholder for.
     * @return A matching placeholder or null if no overriding has been found.
     */
    public OverridingPlaceholder findOverriding4Slot(SortedSet<Domain> domain, Slot slot);

    /**
     * Returns the target slot for a given placeholder definition.
     *
     * @param pds
     *            A placeholder definition.
     * @return The slot into which this definition will be instantiated.
     */
    public Slot getTargetSlot(PlaceholderDefinition pds);

}
