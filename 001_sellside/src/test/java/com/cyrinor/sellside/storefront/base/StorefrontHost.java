/*
 * Stands in for the host in the storefront-base tests. Each new host creates fresh Mockito mocks
 * of the managers and providers, registers each with NamingMgr under its interface, and installs
 * the cartridge's naming module, so objects built through NamingMgr's object graph get these mocks
 * injected. node() builds a pipeline node through that graph and replaces each of its output
 * fields with a proxy that records setter calls, so it relies on the registrations the constructor
 * made. The static stop() resets NamingMgr, the current application context and the current
 * request, so nothing leaks into the next test.
 */
package com.cyrinor.sellside.storefront.base;

import static org.mockito.Mockito.mock;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.security.StateChangeSafetyMgr;
import com.cyrinor.beehive.core.capi.user.PersonalizationGroupProvider;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeOutput;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.foundation.capi.branding.BrandingMgr;
import com.cyrinor.component.marketing.capi.abtest.ABTestMgr;
import com.cyrinor.component.marketing.capi.affiliate.AffiliateMgr;
import com.cyrinor.component.marketing.capi.usergroup.UserGroupKeyToUserGroupMappingProvider;
import com.cyrinor.component.marketing.capi.usergroup.UserGroupParentGroupsCacheProvider;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;
import com.cyrinor.sellside.storefront.base.internal.module.SldChSFBaseNamingModule;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays the host for the storefront-base tests: the managers and providers the host hands out, with the cartridge's
 * naming module installed, and the outputs the pipeline engine gives a pipeline node.
 */
public final class StorefrontHost
{
    /**
     * Public, so a test can stub each mock with when(...) before running the code that looks it
     * up; each host instance gets its own mocks.
     */
    public final CurrentApplicationBOProvider applicationBOProvider = mock(CurrentApplicationBOProvider.class);

    public final DomainMgr domainMgr = mock(DomainMgr.class);

    public final OrganizationStructureMgr organizationStructureMgr = mock(OrganizationStructureMgr.class);

    public final UserMgr userMgr = mock(UserMgr.class);

    public final UserGroupMgr userGroupMgr = mock(UserGroupMgr.class);

    public final UserGroupKeyToUserGroupMappingProvider userGroupKeys = mock(UserGroupKeyToUserGroupMappingProvider.class);

    public final UserGroupParentGroupsCacheProvider parentGroups = mock(UserGroupParentGroupsCacheProvider.class);

    public final BrandingMgr brandingMgr = mock(BrandingMgr.class);

    public final StateChangeSafetyMgr stateChangeSafetyMgr = mock(StateChangeSafetyMgr.class);

    public final AffiliateMgr affiliateMgr = mock(AffiliateMgr.class);

    public final ORMMgr ormMgr = mock(ORMMgr.class);

    public final PersonalizationGroupProvider personalizationGroupProvider = mock(PersonalizationGroupProvider.class);

    public final ABTestMgr abTestMgr = mock(ABTestMgr.class);

    public final DomainPreferenceMgr domainPreferenceMgr = mock(DomainPreferenceMgr.class);

    public final MVCatalogMgr catalogMgr = mock(MVCatalogMgr.class);

    public StorefrontHost()
    {
        // Each mock is registered under the interface type that code resolves it by, so a lookup
        // of that interface returns this host's mock.
        NamingMgr.register(CurrentApplicationBOProvider.class, applicationBOProvider);
        NamingMgr.register(DomainMgr.class, domainMgr);
        NamingMgr.register(OrganizationStructureMgr.class, organizationStructureMgr);
        NamingMgr.register(UserMgr.class, userMgr);
        NamingMgr.register(UserGroupMgr.class, userGroupMgr);
        NamingMgr.register(UserGroupKeyToUserGroupMappingProvider.class, userGroupKeys);
        NamingMgr.register(UserGroupParentGroupsCacheProvider.class, parentGroups);
        NamingMgr.register(BrandingMgr.class, brandingMgr);
        NamingMgr.register(StateChangeSafetyMgr.class, stateChangeSafetyMgr);
        NamingMgr.register(AffiliateMgr.class, affiliateMgr);
        NamingMgr.register(ORMMgr.class, ormMgr);
        NamingMgr.register(PersonalizationGroupProvider.class, personalizationGroupProvider);
        NamingMgr.register(ABTestMgr.class, abTestMgr);
        NamingMgr.register(DomainPreferenceMgr.class, domainPreferenceMgr);
        NamingMgr.register(MVCatalogMgr.class, catalogMgr);
        // Adds the cartridge's own bindings to the same object graph that holds the mocks
        // registered above.
        NamingMgr.install(new SldChSFBaseNamingModule());
    }

    public static void stop()
    {
        NamingMgr.clear();
        AppContextUtil.setCurrentAppContext(null);
        Request.setCurrent(null);
    }

    /**
     * Creates a pipeline node as the pipeline engine does: through the object graph, with an implementation of each
     * of its outputs that records the values set on it under the setter's name without "set".
     */
    public static <T> T node(Class<T> nodeClass, Map<Object, Map<String, Object>> outputs) throws Exception
    {
        // Taken from the object graph rather than constructed directly, so the node's injected
        // dependencies are the registered mocks.
        T node = NamingMgr.getObjectGraph().getInstance(nodeClass);
        // getDeclaredFields sees only fields declared on nodeClass itself, so output fields
        // inherited from a superclass are not replaced.
        for (Field field : nodeClass.getDeclaredFields())
        {
            if (field.isAnnotationPresent(PipelineNodeOutput.class))
            {
                // One map per output field, filled by that field's proxy and handed back to the
                // caller through outputs.
                Map<String, Object> values = new HashMap<>();
                // The proxy implements only the field's type; Proxy accepts only interfaces here,
                // so a field of class type makes newProxyInstance throw IllegalArgumentException.
                Object output = Proxy.newProxyInstance(nodeClass.getClassLoader(), new Class<?>[] { field.getType() },
                                (proxy, method, args) -> {
                                    // A call such as setPageletID("x") stores "PageletID" -> "x";
                                    // only the first argument is kept, and null is returned as a
                                    // void setter expects.
                                    if (method.getName().startsWith("set"))
                                    {
                                        values.put(method.getName().substring(3), args[0]);
                                        return null;
                                    }
                                    // hashCode and equals go by identity so the proxy works as a
                                    // HashMap key in outputs; every other method, toString
                                    // included, answers the field's name.
                                    return method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                                    : method.getName().equals("equals") ? proxy == args[0]
                                                                    : field.getName();
                                });
                // Needed because output fields may be private.
                field.setAccessible(true);
                field.set(node, output);
                // Keyed by the proxy itself, so after the node runs, a test reads the values
                // recorded by one output with outputs.get(thatOutputFieldValue).
                outputs.put(output, values);
            }
        }
        return node;
    }
}
