// Stand-in for the host platform's audit reference to an application: its URL identifier and site name.
package com.cyrinor.component.auditing.capi.ref.objects;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.auditing.capi.ref.AuditObjectRef;

public class AuditApplicationRef implements AuditObjectRef<Application>
{
    private final String urlIdentifier;

    private final String siteName;

    public AuditApplicationRef(String urlIdentifier, String siteName)
    {
        this.urlIdentifier = urlIdentifier;
        this.siteName = siteName;
    }

    /**
     * @return the referenced application, or null if its site or the application no longer exists
     */
    public Application getApplication()
    {
        Domain site = NamingMgr.getManager(DomainMgr.class).getDomainByName(siteName);
        if (site == null)
        {
            return null;
        }
        return NamingMgr.getManager(ApplicationMgr.class).getApplicationByUrlID(site, urlIdentifier);
    }

    /**
     * @return the reference as text; the host's audit serialization builds it
     */
    public String getRefString()
    {
        throw new UnsupportedOperationException("host engine");
    }
}
