/*
 * Checks how ProductValidationResultModel turns a list of active validation rules and an iterator
 * of count rows into result nodes. Each row pairs a rule with a BigDecimal failure count. Rules
 * without a row get zero, rows whose rule is not active are dropped, nodes are ordered by rule
 * name, and the returned list cannot be modified.
 */
package com.cyrinor.sellside.enterprise.internal.product.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.query.Row;
import com.cyrinor.component.product.validation.capi.config.ValidationRuleConfigurationBO;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ProductValidationResultModelTest
{
    /**
     * Every rule answers the same last-modified date, so only the ID and the name tell the rules
     * apart.
     */
    private static ValidationRuleConfigurationBO rule(String id, String name)
    {
        ValidationRuleConfigurationBO rule = mock(ValidationRuleConfigurationBO.class);
        when(rule.getID()).thenReturn(id);
        when(rule.getName()).thenReturn(name);
        when(rule.getLastModified()).thenReturn(new Date(0));
        return rule;
    }

    /**
     * The row offers its rule and its count under the column keys VALIDATIONRULECONFIGURATIONBO
     * and COUNT. The count arrives as a BigDecimal and comes out of the model as an int, so 7
     * becomes 7.
     */
    private static Row row(ValidationRuleConfigurationBO rule, int count)
    {
        Row row = mock(Row.class);
        when(row.get("VALIDATIONRULECONFIGURATIONBO")).thenReturn(rule);
        when(row.get("COUNT")).thenReturn(BigDecimal.valueOf(count));
        return row;
    }

    @Test
    void everyActiveRuleGetsANodeWithItsFailureCountSortedByName()
    {
        ValidationRuleConfigurationBO prices = rule("r1", "Prices");
        ValidationRuleConfigurationBO images = rule("r2", "Images");
        ValidationRuleConfigurationBO unnamed = rule("r3", null);

        // r9 is not among the active rules, so its count of 2 appears in no node, and only the
        // three active rules produce nodes.
        ProductValidationResultModel model = new ProductValidationResultModel(Arrays.asList(prices, images, unnamed),
                        Arrays.asList(row(prices, 7), row(rule("r9", "Inactive"), 2)).iterator());

        List<ProductValidationResultNode> nodes = model.getResultNodes();
        // The rule with a null name sorts before Images and Prices, which gives the order r3, r2,
        // r1.
        assertEquals(Arrays.asList("r3", "r2", "r1"), nodes.stream().map(ProductValidationResultNode::getValidationRuleConfigurationID)
                        .collect(Collectors.toList()));
        assertEquals(Arrays.asList(0, 0, 7), nodes.stream().map(ProductValidationResultNode::getFailuresCount).collect(Collectors.toList()));
        assertThrows(UnsupportedOperationException.class, () -> nodes.remove(0));
        // A null row iterator is rejected at construction with NullPointerException, even when the
        // rule list is empty.
        assertThrows(NullPointerException.class, () -> new ProductValidationResultModel(Collections.emptyList(), null));
    }
}
