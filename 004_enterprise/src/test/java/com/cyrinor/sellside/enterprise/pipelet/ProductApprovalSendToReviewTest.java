/*
 * Tests a node that sends a product to review. The node gets the approval repository from the
 * current application BO through an injected provider. When no approval exists, it creates one in
 * REVIEW with the product's hash and sets product data, change date and user. When an approval is
 * in EDIT, it sets that approval to REVIEW and stores the hash. An approval already in REVIEW is
 * left untouched. Every case shown returns the node's success output, which setup fills with an
 * empty implementation so that results can be compared by identity.
 */
package com.cyrinor.sellside.enterprise.pipelet;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.approval.ProductApprovalBO;
import com.cyrinor.component.product.capi.approval.ProductApprovalBO.ProductApprovalBOEnum;
import com.cyrinor.component.product.capi.approval.ProductApprovalBORepository;
import com.cyrinor.component.product.capi.approval.ProductBOApprovalExtension;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProductApprovalSendToReviewTest
{
    /**
     * Returned by the application BO under ProductApprovalBORepository; for products without a
     * stubbed approval it returns null.
     */
    private final ProductApprovalBORepository repository = mock(ProductApprovalBORepository.class);

    private final ProductApprovalSendToReview node = new ProductApprovalSendToReview();

    @BeforeEach
    void setUpHost()
    {
        ApplicationBO applicationBO = mock(ApplicationBO.class);
        when(applicationBO.getRepository("ProductApprovalBORepository")).thenReturn(repository);
        CurrentApplicationBOProvider provider = mock(CurrentApplicationBOProvider.class);
        when(provider.get()).thenReturn(applicationBO);
        NamingMgr.register(CurrentApplicationBOProvider.class, provider);
        NamingMgr.injectMembers(node);
        // The success output is assigned after injection, and the tests compare results against
        // this same object.
        node.success = new ProductApprovalSendToReview.Output() {};
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * Builds a product whose Approval extension reports the given hash, which the node passes on
     * as the approval's product data.
     */
    private static ProductBO product(String hash)
    {
        ProductBOApprovalExtension approval = mock(ProductBOApprovalExtension.class);
        when(approval.getProductBOHash()).thenReturn(hash);
        ProductBO product = mock(ProductBO.class);
        when(product.getExtension("Approval")).thenReturn(approval);
        return product;
    }

    /**
     * Wraps the product and the user ID in an anonymous Input and runs the node with it.
     */
    private Object send(ProductBO product, String userId)
    {
        return node.execute(new ProductApprovalSendToReview.Input()
        {
            @Override
            public ProductBO getProductBO()
            {
                return product;
            }

            @Override
            public String getUserId()
            {
                return userId;
            }
        });
    }

    /**
     * Stubs an existing approval with the given status for the product; products without this call
     * have no approval at all.
     */
    private ProductApprovalBO approval(ProductBO product, ProductApprovalBOEnum status)
    {
        ProductApprovalBO approval = mock(ProductApprovalBO.class);
        when(approval.getApprovalStatus()).thenReturn(status);
        when(repository.getProductApprovalBO(product)).thenReturn(approval);
        return approval;
    }

    @Test
    void productsGoToReviewWithTheirCurrentData()
    {
        ProductBO fresh = product("h1");
        ProductApprovalBO created = mock(ProductApprovalBO.class);
        // fresh has no approval, so the node is expected to create one in REVIEW with its hash h1.
        when(repository.createProductApprovalBO(fresh, ProductApprovalBOEnum.REVIEW, "h1")).thenReturn(created);
        ProductBO edited = product("h2");
        ProductApprovalBO editing = approval(edited, ProductApprovalBOEnum.EDIT);

        assertSame(node.success, send(fresh, "admin"));
        // edited already has an approval in EDIT and is sent without a user.
        assertSame(node.success, send(edited, null));

        verify(created).setProductData("h1");
        verify(created).setLastChangeDate(any());
        // The user ID given on send is recorded as the last changer of the new approval.
        verify(created).setLastChangeUserID("admin");
        verify(editing).setApprovalStatus(ProductApprovalBOEnum.REVIEW);
        verify(editing).setProductData("h2");
        // For the edited approval sent without a user, no last changer is written.
        verify(editing, never()).setLastChangeUserID(anyString());
    }

    @Test
    void productInReviewIsLeftAlone()
    {
        ProductBO product = product("h3");
        ProductApprovalBO reviewing = approval(product, ProductApprovalBOEnum.REVIEW);

        assertSame(node.success, send(product, "admin"));

        verify(reviewing, never()).setApprovalStatus(any());
        verify(reviewing, never()).setProductData(anyString());
        // The approval is neither changed nor replaced by a new one, yet the node still returns
        // success.
        verify(repository, never()).createProductApprovalBO(any(), any(), any());
    }
}
