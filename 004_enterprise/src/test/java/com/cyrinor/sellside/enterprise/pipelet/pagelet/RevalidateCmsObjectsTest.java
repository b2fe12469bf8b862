/*
 * Checks RevalidateCmsObjects and RevalidateSharedCmsObjects, chosen by the boolean parameter,
 * against an ObjectsMap from domain to objects. Each domain's management application comes from
 * the ContentSharingProvider. Its application context yields the ApplicationBO whose
 * ValidationResultBORepository goes to one new ObjectValidator per object. mockConstruction
 * intercepts those validators, and the overridden hooks append to engineCalls instead of
 * persisting. The tests can then assert the per-object order of removal and creation and that the
 * context is closed.
 */
package com.cyrinor.sellside.enterprise.pipelet.pagelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.validation.capi.bo.ValidationResultBORepository;
import com.cyrinor.component.validation.capi.rule.ObjectValidator;
import com.cyrinor.component.validation.capi.rule.ValidationContext;
import com.cyrinor.component.validation.capi.rule.ValidationResult;
import com.cyrinor.component.validation.capi.rule.ValidationRuleSetProvider;
import com.cyrinor.component.validation.pipelet.AbstractValidateObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.mockito.MockedConstruction;

/**
 * Also runs the deprecated {@link RevalidateSharedCmsObjects}, which does the same.
 */
class RevalidateCmsObjectsTest
{
    private final ContentSharingProvider provider = mock(ContentSharingProvider.class);

    private final ValidationContext validationContext = mock(ValidationContext.class);

    /**
     * Filled in call order by the overridden hooks in pipelet(), one entry per hook call, and read
     * after execute.
     */
    private final List<String> engineCalls = new ArrayList<>();

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * The pipelet (or its deprecated twin) with the host validation engine's steps recorded.
     */
    private AbstractValidateObject pipelet(boolean deprecated)
    {
        // Both anonymous subclasses override the same three hooks, since an anonymous class can
        // extend only one of the two classes. createValidationContext returns the shared mock so
        // that removeOutdatedResults can record whether it received that same context.
        AbstractValidateObject pipelet = deprecated ? new RevalidateSharedCmsObjects()
        {
            @Override
            protected ValidationContext createValidationContext(PipelineDictionary dict)
            {
                return validationContext;
            }

            @Override
            protected void removeOutdatedResults(Object object, List<ValidationResult<Object>> results,
                            ValidationResultBORepository repository, ValidationContext context)
            {
                // Records entries such as "remove page 1 true": the object, how many results its
                // validator returned, and whether the context is the fixed mock.
                engineCalls.add("remove " + object + " " + results.size() + " " + (context == validationContext));
            }

            @Override
            protected void createValidationResultBOs(List<ValidationResult<Object>> results, ValidationResultBORepository repository)
            {
                engineCalls.add("create " + results.size());
            }
        } : new RevalidateCmsObjects()
        {
            @Override
            protected ValidationContext createValidationContext(PipelineDictionary dict)
            {
                return validationContext;
            }

            @Override
            protected void removeOutdatedResults(Object object, List<ValidationResult<Object>> results,
                            ValidationResultBORepository repository, ValidationContext context)
            {
                engineCalls.add("remove " + object + " " + results.size() + " " + (context == validationContext));
            }

            @Override
            protected void createValidationResultBOs(List<ValidationResult<Object>> results, ValidationResultBORepository repository)
            {
                engineCalls.add("create " + results.size());
            }
        };
        // The provider is registered before injectMembers, so it is in NamingMgr when the pipelet
        // is injected.
        NamingMgr.register(ContentSharingProvider.class, provider);
        NamingMgr.injectMembers(pipelet);
        return pipelet;
    }

    /**
     * Builds the lookup chain provider -> Application -> forceApplicationContext -> variable
     * "CurrentApplicationBO" -> repository "ValidationResultBORepository" for one domain and
     * returns that repository. Any other domain gets null from the unstubbed provider.
     */
    private ValidationResultBORepository managedBy(Domain domain, ApplicationContext context)
    {
        Application application = mock(Application.class);
        when(application.forceApplicationContext()).thenReturn(context);
        ApplicationBO applicationBO = mock(ApplicationBO.class);
        when(context.getVariable("CurrentApplicationBO")).thenReturn(applicationBO);
        ValidationResultBORepository repository = mock(ValidationResultBORepository.class);
        when(applicationBO.getRepository("ValidationResultBORepository")).thenReturn(repository);
        when(provider.getManagementApplicationByContentRepositoryDomain(domain)).thenReturn(application);
        return repository;
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void objectsAreValidatedInTheApplicationManagingTheirDomain(boolean deprecated) throws Exception
    {
        Domain managed = mock(Domain.class);
        Domain unmanaged = mock(Domain.class);
        ApplicationContext context = mock(ApplicationContext.class);
        ValidationResultBORepository repository = managedBy(managed, context);
        // The LinkedHashMap puts the unmanaged domain first, so it is met before the managed one.
        // Its "orphan" produces no validator and no engine call.
        Map<Domain, List<Object>> objects = new LinkedHashMap<>();
        objects.put(unmanaged, Arrays.asList("orphan"));
        objects.put(managed, Arrays.asList("page", "component"));
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("ObjectsMap", objects);
        List<Object> providers = new ArrayList<>();

        // Every ObjectValidator constructed inside this block is a mock. Its first constructor
        // argument is recorded, and its validate returns one result, which is the 1 in the
        // recorded strings.
        try (MockedConstruction<ObjectValidator> validators = mockConstruction(ObjectValidator.class, (validator, creation) -> {
            providers.add(creation.arguments().get(0));
            when(validator.validate(any())).thenReturn(Collections.singletonList(mock(ValidationResult.class)));
        }))
        {
            assertEquals(1, pipelet(deprecated).execute(dict));
            // The second validator received "component", so one validator is created per object,
            // in list order.
            verify(validators.constructed().get(1)).validate("component");
        }

        // There are two validators, and both got the managed domain's result repository as their
        // first argument because no rule set provider is in the dictionary.
        assertEquals(Arrays.asList(repository, repository), providers);
        assertEquals(Arrays.asList("remove page 1 true", "create 1", "remove component 1 true", "create 1"), engineCalls);
        // The context obtained from forceApplicationContext is closed once the objects are
        // validated.
        verify(context).close();
    }

    @Test
    void givenRuleSetProviderIsUsedAndMissingObjectsMapFails() throws Exception
    {
        Domain managed = mock(Domain.class);
        managedBy(managed, mock(ApplicationContext.class));
        // With a ValidationRuleSetProvider in the dictionary, the validator's first constructor
        // argument is that provider instead of the result repository.
        ValidationRuleSetProvider ruleSets = mock(ValidationRuleSetProvider.class);
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("ObjectsMap", Collections.singletonMap(managed, Arrays.asList("page")));
        dict.put("ValidationRuleSetProvider", ruleSets);

        try (MockedConstruction<ObjectValidator> validators = mockConstruction(ObjectValidator.class,
                        (validator, creation) -> assertSame(ruleSets, creation.arguments().get(0))))
        {
            assertEquals(1, pipelet(false).execute(dict));
            assertEquals(1, validators.constructed().size());
        }
        // Without ObjectsMap, execute throws NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> pipelet(false).execute(new PipelineDictionaryImpl()));
    }
}
