package com.cyrinor.sellside.appbase.b2c.capi.application.preference.email;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;

/**
 * BO extension for access to application/context-specific Email Wish List preferences.
 *
 * @deprecated a more generic class is available to access application/context-specific preferences @see
 *             {@link PreferenceManagerBO}
 */
@Deprecated
public interface ApplicationBOEmailWishlistPreferencesExtension extends BusinessObjectExtension<ApplicationBO>
{
    /**
     * The extension id
     */
    String EXTENSION_ID = "EmailWishlistPreferences";

    /**
     * The email subject for email wish list service.<br>
     * Required preference: true
     * Preference type: String
     * Preference domain: Shop, Shared
     * Preference context: Global, Application
     * Stage handling: Shared
     *
     * @return the email subject
     *
     * @deprecated a more generic class is available to access application/context-specific preferences @see
     *             {@link PreferenceManagerBO}
     */
    @Deprecated
    String getSubject();

    /**
     * The email template for email wish list service.<br>
     * Required preference: true
     * Preference type: Email template
     * Preference domain: Shop, Shared
     * Preference context: Global, Application
     * Stage handling: Shared
     *
     * @return the email template
     *
     * @deprecated a more generic class is available to access application/context-specific preferences @see
     *             {@link PreferenceManagerBO}
     */
    @Deprecated
    String getTemplate();

    /**
     * Enumerator for valid Email Wish List preference names
     */
    enum PreferenceName
    {
        SUBJECT("WishlistEmailSubject"), TEMPLATE("WishlistEmailTemplate");

        private String preferenceName;

        PreferenceName(String preferenceName)
        {
            this.preferenceName = preferenceName;
        }

        public String getPreferenceName()
        {
            return preferenceName;
        }
    }

}
