package com.cyrinor.sellside.enterprise.pipelet.pagelet;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;

import java.util.Collection;
import java.util.Objects;
import java.util.TreeMap;

import javax.inject.Inject;

public class GetRepositoriesContainingSharedRepository extends Pipelet
{
    @Inject
    private MVCatalogMgr repositoryMgr;
    
    @Inject
    private OrganizationStructureMgr organizationMgr;
    
    @Inject
    private ContentSharingProvider sharingProvider;
    
    @Override
    public int execute(PipelineDictionary dict) 
                throws PipeletExecutionException
    {
        Repository sharedRepository = (Repository)dict.getRequired("SharedRepository");
        Repository sharingReceiver = (Repository)dict.getRequired("SharingRepository");
        
        dict.put("Repositories", getDependingSharings(sharedRepository, sharingReceiver));
        
        return PIPELET_NEXT;
    }
    
    /**
     * Returns a collection of repositories that have a dependency to the passed sharedRepository
     * and the responsibility of the given targetRepository.
     * 
     * The result is naturally sorted reverse to the dependency depth. 
     * 
     * @param sharedRepository repository that is part of the search
     * @param targetRepository repository used as base for the search
     * @return collection of repositories sorted by dependency depth
     */
    protected Collection<Repository> getDependingSharings(Repository sharedRepository, Repository targetRepository)
    {
        // Keys order repositories deepest first, then by domain name, so the returned values come
        // out in that order. Two target domains with the same depth and name share a key, and the
        // later one replaces the earlier.
        TreeMap<Key, Repository> sortedRepositories = new TreeMap<>();
        
        // find all domains of sharing repositories that are dependent from sharedRepository
        for (Domain sharingTargetDomain : sharingProvider.getSharingTargetDomains(sharedRepository.getRepositoryDomain()))
        {
            // check each receiver domain if it depends from the targetRepository
            int depth = getDomainDependencyDepth(targetRepository, sharingTargetDomain);
            
            // A negative depth means the target domain cannot be reached from targetRepository, so
            // it is left out.
            if (depth >= 0)
            {
                // provide receiver repository sorted by dependency depth
                Repository subRepository = repositoryMgr.getRepositoryByRepositoryDomain(sharingTargetDomain);
                sortedRepositories.put(new Key(depth, sharingTargetDomain.getDomainName()), subRepository);
            }
        }
        
        // The values come back in key order as a view of the map, not a separate list.
        return sortedRepositories.values();
    }
    
    /**
     * returns the dependency depth of the childDomain in repository baseRepository. A return value
     * that is less than 0 means that the childDomain is not part of the baseRepository. The
     * depth itself is a set of organization hierarchy stages between the baseRepository and the childDomain.
     * A dependency depth of 0 means that the baseRepository can access the childDomain directly.
     * 
     * @param baseRepository repository that is the base for the dependency search
     * @param childDomain domain that is searched in baseRepository 
     * @return dependency depth as integer number or <0 if domain is not part of the repository
     */
    protected int getDomainDependencyDepth(Repository baseRepository, Domain childDomain)
    {
        int depth = 0;

        // start from repository type
        Domain baseDomain;
        // Repositories with type code 21 start the walk at their owning domain. All others start
        // at their own repository domain.
        if (baseRepository.getTypeCode() == 21)
        {
            baseDomain = baseRepository.getOwningDomain();
        }
        else
        {
            baseDomain = baseRepository.getRepositoryDomain();
        }
    
        // scan for sub domains 
        while (!baseDomain.equals(childDomain))
        {
            Domain next;
            // Organizations are looked up first. The repository lookup is used only when the
            // domain belongs to no organization.
            Organization org = organizationMgr.getOrganizationByOrganizationDomain(childDomain);
            if (org != null)
            {
                next = org.getOwningDomain();
            }
            else
            {
                Repository rep = repositoryMgr.getRepositoryByRepositoryDomain(childDomain);
                if (rep != null)
                {
                    next = rep.getOwningDomain();
                    
                    // start last organization level: decrement depth
                    if (rep.getTypeCode() == 21)
                    {
                        // This cancels the increment below, so a type 21 repository step adds
                        // nothing. For example, a child of type 21 owned directly by the base
                        // domain gives -1 + 1 = 0.
                        depth--;
                    }
                }
                else
                {
                    // A domain that is neither an organization nor a repository is outside the
                    // hierarchy.
                    return -1;
                    
                }
            }
            
            // A domain that owns itself is a root. Stopping here ends a walk that never meets the
            // base domain.
            if (next.equals(childDomain))
            {
                return -1;
            }
            else
            {
                childDomain = next;
                depth++; 
            }
        }
        
        return depth;
    }
    
    /**
     * Sort key for getDependingSharings. The depth stored in it is always 0 or more.
     */
    private static class Key implements Comparable<Key>
    {
        private int depth;
        private String name;
        
        public Key(int depth,String name)
        {
            this.depth = depth;
            this.name = name;
        }
        
        @Override
        public int compareTo(Key o)
        {
            if (this.depth == o.depth)
            {
                return this.name.compareTo(o.name);
            }
            else
            {
                // Larger depths sort first. For depth 3 against depth 1, 1 - 3 = -2, so the depth
                // 3 key comes first.
                return o.depth - this.depth;
            }
        }
        
        @Override
        public boolean equals(Object o)
        {
            // Equality follows compareTo, and hashCode uses the same two fields, so the map and
            // equals agree.
            return this.compareTo((Key)o)==0;
        }
        
        @Override
        public int hashCode()
        {
            return Objects.hash(depth, name);
        }
        
        @Override
        public String toString()
        {
            return "("+ depth + ", " + name + ")";
        }
    }
}
