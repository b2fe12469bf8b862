// Stand-in for the host platform's pagelet entry point: a page or include into which pagelets are assigned.
package com.cyrinor.component.pmc.capi.pagelet;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;

import java.util.Collection;
import java.util.Date;

public interface PageletEntryPoint extends ContentEntryPoint<PageletEntryPoint>, PersistentObject
{
    String getId();

    @Override
    String getUUID();

    Domain getDomain();

    String getResourceSetId();

    String getDisplayName();

    String getDisplayName(LocaleInformation locale);

    String getDescription(LocaleInformation locale);

    boolean isPage();

    boolean isDynamic();

    boolean isIdenticalWith(PersistentObject other);

    Collection<PageletAssignment<PageletEntryPoint>> getPageletAssignments(Date date, Domain domain);

    Collection<PageletAssignment<PageletEntryPoint>> getPageletAssignments(Date date, PageletModelRepository repository);

    @Override
    Collection<PageletAssignment<PageletEntryPoint>> getPageletAssignments(Date date, Domain domain,
                    PageletModelRepository repository);

    Collection<Pagelet> getPagelets(Date date);

    Collection<Pagelet> getPagelets(Date date, Domain domain, PageletModelRepository repository);

    PageletEntryPoint getParentPageletEntryPoint(Domain domain, PageletModelRepository repository);

    Collection<? extends PageletEntryPoint> getSubPageletEntryPoints(Domain domain, PageletModelRepository repository);
}
