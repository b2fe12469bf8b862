/*
 * Checks the structure of the seven price calculation rule sets after defineRules(): how many
 * rules each defines, which rules come first and last, which cells the grand-total copy rules
 * read, and that every cell a rule reads is written by some rule of the same set. definedRuleSets
 * builds fresh instances in a fixed insertion order. The first test pairs sets with expected
 * totals by that position. readsOfUnwrittenCells matches reads against writes through the text
 * that name gives each selector, not by object identity.
 */
package com.cyrinor.sellside.appbase.b2c.capi.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.LineItemCtnrCalculationRuleSet;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CreateInitialProductItemsRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The price calculation rule sets (GrossBasedCalculation_V1..V3, NetBasedCalculation_V1..V3, ES64LegacyCalculation)
 * as the host's calculation framework sets them up: created and defineRules() run once.
 */
class GrossBasedCalculation_V1Test
{
    /**
     * Each call builds new instances, so the tests do not share rule state. The LinkedHashMap
     * keeps the order GrossV1, GrossV2, GrossV3, NetV1, NetV2, NetV3, Legacy, which the rule-count
     * list and the index-based pairing with grandTotals depend on.
     */
    private static Map<String, LineItemCtnrCalculationRuleSet> definedRuleSets()
    {
        GrossBasedCalculation_V1 grossV1 = new GrossBasedCalculation_V1();
        GrossBasedCalculation_V2 grossV2 = new GrossBasedCalculation_V2();
        GrossBasedCalculation_V3 grossV3 = new GrossBasedCalculation_V3();
        NetBasedCalculation_V1 netV1 = new NetBasedCalculation_V1();
        NetBasedCalculation_V2 netV2 = new NetBasedCalculation_V2();
        NetBasedCalculation_V3 netV3 = new NetBasedCalculation_V3();
        ES64LegacyCalculation legacy = new ES64LegacyCalculation();
        grossV1.defineRules();
        grossV2.defineRules();
        grossV3.defineRules();
        netV1.defineRules();
        netV2.defineRules();
        netV3.defineRules();
        legacy.defineRules();
        Map<String, LineItemCtnrCalculationRuleSet> sets = new LinkedHashMap<>();
        sets.put("GrossV1", grossV1);
        sets.put("GrossV2", grossV2);
        sets.put("GrossV3", grossV3);
        sets.put("NetV1", netV1);
        sets.put("NetV2", netV2);
        sets.put("NetV3", netV3);
        sets.put("Legacy", legacy);
        return sets;
    }

    /** A selector by what it names: the cells of a group, one cell, a group set's prefix or a sub-group. */
    private static String name(CellSelector<?> selector)
    {
        // The instanceof checks run in order and the first match wins. A Cell in group "g" with ID
        // "c" becomes "g/c", a Group "g" becomes "g", and a GroupSet with prefix "p" becomes "p*".
        if (selector instanceof CellSelector.Cell)
        {
            return ((CellSelector.Cell<?>)selector).getGroup() + "/" + ((CellSelector.Cell<?>)selector).getID();
        }
        if (selector instanceof CellSelector.Group)
        {
            return ((CellSelector.Group<?>)selector).getGroup();
        }
        if (selector instanceof CellSelector.GroupSet)
        {
            return ((CellSelector.GroupSet<?>)selector).getGroupPrefix() + "*";
        }
        // Anything that reached this line is cast to SubGroup. A SubGroup named
        // "taxationGross.PLI_TAX_INCLUDED_RATES" becomes "taxationGross.PLI_TAX_INCLUDED_RATES.*",
        // the form used in the second test's expected list.
        return ((CellSelector.SubGroup<?, ?>)selector).getName() + ".*";
    }

    /** The rules of the set that read a cell no rule of the set writes, with that cell. */
    private static List<String> readsOfUnwrittenCells(LineItemCtnrCalculationRuleSet set)
    {
        Set<String> written = new HashSet<>();
        // Collects the name of every selector any rule outputs. Which rule wrote it is dropped,
        // since only the cell names matter for the check.
        set.getOutputs().values().forEach(cells -> cells.forEach(cell -> written.add(name(cell))));
        List<String> unwritten = new ArrayList<>();
        set.getInputs().forEach((rule, cells) ->
        {
            for (CellSelector<?> cell : cells)
            {
                String name = name(cell);
                // A read counts as written if its exact name was written, or if it is a single
                // Cell whose whole group was written as a Group. For example, a read of "g/c" is
                // covered by a rule writing Group "g". Matching is only by text, so writing "g/c"
                // does not cover a read of the whole group "g", and a written GroupSet "p*" covers
                // no Cell read.
                if (!written.contains(name) && !(cell instanceof CellSelector.Cell
                                && written.contains(((CellSelector.Cell<?>)cell).getGroup())))
                {
                    // Each entry reads "rule <- cell", so a failure message names both the reading
                    // rule and the cell nobody writes.
                    unwritten.add(rule + " <- " + name);
                }
            }
        });
        return unwritten;
    }

    @Test
    void ruleSetsStartFromTheLineItemsAndCopyTheirGrandTotalsIntoTheContainer()
    {
        Map<String, LineItemCtnrCalculationRuleSet> sets = definedRuleSets();
        Map<String, Integer> ruleCounts = new LinkedHashMap<>();
        sets.forEach((id, set) -> ruleCounts.put(id, set.getRules().size()));
        // The counts follow the map order. The legacy set defines no rules, which is why it gets
        // no ordering checks below and why grandTotals has only six rows.
        assertEquals(Arrays.asList(46, 204, 227, 44, 202, 221, 0), new ArrayList<>(ruleCounts.values()));

        for (String id : Arrays.asList("GrossV1", "NetV1"))
        {
            // This relies on getRules iterating in definition order, since the first entry is
            // taken as the first rule.
            Map.Entry<String, ?> first = sets.get(id).getRules().entrySet().iterator().next();
            assertEquals("initalizePLIs", first.getKey());
            assertInstanceOf(CreateInitialProductItemsRule.class, first.getValue());
        }
        for (String id : Arrays.asList("GrossV2", "GrossV3", "NetV2", "NetV3"))
        {
            List<String> names = new ArrayList<>(sets.get(id).getRules().keySet());
            assertEquals("initalizeRootPlis", names.get(0));
            // In the V2 and V3 sets, the root initialisation is followed directly by a "pli."
            // rule, and the last rule is a "total." rule.
            assertTrue(names.get(1).startsWith("pli."), id);
            assertTrue(names.get(names.size() - 1).startsWith("total."), id);
        }

        List<List<CellSelector<?>>> grandTotals = Arrays.asList(
                        Arrays.asList(GrossBasedCalculation_V1.TOTALS_GROSS, GrossBasedCalculation_V1.TOTALS_NET,
                                        GrossBasedCalculation_V1.TOTALS_TAX),
                        Arrays.asList(GrossBasedCalculation_V2.TOTAL.TOTALS_GROSS, GrossBasedCalculation_V2.TOTAL.TOTALS_NET,
                                        GrossBasedCalculation_V2.TOTAL.TOTALS_TAX),
                        Arrays.asList(GrossBasedCalculation_V3.TOTAL.TOTALS_GROSS, GrossBasedCalculation_V3.TOTAL.TOTALS_NET,
                                        GrossBasedCalculation_V3.TOTAL.TOTALS_TAX),
                        Arrays.asList(NetBasedCalculation_V1.TOTALS_GROSS, NetBasedCalculation_V1.TOTALS_NET,
                                        NetBasedCalculation_V1.TOTALS_TAX),
                        Arrays.asList(NetBasedCalculation_V2.TOTAL.TOTALS_GROSS, NetBasedCalculation_V2.TOTAL.TOTALS_NET,
                                        NetBasedCalculation_V2.TOTAL.TOTALS_TAX),
                        Arrays.asList(NetBasedCalculation_V3.TOTAL.TOTALS_GROSS, NetBasedCalculation_V3.TOTAL.TOTALS_NET,
                                        NetBasedCalculation_V3.TOTAL.TOTALS_TAX));
        List<String> ids = new ArrayList<>(sets.keySet());
        for (int i = 0; i < grandTotals.size(); i++)
        {
            LineItemCtnrCalculationRuleSet set = sets.get(ids.get(i));
            // V1 sets name their copy rules without a group prefix, and later versions put them
            // under "total.". For example, NetV2 is looked up as "total.copyTotalNetPricePC".
            // Legacy is index 6 and is never reached here.
            String prefix = ids.get(i).endsWith("V1") ? "" : "total.";
            List<CellSelector<?>> copied = new ArrayList<>();
            for (String attribute : Arrays.asList("GrossPricePC", "NetPricePC", "TaxPC"))
            {
                // The inputs are appended in the order gross, net, tax to match each expected
                // triple. A copy rule missing under that name makes get return null, and addAll
                // then throws NullPointerException.
                copied.addAll(set.getInputs().get(prefix + "copyTotal" + attribute));
            }
            assertEquals(grandTotals.get(i), copied, ids.get(i));
        }
    }

    @Test
    void everyCellARuleReadsIsWrittenByARuleOfTheSet()
    {
        Map<String, List<String>> unwritten = new LinkedHashMap<>();
        // definedRuleSets is called again for the expected keys. Both calls give the same key
        // order, so the two maps compare equal only when each set's list matches.
        definedRuleSets().forEach((id, set) -> unwritten.put(id, readsOfUnwrittenCells(set)));

        Map<String, List<String>> expected = new LinkedHashMap<>();
        definedRuleSets().keySet().forEach(id -> expected.put(id, Collections.emptyList()));
        // the included tax rates come from the host's own taxation rule group
        expected.put("GrossV2", Arrays.asList("gifting.calculateGiftingSingleTaxes <- taxationGross.PLI_TAX_INCLUDED_RATES.*"));
        // Comparing the whole map means that any set with an unexpected unwritten read fails, as
        // does GrossV2 losing its single expected one, and the failure shows the full listing.
        assertEquals(expected, unwritten);
    }
}
