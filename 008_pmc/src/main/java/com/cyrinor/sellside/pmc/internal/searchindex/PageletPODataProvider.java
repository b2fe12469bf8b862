/*
 * Turns a pagelet, or a pagelet entry point given by ID, into a flat map of search-index fields.
 * getData resolves the input to a starting pagelet, records the entry point and page identifiers,
 * and installs a pipeline dictionary on the current request. getConfigurationParameterValues then
 * walks that pagelet, and recursively the pagelets reached through its sub slots, copying mapped
 * configuration parameter values into the result. The parameter-to-attribute mapping is built
 * lazily, once per instance, from the index's attribute configuration. initialize must run first,
 * because it supplies the model repository, placeholder registrar, application and the indexing
 * date that the lookups use. Objects that yield no indexed value are marked with the skip key
 * instead of being indexed.
 */
package com.cyrinor.sellside.pmc.internal.searchindex;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.foundation.capi.assignment.Assignment;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterType;
import com.cyrinor.component.pmc.capi.definition.pagelet.SlotDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameter;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPointMgr;
import com.cyrinor.component.pmc.capi.pagelet.PageletMgr;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.configuration.ConfigurationParameterTypes;
import com.cyrinor.component.pmc.capi.pagelet.configuration.ParameterContainerOverloadingInfo;
import com.cyrinor.component.pmc.capi.pagelet.overriding.PageletView;
import com.cyrinor.component.pmc.capi.pagelet.overriding.PageletViewProvider;
import com.cyrinor.component.pmc.capi.rendering.RenderEvent;
import com.cyrinor.component.search.capi.Attribute;
import com.cyrinor.component.search.capi.CustomValue;
import com.cyrinor.component.search.capi.SearchIndexConfiguration;
import com.cyrinor.component.search.capi.dataprovider.ContentExtractor;
import com.cyrinor.component.search.capi.dataprovider.DataProviderContext;
import com.cyrinor.component.search.capi.dataprovider.JavaBeanExtractorUtil;
import com.cyrinor.component.search.internal.dataprovider.AbstractExtractorDataProvider;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderRegistrar;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStackRegistryProvider;
import com.cyrinor.sellside.pmc.internal.rendering.ComponentKey;
import com.cyrinor.sellside.pmc.internal.rendering.PageletEntryPointPageletResolver;
import com.cyrinor.sellside.pmc.internal.rendering.RenderUtils;
import com.cyrinor.sellside.pmc.internal.rendering.SlotPageletAssignmentResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Stack;

import javax.inject.Inject;

/**
 * Data provider that extracts data from a {@link PageletEntryPoint} or a {@link Pagelet} for indexation.
 */
@SuppressWarnings("javadoc")
public class PageletPODataProvider extends AbstractExtractorDataProvider {

    @Inject
    PageletMgr pageletMgr = null;
    @Inject
    PageletEntryPointMgr pEntryMgr = null;
    /**
     * Wraps each pagelet for the index's domain, so the exclusion flag and the inherited parameter
     * values are read through the view.
     */
    @Inject
    PageletViewProvider pageletViewProvider = null;
	/**
	 * Supplies the placeholder stack registry that each slot assignment resolver is built with.
	 */
	@Inject
    PlaceholderStackRegistryProvider stackRegProvider;
    /**
     * Obtained from the application BO in initialize and notified before and after each assigned
     * sub-pagelet is walked.
     */
    PlaceholderRegistrar registrar;
    /**
     * Maps a parameter qualified name, or a qualified name plus "|" and a bean property, to the
     * index attribute that receives its value; stays null until initParameterMapping first runs.
     */
    Map<String, String> parameterMapping = null;
        /**
         * Filled from the DynamicSlotQNames custom value at the same time as the parameter
         * mapping.
         */
        List<String> dynamicSlotsConfig = null;
	/**
	 * Taken once in initialize, so slot pipeline and assignment lookups in a run share the same
	 * date; it is also placed in the pipeline dictionary as Date.
	 */
	Date currentIndexingDate = null;
    /**
     * Model repository of the current application, used to resolve entry point pagelets, parent
     * entry points and slot assignments.
     */
    PageletModelRepository pageletModelRepository = null;
    Application application = null;

    /**
     * Index attribute names; each is written only when the index configuration defines an
     * attribute of that name.
     */
    private static final String LASTMODIFIED_ATTRIBUTE_NAME = "lastmodified";
    private static final String AUTHOR_ATTRIBUTE_NAME = "author";
    
    /**
     * Result keys for the entry point ID and the per-level display names (the level number is
     * appended), plus the pagelet flag that removes a pagelet and its subtree from indexing.
     */
    private static final String PAGELETENTRYPOINT = "PageletEntryPointID"; 
    private static final String PEP_DISPLAYNAME_LEVEL = "PEPDisplayNameLevel";
    private static final String EXCLUDE_FROM_SEARCHINDEX = "ExcludeFromSearchIndex";

    /**
     * Injection runs in the constructor, so the manager fields are set before initialize or
     * getData is called.
     */
    public PageletPODataProvider() {
        NamingMgr.injectMembers(this);
    }

    /**
     * Provides the data of a pagelet or pagelet entry point (given as object or as UUID)
     * conforming to the data definition.
     * @param indexedObject the object to be indexed.
     * @param result a data set conforming to the data definition.
     */
    public void getData(Object indexedObject, Map<String, Object> result) {

        // Built on the first call rather than in initialize; later calls return immediately.
        initParameterMapping();

        Pagelet pglt = null;
        Pagelet pagePglt = null;
        String uuid = null;

        
        // A string is tried first as an entry point ID and only then as a pagelet UUID.
        if (indexedObject instanceof String) {
            PageletEntryPoint entry = pEntryMgr.getPageletEntryPoint((String)indexedObject);
            if (entry != null) {
                // Only the first pagelet the resolver yields for the current application is
                // indexed; its UUID is also stored as PageUUID when it is a page.
                Iterator<? extends Pagelet> pagelets = PageletEntryPointPageletResolver.INSTANCE.getPagelets(entry,
                                application, pageletModelRepository);
                if (!pagelets.hasNext()) {
                    // We don't have pagelets for the current application.
                    result.put("_skipThisObject_", null);
                    return;
                }
                pglt = pagelets.next();
                if (pglt.isPage()) {
                    pagePglt = pglt;
                    result.put("PageUUID", pagePglt.getUUID());
                }

                // set result
                uuid = (String) indexedObject;
                result.put("UUID", uuid);
                // Adds the entry point ID and its ancestor display names; only the entry point
                // branch does this.
                indexPageletEntryPoint(result, entry);
            }
            else {
                // Not an entry point, so the string is taken as a pagelet UUID; an unknown UUID is
                // skipped.
                pglt  = pageletMgr.getPagelet((String)indexedObject);
                if (pglt == null) {
                    result.put("_skipThisObject_", null);
                    return;
                }
                if (pglt.isPage()) {
                    pagePglt = pglt;
                    result.put("PageUUID", pagePglt.getUUID());
                }

                // set result
                uuid = (String) indexedObject;
                result.put("UUID", uuid);
            }
        }
        else if (indexedObject instanceof Pagelet) {
            // A pagelet object is indexed under its own UUID.
            pglt = (Pagelet) indexedObject;
            if (pglt.isPage()) {
                pagePglt = pglt;
            }
            uuid     = pglt.getUUID();

            // set result
            result.put("UUID", uuid);
        }
        else {
            // Any other object type cannot be indexed and is marked to be skipped.
            result.put("_skipThisObject_", null);
            return;
        }

        // This dictionary replaces the request's dictionary. The slot walk later reads it back
        // from Request.getCurrent() and passes it into render events, so it must be installed
        // before the recursion starts.
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("CurrentDomain", this.dataProviderContext.getDomain().getSite());
        dict.put("Date", currentIndexingDate);

        Request request = Request.getCurrent();
        request.setPipelineDictionary(dict);

        // Shared across the whole recursion, so a pagelet reachable through several slots is
        // walked once; this also ends cycles between pagelets.
        Set<String> visitedPagelets = new HashSet<>();

        // True when the start pagelet or any pagelet below it produced a value; otherwise the
        // object is skipped even though its UUID fields were already written.
        boolean hasIndexedValues = getConfigurationParameterValues(pglt, pagePglt, result, visitedPagelets);

        if (!hasIndexedValues) {
            result.put("_skipThisObject_", null);
            return;
        }
    }

    /**
     * Stores the entry point ID, then one display name per level, from the root entry point down.
     * Names are collected child-first while walking up the parents, and the stack reverses them.
     * For entry C under B under A, the pushes are C, B, A, and the pops give
     * PEPDisplayNameLevel0=A, PEPDisplayNameLevel1=B and PEPDisplayNameLevel2=C.
     */
    private void indexPageletEntryPoint(Map<String, Object> result, PageletEntryPoint entry) {
        result.put(PAGELETENTRYPOINT, entry.getId());

        Stack<String> pepNames = new Stack<>();
        PageletEntryPoint parentEntry = entry;
        while (parentEntry != null) {
            // Uses the name for the context locale first and falls back to the name without a
            // locale when that is null.
            String pepDisplayName = parentEntry.getDisplayName(dataProviderContext.getLocale());
            if (pepDisplayName == null) {
                pepDisplayName = parentEntry.getDisplayName();
            }
            pepNames.push(pepDisplayName);

            // The loop ends when no parent is found for the context domain and repository.
            parentEntry = parentEntry.getParentPageletEntryPoint(dataProviderContext.getDomain(), pageletModelRepository);
        }

        int idx = 0;
        String displayName = null;
        while (!pepNames.empty()) {
            displayName = pepNames.pop();
            result.put(PEP_DISPLAYNAME_LEVEL + (idx), displayName);
            idx++;
        }
    }

    /**
     * Extracts the data from the configuration parameter values for indexed parameters/attributes.
     * Then starts a recursion to the sub levels (sub slots and their pagelets)
     * @param pglt current pagelet
     * @param page the page pagelet, if any
     * @param result resulting data map
     * @param visitedPagelets set of pagelets that have already been processed
     * @return whether any indexed value was found
     */
    private boolean getConfigurationParameterValues(Pagelet pglt, Pagelet page, Map<String, Object> result, Set<String> visitedPagelets) {
        boolean hasIndexedParameter = false;
        if (pglt == null) {
            return false;
        }

        // Exclusion is checked before the UUID is marked visited, so an excluded pagelet adds
        // nothing and none of its sub slots are walked.
        PageletView pageletView = pageletViewProvider.wrap(pglt, dataProviderContext.getSearchIndex().getDomain());
        if (isExcluded(pageletView)) {
            // skip if excluded from search index
            return false;
        }

        visitedPagelets.add(pglt.getUUID());

        // Each parameter's value is resolved through the view's overloading info rather than read
        // from the pagelet directly.
        ParameterContainerOverloadingInfo overloadingInfo = pageletView.getOverloadingInfo();
        Iterator<?> ppIt = pglt.createConfigurationParametersIterator();
        while (ppIt.hasNext()) {
            ConfigurationParameter configParam = (ConfigurationParameter) ppIt.next();
            String targetField = "content";

            List<String> extendedQualifiedNames = new ArrayList<>();

            ConfigurationParameterType cpt = configParam.getConfigurationParameterType();
            // A value type with bean properties is indexed property by property. A parameter with
            // qualified name Q and properties a and b is looked up as Q|a and Q|b, while a type
            // without properties is looked up as Q alone.
            Collection<String> propNames = JavaBeanExtractorUtil.INSTANCE.getPropertyNames(cpt.getParameterValueHandler().getConfigurationParameterValueType());
            if (propNames.isEmpty()) {
                extendedQualifiedNames.add(configParam.getDefinitionQualifiedName());
            }
            else {
                for (String propName : propNames) {
                    extendedQualifiedNames.add(configParam.getDefinitionQualifiedName() + "|" + propName);
                }
            }

            for (String qualifiedName : extendedQualifiedNames) {
                // Names absent from the attribute mapping are not indexed.
                if (!parameterMapping.containsKey(qualifiedName)) {
                    continue;
                }

                targetField = parameterMapping.get(qualifiedName);

                Object indexedValue = null;
                if (qualifiedName.contains("|")) {
                    // Takes the text after the first "|", for example "b" from "Q|b", and reads
                    // that property from the resolved value; a null resolved value leaves nothing
                    // to index.
                    String propertyName = qualifiedName.substring(qualifiedName.indexOf("|") + 1, qualifiedName.length());

                    // resolve value considering inheritance (but also returns the default value)
                    Object value = overloadingInfo.resolveConfigurationParameterValue(configParam.getName(), this.dataProviderContext.getLocale());
                    if (value != null) {
                        indexedValue = JavaBeanExtractorUtil.INSTANCE.getPropertyValue(value, propertyName);
                    }
                }
                else {
                    // resolve value considering inheritance (but also returns the default value)
                    indexedValue = overloadingInfo.resolveConfigurationParameterValue(configParam.getName(), this.dataProviderContext.getLocale());
                }

                // Null values are not stored and do not count toward the return value.
                if (indexedValue == null) {
                    continue;
                }

                hasIndexedParameter = true;

                // Strings pass through a content extractor when one applies; other values are
                // stored as they are.
                if (indexedValue instanceof String) {
                    ContentExtractor extractor = getContentExtractor(configParam.getConfigurationParameterDefinition());
                    if (extractor == null) {
                        addData(targetField, indexedValue, result);
                    }
                    else {
                        processContentExtractor((String) indexedValue, targetField, extractor, result);
                    }
                }
                else {
                    addData(targetField, indexedValue, result);
                }
            }
        }

        // The modification date and author are taken only from pagelets that contributed a value
        // themselves.
        if (hasIndexedParameter) {
            indexLastModified(result, pglt.getLastModified(), pglt.getAuthor());
        }

        // pagelets in sub slots are also taken into the index
        Iterator<Slot> slotIt = pglt.createSubSlotsIterator();

        // One resolver per pagelet, built from the current placeholder stack, serves all of its
        // slots.
        SlotPageletAssignmentResolver resolver = new SlotPageletAssignmentResolver(pglt, this.stackRegProvider.get());

        DataProviderSlotTag dataProviderSlotTag = new DataProviderSlotTag();

        PipelineDictionary dict = Request.getCurrent().getPipelineDictionary();

        while (slotIt.hasNext()) {
            Slot slot = slotIt.next();
            SlotDefinition slotDefinition = slot.getSlotDefinition();
            // The upper bound and the multiple flag limit how many pagelets per slot are walked,
            // through RenderUtils.checkCounter applied to the running index i.
            int upperBound = slotDefinition.getUpperBound();
            boolean multiple = slotDefinition.isMultiple();
            // Parsed from the request dictionary for each slot and handed to the assignment
            // lookup.
            ComponentKey key = ComponentKey.fromString((String)dict.get("ComponentHierarchyKey"));

            // A slot with a named pagelet pipeline and assignments disabled takes its pagelets
            // from the pipeline; any other slot uses its pagelet assignments.
            if ((slotDefinition.getPageletPipeline() != null) && (slotDefinition.getPageletPipeline().getReferencedName() != null) 
                            && (!slotDefinition.isPageletAssignmentsEnabled())) {
                // if processed slot have pipeline associated than pipeline is executed
                Iterator<? extends Pagelet> pagelets = dataProviderSlotTag.getPageletsFromSlotPipeline(slot, currentIndexingDate);

                for (int i = 0; pagelets.hasNext() && RenderUtils.checkCounter(upperBound, multiple, i); i++) {
                    Pagelet p = pagelets.next();
                    // Visited pagelets are skipped; a child's result can only raise the flag,
                    // never clear it.
                    if (!visitedPagelets.contains(p.getUUID())) {
                        boolean hasSlotIndexedParameter = getConfigurationParameterValues(p, page, result, visitedPagelets);
                        if (!hasIndexedParameter) {
                            hasIndexedParameter = hasSlotIndexedParameter;
                        }
                    }
                }

            }
            else {
                // assignments in sub level are processed
                Iterator<? extends Assignment<Pagelet, ?>> pageletAssignments = dataProviderSlotTag.getPageletAssignments(resolver, slot, slot.getSlotDefinition(), currentIndexingDate, pageletModelRepository, key);

                for (int i = 0; pageletAssignments.hasNext() && RenderUtils.checkCounter(upperBound, multiple, i); i++) {
                    Assignment<Pagelet, ?> pa = pageletAssignments.next();
                    Pagelet p = pa.getFrom();
                    if (!visitedPagelets.contains(p.getUUID())) {
                        // The pre-event is fired before recursing and is passed into the
                        // post-event, so the registrar sees the child walk bracketed like a
                        // render; the pipeline branch fires no such events.
                        RenderEvent<Pagelet> prePageletRenderEvent = dataProviderSlotTag.getRenderPageletPreprocessEvent(p, slot, pglt, pa, null, null, null, dict);
                        registrar.notifyRendering(prePageletRenderEvent);
                        boolean hasSlotIndexedParameter = getConfigurationParameterValues(p, page, result, visitedPagelets);
                        registrar.notifyRendering(dataProviderSlotTag.getRenderPageletPostprocessEvent(p, slot, pglt, pa, null, null, null, dict, prePageletRenderEvent));
                        if (!hasIndexedParameter) {
                            hasIndexedParameter = hasSlotIndexedParameter;
                        }
                    }
                }
            }
        }
        // True if this pagelet or any pagelet walked below it yielded a value.
        return hasIndexedParameter;
    }

    /**
     * Receives the pagelet view; a missing flag counts as not excluded.
     */
    private boolean isExcluded(Pagelet pglt) {
        Optional<Boolean> excluded = Optional.ofNullable(pglt.getBoolean(EXCLUDE_FROM_SEARCHINDEX));
        return excluded.orElse(Boolean.FALSE).booleanValue();
    }

    /**
     * Keeps the newest modification date across the object's pagelets, and the author that goes
     * with it. Example: a page dated t1 by X is written first. A sub-pagelet dated t2, later than
     * t1, by Y replaces the date with t2 and, because the date changed, the author with Y. A later
     * sub-pagelet dated before t2 changes neither.
     */
    private void indexLastModified(Map<String, Object> result, Date lastModified, User author) {
        boolean lastModifiedChange = false;
        if (this.dataProviderContext.getSearchIndex().getConfiguration().getAttributeByName(LASTMODIFIED_ATTRIBUTE_NAME) != null) {
            if (result.containsKey(LASTMODIFIED_ATTRIBUTE_NAME)) {
                Object existing = result.get(LASTMODIFIED_ATTRIBUTE_NAME);
                // An existing value that is not a Date is never replaced.
                if (existing instanceof Date && ((Date) existing).before(lastModified)) {
                    result.put(LASTMODIFIED_ATTRIBUTE_NAME, lastModified);
                    lastModifiedChange = true;
                }
            }
            else {
                result.put(LASTMODIFIED_ATTRIBUTE_NAME, lastModified);
                lastModifiedChange = true;
            }
        }
        // Without a lastmodified attribute, lastModifiedChange stays false, so the author is set
        // only by the first contributing pagelet.
        if (this.dataProviderContext.getSearchIndex().getConfiguration().getAttributeByName(AUTHOR_ATTRIBUTE_NAME) != null) {
            if (result.containsKey(AUTHOR_ATTRIBUTE_NAME)) {
                if (lastModifiedChange) {
                    indexAuthor(result, author);
                }
            }
            else {
                indexAuthor(result, author);
            }
        }
    }

    private void indexAuthor(Map<String, Object> result, User author) {
        // Nothing is written unless the author, profile and data sheet all exist, which leaves any
        // earlier author in place.
        if (author != null && author.getProfile() != null && author.getProfile().getDataSheet() != null) {
            result.put(AUTHOR_ATTRIBUTE_NAME, author.getProfile().getDataSheet().getFirstLastName());
        }
    }

    /**
     * An extractor registered under the parameter's qualified name takes precedence. Otherwise
     * HTML and text parameter types fall back to the extractors named html and text, and any other
     * type gets none, so its string is stored unchanged.
     */
    private ContentExtractor getContentExtractor(ConfigurationParameterDefinition configParamDef) {
        if (getContentExtractor(configParamDef.getQualifiedName()) != null) {
            return getContentExtractor(configParamDef.getQualifiedName());
        }
        else if (ConfigurationParameterTypes.Types.valueOf(configParamDef) == ConfigurationParameterTypes.Types.HTMLParameter) {
            return this.getContentExtractor("html");
        }
        else if (ConfigurationParameterTypes.Types.valueOf(configParamDef) == ConfigurationParameterTypes.Types.TextParameter) {
            return this.getContentExtractor("text");
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.component.search.internal.dataprovider.AbstractExtractorDataProvider#initialize(com.cyrinor.component.search.capi.dataprovider.DataProviderContext)
     */
    @Override
    public void initialize(DataProviderContext context) {
        // The base class sets up the context first; dataProviderContext is used below and in later
        // calls.
        super.initialize(context);

        // The application and the application BO come from the app context that is current when
        // initialize runs, and getData relies on the values captured here.
        AppContext appContext = AppContextUtil.getCurrentAppContext();
        application = (Application) appContext.getVariable("Application");

        ApplicationBO applicationBO = (ApplicationBO) AppContextUtil.getCurrentAppContext().getVariable("CurrentApplicationBO");

        pageletModelRepository = (PageletModelRepository) applicationBO.getExtension(ApplicationBOPageletModelRepository.class);
        registrar = (PlaceholderRegistrar) applicationBO.getNamedObject("placeholderRegistrar");
        // Captured once here and reused for the whole indexing run.
        currentIndexingDate = RenderUtils.getDate();

        setMode(1);
    }

    /**
     * Double-checked under the instance lock, so concurrent getData calls build the mapping once.
     */
    private void initParameterMapping() {
        if (this.parameterMapping == null) {
            synchronized (this) {
                if (this.parameterMapping == null) {

                    // extract attribute configuration of data provider
                    parameterMapping = new HashMap<>();
                    // Only attributes whose data provider is MappedParameter contribute. Their
                    // IndexedQNames value may be an iterator of names or a single name, and any
                    // other form adds nothing.
                    Iterator<Attribute> attIt = getAttributes().iterator();
                    while (attIt.hasNext()) {
                        Attribute att = attIt.next();
                        if ("MappedParameter".equals(att.getDataProviderName())) {
                            Object idxQNames = att.get("IndexedQNames");
                            if (idxQNames instanceof Iterator) {
                                @SuppressWarnings("unchecked")
                                Iterator<Object> idxQNamesIt = (Iterator<Object>) idxQNames;
                                while (idxQNamesIt.hasNext()) {
                                    // If two attributes list the same name, the one processed
                                    // later wins.
                                    parameterMapping.put((String) idxQNamesIt.next(), att.getName());
                                }
                            }
                            else if (idxQNames instanceof String) {
                                parameterMapping.put((String) idxQNames, att.getName());
                            }
                        }
                    }

                    SearchIndexConfiguration config = this.dataProviderContext.getSearchIndex().getConfiguration();
                    //extract dynamic slot configuration
                    dynamicSlotsConfig = new ArrayList<>();
                    // Handled like IndexedQNames, as an iterator or a single string; without the
                    // custom value the list stays empty.
                    CustomValue dynamicSlotCV = config.getCustomValue("DynamicSlotQNames");
                    if (dynamicSlotCV != null) {
                        // extract dynamic slot qualified names
                        Object dynamicSlotQNames = dynamicSlotCV.getValue();
                        if (dynamicSlotQNames instanceof Iterator) {
                            @SuppressWarnings("unchecked")
                            Iterator<Object> dynamicSlotQNamesIt = (Iterator<Object>) dynamicSlotQNames;
                            while (dynamicSlotQNamesIt.hasNext()) {
                                dynamicSlotsConfig.add((String) dynamicSlotQNamesIt.next());
                            }
                        }
                        else if (dynamicSlotQNames instanceof String) {
                            dynamicSlotsConfig.add((String) dynamicSlotQNames);
                        }
                    }
                }
            }
        }
    }
}
