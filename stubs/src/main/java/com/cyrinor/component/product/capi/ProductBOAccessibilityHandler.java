// Stand-in for the host platform's handler that decides whether a product is accessible in the current application.
package com.cyrinor.component.product.capi;

public interface ProductBOAccessibilityHandler
{
    /**
     * The answer of a handler that can deny or leave the decision to others.
     */
    enum ProductBOAccessibilityReply
    {
        NEUTRAL,
        DENY
    }

    boolean isAccessible(ProductBO product);
}
