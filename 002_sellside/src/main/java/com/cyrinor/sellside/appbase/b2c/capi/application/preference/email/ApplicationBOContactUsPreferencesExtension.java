package com.cyrinor.sellside.appbase.b2c.capi.application.preference.email;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.preference.PreferenceException;
import com.cyrinor.component.application.capi.ApplicationBO;

/**
 * BO extension for access to application/context-specific contact us email preferences.
 */
public interface ApplicationBOContactUsPreferencesExtension extends BusinessObjectExtension<ApplicationBO>
{
    /**
     * The extension id
     */
    String EXTENSION_ID = "ContactUsPreferences";

    /**
     * The email template for contacting the User Account Administrator service.<br>
     * Required preference: false
     * Preference type: Email template
     * Preference domain: Shop, Shared
     * Preference context: Global, Application
     * Stage handling: Shared
     *
     * @return the email template path
     */
    String getTemplate() throws PreferenceException;

    /**
     * The email sender for contacting the User Account Administrator service.<br>
     * Required preference: true
     * Preference type: Email address
     * Preference domain: Shop, Shared
     * Preference context: Global, Application
     * Stage handling: Shared
     *
     * @return the default email sender
     */
    String getFrom() throws PreferenceException;

    /**
     * The email recipient for contacting the User Account Administrator service.<br>
     * Required preference: true
     * Preference type: Email address
     * Preference domain: Shop, Shared
     * Preference context: Global, Application
     * Stage handling: Shared
     *
     * @return the default email recipient
     */
    String getTo() throws PreferenceException;

    /**
     * Enumerator for valid Contact Us email preference names
     */
    enum PreferenceName
    {
        FROM("ContactFormUserServiceEmailFrom"), TEMPLATE("ContactFormUserServiceEmailTemplate"), TO("ContactFormUserServiceEmailTo");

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
