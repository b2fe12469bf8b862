/*
 * Starts the storefront host and checks the bindings its naming module places in the object graph.
 * Each listed service resolves to exactly its webshop implementation class, and a second request
 * gives the same instance. The transferable list navigation provider is reachable only under its
 * name, while the plain service key has no binding. The host is stopped after the test so its
 * graph does not carry over.
 */
package com.cyrinor.sellside.storefront.base.internal.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.UserGroupProvider;
import com.cyrinor.component.customer.capi.provider.CurrentCustomerBOProvider;
import com.cyrinor.component.customer.orm.internal.CurrentCustomerBOProviderImpl;
import com.cyrinor.component.marketing.capi.affiliate.CurrentAffiliateBOProvider;
import com.cyrinor.component.pmc.capi.transfer.TransferableObjectProvider;
import com.cyrinor.sellside.application.b2c.internal.affiliate.CurrentAffiliateBOProviderImpl;
import com.cyrinor.sellside.storefront.base.StorefrontHost;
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
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SldChSFBaseNamingModuleTest
{
    @AfterEach
    void stopHost()
    {
        StorefrontHost.stop();
    }

    @Test
    void eachServiceIsBoundToItsWebshopImplementationOnce()
    {
        // The host is created only for its effect; the object graph is read from the naming
        // manager afterwards.
        new StorefrontHost();
        Injector injector = NamingMgr.getObjectGraph();
        // Insertion order is kept, so the checks run and fail in the listed order.
        Map<Class<?>, Class<?>> bindings = new LinkedHashMap<>();
        bindings.put(CurrentCustomerBOProvider.class, CurrentCustomerBOProviderImpl.class);
        bindings.put(CurrentAffiliateBOProvider.class, CurrentAffiliateBOProviderImpl.class);
        bindings.put(UserGroupProvider.class, UserGroupProviderImpl.class);
        bindings.put(ResponseHeaderConfigurator.class, FrameOptionsResponseHeaderConfigurator.class);
        bindings.put(ControlParameterInjectionDetector.class, WebshopControlParameterInjectionDetector.class);
        bindings.put(ApplicationOfflineCheck.class, WebshopApplicationOfflineCheck.class);
        bindings.put(OrganizationProvider.class, WebshopOrganizationProvider.class);
        bindings.put(PGIDProvider.class, WebshopPGIDProvider.class);
        bindings.put(PreferenceProvider.class, PreferenceProviderImpl.class);

        bindings.forEach((service, implementation) -> {
            Object instance = injector.getInstance(service);
            // Compares exact classes, so a subclass or proxy of the implementation would not pass.
            assertEquals(implementation, instance.getClass());
            // A second request must return the same object, which a binding that creates an
            // instance per request would not.
            assertSame(instance, injector.getInstance(service));
        });
        Key<TransferableObjectProvider> transfer = Key.get(TransferableObjectProvider.class,
                        Names.named("TransferableListNavigationVO"));
        assertEquals(TransferableListNavigationVOProvider.class, injector.getInstance(transfer).getClass());
        assertSame(injector.getInstance(transfer), injector.getInstance(transfer));
        // No binding exists for the key without a name, only the named one.
        assertEquals(null, injector.getExistingBinding(Key.get(TransferableObjectProvider.class)));
    }
}
