package com.cyrinor.sellside.pmc.internal.modelrepository;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.cyrinor.beehive.cache.capi.common.CacheClearKey;
import com.cyrinor.beehive.cache.capi.common.ClassCacheClearKey;
import com.cyrinor.beehive.cache.capi.objectcache.ObjectCache;
import com.cyrinor.beehive.cache.capi.objectcache.ObjectCacheClearHandler;
import com.cyrinor.beehive.cache.capi.processor.CacheClearProcessor;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.emf.core.BaseElement;
import com.cyrinor.beehive.emf.core.ElementOperations;
import com.cyrinor.beehive.foundation.util.LRUHashMap;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletModel;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepositoryFunction;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Named;

/**
 * Filters a pagelet model repository for pagelet model overriding. The overrides map the qualified
 * names of the original model elements of certain types to the qualified names of the overriding
 * model elements.
 * 
 * Calculated overrides are cached per context and are only recalculated after the cache has been
 * cleared.
 */
@Named("FilterForModelOverriding")
public class PageletModelRepositoryFilterForOverriding implements ApplicationBOPageletModelRepositoryFunction {

    private static LRUHashMap<String, Map<String, String>> overridesCache = null;

    /**
     * {@inheritDoc}
     * 
     * Cache calculated overrides in application scope to avoid recalculation at any request.
     * 
     */
    @Override
    public ApplicationBOPageletModelRepository apply(ApplicationBOPageletModelRepository original) {
        Map<String, Map<String, String>> cache = getCache((ApplicationBO) original.getExtendedObject());
        String id = original.getContextId();
        synchronized (cache) {
            if (cache.get(id) == null) {
                cache.put(id, calcOverrides(id, original));
            }
        }
        return new ApplicationBOPageletModelRepositoryForOverriding(original, cache.get(id));
    }

    /**
     * Iterates through all pagelet models and calculates the overrides.
     * 
     * @param id
     *            id of the context (used for error logging)
     * @param repository
     *            filtered pagelet model repository (needed to have access to the complete list of
     *            models)
     * @return overrides
     */
    private Map<String, String> calcOverrides(String id, PageletModelRepository repository) {
        Map<String, PageletModel> name2Model = new HashMap<String, PageletModel>();
        Map<String, String> ret = new HashMap<String, String>();
        for (PageletModel model : repository.getPageletModels()) {
            PageletModel original = getOriginal(model, repository);
            if (original != model) {
                ret.putAll(calcOverrides(id, name2Model, original, model));
            } else if (model.getOverrides() != null) {
                Logger.warn(this, "Ignoring override in '{}', as it is refering to itself.",
                                ElementOperations.calculateQualifiedName(model));
            }
        }
        return ret;
    }

    /**
     * Returns the pagelet model being overriden.
     * 
     * @param model
     *            pagelet model (which denotes the original pagelet model itself if overrides is
     *            <code>null</code>)
     * @param repository
     *            filtered pagelet model repository (needed to have access to the complete list of
     *            models)
     * @return the pagelet model being overriden, or <code>model</code> itself if overrides
     *         is <code>null</code> or the overriden model could not be found
     */
    private PageletModel getOriginal(PageletModel model, PageletModelRepository repository) {
        if (model.getOverrides() != null) {
            PageletModel original = repository.getPageletModel(model.getOverrides());
            if (original == null) {
                Logger.warn(this, "Ignoring override in '{}', as the original model denoted by '{}' could not be found.",
                                ElementOperations.calculateQualifiedName(model),
                                model.getOverrides());
                return model;
            } else {
                return original;
            }
        }
        return model;
    }

    /**
     * Takes an original model and an override model and builds the map, mapping the original model
     * element denoted by their qualified names to the override model elements.
     * 
     * @param id
     *            id of the context (used for error logging)
     * @param name2Model
     *            mapping of model element qualified names to pagelet model (which overrides them
     *            already)
     * @param original
     *            original pagelet model
     * @param override
     *            overriding pagelet model
     * @return map, mapping qualified names of original model elements to qualified names of the
     *         overriding model elements
     */
    @SuppressWarnings("boxing")
    private Map<String, String> calcOverrides(String id, Map<String, PageletModel> name2Model, PageletModel original,
                    PageletModel override) {
        Map<String, String> ret = new HashMap<String, String>();
        Map<String, BaseElement> mapOriginal = Maps.uniqueIndex(modelElements(original).build(), keyFunction());
        Map<String, BaseElement> mapOverride = Maps.uniqueIndex(modelElements(override).build(), keyFunction());
        for (String element : Sets.intersection(mapOriginal.keySet(), mapOverride.keySet())) {
            String originalElementName = mapOriginal.get(element).getQualifiedName();
            if (name2Model.containsKey(originalElementName)) {
                Logger.warn(this, "Model '{}' cannot override element '{}'! It is already overriden by model '{}' within the same context '{}'",
                                ElementOperations.calculateQualifiedName(override), element,
                                ElementOperations.calculateQualifiedName(name2Model.get(originalElementName)), id);
            } else {
                name2Model.put(originalElementName, override);
                ret.put(originalElementName, mapOverride.get(element).getQualifiedName());
            }
        }
        return ret;
    }

    /**
     * Returns a set of model elements being considered for pagelet model overriding.
     * 
     * If other than the here listed model elements should be considered for pagelet model
     * overriding, they have to be added at this place.
     * 
     * @param model
     *            pagelet model
     * @return set builder containing all model elements returned from model, being considered for
     *         overriding
     */
    private ImmutableSet.Builder<BaseElement> modelElements(PageletModel model) {
        return new ImmutableSet.Builder<BaseElement>().addAll(model.getCallParameterInterfaces())
                        .addAll(model.getComponentEntryPointDefinitions()).addAll(model.getConfigurationParameterTypes())
                        .addAll(model.getContextObjectRelations()).addAll(model.getPageEntryPointDefinitions())
                        .addAll(model.getPageletDefinitions()).addAll(model.getSlotDefinitions());
    }

    /**
     * Returns the function used to calculate the key for a given model element.
     * 
     * The key function is used by the Maps.uniqueIndex method to build maps easily. Model elements
     * of the original and the overriding model are matched by their simple name.
     * 
     * @return the function returning the name of a given model element.
     */
    private Function<BaseElement, String> keyFunction() {
        return new Function<BaseElement, String>() {

            @Override
            public String apply(BaseElement e) {
                return e.getName();
            }

        };
    }

    /**
     * Returns the override cache to use.
     * 
     * Get the cache named "PageletModelOverridesCache" and set the CacheClearHandler.
     * 
     * @param application
     *            the application to use as a cache store
     * @return cache to use
     */
    @SuppressWarnings("unchecked")
    public synchronized static Map<String, Map<String, String>> getCache(ApplicationBO application) {
        if (overridesCache == null) {
            overridesCache = (LRUHashMap<String, Map<String, String>>)application.getNamedObject("PageletModelOverridesCache");
            overridesCache.setCacheClearHandler(new ObjectCacheClearHandler<String, Map<String, String>>() {

                @Override
                public void clearCache(ObjectCache<String, Map<String, String>> cache,
                                Set<CacheClearKey> cacheClearKeys) {
                    cache.clear();
                    Logger.debug(this, CacheClearProcessor.CACHECLEAR_PROCESSING_MARKER, "Removed all overridden pagelet models from Cache {}.",
                                    cache.getCacheID());
                }

                @Override
                public boolean canBeClearedForCacheClearKey(ObjectCache<String, Map<String, String>> cache,
                                CacheClearKey cacheClearKey) {
                    if (cacheClearKey instanceof ClassCacheClearKey) {
                        if (((ClassCacheClearKey)cacheClearKey).getIdentifiedClass().equals(PageletModelRepository.class)) {
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        return overridesCache;
    }

}
