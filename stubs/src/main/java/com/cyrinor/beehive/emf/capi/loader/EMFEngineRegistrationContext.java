// Stand-in for the host platform's description of how the EMF engine registers the model files of one kind.
package com.cyrinor.beehive.emf.capi.loader;

import com.cyrinor.beehive.file.capi.common.FileEngine;

import java.io.FileFilter;

public interface EMFEngineRegistrationContext
{
    FileFilter getModelFileFilter();

    Class<?> getModelType();

    ElementCacheKeyProvider getCacheKeyProvider();

    ResourceSetFactory getResourceSetFactory();

    boolean isCheckSource();

    FileEngine getFileEngine();
}
