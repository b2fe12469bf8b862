// Stand-in for the host platform's provider of content sharing between content repositories.
package com.cyrinor.component.pmc.capi.pagelet;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public interface ContentSharingProvider
{
    /**
     * The domains whose content is shared into a content repository, in the order they are looked at.
     */
    class Path implements Iterable<Domain>
    {
        private List<Domain> domains = Collections.emptyList();

        /**
         * Creates a path of the given class holding the domains in their order.
         */
        public static <T extends Path> T getInstance(Class<T> pathClass, Collection<Domain> domains)
                        throws InstantiationException, IllegalAccessException, InvocationTargetException
        {
            T path;
            try
            {
                path = pathClass.getDeclaredConstructor().newInstance();
            }
            catch(NoSuchMethodException e)
            {
                throw new InstantiationException(pathClass.getName() + " has no constructor without arguments");
            }
            ((Path)path).domains = Collections.unmodifiableList(new ArrayList<>(domains));
            return path;
        }

        @Override
        public Iterator<Domain> iterator()
        {
            return domains.iterator();
        }

        public int size()
        {
            return domains.size();
        }

        public Stream<Domain> stream()
        {
            return domains.stream();
        }
    }

    Path getSharingPath(Domain contentRepositoryDomain);

    Domain getContentRepositoryDomainByCurrentApplication();

    Domain getContentRepositoryDomainByApplication(Application application);

    Application getManagementApplicationByContentRepositoryDomain(Domain contentRepositoryDomain);

    Collection<Domain> getSharingTargetDomains(Domain contentRepositoryDomain);

    Collection<Domain> getSharingTargetDomainsSorted(Domain contentRepositoryDomain);
}
