package com.cyrinor.sellside.enterprise.internal.service;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.configuration.capi.configdef.ParameterDefinition;
import com.cyrinor.beehive.configuration.capi.configdef.ParameterEnumeration;
import com.cyrinor.beehive.configuration.capi.configdef.ParameterGroup;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class represents the view of a service parameter group.
 * <br>
 * The main purpose of this class is to handle the calculation of visible and invisible parameter groups, that is
 * parameter groups that depend on other parameter groups this parameter group includes, and thus become visible or
 * invisible depending on the selection of corresponding parameter values. Furthermore this class maintains a map of the
 * predefined enumeration values that cause these groups to become visible or invisible.
 */
public class ServiceParameterView
{
    private Configuration configuration;
    private ParameterGroup parameterGroup;
    private Collection<ParameterGroup> assignedParameterGroups;
    private Collection<String> invisibleGroups;
    private Collection<String> visibleGroups;
    private Map<String, Map<String,Collection<String>>> valueNameToSelectableParameterGroupAndValueAssignments;
    
    /**
     * Creates a view of the given parameter group and its assigned parameter groups.
     * 
     * @param parameterGroup
     * @param assignedParameterGroups
     */
    public ServiceParameterView(ParameterGroup parameterGroup,Collection<ParameterGroup> assignedParameterGroups)
    {
        this.parameterGroup = parameterGroup;
        this.assignedParameterGroups=assignedParameterGroups;
    }
    
    /**
     * Get the configuration represented by this parameter view.
     */
    public Configuration getConfiguration()
    {
        return configuration;
    }
    
    /**
     * Set the configuration represented by this parameter view.
     * 
     * @param configuration
     */
    public void setConfiguration(Configuration configuration)
    {
        this.configuration = configuration;
        if(this.configuration != null)
            calculateVisibilityOfGroups();
    }
    
    /**
     * Get the parameter group represented by this view.
     */
    public ParameterGroup getParameterGroup()
    {
        return parameterGroup;
    }
    
    /**
     * Get the parameter groups that are included by this view.
     */
    public Collection<ParameterGroup> getAssignedParameterGroups()
    {
        return assignedParameterGroups;
    }
    
    /**
     * Get the names of the dynamically visible parameter groups, that is groups, which should be visible.
     */
    public Collection<String> getVisibleParameterGroupNames()
    {
        if(configuration == null)
            return Collections.emptyList();
        return visibleGroups;
    }

    /**
     * Get the names of the dynamically invisible parameter groups, that is groups, which should be invisible.
     */
    public Collection<String> getInvisibleParameterGroupNames()
    {
        if(configuration == null)
            return Collections.emptyList();
        return invisibleGroups;
    }
    
    /**
     * Get the selectable parameter group names of this parameter together with the predefined values assigned to
     * them, each formatted as 'group',['value1','value2',...].
     * 
     * @param parameterName
     */
    public Collection<String> getSelectableParameterGroupNamesAndPredefinedValueAssignments(String parameterName)
    {
        if(valueNameToSelectableParameterGroupAndValueAssignments!=null && valueNameToSelectableParameterGroupAndValueAssignments.containsKey(parameterName))
        {
            Set<String> returnSet = new HashSet<String>();
            for(String selectableParameterGroupName:valueNameToSelectableParameterGroupAndValueAssignments.get(parameterName).keySet())
            {
                StringBuilder sb = new StringBuilder();
                sb.append("'");
                sb.append(selectableParameterGroupName);
                sb.append("'");
                sb.append(",[");
                Iterator<String> it = valueNameToSelectableParameterGroupAndValueAssignments.get(parameterName).get(selectableParameterGroupName).iterator();
                while(it.hasNext())
                {
                    sb.append("'");
                    sb.append(it.next());
                    sb.append("'");
                    if(it.hasNext())
                        sb.append(",");
                }
                sb.append("]");
                returnSet.add(sb.toString());
            }
            return returnSet;
        }
        return Collections.emptyList();
    }

    /*
     * Calculates the visible and invisible parameter groups based on the selected parameter values.
     */
    private void calculateVisibilityOfGroups()
    {
        invisibleGroups = new HashSet<String>();
        visibleGroups = new HashSet<String>();
        valueNameToSelectableParameterGroupAndValueAssignments = new HashMap<String, Map<String,Collection<String>>>();
        for(ParameterGroup assignedGroup : assignedParameterGroups)
        {
            if(assignedGroup.isEmpty())
            {
                invisibleGroups.add(assignedGroup.getName());
            }
            for(ParameterDefinition definition : assignedGroup.getDefinitions())
            {
                if(definition.hasSelectableParameterGroups())
                {
                    String name = definition.getName();
                    Map<String,Collection<String>> selectableParameterGroupAndPredefinedValues = new HashMap<String, Collection<String>>();
                    valueNameToSelectableParameterGroupAndValueAssignments.put(name, selectableParameterGroupAndPredefinedValues);

                    String selectedValue = configuration.getString(name);
                    
                    int parameterEnumerationCounter = 0;
                    for(ParameterEnumeration parameterEnumeration : definition.getPredefinedValuesSortedByPosition())
                    {
                        ParameterGroup selectGroup = parameterEnumeration.getSelectGroup();
                        if(selectGroup != null)
                        {
                            String selectGroupName = selectGroup.getName();
                            Set<String> selectBaseGroupNames = new HashSet<String>();
                            ParameterGroup currentBaseGroup = selectGroup.getBaseGroup();
                            while(currentBaseGroup != null)
                            {
                                selectBaseGroupNames.add(currentBaseGroup.getName());
                                currentBaseGroup = currentBaseGroup.getBaseGroup();
                            }
                            String predefinedValue = parameterEnumeration.getValue();
                            
                            if(predefinedValue.equals(selectedValue) ||
                                    (selectedValue == null && definition.getDefaultValueNull() && parameterEnumerationCounter == 0) ||
                                    (selectedValue == null && !definition.getDefaultValueNull() && parameterEnumeration.isDefault()))
                            {
                                visibleGroups.add(selectGroupName);
                                visibleGroups.addAll(selectBaseGroupNames);
                                if(invisibleGroups.contains(selectGroupName))
                                    invisibleGroups.remove(selectGroupName);
                                for(String selectBaseGroupName:selectBaseGroupNames)
                                {
                                    if(invisibleGroups.contains(selectBaseGroupName))
                                        invisibleGroups.remove(selectBaseGroupName);
                                }
                            }
                            else
                            {
                                if(!visibleGroups.contains(selectGroupName))
                                    invisibleGroups.add(selectGroupName);
                                for(String selectBaseGroupName:selectBaseGroupNames)
                                {
                                    if(!visibleGroups.contains(selectBaseGroupName))
                                        invisibleGroups.add(selectBaseGroupName);
                                }
                            }
                            
                            
                            if(!selectableParameterGroupAndPredefinedValues.containsKey(selectGroupName))
                            {
                                Collection<String> predefinedValues = new HashSet<String>();
                                selectableParameterGroupAndPredefinedValues.put(selectGroupName, predefinedValues);
                            }
                            for(String selectBaseGroupName:selectBaseGroupNames)
                            {
                                if(!selectableParameterGroupAndPredefinedValues.containsKey(selectBaseGroupName))
                                {
                                    selectableParameterGroupAndPredefinedValues.put(selectBaseGroupName, new HashSet<String>());
                                }
                                selectableParameterGroupAndPredefinedValues.get(selectBaseGroupName).add(predefinedValue);
                            }
                            selectableParameterGroupAndPredefinedValues.get(selectGroupName).add(predefinedValue);
                        }
                        parameterEnumerationCounter++;
                    }
                }
            }
        }
    }
}
