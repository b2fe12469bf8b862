/*
 * Checks the PageletModelUtils singleton, the pipelet that hands it out, and the override check of
 * the repository helper against a mocked model repository. Before each test, a mocked application
 * BO whose repository extension is the test's mock is placed in the application context. Methods
 * called without a repository, such as getComponentTypes() or the one-argument override check, can
 * only reach the stubbed definitions that way. After each test the context and any naming
 * registrations are cleared.
 */
package com.cyrinor.sellside.pmc.capi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.emf.core.LocalizableString;
import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.beehive.emf.core.Parameter;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.CallParameterInterfaceDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ComponentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.SlotDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepositoryHelper;
import com.cyrinor.sellside.pmc.pipelet.GetPageletModelUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Needed for the raw mocks of the generic NamedElementReference.
 */
@SuppressWarnings("unchecked")
class PageletModelUtilsTest
{
    /**
     * A new mock for each test, because JUnit 5 creates a new test instance per method, so stubs
     * never carry over.
     */
    private final PageletModelRepository repository = mock(PageletModelRepository.class);

    /**
     * The same singleton serves every test, so it must not hold state between them.
     */
    private final PageletModelUtils utils = PageletModelUtils.INSTANCE;

    @BeforeEach
    void startApplication()
    {
        ApplicationBO applicationBO = mock(ApplicationBO.class);
        // The repository answers both to the extension name and to the class.
        when(applicationBO.getExtension("PageletModelRepository")).thenReturn(repository);
        when(applicationBO.getExtension(PageletModelRepository.class)).thenReturn(repository);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getVariable("CurrentApplicationBO")).thenReturn(applicationBO);
        AppContextUtil.setCurrentAppContext(appContext);
    }

    @AfterEach
    void clearHost()
    {
        AppContextUtil.setCurrentAppContext(null);
        // Removes the LocaleMgr that the display name test registers.
        NamingMgr.clear();
    }

    private static Parameter parameter(String name)
    {
        // Only the name is stubbed. Two parameters made with the same name are different objects,
        // which the call parameter test relies on.
        Parameter parameter = mock(Parameter.class);
        when(parameter.getName()).thenReturn(name);
        return parameter;
    }

    private static <T> NamedElementReference<T> reference(String name)
    {
        NamedElementReference<T> reference = mock(NamedElementReference.class);
        when(reference.getReferencedName()).thenReturn(name);
        return reference;
    }

    private static PageletDefinition pageletDefinition(String qualifiedName, boolean page)
    {
        PageletDefinition definition = mock(PageletDefinition.class);
        when(definition.getQualifiedName()).thenReturn(qualifiedName);
        when(definition.isPage()).thenReturn(page);
        return definition;
    }

    @Test
    void pipeletHandsOutTheUtilities()
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();

        assertEquals(1, new GetPageletModelUtils().execute(dict));

        // The pipelet stores the singleton itself, not a copy, under the key "PageletModelUtils".
        assertSame(PageletModelUtils.INSTANCE, dict.get("PageletModelUtils"));
    }

    @Test
    void ownCallParametersWinOverThoseOfTheIncludedInterfaces()
    {
        Parameter product = parameter("Product");
        Parameter category = parameter("Category");
        Parameter locale = parameter("Locale");
        CallParameterInterfaceDefinition common = mock(CallParameterInterfaceDefinition.class);
        // This second "Product" is a different object from product. The expected set keeps the own
        // product and drops this one, while locale, which the definition lacks, is added.
        List<Parameter> shared = Arrays.asList(parameter("Product"), locale);
        when(common.getCallParameterDefinitions()).thenReturn(shared);
        when(repository.getCallParameterInterface("app:Common")).thenReturn(common);
        PageletDefinition definition = pageletDefinition("app:Teaser", false);
        when(definition.getCallParameterDefinitions()).thenReturn(Arrays.asList(product, category));
        List<NamedElementReference<CallParameterInterfaceDefinition>> interfaces = Arrays.asList(
                        reference("app:Common"), reference("app:Unknown"));
        when(definition.getCallParameterInterfaces()).thenReturn(interfaces);

        // Compared as sets, so the order of the merged list is not checked.
        assertEquals(new HashSet<>(Arrays.asList(product, category, locale)),
                        new HashSet<>(utils.getCallParameterDefinitions(repository, definition)));

        PageletDefinition plain = pageletDefinition("app:Plain", false);
        List<Parameter> own = Collections.singletonList(product);
        // getCallParameterInterfaces is not stubbed here, so the mock returns an empty list and
        // the own list comes back as the same object.
        when(plain.getCallParameterDefinitions()).thenReturn(own);
        assertSame(own, utils.getCallParameterDefinitions(repository, plain));
    }

    @Test
    void definitionsAreSortedIntoComponentsPagesAndSystemPages()
    {
        PageletDefinition teaser = pageletDefinition("app:Teaser", false);
        PageletDefinition homepage = pageletDefinition("app:Homepage", true);
        // The only pagelet definitions: teaser (isPage false) is a component, homepage (isPage
        // true) a page variant.
        when(repository.getPageletDefinitions()).thenReturn(Arrays.asList(teaser, homepage));
        PageEntryPointDefinition search = mock(PageEntryPointDefinition.class);
        when(search.isSystemManaged()).thenReturn(true);
        // isSystemManaged is not stubbed on landing, so it is false and landing counts as a page
        // type, while search counts as a system page.
        PageEntryPointDefinition landing = mock(PageEntryPointDefinition.class);
        when(repository.getPageEntryPointDefinitions()).thenReturn(Arrays.asList(search, landing));

        assertEquals(Collections.singletonList(teaser), new ArrayList<>(utils.getComponentTypes()));
        assertEquals(Collections.singletonList(homepage), new ArrayList<>(utils.getPageVariantTypes(repository)));
        assertEquals(Collections.singletonList(landing), new ArrayList<>(utils.getPageTypes(repository)));
        assertEquals(Collections.singletonList(search),
                        new ArrayList<>(utils.getSystemPageEntryPointDefinitions(repository)));
        // A null repository yields an empty collection, not an exception.
        assertTrue(utils.getNonSystemPageEntryPointDefinitions(null).isEmpty());
        // which definitions extend a slot is the host's model query
        assertThrows(UnsupportedOperationException.class,
                        () -> utils.getComponentTypes(mock(SlotDefinition.class), repository));
    }

    @Test
    void entryPointDefinitionIsLookedUpAsComponentFirst()
    {
        ComponentEntryPointDefinition footer = mock(ComponentEntryPointDefinition.class);
        PageEntryPointDefinition checkout = mock(PageEntryPointDefinition.class);
        // "app:Footer" exists as both kinds. The two-argument lookup returns the component, while
        // passing Boolean.TRUE returns the page definition instead.
        when(repository.getComponentEntryPointDefinition("app:Footer")).thenReturn(footer);
        when(repository.getPageEntryPointDefinition("app:Footer")).thenReturn(checkout);
        // "app:Checkout" exists only as a page, so the two-argument lookup falls through to it;
        // "app:Unknown" is null for both kinds.
        when(repository.getPageEntryPointDefinition("app:Checkout")).thenReturn(checkout);

        assertSame(footer, utils.getContentEntryPointDefinition("app:Footer", repository));
        assertSame(checkout, utils.getContentEntryPointDefinition("app:Checkout", repository));
        assertSame(checkout, utils.getContentEntryPointDefinition("app:Footer", Boolean.TRUE, repository));
        assertNull(utils.getContentEntryPointDefinition("app:Unknown", repository));
    }

    @Test
    void displayNameFallsBackToLeadLocaleAndThenToQualifiedName()
    {
        LocaleInformation german = mock(LocaleInformation.class);
        when(german.getLocaleID()).thenReturn("de_DE");
        LocaleInformation english = mock(LocaleInformation.class);
        when(english.getLocaleID()).thenReturn("en_US");
        LocaleMgr localeMgr = mock(LocaleMgr.class);
        when(localeMgr.getLeadLocale()).thenReturn(english);
        NamingMgr.register(LocaleMgr.class, localeMgr);
        LocalizableString names = mock(LocalizableString.class);
        // At first only en_US has a name, so get("de_DE") returns null and the German lookup falls
        // back to the lead locale, giving "Teaser".
        when(names.get("en_US")).thenReturn("Teaser");
        PageletDefinition named = pageletDefinition("app:Teaser", false);
        when(named.getDisplayName()).thenReturn(names);

        assertEquals("Teaser", utils.getDisplayName(named, german));
        when(names.get("de_DE")).thenReturn("Anreisser");
        assertEquals("Anreisser", utils.getDisplayName(named, german));
        // A fresh definition with getDisplayName unstubbed gets null from the mock and falls back
        // to the qualified name.
        assertEquals("app:Teaser", utils.getDisplayName(pageletDefinition("app:Teaser", false), german));
        PageletDefinition unnamed = mockWithEmptyName("app:Other");
        // A display name that is empty for every locale, the lead locale included, also falls back
        // to the qualified name.
        assertEquals("app:Other", utils.getDisplayName(unnamed, german));
        assertNull(utils.getDescription(named, german));
    }

    private static PageletDefinition mockWithEmptyName(String qualifiedName)
    {
        PageletDefinition definition = pageletDefinition(qualifiedName, false);
        // A LocalizableString mock returns null for every locale.
        when(definition.getDisplayName()).thenReturn(mock(LocalizableString.class));
        return definition;
    }

    @Test
    void definitionIsOverriddenWhereTheRepositoryResolvesAnotherElement()
    {
        EClass type = mock(EClass.class);
        PageletDefinition teaser = pageletDefinition("app:Teaser", false);
        when(teaser.eClass()).thenReturn(type);
        PageletDefinition banner = pageletDefinition("app:Banner", false);
        when(banner.eClass()).thenReturn(type);
        PageletDefinition custom = pageletDefinition("custom:Teaser", false);
        // "app:Teaser" resolves to a different element, so teaser counts as overridden.
        // "app:Banner" resolves to banner itself, so it does not.
        when(repository.getReferencedModelElement("app:Teaser", type)).thenReturn(custom);
        when(repository.getReferencedModelElement("app:Banner", type)).thenReturn(banner);

        assertTrue(ApplicationBOPageletModelRepositoryHelper.INSTANCE.isPageletDefinitionOverridden(teaser));
        assertFalse(ApplicationBOPageletModelRepositoryHelper.INSTANCE.isPageletDefinitionOverridden(banner));
        // custom's eClass() is unstubbed, so the lookup for "custom:Teaser" with a null type
        // returns null. Nothing replaces custom, so it is not overridden; this form takes the
        // repository directly instead of using the application context.
        assertFalse(ApplicationBOPageletModelRepositoryHelper.INSTANCE.isPageletDefinitionOverridden(custom,
                        repository));
    }
}
