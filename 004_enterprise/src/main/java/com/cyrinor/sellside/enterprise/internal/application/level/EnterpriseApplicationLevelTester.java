/*
 * Decides the level of an application from its persistent data. It requires an ApplicationBOImpl
 * and finds the organization owning the application's domain, accepting only type codes 20 or 30.
 * It then follows the application's "DefaultRepository" domain to a repository. A repository with
 * type code 21 whose owning domain belongs to an organization yields an organization level for
 * that organization, and any other repository found yields a channel level. Each failed step
 * returns null, meaning no level.
 */
package com.cyrinor.sellside.enterprise.internal.application.level;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.internal.ApplicationBOImpl;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;
import com.cyrinor.sellside.enterprise.capi.application.level.ApplicationLevel;
import com.cyrinor.sellside.enterprise.capi.application.level.ApplicationLevelTester;
import com.cyrinor.sellside.enterprise.capi.application.level.ChannelApplicationLevel;
import com.cyrinor.sellside.enterprise.capi.application.level.OrganizationApplicationLevel;

public class EnterpriseApplicationLevelTester implements ApplicationLevelTester
{

    public static String COMPONENT_NAME = "cyrinor.enterprise.ApplicationLevelTester";

    @Override
    public ApplicationLevel<?> getApplicationLevel(ApplicationBO application)
    {
        // Only an ApplicationBOImpl exposes the extensible object read below, so any other
        // implementation gets null.
        if (!(application instanceof ApplicationBOImpl))
        {
            return null;
        }

        ApplicationBOImpl bo = (ApplicationBOImpl) application;
        Application app = (Application) bo.getExtensibleObject();

        Organization ent = ((OrganizationStructureMgr) NamingMgr.getManager(OrganizationStructureMgr.class)).getOrganizationByOrganizationDomain(app.getDomain());

        // only organizations of type code 20 or 30 are handled
        if ((ent == null) || ((ent.getTypeCode() != 20) && (ent.getTypeCode() != 30)))
        {
            return null;
        }

        // domain of the application's default repository
        Domain dataDomain = app.getRelatedDomain("DefaultRepository");

        if (dataDomain == null)
        {
            return null;
        }

        Repository ch = ((MVCatalogMgr) NamingMgr.getManager(MVCatalogMgr.class)).getRepositoryByRepositoryDomain(dataDomain);

        if (ch != null)
        {
            // Type code 21 switches to the owning organization; if that domain has no
            // organization, control falls through to the channel level.
            if (ch.getTypeCode() == 21)
            {
                Organization org = ((OrganizationStructureMgr) NamingMgr.getManager(OrganizationStructureMgr.class)).getOrganizationByOrganizationDomain(ch.getOwningDomain());

                if (org != null)
                {
                    return new OrganizationApplicationLevel(org);
                }
            }

            // Reached for any other type code, and for type 21 when no organization owns the
            // repository's domain.
            return new ChannelApplicationLevel(ch);
        }

        return null;
    }

}
