package com.cyrinor.sellside.pmc.capi.pipeline;

import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.pipeline.capi.annotation.Attribute;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNode;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeInput;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeOutput;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameter;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameterCtnr;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.overriding.PageletView;

/**
 * Node used in the endpoint resolution process. Given the following inputs:
 *  * parametrized context (which can be a configuration parameter of a PageletView or already the derived
 * configuration parameter)
 *  * qualified name of the target property
 * - execute the following tasks in the given order
 * 	* **if the input parameter already provides a configuration parameter for the qualified name
 * - return the configuration parameter as Output
 * 	* **else if the parametrized context is a PageletView that is not derived 
 * -  return the base pagelet 
 * 	* **else if the derived parametrized context provides a configuration parameter for the qualified name
 * - return the derived configuration parameter
 * 	* **else 
 * - return the (derived) parametrized context
 *
 */
@PipelineNode(name = CreateDerivedPageletDecisionNode.NAME, attributes = {
    @Attribute(name = "NodeType", value = "Decision"),
    @Attribute(name = "Group", value = "Pagelet")
})
public class CreateDerivedPageletDecisionNode {

    public static final String NAME = "Check creation of derived Pagelet";

    
    @PipelineNodeOutput(name = "CreateDerivedPagelet")
    private CreateDerivedPagelet outBasePagelet;

    @PipelineNodeOutput(name = "Container")
    private OutputContainer outCtnr;

    @PipelineNodeOutput(name = "UpdateConfigurationParameter")
    private UpdateConfigurationParameter cfgParam;

    public interface Input {

        ConfigurationParameterCtnr getConfigurationParameterCtnr();

        String getQualifiedName();

    }

    public interface OutputContainer {

        ConfigurationParameterCtnr getConfigurationParameterCtnr();

        void setConfigurationParameterCtnr(ConfigurationParameterCtnr updateableConfigurationParameterCtnr);

    }

    public interface CreateDerivedPagelet {

        Pagelet getBasePagelet();

        void setBasePagelet(Pagelet pagelet);

    }

    public interface UpdateConfigurationParameter {

        ConfigurationParameter getConfigurationParameter();

        void setConfigurationParameter(ConfigurationParameter pageletNodeParameter);

    }

    @PipelineNodeInput
    public Object execute(final Input input) throws PipelineExecutionException {
        final ConfigurationParameterCtnr inCtnr = input.getConfigurationParameterCtnr();
        if (inCtnr == null) {
            throw new PipelineExecutionException("input 'ConfigurationParameterCtnr' is required");
        }

        String qualifiedName = input.getQualifiedName();
        //parametrized context is the configuration parameter
        if (qualifiedName != null && inCtnr.getConfigurationParameter(qualifiedName) != null) {
            cfgParam.setConfigurationParameter(inCtnr.getConfigurationParameter(qualifiedName));
            return cfgParam;
        }

        //parametrized context is a pagelet view
        if (inCtnr instanceof PageletView) {
            PageletView view = (PageletView) inCtnr;
            if (view.isDerived()) {
                if (qualifiedName != null && view.getDerived().getConfigurationParameter(qualifiedName) != null) {
                    cfgParam.setConfigurationParameter(view.getDerived().getConfigurationParameter(qualifiedName));
                    return cfgParam;
                }
                outCtnr.setConfigurationParameterCtnr(view.getDerived());
                return outCtnr;
            }
            //parametrized context is a base parametrized context
            outBasePagelet.setBasePagelet(view.getBase());
            return outBasePagelet;
		}
        outCtnr.setConfigurationParameterCtnr(inCtnr);
        return outCtnr;
    }
}
