/*
 * Builds REST resource objects for slots, pagelets and pagelet entry points, each linked by an
 * identifier plus the caller's path. Child content (slot content or slot resource objects) arrives
 * already built, so callers assemble the nesting. All three builders share one helper that turns a
 * container's configuration parameters into a map of parameter resource objects, keeping only
 * parameters that yield a value.
 */
package com.cyrinor.sellside.rest.pmc.internal;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameter;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameterCtnr;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.rest.capi.resourceobject.LinkRO;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.ConfigurationParameterRO;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.PageletEntryPointRO;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.PageletRO;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.adapter.Adaptable;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.slot.SlotRO;

import java.util.Collection;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class CMSROFactory {

    public static SlotRO createSlotRO(Slot slot, Collection<Adaptable> slotContent, LocaleInformation locale, String path)
    {
        SlotRO ro = new SlotRO();
        // The slot's link and qualified name both come from its definition qualified name; no slot
        // id is used.
        ro.setLink(new LinkRO(slot.getDefinitionQualifiedName(), path));
        ro.setDefinitionQualifiedName(slot.getDefinitionQualifiedName());

        // Null or empty content leaves the pagelets unset rather than setting an empty collection.
        if (slotContent != null && !slotContent.isEmpty()) {
            ro.setPagelets(slotContent);
        }

        Map<String, ConfigurationParameterRO> configParameterROs = createConfigurationParameterMap(slot, locale);
        ro.setConfigurationParameters(configParameterROs);

        return ro;
    }

    private static Map<String, ConfigurationParameterRO> createConfigurationParameterMap(ConfigurationParameterCtnr ctnr,
                    LocaleInformation locale)
    {
        // Keys come from an existing map, so they are unique and Collectors.toMap meets no
        // duplicate-key clash; each value is a new object, never null.
        Map<String, ConfigurationParameterRO> configurationParameterMap = ctnr.getConfigurationParametersAsMap()
                        .entrySet()
                        .stream()
                        .filter(localizedParamExists(locale))
                        .collect(Collectors.toMap(e -> e.getKey(),
                                                  e -> new ConfigurationParameterRO(e.getValue(),
                                                                  locale)));

        // When no parameter passes the filter, null is returned instead of an empty map, so the
        // resource object carries no parameter map at all; e.g. two parameters that both have no
        // value give null.
        return configurationParameterMap.size() > 0 ? configurationParameterMap : null;
    }

    private static Predicate<? super Map.Entry<String, ConfigurationParameter>> localizedParamExists(LocaleInformation locale)
    {
        return entry -> {
            ConfigurationParameter parameter = entry.getValue();
            // Localized parameters are read for the given locale, the others without one; a
            // parameter whose read gives null is dropped, so a value missing only in this locale
            // also excludes it.
            return (parameter.isLocalized() ? parameter.getAttributeValue(parameter.getName(), locale)
                            : parameter.getAttributeValue(parameter.getName())) != null;
        };
    }

    public static PageletRO createPageletRO(Pagelet pagelet,
                                            Map<String, Adaptable> slotROs,
                                            String path,
                                            LocaleInformation locale)
    {
        PageletRO pro = new PageletRO();
        pro.setLink(new LinkRO(pagelet.getId(), path));
        pro.setId(pagelet.getId());
        pro.setDisplayName(pagelet.getDisplayName(locale));
        pro.setDefinitionQualifiedName(pagelet.getDefinitionQualifiedName());

        // As with slot content, a null or empty slot map leaves slots unset.
        if (slotROs != null && !slotROs.isEmpty()) {
            pro.setSlots(slotROs);
        }

        Map<String, ConfigurationParameterRO> configParameterROs = createConfigurationParameterMap(pagelet, locale);
        pro.setConfigurationParameters(configParameterROs);

        return pro;
    }

    public static PageletEntryPointRO createPageletEntryPointRO(PageletEntryPoint pep,
                                                                LocaleInformation locale,
                                                                String path)
    {

        PageletEntryPointRO ro = new PageletEntryPointRO();

        // Entry points get parameters, display name and qualified name but no slots or id field,
        // only the id inside the link.
        Map<String, ConfigurationParameterRO> configParameterROs = createConfigurationParameterMap(pep, locale);

        ro.setLink(new LinkRO(pep.getId(), path));

        ro.setConfigurationParameters(configParameterROs);

        ro.setDisplayName(pep.getDisplayName(locale));

        ro.setDefinitionQualifiedName(pep.getDefinitionQualifiedName());

        return ro;
    }

}
