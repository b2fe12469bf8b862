package com.cyrinor.sellside.enterprise.capi.auditing;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.auditing.capi.audititem.AuditItemBO;
import com.cyrinor.component.auditing.capi.audititem.AuditedItemAttributeChange;

import java.util.Date;
import java.util.Set;

/**
 * Enterprise specific auditing extension
 *
 * @param <T>
 *  The {@link AuditItemBO} type this extension applies to.
 */
public interface AuditItemBODisplayExtension<T extends AuditItemBO> extends BusinessObjectExtension<T>
{
    /**
     * The extension ID.
     */
    String EXTENSION_ID = "AuditItemBODisplay";

    /**
     * @return the user ID
     */
    String getUserID();

    /**
     * Returns the application name (for the UI, the substitution in the properties is already performed).
     *
     * @return the application name
     */
    String getApplicationName();

    /**
     * @return the creation date
     */
    Date getCreationDate();

    /**
     * @return the date
     */
    Date getEventDate();

    /**
     * @return the type of the audited object
     */
    String getObjectType();

    /**
     * Returns the action type (for the UI, the substitution in the properties is already performed).
     *
     * @return the action type
     */
    String getActionType();

    /**
     * @return the comment
     */
    String getComment();

    /**
     * @return the audit attribute changes
     */
    Set<AuditedItemAttributeChange> getAuditAttributeChanges();
}
