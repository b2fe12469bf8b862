/*
 * Connects AuditItemBO to its enterprise display extension within the business-object extension
 * framework. The factory reports AuditItemBO as the extended type and
 * AuditItemBODisplayExtension.EXTENSION_ID as the extension name. It builds a new
 * AuditItemBODisplayExtensionImpl for each audit item it is given.
 */
package com.cyrinor.sellside.enterprise.capi.auditing;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.auditing.capi.audititem.AuditItemBO;
import com.cyrinor.sellside.enterprise.internal.auditing.AuditItemBODisplayExtensionImpl;

/**
 * Produces the enterprise specific implementation for an AuditItem.
 *
 */
public class AuditItemBODisplayExtensionFactory extends AbstractBusinessObjectExtensionFactory<AuditItemBO>
{
    private static final Class<?> EXTENSION_CLASS = AuditItemBODisplayExtensionImpl.class;

    /**
     * The same id serves as the reported extension name and as the id given to each created
     * extension, so both always match.
     */
    private static final String EXTENSION_ID = AuditItemBODisplayExtension.EXTENSION_ID;

    /**
     * @see com.cyrinor.beehive.businessobject.capi.BusinessObjectExtensionFactory#createExtension(com.cyrinor.beehive.businessobject.capi.ExtensibleObject)
     */
    @Override
    public BusinessObjectExtension<AuditItemBO> createExtension(AuditItemBO theObject)
    {
        // Each call returns a fresh instance, because this factory caches nothing.
        return new AuditItemBODisplayExtensionImpl(EXTENSION_ID, theObject);
    }

    /**
     * @see com.cyrinor.beehive.businessobject.capi.BusinessObjectExtensionFactory#getExtensionName()
     */
    public String getExtensionName()
    {
        return EXTENSION_ID;
    }

    /**
     * @see com.cyrinor.beehive.businessobject.capi.BusinessObjectExtensionFactory#getExtendedType()
     */
    public Class<AuditItemBO> getExtendedType()
    {
        // Matches the generic parameter AuditItemBO.
        return AuditItemBO.class;
    }
}
