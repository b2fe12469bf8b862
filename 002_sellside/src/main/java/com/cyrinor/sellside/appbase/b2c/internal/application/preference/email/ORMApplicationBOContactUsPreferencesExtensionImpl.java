package com.cyrinor.sellside.appbase.b2c.internal.application.preference.email;

import com.cyrinor.beehive.core.capi.domain.AbstractPersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.sellside.appbase.b2c.capi.application.preference.email.ApplicationBOContactUsPreferencesExtension;

/**
 * The ORM implementation of the extension
 * <code>ApplicationBOContactUsPreferencesExtension</code>.
 *
 *
 */
public class ORMApplicationBOContactUsPreferencesExtensionImpl extends AbstractPersistentObjectBOExtension<ApplicationBO>
                implements ApplicationBOContactUsPreferencesExtension
{

    private static DomainPreferenceMgr domainPreferenceMgr = NamingMgr.getManager(DomainPreferenceMgr.class);

    /**
     * Instantiates a new ORM application bo contact us preferences extension impl.
     *
     * @param extensionID
     *            the extension id
     * @param extendedObject
     *            the extended object
     */
    public ORMApplicationBOContactUsPreferencesExtensionImpl(final String extensionID, final ApplicationBO extendedObject)
    {
        super(extensionID, extendedObject);
    }

    /**
     * Get the template used for sending the e-mail about inquiries to our Contact Us page.
     *
     * @return The email template.
     * @throws PreferenceException
     *  when an error occurred during the preference lookup
     */
    @Override
    public String getTemplate() throws PreferenceException
    {
        return domainPreferenceMgr.getStringPreference(PreferenceName.TEMPLATE.getPreferenceName(), getPersistentObject().getDomain());
    }

    /**
     * Get the from email address used for sending the e-mail about inquiries to our Contact Us page.
     *
     * @return The email from address.
     * @throws PreferenceException
     *  when an error occurred during the preference lookup
     */
    @Override
    public String getFrom() throws PreferenceException
    {
        return domainPreferenceMgr.getStringPreference(PreferenceName.FROM.getPreferenceName(), getPersistentObject().getDomain());
    }

    /**
     * Get the to email address used for sending the e-mail about inquiries to our Contact Us page.
     *
     * @return The email to address.
     * @throws PreferenceException
     *  when an error occurred during the preference lookup
     */
    @Override
    public String getTo() throws PreferenceException
    {
        return domainPreferenceMgr.getStringPreference(PreferenceName.TO.getPreferenceName(), getPersistentObject().getDomain());
    }

}
