/*
 * Checks CreateConfigurationParameterCtnrWebForm, which builds a ConfigurationParameterCtnrWebForm
 * from a container's parameter definitions and keeps it in the session under "WebForm_" plus the
 * container's UUID. Each definition's type reference is looked up among the UI definitions set up
 * with define(), and the resulting form reference is resolved through FormMgr for the site. The
 * form parameter supplies type and validators, while the container's overloading info supplies
 * value and inheritance. Definitions without a UI definition are left out. Pagelets are read
 * through the view that the PageletViewProvider gives for the context repository's domain.
 */
package com.cyrinor.sellside.enterprise.pipelet.request;

import static com.cyrinor.sellside.enterprise.internal.uidefinition.loader.UIDefinitionHost.define;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.webform.FormMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.emf.webform.FormDefinition;
import com.cyrinor.beehive.emf.webform.FormParameterDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.WebFormFactoryDefinition;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinitionCtnr;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameterCtnr;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.configuration.ParameterContainerOverloadingInfo;
import com.cyrinor.component.pmc.capi.pagelet.configuration.ParameterOverloadingInfo;
import com.cyrinor.component.pmc.capi.pagelet.overriding.PageletView;
import com.cyrinor.component.pmc.capi.pagelet.overriding.PageletViewProvider;
import com.cyrinor.sellside.enterprise.internal.request.ConfigurationParameterCtnrWebForm;
import com.cyrinor.sellside.enterprise.internal.request.ConfigurationParameterFormParameter;
import com.cyrinor.sellside.enterprise.internal.uidefinition.UIContext;
import com.cyrinor.sellside.enterprise.internal.uidefinition.loader.UIDefinitionHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateConfigurationParameterCtnrWebFormTest
{
    /**
     * This is the key of every overloading lookup stubbed in container(), so values are found only
     * when the pipelet passes this same Locale from the dictionary.
     */
    private final LocaleInformation locale = mock(LocaleInformation.class);

    private final Domain site = mock(Domain.class);

    private final Repository context = mock(Repository.class);

    private final Session session = mock(Session.class);

    private final FormMgr formMgr = mock(FormMgr.class);

    private final PageletViewProvider viewProvider = mock(PageletViewProvider.class);

    private final CreateConfigurationParameterCtnrWebForm pipelet = new CreateConfigurationParameterCtnrWebForm();

    @BeforeEach
    void startHost()
    {
        // The UI definition host is installed before any define call and uninstalled after each
        // test. SessionMgr is registered by name and the other managers by class, and injection
        // follows the registrations.
        UIDefinitionHost.install();
        when(context.getTypeCode()).thenReturn(52);
        SessionMgr sessionMgr = mock(SessionMgr.class);
        when(sessionMgr.getCurrentSession()).thenReturn(session);
        NamingMgr.register("SessionMgr", sessionMgr);
        NamingMgr.register(FormMgr.class, formMgr);
        NamingMgr.register(PageletViewProvider.class, viewProvider);
        NamingMgr.injectMembers(pipelet);
        // The reference "forms.Tags-TagForm-v2" is paired with formDefinition("forms.Tags",
        // "TagForm-v2"), so lookups split a reference at its first hyphen only. types.None is left
        // undefined.
        define("types.Text", UIContext.B2C, "forms.Text-TextForm", null, null);
        define("types.Tags", UIContext.ENTERPRISE, "forms.Tags-TagForm-v2", null, null);
    }

    @AfterEach
    void clearHost()
    {
        UIDefinitionHost.uninstall();
    }

    /**
     * Stubs FormMgr for the site field only. A null parameter gives a form with no parameters,
     * which makes creation fail.
     */
    private void formDefinition(String name, String definitionName, FormParameterDefinition parameter)
    {
        FormDefinition form = mock(FormDefinition.class);
        List<FormParameterDefinition> parameters = parameter == null ? Collections.emptyList() : Arrays.asList(parameter);
        when(form.getParameters()).thenReturn(parameters);
        when(formMgr.getFormDefinition(site, name, definitionName)).thenReturn(form);
    }

    /**
     * A container with a parameter per name:type:multiple:value:hasParent, as the host's pagelet model holds it.
     */
    private <T extends ConfigurationParameterCtnr> T container(Class<T> type, String uuid, String... parameters)
    {
        T ctnr = mock(type);
        when(ctnr.getUUID()).thenReturn(uuid);
        ParameterContainerOverloadingInfo overloading = mock(ParameterContainerOverloadingInfo.class);
        when(ctnr.getOverloadingInfo()).thenReturn(overloading);
        List<ConfigurationParameterDefinition> definitions = new ArrayList<>();
        for (String parameter : parameters)
        {
            // split drops trailing empty strings, so hasParent must be the last field and must not
            // be empty; otherwise p[4] throws ArrayIndexOutOfBoundsException. For example,
            // "tags:types.Tags:true::true" gives name tags, multiple true, no value, and a parent
            // container.
            String[] p = parameter.split(":");
            ConfigurationParameterDefinition definition = mock(ConfigurationParameterDefinition.class);
            when(definition.getName()).thenReturn(p[0]);
            when(definition.getTypeReference()).thenReturn(p[1]);
            when(definition.isMultiple()).thenReturn(Boolean.valueOf(p[2]));
            definitions.add(definition);
            ParameterOverloadingInfo info = mock(ParameterOverloadingInfo.class);
            // An empty value field stands for no effective value at all.
            when(info.getEffectiveValue()).thenReturn(p[3].isEmpty() ? null : p[3]);
            when(info.hasParentContainer()).thenReturn(Boolean.valueOf(p[4]));
            when(overloading.getOverloadingInfo(p[0], locale)).thenReturn(info);
        }
        ConfigurationParameterDefinitionCtnr definitionCtnr = mock(ConfigurationParameterDefinitionCtnr.class);
        when(definitionCtnr.getConfigurationParameterDefinitions()).thenReturn(definitions);
        when(ctnr.getConfigurationParameterDefinitionCtnr()).thenReturn(definitionCtnr);
        return ctnr;
    }

    /**
     * without names the one input to leave out, and null keeps all four. Every run must exit 1,
     * and the form is read back from "WebForm".
     */
    private ConfigurationParameterCtnrWebForm run(ConfigurationParameterCtnr ctnr, String without) throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("Context", context);
        dict.put("ConfigurationParameterCtnr", ctnr);
        dict.put("Locale", locale);
        dict.put("Site", site);
        dict.remove(without);
        assertEquals(1, pipelet.execute(dict));
        return dict.get("WebForm");
    }

    @Test
    void formHasAParameterPerDefinitionWithUIDefinitionAndIsKeptInTheSession() throws Exception
    {
        FormParameterDefinition text = WebFormFactoryDefinition.eINSTANCE.createFormParameter();
        text.setType("java.lang.String");
        FormParameterDefinition tag = WebFormFactoryDefinition.eINSTANCE.createFormParameter();
        ValidatorBindingDefinition validator = WebFormFactoryDefinition.eINSTANCE.createValidatorBinding();
        validator.setValidator("ValidateTag");
        tag.getValidatorBindings().add(validator);
        formDefinition("forms.Text", "TextForm", text);
        formDefinition("forms.Tags", "TagForm-v2", tag);

        // "note" has no UI definition, so only title and tags become parameters, in definition
        // order.
        ConfigurationParameterCtnrWebForm form = run(container(ConfigurationParameterCtnr.class, "ctnr-1",
                        "title:types.Text:false:Hello:false", "tags:types.Tags:true::true", "note:types.None:false::false"),
                        null);

        assertEquals("ctnr-1", form.getID());
        List<ConfigurationParameterFormParameter> parameters = new ArrayList<>(form.getConfigurationParameterFormParameters());
        assertEquals(2, parameters.size());
        // title has no parent container and counts as overloading. Its type comes from the form
        // parameter.
        assertEquals("Hello", parameters.get(0).getValue());
        assertEquals("java.lang.String", parameters.get(0).getType());
        assertTrue(parameters.get(0).isOverloading());
        // tags is multiple and has no value, so its value and base value are empty lists and its
        // type is java.util.Collection instead of the form parameter's unset type. It is inherited
        // and not overloading, and its validator binding is carried over from the form definition.
        assertEquals(Collections.emptyList(), parameters.get(1).getValue());
        assertEquals(Collections.emptyList(), parameters.get(1).getBaseValue());
        assertFalse(parameters.get(1).isOverloading());
        assertEquals("java.util.Collection", parameters.get(1).getType());
        assertEquals("ValidateTag", parameters.get(1).getValidatorBindings().get(0).getValidator());
        // The form is stored under "WebForm_" plus the UUID, and the session is flagged as
        // changed.
        verify(session).putObject("WebForm_ctnr-1", form);
        verify(session).setDictChanged(true);
    }

    @Test
    void pageletIsEditedThroughItsViewInTheContextDomain() throws Exception
    {
        formDefinition("forms.Text", "TextForm", WebFormFactoryDefinition.eINSTANCE.createFormParameter());
        Domain contentDomain = mock(Domain.class);
        when(context.getDomain()).thenReturn(contentDomain);
        // The pagelet holds no parameters of its own. The title with value "Derived" exists only
        // on the view wrapped for the context's domain, so the form must be built from the view.
        Pagelet pagelet = container(Pagelet.class, "pagelet-1");
        PageletView view = container(PageletView.class, "pagelet-1", "title:types.Text:false:Derived:true");
        when(viewProvider.wrap(pagelet, contentDomain)).thenReturn(view);

        ConfigurationParameterCtnrWebForm form = run(pagelet, null);

        assertEquals("Derived", form.getParameter("title").getValue());
        verify(session).putObject("WebForm_pagelet-1", form);
    }

    @Test
    void missingInputOrWebFormDefinitionFails()
    {
        ConfigurationParameterCtnr ctnr = container(ConfigurationParameterCtnr.class, "ctnr-2", "title:types.Text:false::false");
        // A missing Site throws NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> run(ctnr, "Site"));
        // The remaining failures all come from the form side: first no form definition is stubbed,
        // then one with no parameters, then a UI definition for types.Text with no form reference.
        assertThrows(PipeletExecutionException.class, () -> run(ctnr, null));
        formDefinition("forms.Text", "TextForm", null);
        assertThrows(PipeletExecutionException.class, () -> run(ctnr, null));
        define("types.Text", UIContext.B2C, null, null, null);
        assertThrows(PipeletExecutionException.class, () -> run(ctnr, null));
    }
}
