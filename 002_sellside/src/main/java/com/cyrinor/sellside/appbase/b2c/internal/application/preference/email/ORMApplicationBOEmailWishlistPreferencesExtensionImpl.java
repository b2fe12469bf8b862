/*
 * Reads the wishlist email subject and template as string preferences of the domain that the
 * extended application belongs to. Both getters follow one pattern: they ask the shared preference
 * manager for a named preference in that domain and turn a PreferenceException into a null result.
 * Nothing is stored in the instance, so each call queries the manager again, and callers must be
 * ready for null.
 */
package com.cyrinor.sellside.appbase.b2c.internal.application.preference.email;

import com.cyrinor.beehive.core.capi.domain.AbstractPersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.sellside.appbase.b2c.capi.application.preference.email.ApplicationBOEmailWishlistPreferencesExtension;

/**
 * The Class ORMApplicationBOEmailWishlistPreferencesExtensionImpl is the ORM
 * implementation of the extension
 * <code>ApplicationBOEmailWishlistPreferencesExtension</code>.
 *
 *
 */
public class ORMApplicationBOEmailWishlistPreferencesExtensionImpl extends
                AbstractPersistentObjectBOExtension<ApplicationBO> implements
                ApplicationBOEmailWishlistPreferencesExtension
{
    /**
     * Looked up once when the class is initialized and shared by every instance, so all lookups go
     * through the same manager.
     */
    private static DomainPreferenceMgr domainPreferenceMgr = NamingMgr
                    .getManager(DomainPreferenceMgr.class);

    /**
     * Instantiates a new ORM application bo email wishlist preferences extension impl.
     *
     * @param extensionID
     *            the extension id
     * @param extendedObject
     *            the extended object
     */
    public ORMApplicationBOEmailWishlistPreferencesExtensionImpl(final String extensionID,
                    final ApplicationBO extendedObject)
    {
        super(extensionID, extendedObject);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cyrinor.sellside.appbase.b2c.capi.application.preference.email.
     * ApplicationBOEmailWishlistPreferencesExtension#getSubject()
     */
    @Override
    public String getSubject()
    {
        String subject = null;
        try
        {
            // The value is looked up by the subject preference name in the domain of the extended
            // application's persistent object. Moving the extension to another application
            // therefore changes the value returned.
            subject = domainPreferenceMgr.getStringPreference(
                            PreferenceName.SUBJECT.getPreferenceName(), getPersistentObject()
                                            .getDomain());
        }
        catch (PreferenceException e)
        {
            // A failed lookup is returned as null instead of being thrown. Callers therefore get
            // null both here and whenever the manager itself returns null, and cannot tell the two
            // cases apart.
            subject = null;
        }
        return subject;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cyrinor.sellside.appbase.b2c.capi.application.preference.email.
     * ApplicationBOEmailWishlistPreferencesExtension#getTemplate()
     */
    @Override
    public String getTemplate()
    {
        String template = null;
        try
        {
            // The same lookup as getSubject, but keyed by the template preference name. It uses
            // the same domain, so subject and template always come from one domain.
            template = domainPreferenceMgr.getStringPreference(
                            PreferenceName.TEMPLATE.getPreferenceName(), getPersistentObject()
                                            .getDomain());
        }
        catch (PreferenceException e)
        {
            // As in getSubject, a failure becomes null rather than an exception.
            template = null;
        }
        return template;
    }
}
