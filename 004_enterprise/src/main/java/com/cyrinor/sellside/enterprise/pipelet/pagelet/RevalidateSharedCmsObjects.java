package com.cyrinor.sellside.enterprise.pipelet.pagelet;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.validation.capi.bo.ValidationResultBORepository;
import com.cyrinor.component.validation.capi.rule.ObjectValidator;
import com.cyrinor.component.validation.capi.rule.ValidationContext;
import com.cyrinor.component.validation.capi.rule.ValidationResult;
import com.cyrinor.component.validation.capi.rule.ValidationRuleSetProvider;
import com.cyrinor.component.validation.pipelet.AbstractValidateObject;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The implementation of the {@link RevalidateSharedCmsObjects} pipelet validates
 * all objects that are part of the input parameter
 */
@Deprecated
public class RevalidateSharedCmsObjects extends AbstractValidateObject
{

    public static final String DN_OBJECT = "ObjectsMap";
    @Inject
    private ContentSharingProvider provider;

    /**
     * @param dict the pipelet dictionary, not {@code null}
     * @return the pipelet return code
     */
    @Override
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException
    {
        // determine all domains that become invalid and should be revalidated
        Map<Domain,List<Object>> domainObjects = (Map<Domain,List<Object>>) dict.getRequired(DN_OBJECT);

        for (Domain targetDomain : domainObjects.keySet())
        {
            Application application = provider.getManagementApplicationByContentRepositoryDomain(targetDomain);
            if (application == null) continue;

            try (ApplicationContext applicationContext = application.forceApplicationContext())
            {
                List<Object> cmsObjects = domainObjects.get(targetDomain);

                // update validation result
                ValidationResultBORepository validationResultBORepository = getValidationResultBORepository(applicationContext);

                for (Object o : cmsObjects)
                {
                    validateObject(o, dict, validationResultBORepository);
                }
            }
        }

        return 1;
    }

    /**
     * The method executes the validation, removes outdated result objects and creates BOs for the new results.
     *
     * @param object                        the object which will be validated, not {@code null}
     * @param dict                          the pipelet dictionary, not {@code null}
     * @param validationResultBORepository  the validation result repository, not {@code null}
     */
    private void validateObject(final Object object, final PipelineDictionary dict, final ValidationResultBORepository validationResultBORepository)
    {
        final ValidationRuleSetProvider ruleSetProvider = (ValidationRuleSetProvider)dict.getOptional("ValidationRuleSetProvider");
        final ValidationContext context = createValidationContext(dict);

        // validate object
        ObjectValidator objectValidator = new ObjectValidator(ruleSetProvider == null ? validationResultBORepository : ruleSetProvider, context);
        List<ValidationResult<Object>> results = objectValidator.validate(object);
        removeOutdatedResults(object, results, validationResultBORepository, context);
        createValidationResultBOs(results, validationResultBORepository);
    }

    private ValidationResultBORepository getValidationResultBORepository(ApplicationContext appContext)
    {
        ApplicationBO applicationBO = (ApplicationBO)appContext.getVariable("CurrentApplicationBO");
        return (ValidationResultBORepository)applicationBO.getRepository("ValidationResultBORepository");
    }
}
