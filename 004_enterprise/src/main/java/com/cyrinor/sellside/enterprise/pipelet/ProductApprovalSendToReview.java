/*
 * Moves a product into the review step of product approval. It reads the product's current hash
 * from its approval extension, fetches the approval record through the current application's
 * repository, and either creates a record in REVIEW status or moves an existing EDIT record to
 * REVIEW. In both changed cases the hash, change date and, when given, the user id are written.
 * Records in any other status are left as they are.
 */
package com.cyrinor.sellside.enterprise.pipelet;

import com.cyrinor.beehive.pipeline.capi.annotation.Attribute;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNode;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeInput;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeOutput;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.approval.ProductApprovalBO;
import com.cyrinor.component.product.capi.approval.ProductApprovalBORepository;
import com.cyrinor.component.product.capi.approval.ProductBOApprovalExtension;

import java.util.Date;

import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * Marked transactional, so the record creation and the field updates run together in one
 * transaction.
 */
@PipelineNode(type = PipelineNode.Types.Node, transactional = true, attributes = { @Attribute(name = "Group", value = "Product Approval") })
public class ProductApprovalSendToReview {

    @Inject
    private CurrentApplicationBOProvider applicationBOProvider;
    
    @PipelineNodeOutput(name = "Success")
    protected Output success;

    @PipelineNodeInput(name = "Input")
    public Output execute(Input input) {

        // The extension registered under "Approval" is assumed to be the approval extension; its
        // hash is the value stored as the record's product data.
        ProductBOApprovalExtension ae = (ProductBOApprovalExtension) input.getProductBO().getExtension("Approval");
        String data = ae.getProductBOHash();
        ApplicationBO applicationBO = applicationBOProvider.get();
        ProductApprovalBORepository repository = (ProductApprovalBORepository) applicationBO
                        .getRepository("ProductApprovalBORepository");

        ProductApprovalBO productApprovalBO = repository.getProductApprovalBO(input.getProductBO());

        if (productApprovalBO == null) {
            // A product without a record gets one created directly in REVIEW status, holding the
            // current hash.
            productApprovalBO = repository.createProductApprovalBO(input.getProductBO(),
                            ProductApprovalBO.ProductApprovalBOEnum.REVIEW, data);
            updateValues(input.getUserId(), data, productApprovalBO);
        } else {

            // check if the status is edit and then update the status
            if (productApprovalBO.getApprovalStatus() == ProductApprovalBO.ProductApprovalBOEnum.EDIT) {
                productApprovalBO.setApprovalStatus(ProductApprovalBO.ProductApprovalBOEnum.REVIEW);
                updateValues(input.getUserId(), data, productApprovalBO);
            }
        }
        return success;
    }

    // Writes the current hash, the current time as change date and, when present, the user id onto
    // the record.
    private void updateValues(String userId, String data, ProductApprovalBO productApprovalBO) {

        productApprovalBO.setProductData(data);
        productApprovalBO.setLastChangeDate(new java.util.Date());
        // A null user id keeps whatever user id the record already has.
        if (userId != null) {
            productApprovalBO.setLastChangeUserID(userId);
        }
    }

    protected static interface Output {

    }

    // Inputs the pipeline supplies; the product is required, while the user id may be null.
    protected static interface Input {

        ProductBO getProductBO();

        /**
         * Can return the user id who notified a changed or performed the last change
         * 
         * @return user id as string
         */
        @Nullable
        String getUserId();
    }
}
