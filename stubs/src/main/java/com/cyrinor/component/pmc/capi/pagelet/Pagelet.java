// Stand-in for the host platform's pagelet: a configured component, page variant or template of the content model.
package com.cyrinor.component.pmc.capi.pagelet;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.util.Nameable;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public interface Pagelet extends ConfigurationParameterCtnr, ExtensibleObject, PersistentObject, Nameable
{
    String getId();

    @Override
    String getUUID();

    Domain getDomain();

    String getDisplayName();

    String getDisplayName(LocaleInformation locale);

    String getDefinitionQualifiedName();

    PageletDefinition getPageletDefinition();

    Boolean getBoolean(String name);

    Date getLastModified();

    User getAuthor();

    Date getValidFrom();

    Date getValidTo();

    boolean isActive();

    /**
     * @return whether the pagelet is active and valid now
     */
    boolean isOnline();

    boolean isPage();

    boolean isTemplate();

    /**
     * @return the template this pagelet inherits from, or null
     */
    Pagelet getParent();

    boolean hasParent();

    Collection<? extends Pagelet> getChildren(Domain domain);

    boolean hasChildren(Domain domain);

    Collection<? extends Pagelet> getChildPagelets(Domain domain);

    boolean hasChildPagelets(Domain domain);

    Collection<? extends Pagelet> getChildTemplates(Domain domain);

    boolean hasChildTemplates(Domain domain);

    Slot getSubSlot(String slotDefinitionQualifiedName);

    Iterator<Slot> createSubSlotsIterator();

    Iterator<PlaceholderDefinition> createPlaceholderDefinitionsIterator();

    int getPlaceholderDefinitionsCount();

    /**
     * @return the placeholders of this pagelet that do not override another placeholder
     */
    Iterator<Placeholder> createNoneOverridingPlaceholdersIterator();

    /**
     * @return the assignments of this pagelet to slots of parent pagelets
     */
    Iterator<SlotPageletAssignment> createParentSlotPageletAssignmentsIterator();
}
