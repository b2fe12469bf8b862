/*
 * Tells the dependency injection naming service which concrete class serves each storefront
 * service interface, with every binding placed in Singleton scope. configure first registers four
 * provider types through bindProvider (current customer, current affiliate, a named
 * transferable-object provider and user groups). It then adds six plain interface bindings for
 * response headers, control-parameter checks, offline checks, organization lookup, PGID
 * determination and preferences. Code that injects one of these interfaces receives the class
 * chosen here.
 */
package com.cyrinor.sellside.storefront.base.internal.module;

import com.cyrinor.beehive.core.capi.naming.AbstractNamingModule;
import com.cyrinor.beehive.core.capi.user.UserGroupProvider;
import com.cyrinor.component.customer.capi.provider.CurrentCustomerBOProvider;
import com.cyrinor.component.customer.orm.internal.CurrentCustomerBOProviderImpl;
import com.cyrinor.component.marketing.capi.affiliate.CurrentAffiliateBOProvider;
import com.cyrinor.component.pmc.capi.transfer.TransferableObjectProvider;
import com.cyrinor.sellside.application.b2c.internal.affiliate.CurrentAffiliateBOProviderImpl;
import com.cyrinor.sellside.storefront.base.capi.pipeline.ApplicationOfflineCheck;
import com.cyrinor.sellside.storefront.base.capi.pipeline.ControlParameterInjectionDetector;
import com.cyrinor.sellside.storefront.base.capi.pipeline.OrganizationProvider;
import com.cyrinor.sellside.storefront.base.capi.pipeline.PGIDProvider;
import com.cyrinor.sellside.storefront.base.capi.pipeline.ResponseHeaderConfigurator;
import com.cyrinor.sellside.storefront.base.capi.preference.PreferenceProvider;
import com.cyrinor.sellside.storefront.base.internal.pipeline.FrameOptionsResponseHeaderConfigurator;
import com.cyrinor.sellside.storefront.base.internal.pipeline.WebshopApplicationOfflineCheck;
import com.cyrinor.sellside.storefront.base.internal.pipeline.WebshopControlParameterInjectionDetector;
import com.cyrinor.sellside.storefront.base.internal.pipeline.WebshopOrganizationProvider;
import com.cyrinor.sellside.storefront.base.internal.pipeline.WebshopPGIDProvider;
import com.cyrinor.sellside.storefront.base.internal.preference.PreferenceProviderImpl;
import com.cyrinor.sellside.storefront.base.internal.transfer.TransferableListNavigationVOProvider;
import com.cyrinor.sellside.storefront.base.internal.usergroup.UserGroupProviderImpl;

import javax.inject.Singleton;

/**
 * Defines internal component bindings to be used by the dependency injection naming service.
 */
public class SldChSFBaseNamingModule extends AbstractNamingModule
{
    /**
     * Because every target is Singleton, one instance is shared by all requests, so these classes
     * must keep request-specific data out of their fields.
     */
    @Override
    protected void configure()
    {
        bindProvider(CurrentCustomerBOProvider.class).to(CurrentCustomerBOProviderImpl.class).in(Singleton.class);
        bindProvider(CurrentAffiliateBOProvider.class).to(CurrentAffiliateBOProviderImpl.class).in(Singleton.class);
        // Bound with a key string and a name qualifier, so other TransferableObjectProvider
        // implementations can sit beside it; an injection point must ask for the name
        // TransferableListNavigationVO to receive this one.
        bindProvider(TransferableObjectProvider.class, "TransferableObjectProvider.TransferableListNavigationVO", named("TransferableListNavigationVO"))
                        .to(TransferableListNavigationVOProvider.class).in(Singleton.class);
        bindProvider(UserGroupProvider.class).to(UserGroupProviderImpl.class).in(Singleton.class);
        // From here on bind is used instead of bindProvider; CheckRequest injects
        // ResponseHeaderConfigurator and ApplicationOfflineCheck, but takes the control-parameter
        // detector as the concrete Webshop class rather than through this interface.
        bind(ResponseHeaderConfigurator.class).to(FrameOptionsResponseHeaderConfigurator.class).in(Singleton.class);
        bind(ControlParameterInjectionDetector.class).to(WebshopControlParameterInjectionDetector.class).in(Singleton.class);
        bind(ApplicationOfflineCheck.class).to(WebshopApplicationOfflineCheck.class).in(Singleton.class);
        bind(OrganizationProvider.class).to(WebshopOrganizationProvider.class).in(Singleton.class);
        bind(PGIDProvider.class).to(WebshopPGIDProvider.class).in(Singleton.class);
        bind(PreferenceProvider.class).to(PreferenceProviderImpl.class).in(Singleton.class);
    }
}
