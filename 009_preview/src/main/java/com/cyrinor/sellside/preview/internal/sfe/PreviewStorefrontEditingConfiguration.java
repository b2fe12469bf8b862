package com.cyrinor.sellside.preview.internal.sfe;

import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectPrimaryKey;

import java.io.Serializable;

/**
 * Serializable Value Object Class for PreviewStorefrontEditingConfiguration.
 *
 */
public class PreviewStorefrontEditingConfiguration implements Serializable
{

    /**
     * Generated serialVersionUID.
     */
    private static final long serialVersionUID = 1766524637047028721L;

    private String backofficeUserId;

    private String managementApplicationBOId;

    private BusinessObjectPrimaryKey authorizationObjectPK;


    /**
     * @param backofficeUserId ID of the backoffice user
     * @param managementApplicationBOId ID of the management application
     * @param authorizationObjectPK primary key of the authorization object
     */
    public PreviewStorefrontEditingConfiguration(String backofficeUserId, String managementApplicationBOId, BusinessObjectPrimaryKey authorizationObjectPK)
    {
        super();
        this.backofficeUserId = backofficeUserId;
        this.managementApplicationBOId = managementApplicationBOId;
        this.authorizationObjectPK = authorizationObjectPK;

    }


    /**
     * @return the backofficeUserId
     */
    public String getBackofficeUserId()
    {
        return backofficeUserId;
    }


    /**
     * @return the managementApplicationBOId
     */
    public String getManagementApplicationBOId()
    {
        return managementApplicationBOId;
    }


    /**
     * @return the authorizationObjectPK
     */
    public BusinessObjectPrimaryKey getAuthorizationObjectPK()
    {
        return authorizationObjectPK;
    }


    /**
     * @param authorizationObjectPK the authorizationObjectPK to set
     */
    public void setAuthorizationObjectPK(BusinessObjectPrimaryKey authorizationObjectPK)
    {
        this.authorizationObjectPK = authorizationObjectPK;
    }


    /**
     * Constructs an ID for this instance from the management application ID and the backoffice user ID.
     *
     * @return The new ID for this instance
     *
     */
    public String getID()
    {
        return (managementApplicationBOId + '|' + backofficeUserId);
    }

}
