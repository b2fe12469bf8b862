package com.cyrinor.sellside.pmc.capi.modelrepository;

/**
 * A helper function to apply transformations to PageModelRepository model element instances.
 * @see PageletModelRepository
 *
 */
public interface ApplicationBOPageletModelRepositoryFunction {
    ApplicationBOPageletModelRepository apply(ApplicationBOPageletModelRepository repository);
}
