package com.cyrinor.sellside.preview.internal.modules;

import com.cyrinor.beehive.core.capi.naming.AbstractNamingModule;
import com.cyrinor.component.customer.segment.capi.CustomerSegmentConfigurationProvider;
import com.cyrinor.component.marketing.capi.promotion.preview.PromotionPreviewConfigurationMgr;
import com.cyrinor.sellside.preview.internal.customer.segment.CustomerSegmentConfigurationProviderImpl;
import com.cyrinor.sellside.preview.internal.promotion.PromotionPreviewConfigurationMgrImpl;

import javax.inject.Singleton;

/**
 * The naming module for the preview services. Describes all current bindings.
 */
public class SldPreviewNamingModule extends AbstractNamingModule {

    /**
     * Binds the promotion preview configuration manager and the customer segment configuration provider.
     */
    protected void configure() {

        // Manager
        bindManager(PromotionPreviewConfigurationMgr.class).to(PromotionPreviewConfigurationMgrImpl.class).in(
                        Singleton.class);

        bind(CustomerSegmentConfigurationProvider.class).to(CustomerSegmentConfigurationProviderImpl.class).in(
                        Singleton.class);

    }

}
