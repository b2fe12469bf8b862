// Stand-in for the host platform's base of factories of repository extensions of a repository business object.
package com.cyrinor.component.repository.capi;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

public abstract class AbstractDomainRepositoryBOExtensionFactory extends AbstractBusinessObjectExtensionFactory<RepositoryBO>
{
    @Override
    public abstract BusinessObjectExtension<RepositoryBO> createExtension(RepositoryBO repository);

    public abstract String getExtensionID();

    @Override
    public Class<RepositoryBO> getExtendedType()
    {
        return RepositoryBO.class;
    }
}
