// Stand-in for the host platform's provider of the configured shipping bucket composer.
package com.cyrinor.component.shipping.capi.shippingbucketcomposer;

public interface ShippingBucketComposerProvider
{
    ShippingBucketComposer getShippingBucketComposer();
}
