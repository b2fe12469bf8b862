// Stand-in for the host platform's approval record of a product: status, product data and last change.
package com.cyrinor.component.product.capi.approval;

import java.util.Date;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public interface ProductApprovalBO extends BusinessObject
{
    /**
     * The states of the product approval workflow.
     */
    enum ProductApprovalBOEnum
    {
        EDIT,
        REVIEW
    }

    ProductApprovalBOEnum getApprovalStatus();

    void setApprovalStatus(ProductApprovalBOEnum status);

    void setProductData(String productData);

    void setLastChangeDate(Date lastChangeDate);

    void setLastChangeUserID(String userID);
}
