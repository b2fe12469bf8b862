/*
 * Registers implementations with the naming framework during configure, binding provider
 * interfaces to concrete classes from the b2c application base. Several registrations share one
 * interface, TransferableObjectProvider or BusinessObjectPrimaryKeyProvider, and are told apart by
 * a named qualifier and a string key. Lookups must use that same name to reach the intended
 * implementation. Every bindProvider registration is scoped as a javax.inject Singleton, while the
 * final OrderShippingBucketBOComposer binding uses bind and sets no scope.
 */
package com.cyrinor.sellside.internal.modules;

import com.cyrinor.beehive.core.capi.naming.AbstractNamingModule;
import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectPrimaryKeyProvider;
import com.cyrinor.component.order.capi.OrderShippingBucketBOComposer;
import com.cyrinor.component.pmc.capi.transfer.TransferableObjectProvider;
import com.cyrinor.component.shipping.capi.shippingbucketcomposer.GiftInfoProvider;
import com.cyrinor.component.shipping.internal.shippinginformation.handler.ProductSurchargeAmountProvider;
import com.cyrinor.sellside.appbase.b2c.internal.orderprocess.basket.GiftInfoProviderImpl;
import com.cyrinor.sellside.appbase.b2c.internal.product.ProductSurchargeAmountProviderImpl;
import com.cyrinor.sellside.appbase.b2c.internal.shipping.OrderShippingBucketBOComposerImpl;
import com.cyrinor.sellside.appbase.b2c.internal.transfer.CatalogCategoryBOPrimaryKeyProviderImpl;
import com.cyrinor.sellside.appbase.b2c.internal.transfer.CustomerBOPrimaryKeyProviderImpl;
import com.cyrinor.sellside.appbase.b2c.internal.transfer.CustomerSegmentBOPrimaryKeyProviderImpl;
import com.cyrinor.sellside.appbase.b2c.internal.transfer.ProductBOPrimaryKeyProviderImpl;
import com.cyrinor.sellside.appbase.b2c.internal.transfer.ReviewBOPrimaryKeyProviderImpl;
import com.cyrinor.sellside.appbase.b2c.internal.transfer.TransferableBusinessObjectProvider;
import com.cyrinor.sellside.appbase.b2c.internal.transfer.UserBOPrimaryKeyProviderImpl;

import javax.inject.Singleton;

public class SldChB2cBaseNamingModule extends AbstractNamingModule

{

    @Override
    protected void configure()
    {
        // The qualifier and the key both spell Catagory as shown, so anything that resolves this
        // provider by name must use exactly that spelling.
        bindProvider(TransferableObjectProvider.class, "TransferableObjectProvider.TransferableProductAndCatagoryBO",
                        named("TransferableProductAndCatagoryBO")).to(TransferableBusinessObjectProvider.class)
                                        .in(Singleton.class);

        // Each BusinessObjectPrimaryKeyProvider binding below follows one pattern: the key is the
        // interface name, a dot, then the qualifier name, and the qualifier selects one
        // implementation per business object type.
        bindProvider(BusinessObjectPrimaryKeyProvider.class, "BusinessObjectPrimaryKeyProvider.UserBOPrimaryKey",
                        named("UserBOPrimaryKey")).to(UserBOPrimaryKeyProviderImpl.class).in(Singleton.class);

        bindProvider(BusinessObjectPrimaryKeyProvider.class,
                        "BusinessObjectPrimaryKeyProvider.CustomerSegmentBOPrimaryKey",
                        named("CustomerSegmentBOPrimaryKey")).to(CustomerSegmentBOPrimaryKeyProviderImpl.class)
                                        .in(Singleton.class);

        bindProvider(BusinessObjectPrimaryKeyProvider.class, "BusinessObjectPrimaryKeyProvider.CustomerBOPrimaryKey",
                        named("CustomerBOPrimaryKey")).to(CustomerBOPrimaryKeyProviderImpl.class).in(Singleton.class);

        bindProvider(BusinessObjectPrimaryKeyProvider.class, "BusinessObjectPrimaryKeyProvider.ProductBOPrimaryKey",
                        named("ProductBOPrimaryKey")).to(ProductBOPrimaryKeyProviderImpl.class).in(Singleton.class);

        bindProvider(BusinessObjectPrimaryKeyProvider.class,
                        "BusinessObjectPrimaryKeyProvider.CatalogCategoryBOPrimaryKey",
                        named("CatalogCategoryBOPrimaryKey")).to(CatalogCategoryBOPrimaryKeyProviderImpl.class)
                                        .in(Singleton.class);
        bindProvider(BusinessObjectPrimaryKeyProvider.class, "BusinessObjectPrimaryKeyProvider.ReviewBOPrimaryKey",
                        named("ReviewBOPrimaryKey")).to(ReviewBOPrimaryKeyProviderImpl.class).in(Singleton.class);

        // These two provider bindings carry no name or string key, so each is the only
        // registration for its interface in this module.
        bindProvider(GiftInfoProvider.class).to(GiftInfoProviderImpl.class).in(Singleton.class);
        bindProvider(ProductSurchargeAmountProvider.class).to(ProductSurchargeAmountProviderImpl.class)
                        .in(Singleton.class);
        // Registered with bind rather than bindProvider and without a Singleton scope, unlike
        // every other entry here, so its instance lifetime follows the framework's default for
        // unscoped bindings.
        bind(OrderShippingBucketBOComposer.class).to(OrderShippingBucketBOComposerImpl.class);
    }
}
