/*
 * Supplies a preview extension for application business objects at the organization level, backed
 * by the channel named in the application's ContentSharingChannel preference. isApplicable accepts
 * an object only when the base check passes, the MasterPageEditing preference does not switch
 * editing off, and the preference value names a domain that resolves. createExtension reads the
 * same preference, maps that domain to its repository and wraps the repository in
 * ApplicationBOPreviewExtensionImpl. The MasterPageEditing check is shared with the channel-level
 * factory through a package-visible static method.
 */
package com.cyrinor.sellside.enterprise.internal.preview;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.preference.ApplicationPreference;
import com.cyrinor.beehive.core.capi.preference.ApplicationPreferenceMgr;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.sellside.enterprise.capi.application.AbstractLevelApplicationBOExtensionFactory;
import com.cyrinor.sellside.enterprise.capi.application.level.ApplicationLevel;
import com.cyrinor.sellside.enterprise.capi.application.level.OrganizationApplicationLevel;

import javax.inject.Inject;

public class ApplicationBOPreviewExtensionFactory
                extends AbstractLevelApplicationBOExtensionFactory<ApplicationBO, Organization>
{

    private static final Class<?> EXTENSION_CLASS = ApplicationBOPreviewExtensionImpl.class;

    private static final String EXTENSION_ID = "ManagementApplicationPreviewExtension";

    @Inject
    private ApplicationPreferenceMgr preferenceMgr;

    @Inject
    private DomainMgr domainMgr;

    @Inject
    private MVCatalogMgr mvcMgr;

    @Override
    public Class<ApplicationBO> getExtendedType()
    {
        return ApplicationBO.class;
    }

    @Override
    protected BusinessObjectExtension<ApplicationBO> createExtension(
                    ApplicationBO object, Organization org)
    {
        // The persisted Application is unwrapped through the PersistentObjectBOExtension; the cast
        // throws ClassCastException if that persistent object is not an Application.
        Application application = (Application)((PersistentObjectBOExtension)object
                        .getExtension(PersistentObjectBOExtension.class)).getPersistentObject();
        ApplicationPreference pref = preferenceMgr.getPreference("ContentSharingChannel", application);
        Domain domain = null;
        if (pref != null)
        {
            Logger.debug(this, "Using channel {} for Design View", pref.getStringValue());
            domain = domainMgr.getDomainByName(pref.getStringValue());
            // The domain named by the preference is mapped to its repository, which becomes the
            // extension's design view channel.
            Repository channel = mvcMgr.getRepositoryByRepositoryDomain(domain);
            return new ApplicationBOPreviewExtensionImpl(EXTENSION_ID, object, channel);
        }
        // Without a ContentSharingChannel preference no channel can be chosen, so no extension is
        // created.
        return null;
    }

    @Override
    public boolean isApplicable(BusinessObject object)
    {
        if (super.isApplicable(object))
        {
            Application application = (Application)((PersistentObjectBOExtension)object
                            .getExtension(PersistentObjectBOExtension.class)).getPersistentObject();

            // Master page editing is checked first; when it is off, the channel preference is
            // never read.
            if (!isMasterPageEditingEnabled(application, preferenceMgr))
            {
                return false;
            }

            ApplicationPreference pref = preferenceMgr.getPreference("ContentSharingChannel", application);
            Domain domain = null;
            if (pref != null)
            {
                domain = domainMgr.getDomainByName(pref.getStringValue());
            }

            // True only when the preference exists and its value names a known domain; a missing
            // preference and an unknown name both give false.
            return domain != null;
        }
        return false;
    }

    @Override
    protected boolean isSupportedLevel(ApplicationLevel<?> level)
    {
        // Only organization levels qualify here; channel levels are accepted by
        // ChannelApplicationBOPreviewExtensionFactory instead.
        return level instanceof OrganizationApplicationLevel;
    }

    /**
     * Editing counts as enabled when the MasterPageEditing preference is absent; otherwise
     * Boolean.valueOf decides, so "true" in any letter case gives true and any other text, such as
     * "yes" or "1", gives false.
     */
    static final boolean isMasterPageEditingEnabled(Application application, ApplicationPreferenceMgr preferenceMgr)
    {

        ApplicationPreference pref = preferenceMgr.getPreference("MasterPageEditing", application);
        return pref != null ? Boolean.valueOf(pref.getStringValue()) : true;
    }

}
