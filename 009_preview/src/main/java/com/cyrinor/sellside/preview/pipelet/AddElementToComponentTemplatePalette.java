/*
 * Builds a palette, a map from display group name to a sorted set of palette elements, by adding
 * one pagelet definition or one pagelet taken from the pipeline dictionary. execute reuses the
 * incoming palette or creates a new one. It then hands the palette to one of two append helpers,
 * which share the same steps: find the group, fall back to a localized group name, and add to that
 * group's set. The palette is written back under "Palette" even when nothing was added, so running
 * the pipelet repeatedly over one dictionary keeps growing a single palette.
 */
package com.cyrinor.sellside.preview.pipelet;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.sellside.pmc.capi.PageletModelUtils;
import com.cyrinor.sellside.preview.internal.pagelet.palette.PaletteElement;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.inject.Inject;

/**
 * Adds a pagelet or a pagelet definition to a dictionary based palette. Requires a {@link LocalizationProvider}
 */
public class AddElementToComponentTemplatePalette extends Pipelet
{
    /**
     * Used only to look up the localized fallback group name when an element has no display group.
     */
    @Inject
    private LocalizationProvider locProv;

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        LocaleInformation locale = (LocaleInformation)dict.getRequired("Locale");
        // An existing palette is reused so successive runs accumulate into it; a new TreeMap keeps
        // group names in sorted order.
        Map<String, Set<PaletteElement>> palette = (Map<String, Set<PaletteElement>>)dict.getOptional("Palette");
        if (palette == null)
        {
            palette = new TreeMap<String, Set<PaletteElement>>();
        }
        PageletDefinition pageletDef = (PageletDefinition)dict.getOptional("PageletDefinition");
        // PageletDefinition takes precedence: if both keys are set, the Pagelet is ignored.
        if (pageletDef != null)
        {
            appendPageletDefinition(palette, pageletDef, locale);
        }
        else
        {
            Pagelet pagelet = (Pagelet)dict.getOptional("Pagelet");
            if (pagelet != null)
            {
                appendPagelet(palette, pagelet, locale);
            }
            else
            {
                // With neither input the problem is only logged; the pipelet still returns
                // PIPELET_NEXT and stores the palette unchanged.
                Logger.error(this, "Either PageletDefinition or Pagelet must be set.");
            }
        }
        dict.put("Palette", palette);
        return PIPELET_NEXT;
    }

    private void appendPagelet(Map<String, Set<PaletteElement>> palette, Pagelet pagelet, LocaleInformation locale)
    {
        // The group is taken from the pagelet's definition, so a pagelet lands in the same group
        // its definition would.
        String groupName = PageletModelUtils.INSTANCE.getDisplayGroup(pagelet.getPageletDefinition(), locale);
        if (groupName == null)
        {
            groupName = locProv.getText(LocalizationContext.create(), "content.preview.emptyDisplayGroup");
        }
        Set<PaletteElement> pageletList;
        if(!palette.containsKey(groupName))
        {
            // A TreeSet orders elements by PaletteElement's own ordering, and an element comparing
            // equal to one already in the set is not added again.
            pageletList = new TreeSet<PaletteElement>();
        }
        else
        {
            pageletList = palette.get(groupName);
        }
        pageletList.add(new PaletteElement(pagelet,
                        pagelet.getDisplayName(locale)!=null ? pagelet.getDisplayName(locale) : pagelet.getId()));
        // Putting the set back matters for a newly created set; for an existing one it replaces
        // the entry with the same object.
        palette.put(groupName, pageletList);
    }

    private void appendPageletDefinition(Map<String, Set<PaletteElement>> palette, PageletDefinition pd, LocaleInformation locale)
    {
        String groupName = PageletModelUtils.INSTANCE.getDisplayGroup(pd, locale);
        if (groupName == null)
        {
            groupName = locProv.getText(LocalizationContext.create(), "content.preview.emptyDisplayGroup");
        }
        Set<PaletteElement> pageletList;
        if(!palette.containsKey(groupName))
        {
            pageletList = new TreeSet<PaletteElement>();
        }
        else
        {
            pageletList = palette.get(groupName);
        }
        PaletteElement ele = new PaletteElement(pd, PageletModelUtils.INSTANCE.getDisplayName(pd, locale));
        pageletList.add(ele);
        palette.put(groupName, pageletList);
    }

}
