package com.cyrinor.sellside.enterprise.internal.product.validation;

import com.cyrinor.beehive.core.capi.query.Row;
import com.cyrinor.component.product.validation.capi.config.ValidationRuleConfigurationBO;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Organizes validation result nodes in a way that is more applicable for UI representation.
 * @see ProductValidationResultNode
 */
public class ProductValidationResultModel
{
    private final List<ProductValidationResultNode> resultNodes;
    
    /**
     * This constructor accepts two arguments:
     * @param allActiveRuleConfigurations All validation configurations that are currently active
     * @param queryResult The result of a query to get all counts of invalid items per validation rule configuration
     *      that are currently active
     */
    public ProductValidationResultModel(List<ValidationRuleConfigurationBO> allActiveRuleConfigurations,
            Iterator<Row> queryResult)
    {
        Objects.requireNonNull(allActiveRuleConfigurations, 
                "The list with all active rule configurations cannot be null!");
        Objects.requireNonNull(queryResult, "The query result cannot be null!");
        resultNodes = getInitializedResultNodes(allActiveRuleConfigurations, queryResult);        
    }

    /**
     * Returns an unmodifiable list that is sorted by name and contains result nodes for all active
     * validation rule configurations
     * @return An unmodifiable list that is sorted by name and contains a result node for all active
     * validation rule configurations
     */
    public List<ProductValidationResultNode> getResultNodes() {
        return resultNodes;
    }

    private static List<ProductValidationResultNode> getInitializedResultNodes(List<ValidationRuleConfigurationBO> allActiveRuleConfigurations,
            Iterator<Row> queryResult) {
        List<ProductValidationResultNode> allResultNodes = new LinkedList<>();
        
        Map<String, ProductValidationResultNode> idToNodeMap = getIDToProductValidationResultNodeMap(queryResult);
        
        for (ValidationRuleConfigurationBO ruleConfiguration : allActiveRuleConfigurations) {
            ProductValidationResultNode resultNode = idToNodeMap.get(ruleConfiguration.getID());
            if(resultNode == null) {
                resultNode = new ProductValidationResultNode(ruleConfiguration.getID(), 
                    ruleConfiguration.getName(), 0, ruleConfiguration.getLastModified());
            }
            
            allResultNodes.add(resultNode);
        }
        
        Collections.sort(allResultNodes, new ProductValidationResultNodeNameComparator());
        
        return Collections.unmodifiableList(allResultNodes);
    }

    private static Map<String, ProductValidationResultNode> getIDToProductValidationResultNodeMap(Iterator<Row> queryResult) {
        Map<String, ProductValidationResultNode> result = new HashMap<>();
        
        while(queryResult.hasNext()) {
            Row row = queryResult.next();
            ValidationRuleConfigurationBO validationRuleConfigBO = (ValidationRuleConfigurationBO) row.get("VALIDATIONRULECONFIGURATIONBO");
            BigDecimal failureCnt = (BigDecimal) row.get("COUNT");
            ProductValidationResultNode node = new ProductValidationResultNode(validationRuleConfigBO.getID(),
                validationRuleConfigBO.getName(), failureCnt.intValue(), validationRuleConfigBO.getLastModified());
            
            result.put(node.getValidationRuleConfigurationID(), node);
        }        
        
        return result;
    }
    
    private static class ProductValidationResultNodeNameComparator implements Comparator<ProductValidationResultNode> {

        @Override
        public int compare(ProductValidationResultNode node1, ProductValidationResultNode node2) {
            String node1Name = (node1.getValidationRuleConfigurationName() != null ? 
                    node1.getValidationRuleConfigurationName() : "");
            
            String node2Name = (node2.getValidationRuleConfigurationName() != null ? 
                    node2.getValidationRuleConfigurationName() : "");
            return node1Name.compareTo(node2Name);
        }
        
    }
}
