// Stand-in for the host platform's base of pipelets that validate objects and store the validation results.
package com.cyrinor.component.validation.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.validation.capi.bo.ValidationResultBORepository;
import com.cyrinor.component.validation.capi.rule.ValidationContext;
import com.cyrinor.component.validation.capi.rule.ValidationResult;

import java.util.List;

public abstract class AbstractValidateObject extends Pipelet
{
    /**
     * Creates the validation context from the pipeline dictionary (the host's validation engine).
     */
    protected ValidationContext createValidationContext(PipelineDictionary dict)
    {
        throw new UnsupportedOperationException("host engine");
    }

    /**
     * Removes the stored results of the object that the new results replace (the host's validation engine).
     */
    protected void removeOutdatedResults(Object object, List<ValidationResult<Object>> results,
                    ValidationResultBORepository repository, ValidationContext context)
    {
        throw new UnsupportedOperationException("host engine");
    }

    /**
     * Stores the results as validation result business objects (the host's validation engine).
     */
    protected void createValidationResultBOs(List<ValidationResult<Object>> results, ValidationResultBORepository repository)
    {
        throw new UnsupportedOperationException("host engine");
    }
}
