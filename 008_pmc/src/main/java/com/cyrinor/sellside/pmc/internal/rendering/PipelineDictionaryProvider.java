/*
 * Prepares the pipeline dictionary for each step of pagelet model rendering (view context, pagelet
 * entry point, slot, pagelet and remotely included pagelet) and, for pagelets, runs the pagelet's
 * render pipeline. The provide methods dispatch on RenderModule. The one-argument forms read the
 * source from the dictionary that PipelineDictionaries reports as next to the current one and
 * write into the current dictionary, while the other forms take both dictionaries explicitly.
 * Values move from source to target through ParameterMapper or, inside containers, through a
 * dictionary copy. Rendering then adds default and rendering entries, executes the named pipeline
 * on a Hashtable copy, resolves string configuration parameters from parent containers and merges
 * the result back into the target.
 */
package com.cyrinor.sellside.pmc.internal.rendering;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicates;
import com.google.common.collect.Maps;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.beehive.emf.core.Parameter;
import com.cyrinor.beehive.emf.pipeline.StartNode;
import com.cyrinor.component.pmc.capi.definition.pagelet.CallParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterType;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ParameterValueHandler;
import com.cyrinor.component.pmc.capi.definition.pagelet.SlotDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameter;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameterCtnr;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.configuration.ParameterContainerOverloadingInfo;
import com.cyrinor.component.pmc.capi.pagelet.configuration.ParameterizedStringResolver;
import com.cyrinor.component.pmc.capi.pagelet.overriding.PageletView;
import com.cyrinor.component.pmc.capi.pagelet.overriding.PageletViewProvider;
import com.cyrinor.component.pmc.capi.transfer.TransferableObjectMgr;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;
import com.cyrinor.sellside.pmc.capi.PageletModelUtils;
import com.cyrinor.sellside.pmc.internal.mapping.ParameterMapper;

import java.util.Hashtable;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import javax.inject.Inject;

/**
 * Fills the pipeline dictionaries of the render modules (slots, pagelets, entry points, view contexts) and invokes the
 * pagelet render pipelines.
 */
@SuppressWarnings({ "javadoc", "restriction" })
public enum PipelineDictionaryProvider {

    // The single instance; because its constructor injects the services, every caller shares the
    // same service references.
    INSTANCE;

    // Compared case-insensitively in stringParametersOnly with a configuration parameter type's
    // declared type name to decide whether the parameter is string-valued.
    private final static String JAVA_STRING = "java.lang.String";

    // Dictionary keys under which the render objects are looked up; PAGELET, PAGELET_ENTRY_POINT
    // and SLOT are also passed as extra key names to copyDictionary.
    private final static String VIEW_CONTEXT = "ViewContext";
    private final static String PAGELET_ENTRY_POINT = "PageletEntryPoint";
    private final static String PAGELET = "Pagelet";
    private final static String SLOT = "Slot";

    // Times every provide call, named after the module, and every pagelet render pipeline run,
    // named after the pagelet's display name.
    @Inject
    private PerformanceMgr performanceMgr;

    // Wraps a pagelet together with the content repository domain into a PageletView; that view's
    // parent container chain is later searched for configuration parameter values.
    @Inject
    private PageletViewProvider pageletViewProvider;

    // Supplies the content repository domain of the current application, which is used when
    // wrapping a pagelet before rendering.
    @Inject
    private ContentSharingProvider contentSharingProvider;

    // Gives access to the current application, from which the pipeline executor and the named
    // ParameterizedStringResolver are taken.
    @Inject
    private CurrentApplicationProvider applicationProvider;

    // Turns serialized form values into objects of a parameter's declared class when a remote
    // pagelet is processed.
    @Inject
    private TransferableObjectMgr tom;

    // Enum constants are created by the JVM, not by an injector, so without this call every
    // @Inject field above would stay null.
    PipelineDictionaryProvider() {
        NamingMgr.injectMembers(this);
    }

    // Works on the thread's current dictionaries. Slot, Pagelet, PageletEntryPoint, RemotePagelet
    // and ViewContext are handled, and any other module falls to the default branch and throws
    // AssertionError. The sensor is closed by try-with-resources even when processing throws.
    public void provide(RenderModule module, PageletModelRepository pageletModelRepository) {
        try (RuntimeSensor sensor = performanceMgr.start("CLASS", "PipelineDictionaryProvider:" + module.name())) {
            switch( module ) {
                case Slot:
                    processSlot(pageletModelRepository);
                    break;
                case Pagelet:
                    processPagelet(pageletModelRepository);
                    break;
                case PageletEntryPoint:
                    processPageletEntryPoint(pageletModelRepository);
                    break;
                case RemotePagelet:
                    processRemotePagelet(pageletModelRepository);
                    break;
                case ViewContext:
                    processViewContext(pageletModelRepository);
                    break;
                default:
                    throw new AssertionError();
            }
        }
    }

    // Takes both dictionaries from the caller and accepts only Pagelet, PageletEntryPoint and
    // ViewContext. Passing Slot or RemotePagelet here ends in AssertionError, because those steps
    // exist only in the one-argument form.
    public void provide(RenderModule module, PipelineDictionary sourceDictionary, PipelineDictionary targetDictionary,
                    PageletModelRepository pageletModelRepository) {
        try (RuntimeSensor sensor = performanceMgr.start("CLASS", "PipelineDictionaryProvider:" + module.name())) {
            switch( module ) {
                case Pagelet:
                    processPagelet(sourceDictionary, targetDictionary, pageletModelRepository);
                    break;
                case PageletEntryPoint:
                    processPageletEntryPoint(sourceDictionary, targetDictionary, pageletModelRepository);
                    break;
                case ViewContext:
                    processViewContext(sourceDictionary, targetDictionary, pageletModelRepository);
                    break;

                default:
                    throw new AssertionError();
            }
        }
    }

    // Maps an arbitrary parameter map onto the pagelet entry point stored in targetDictionary;
    // unlike provide, this call is not timed by a sensor.
    public void providePageletEntryPoint(Map<?, ?> parameters, PipelineDictionary targetDictionary,
                    PageletModelRepository pageletModelRepository) {
        processPageletEntryPoint(parameters, targetDictionary, pageletModelRepository);
    }

    private void processViewContext(PageletModelRepository pageletModelRepository) {
        Map<?, ?> sourceDictionary = getSourceDictionary();
        PipelineDictionary targetDictionary = getCurrentDictionary();
        processViewContext(sourceDictionary, targetDictionary, pageletModelRepository);
    }

    // The view context is read from the target dictionary, and only that target is given to the
    // builder, so ParameterMapper fills it from the entries of sourceDictionary without a source
    // model object.
    public void processViewContext(Map<?, ?> sourceDictionary, PipelineDictionary targetDictionary,
                    PageletModelRepository pageletModelRepository) {
        ViewContext vc = (ViewContext)targetDictionary.get(VIEW_CONTEXT);

        new ParameterMapper.Builder(sourceDictionary, targetDictionary, pageletModelRepository).targetViewContext(vc)
                        .build().map();
    }

    // The parent pagelet's definition decides the path. Inside a container the dictionary is
    // copied; otherwise the slot receives mapped values with the parent pagelet as the source.
    private void processSlot(PageletModelRepository pageletModelRepository) {
        PipelineDictionary sourceDictionary = getSourceDictionary();
        PipelineDictionary targetDictionary = getCurrentDictionary();

        // The slot must be present under the key Slot, and its parent pagelet's definition must
        // exist, since isContainer is called on the lookup result directly.
        Slot targetSlot = (Slot)targetDictionary.get(SLOT);
        if( pageletModelRepository.getPageletDefinition(targetSlot.getParentPagelet().getDefinitionQualifiedName())
                        .isContainer() ) {
            // copy if inside of pagelet container

            PipelineDictionaries.INSTANCE.copyDictionary(sourceDictionary, targetDictionary, PAGELET, SLOT);

        } else {

            // except source slot params stay whatever we got

            new ParameterMapper.Builder(sourceDictionary, targetDictionary, pageletModelRepository)
                            .sourcePagelet(targetSlot.getParentPagelet()).targetSlot(targetSlot).build().map();
        }

    }

    // For each call parameter of the pagelet's definition, the string form value is read. A
    // missing value is skipped, and it is logged only when the parameter is mandatory. A parameter
    // with a from-source keeps its form value; any other parameter has its form values removed and
    // the deserialized object stored under its name. The pipeline then runs directly on the
    // current dictionary, with no mapping and no sensor.
    private void processRemotePagelet(PageletModelRepository pageletModelRepository) {
        PipelineDictionary dict = getCurrentDictionary();
        Pagelet pagelet = (Pagelet)dict.get(PAGELET);
        for( Parameter parameter : PageletModelUtils.INSTANCE.getCallParameterDefinitions(
                        pageletModelRepository,
                        pageletModelRepository.getPageletDefinition(pagelet.getDefinitionQualifiedName())) ) {

            final String parameterName = parameter.getName();
            // The class is resolved before the value is checked, so an unknown type name throws
            // even for a parameter that has no form value.
            final Class<?> clazz = getClassObject(parameter.getType());

            // get source value
            final String serialized = dict.getFormValue(parameterName);
            if( serialized == null ) {
                // happens, if
                // 1) external controller does not set the parameter
                // (2) parameter is optional
                if( !parameter.isOptional() ) {
                    Logger.error(this, "Cannot find mapping value for mandatory parameter '{}'.",
                                    new Object[] { parameterName });
                }
                continue;
            }

            // if creation of the value based on a request parameter etc.
            // is possible, we do not need to deserialize it, e.g. the
            // user object is contained in the body of the request
            boolean rewriteParameterWithRequestValue = false;
            // Only CallParameterDefinition carries getFrom; any other Parameter type is always
            // deserialized.
            if( parameter instanceof CallParameterDefinition ) {
                rewriteParameterWithRequestValue = ((CallParameterDefinition)parameter).getFrom() != null;
            }

            if( !rewriteParameterWithRequestValue ) {

                dict.removeFormValues(parameterName);

                // tom builds an instance of clazz from the serialized string, so the render
                // pipeline sees the parameter as that object instead of as text.
                Object value = tom.getDeserializedObject(clazz, serialized);
                dict.put(parameterName, value);

            }

        }
        // Rendering uses the current dictionary itself, so the pipeline result is merged into that
        // same dictionary.
        invokePageletRenderPipeline(dict, pagelet, pageletModelRepository);
    }

    // helper method for class loading via reflection
    private static Class<?> getClassObject(String className) {
        try {
            // Loads the class through Class.forName, and the checked ClassNotFoundException is
            // wrapped in a RuntimeException, which aborts processRemotePagelet.
            return Class.forName(className);
        } catch( ClassNotFoundException cnfx ) {
            throw new RuntimeException(cnfx);
        }

    }

    private void processPagelet(PageletModelRepository pageletModelRepository) {
        PipelineDictionary sourceDictionary = getSourceDictionary();
        PipelineDictionary targetDictionary = getCurrentDictionary();
        processPagelet(sourceDictionary, targetDictionary, pageletModelRepository);
    }

    // Steps run in order: resolve the slot and pagelet definitions, decide on remote inclusion,
    // map parameters in one of four ways, then render unless the pagelet is included remotely. A
    // slot without a definition stops processing early, with an error log and no rendering.
    private void processPagelet(PipelineDictionary sourceDictionary, PipelineDictionary targetDictionary,
                    PageletModelRepository pageletModelRepository) {
        // Both source entries are optional; which one is non-null later selects the mapping
        // source.
        PageletEntryPoint pep = (PageletEntryPoint)sourceDictionary.get(PAGELET_ENTRY_POINT);
        Slot slot = (Slot)sourceDictionary.get(SLOT);
        SlotDefinition slotDefinition = slot != null ? pageletModelRepository.getSlotDefinition(slot
                        .getDefinitionQualifiedName()) : null;
        if( slot != null && slotDefinition == null ) {
            Logger.error(this,
                            "definition for slot '{}' at domain '{}' is null! Cannot process pagelet.",
                            new Object[] { slot.getDisplayName(), slot.getDomain().getDomainName() });
            return;
        }
        // The pagelet comes from the target dictionary, while the entry point and slot come from
        // the source dictionary.
        Pagelet pagelet = (Pagelet)targetDictionary.get(PAGELET);
        PageletDefinition pageletDefinition = pageletModelRepository.getPageletDefinition(pagelet
                        .getDefinitionQualifiedName());
        if( pagelet != null && pageletDefinition == null ) {
            Logger.error(this,
                            "definition for pagelet '{}' at domain '{}' is null! Cannot process pagelet.",
                            new Object[] { pagelet.getId(), pagelet.getDomain().getDomainName() });
            return;
        }

        // check if a remote include is configured for the slot or the pagelet
        boolean remoteInclude = slotDefinition != null ? slotDefinition.isRemoteInclude() : false;
        remoteInclude |= pageletDefinition.isRemoteInclude();
        remoteInclude &= RenderUtils.isRemoteRenderingEnabled();
        remoteInclude &= !pageletDefinition.isContainer(); // remote rendering
                                                           // of containers
                                                           // not yet supported

        // set correct parameter values and store it in targetDictionary
        if( pageletDefinition.isContainer() ) {

            // except source parameters stay whatever we got

            PipelineDictionaries.INSTANCE.copyDictionary(sourceDictionary, targetDictionary, PAGELET,
                            PAGELET_ENTRY_POINT, SLOT);

        } else if( slot != null
                        && pageletModelRepository.getPageletDefinition(
                                        slot.getParentPagelet().getDefinitionQualifiedName()).isContainer() ) {

            // copy if inside of pagelet container

            if( slotDefinition.isRemoteInclude() ) {

                // except source parameters stay whatever we got

                new ParameterMapper.Builder(sourceDictionary, targetDictionary, pageletModelRepository)
                                .sourceSlot(slot).targetPagelet(pagelet).build().map();

            } else {

                // as above

                new ParameterMapper.Builder(sourceDictionary, targetDictionary, pageletModelRepository)
                                .targetPagelet(pagelet).build().map();
            }

        } else {

            // finally, if this is no container, execute parameter mapping to
            // provide the the parameter values

            ParameterMapper.Builder builder = new ParameterMapper.Builder(sourceDictionary, targetDictionary,
                            pageletModelRepository).targetPagelet(pagelet);
            if( pep != null ) {
                builder.sourcePageletEntryPoint(pep).build().map();
            } else if( slot != null ) {
                builder.sourceSlot(slot).build().map();
            } else {
                builder.build().map();
            }

        }

        // A remotely included pagelet gets its mapped parameters but no pipeline run at this
        // point.
        if( !remoteInclude ) {
            try (RuntimeSensor sensor = performanceMgr.start("CLASS", "RenderPipeline: " + pagelet.getDisplayName())) {
                // actually invoke the render pipeline
                invokePageletRenderPipeline(targetDictionary, pagelet, pageletModelRepository);
            }

        }

    }

    // Mutates targetDictionary: the default and rendering entries overwrite any existing keys with
    // those names, and this happens even when no pipeline is configured and nothing is executed.
    private void
                    invokePageletRenderPipeline(Map<String, Object> targetDictionary, Pagelet pagelet,
                                    PageletModelRepository pmr) {
        final Domain domain = contentSharingProvider.getContentRepositoryDomainByCurrentApplication();
        PageletView pageletView = pageletViewProvider.wrap(pagelet, domain);
        prepareDefaultDictionary(targetDictionary);
        prepareRenderingDictionary(targetDictionary, pageletView, pmr);

        // The name must split at '-' into exactly two parts. For example, "A-B" gives ["A", "B"],
        // while "A-B-C" gives three parts and "A-" gives one, because split drops the trailing
        // empty string; both of those throw.
        String renderPipeline = getPageletRenderingPipeline(pagelet, pmr);
        if( renderPipeline != null ) { // don't anything if no pipeline is
                                       // configured
            String[] pipelineIDArr = renderPipeline.split("-");
            if( pipelineIDArr.length != 2 ) {
                throw new RuntimeException("Invalid rendering pipeline of Pagelet[id=" + pagelet.getId() + ", domain="
                                + pagelet.getDomain().getDomainName() + "]." + "Pipeline: " + renderPipeline);
            }
            // The executor belongs to the current application, so rendering needs an application
            // bound to the current thread.
            PipelineExecutor pipelineProcessor = applicationProvider.get().getPipelineExecutor();
            PipelineResult result = null;

            // The pipeline API requires a Hashtable, which does not accept null values,
            // so null entries are dropped.
            Hashtable<String, Object> t = new Hashtable<String, Object>(Maps.filterValues(targetDictionary,
                            Predicates.notNull()));
            // Any exception thrown by the executor is logged with the pipeline and pagelet, then
            // rethrown unchecked, which stops the rendering of this pagelet.
            try {
                result = pipelineProcessor.executePipeline(pipelineIDArr[0], pipelineIDArr[1], t);
            } catch( Exception ex ) {
                Logger.error(this, "Exception when invoking render pipeline {} of Pagelet[id={}, domain={}]",
                                new Object[] { renderPipeline, pagelet.getId(), pagelet.getDomain().getDomainName() });
                throw new RuntimeException(ex);
            }

            // When the pipeline finished with an exception, nothing is merged back and the caller
            // continues; a null result likewise leaves targetDictionary with only the prepared
            // entries.
            if( result != null && result.hasFinishedWithException() ) {
                // only log exception here
                Logger.error(
                                this,
                                "Exception when invoking render pipeline " + renderPipeline
                                                + " of Pagelet[id='" + pagelet.getId() + ", domain='"
                                                + pagelet.getDomain().getDomainName() + "'].", result.getException());
            } else if( result != null ) {
                // update the targetDictionary with the pipeline result...
                // to put content slots (results of nested includeInline commands) as pipeline parameters to the
                // surrounding pagelet render pipeline
                @SuppressWarnings("unchecked")
                Map<String, Object> resultDictionary = result.getPipelineDictionary();

                // An absent or empty configuration parameter map skips the placeholder resolution,
                // but the result dictionary is still merged afterwards.
                @SuppressWarnings("unchecked")
                Map<String, Object> pageletConfigurationParameterMap = (Map<String, Object>)resultDictionary
                                .get(RenderingDictionaryEntryEnum.PAGELET_CONFIGURATION_PARAMETERS.getKey());
                if( pageletConfigurationParameterMap != null && pageletConfigurationParameterMap.size() > 0 ) {
                    // we need to merge all configuration parameters with their
                    // placeholders together here
                    PageletDefinition pageletDefinition = pmr.getPageletDefinition(pagelet
                                    .getDefinitionQualifiedName());

                    // The resolver is looked up by name from the application type, and the locale
                    // is the Locale entry put into the dictionary before execution.
                    final ParameterizedStringResolver psr = (ParameterizedStringResolver)applicationProvider.get()
                                    .getApplicationType().getNamedObject("ParameterizedStringResolver");
                    final LocaleInformation locale = (LocaleInformation)targetDictionary
                                    .get(RenderingDictionaryEntryEnum.LOCALE.getKey());
                    pageletDefinition
                                    .getConfigurationParameterDefinitions()
                                    .stream()
                                    .filter(stringParametersOnly(pmr))
                                    .forEach(
                                                    configParamDefinition -> {

                                                        // For each string-typed definition, the lookup
                                                        // climbs from the view's parent container and stops
                                                        // at the first container whose parameter with this
                                                        // qualified name yields a non-null string. A
                                                        // parameter whose string is null does not stop the
                                                        // climb.
                                                        final String qualifiedName = configParamDefinition.getQualifiedName();
                                                        ConfigurationParameterCtnr parent = pageletView
                                                                        .getParentContainer();
                                                        Optional<String> rawString = Optional.empty();
                                                        // try to find the configuration parameter
                                                        // value in the parent containers
                                                        while( parent != null && !rawString.isPresent() ) {
                                                            final Optional<ConfigurationParameter> cp = Optional
                                                                            .ofNullable(parent
                                                                                            .getConfigurationParameter(qualifiedName));
                                                            rawString = cp
                                                                            .map((p) -> getConfigurationParameterValueAsString(
                                                                                            p, locale));
                                                            parent = parent.getParentContainer();
                                                        }

                                                        // When a raw string was found, it is resolved
                                                        // against the result dictionary and stored under the
                                                        // definition's simple name, replacing the pipeline's
                                                        // value; when none was found, the map entry stays
                                                        // unchanged.
                                                        rawString
                                                                        .map((value) -> pageletConfigurationParameterMap
                                                                                        .put(configParamDefinition
                                                                                                        .getName(),
                                                                                                        psr.resolveParameterizedString(
                                                                                                                        resultDictionary,
                                                                                                                        configParamDefinition,
                                                                                                                        value)));
                                                    }

                                    );
                }
                // Result entries overwrite target entries that have the same key, so the updated
                // configuration parameter map also replaces the earlier one.
                targetDictionary.putAll(resultDictionary);
            }
        }
    }

    /**
     * Determines if the type of the given {@link ConfigurationParameterDefinition} represents a string or not
     * 
     * @param pmr
     * @return
     */
    private Predicate<? super ConfigurationParameterDefinition> stringParametersOnly(final PageletModelRepository pmr) {
        // A declared type is compared by name, ignoring case, with java.lang.String. Without a
        // declared type, the value handler class is loaded through this predicate's class loader,
        // instantiated from the object graph, and checked for a String value type. A handler that
        // is missing or cannot be loaded is logged and yields false, so the parameter is left out
        // of the merge instead of aborting rendering.
        return new Predicate<ConfigurationParameterDefinition>() {
            @Override
            public boolean test(ConfigurationParameterDefinition t) {
                final ConfigurationParameterType type = pmr.getConfigurationParameterType(t.getTypeReference());
                if( type.getType() != null ) {
                    return JAVA_STRING.equalsIgnoreCase(type.getType());
                } else {
                    try {
                        Class<? extends ParameterValueHandler> valueHandlerClass = getClass().getClassLoader()
                                        .loadClass(type.getValueHandler()).asSubclass(ParameterValueHandler.class);
                        ParameterValueHandler<?> valueHandler = NamingMgr.getObjectGraph().getInstance(
                                        valueHandlerClass);
                        if( valueHandler == null ) {
                            Logger.error(PipelineDictionaryProvider.this,
                                            "Could not determine the parameter value type of {}",
                                            new Object[] { t.getQualifiedName() });
                            return false;
                        }
                        return Objects.equal(valueHandler.getConfigurationParameterValueType(),
                                        String.class);
                    } catch( ClassNotFoundException e ) {
                        Logger.error(PipelineDictionaryProvider.this,
                                        "Could not determine the parameter value type of {}",
                                        new Object[] { t.getQualifiedName(), e });
                        return false;
                    }

                }
            }
        };
    }

    // Localized parameters are read for the given locale and other parameters as plain strings,
    // both keyed by the parameter's own name; null is possible, and the caller then keeps
    // searching upward.
    private String getConfigurationParameterValueAsString(ConfigurationParameter cp, LocaleInformation locale) {
        if( cp.isLocalized() ) {
            return cp.getLocalizedString(cp.getName(), locale);
        } else {
            return cp.getString(cp.getName());
        }
    }

    // Puts the request, session, user, execution site and app context, each taken from the current
    // thread at the time of the call, so every render gets fresh values.
    private void prepareDefaultDictionary(Map<String, Object> targetDictionary) {
        for( DefaultDictionaryEntryEnum entry : DefaultDictionaryEntryEnum.values() ) {
            targetDictionary.put(entry.getKey(), entry.getValue());
        }
    }

    // Adds Date, Locale and the resolved configuration parameter map for the given view; these
    // keys do not overlap with the default entries.
    private void prepareRenderingDictionary(Map<String, Object> targetDictionary, Pagelet pagelet,
                    PageletModelRepository pmr) {
        for( RenderingDictionaryEntryEnum entry : RenderingDictionaryEntryEnum.values() ) {
            targetDictionary.put(entry.getKey(), entry.getValue(pagelet));
        }
    }

    // Each constant pairs a fixed dictionary key with a value computed from the current request or
    // app context on every getValue call.
    private enum DefaultDictionaryEntryEnum {
        CURRENT_REQUEST("CurrentRequest") {

            @Override
            public Object getValue() {
                return Request.getCurrent();
            }

        },
        CURRENT_SESSION("CurrentSession") {

            @Override
            public Object getValue() {
                return Request.getCurrent().getSession();
            }

        },
        CURRENT_USER("CurrentUser") {

            @Override
            public Object getValue() {
                return Request.getCurrent().getSession().getUser();
            }

        },
        CURRENT_DOMAIN("CurrentDomain") {

            @Override
            public Object getValue() {
                return Request.getCurrent().getExecutionSite();
            }

        },
        CURRENT_APP_CONTEXT("CurrentAppContext") {

            @Override
            public Object getValue() {
                return AppContextUtil.getCurrentAppContext();
            }

        };

        private String key;

        private DefaultDictionaryEntryEnum(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public abstract Object getValue();
    }

    // Entries that depend on the pagelet being rendered; PAGELET_CONFIGURATION_PARAMETERS is the
    // key that invokePageletRenderPipeline later reads back from the result dictionary.
    private enum RenderingDictionaryEntryEnum {
        DATE("Date") {

            @Override
            public Object getValue(Pagelet pagelet) {
                return RenderUtils.getDate();
            }

        },
        LOCALE("Locale") {

            @Override
            public Object getValue(Pagelet pagelet) {
                LocaleInformation locale = Request.getCurrent().getLocale();
                // A request without a locale falls back to the lead locale of LocaleMgr, so LOCALE
                // returns that lead locale instead of null.
                if( locale == null ) {
                    LocaleMgr localeMgr = (LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr");
                    locale = localeMgr.getLeadLocale();
                }

                return locale;
            }

        },
        PAGELET_CONFIGURATION_PARAMETERS("PageletConfigurationParameters") {

            @Override
            public Object getValue(Pagelet pagelet) {
                // The locale is computed again through LOCALE, so the same fallback applies here
                // as to the Locale entry.
                final LocaleInformation locale = (LocaleInformation)LOCALE.getValue(pagelet);
                ParameterContainerOverloadingInfo overloadingHelper = pagelet.getOverloadingInfo();
                boolean useLocaleFallback = true;
                // Values are resolved through the pagelet's overloading info, with locale fallback
                // switched on, into the map that the render pipeline receives.
                return overloadingHelper.resolveAllConfigurationParameterValues(useLocaleFallback, locale);

            }

        };

        private String key;

        private RenderingDictionaryEntryEnum(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public abstract Object getValue(Pagelet pagelet);
    }

    // Returns the referenced start node name, or null when the definition is missing (which is
    // logged) or has no render pipeline reference; a null result makes the caller skip execution.
    // A null pagelet fails immediately with NullPointerException.
    private String getPageletRenderingPipeline(Pagelet pagelet, PageletModelRepository pmr) {
        Preconditions.checkNotNull(pagelet);
        String renderPipeline = null;
        PageletDefinition pageletDefinition = pmr.getPageletDefinition(pagelet.getDefinitionQualifiedName());
        if( pageletDefinition != null ) {
            NamedElementReference<StartNode> ref = pageletDefinition.getRenderPipeline();
            renderPipeline = ref != null ? ref.getReferencedName() : null;
        } else {
            Logger.error(this, "Cannot find the definition for pagelet with qualified name {}! ",
                            new Object[] { pagelet.getDefinitionQualifiedName() });
        }
        return renderPipeline;
    }

    private void processPageletEntryPoint(PageletModelRepository pageletModelRepository) {
        Map<?, ?> sourceDictionary = getSourceDictionary();
        PipelineDictionary targetDictionary = getCurrentDictionary();
        processPageletEntryPoint(sourceDictionary, targetDictionary, pageletModelRepository);
    }

    // The entry point is always taken from the target dictionary; a view context in the source
    // dictionary, when present, is also given to the mapper as its source.
    private void processPageletEntryPoint(Map<?, ?> sourceDictionary, PipelineDictionary targetDictionary,
                    PageletModelRepository pageletModelRepository) {

        PageletEntryPoint pep = (PageletEntryPoint)targetDictionary.get(PAGELET_ENTRY_POINT);
        ViewContext vc = (ViewContext)sourceDictionary.get(VIEW_CONTEXT);

        if( vc != null ) {
            new ParameterMapper.Builder(sourceDictionary, targetDictionary, pageletModelRepository)
                            .targetPageletEntryPoint(pep).sourceViewContext(vc).build().map();
        } else {
            new ParameterMapper.Builder(sourceDictionary, targetDictionary, pageletModelRepository)
                            .targetPageletEntryPoint(pep).build().map();

        }
    }

    // The dictionary being filled for the current render step.
    private PipelineDictionary getCurrentDictionary() {
        return PipelineDictionaries.INSTANCE.getCurrentDictionary();
    }

    // The dictionary that PipelineDictionaries reports as next to the current one, used as the
    // source of parameter values.
    private PipelineDictionary getSourceDictionary() {
        return PipelineDictionaries.INSTANCE.getNextToCurrentDictionary();
    }

}
