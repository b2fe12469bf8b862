// Stand-in for the host platform's base of repository extensions of a repository business object: the repository's ID and domain.
package com.cyrinor.component.repository.capi;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

public abstract class AbstractDomainRepositoryBOExtension extends AbstractBusinessObjectExtension<RepositoryBO>
{
    protected AbstractDomainRepositoryBOExtension(String extensionID, RepositoryBO extendedObject)
    {
        super(extensionID, extendedObject);
    }

    /**
     * @return the ID of the extended repository
     */
    public String getRepositoryID()
    {
        return getExtendedObject().getID();
    }

    /**
     * @return the domain of the extended repository (the repository's ID is its domain's UUID)
     */
    public Domain getDomain()
    {
        return NamingMgr.getManager(DomainMgr.class).getDomainByUUID(getExtendedObject().getID());
    }
}
