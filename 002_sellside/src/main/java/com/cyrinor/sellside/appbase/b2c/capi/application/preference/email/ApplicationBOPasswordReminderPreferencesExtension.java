package com.cyrinor.sellside.appbase.b2c.capi.application.preference.email;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.preference.PreferenceException;
import com.cyrinor.component.application.capi.ApplicationBO;

/**
 * BO extension for access to application/context-specific password reminder email preferences.
 */
public interface ApplicationBOPasswordReminderPreferencesExtension extends BusinessObjectExtension<ApplicationBO>
{
    /**
     * The extension id
     */
    String EXTENSION_ID = "PasswordReminderPreferences";

    /**
     * The email subject for password reminder email service.<br>
     * Required preference: true
     * Preference type: String
     * Preference domain: Shop, Shared
     * Preference context: Global, Application
     * Stage handling: Shared
     *
     * @return the email subject
     */
    String getSubject() throws PreferenceException;

    /**
     * The email sender for password reminder email service.<br>
     * Required preference: true
     * Preference type: Email address
     * Preference domain: Shop, Shared
     * Preference context: Global, Application
     * Stage handling: Shared
     *
     * @return the default email sender
     */
    String getSender() throws PreferenceException;

    /**
     * The email template for password reminder email service.<br>
     * Required preference: true
     * Preference type: Email template
     * Preference domain: Shop, Shared
     * Preference context: Global, Application
     * Stage handling: Shared
     *
     * @return the email template path
     */
    String getTemplate() throws PreferenceException;

    /**
     * The lifetime of a password reminder link.<br>
     * Required preference: true
     * Preference type: Integer
     * Preference domain: Shop, Shared
     * Preference context: Global, Application
     * Stage handling: Shared
     *
     * @return the lifetime of a password reminder link
     */
    int getReminderLinkLifetime() throws PreferenceException;

    /**
     * Enumerator for valid password reminder email preference names
     */
    enum PreferenceName
    {
        SUBJECT("PasswordReminderEmailSubject"), SENDER("PasswordReminderEmailFrom"), TEMPLATE("PasswordReminderEmailTemplate"), LIFETIME("PasswordReminderLinkLifeTime");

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
