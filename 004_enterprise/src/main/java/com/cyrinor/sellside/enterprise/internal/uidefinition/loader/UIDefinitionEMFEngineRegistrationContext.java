/*
 * Gives the EMF loader what it needs to load UI definition models. It supplies a filter for files
 * ending in ".uidefinition", the model class, and a factory for resource sets that can parse those
 * files. It also reports whether sources are checked and which file engine to use. The checkSource
 * flag is read once, from a property, when the object is constructed. The fileEngine field is only
 * set by field injection, so instances are meant to come from the object graph, as the context
 * factory does.
 */
package com.cyrinor.sellside.enterprise.internal.uidefinition.loader;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineRegistrationContext;
import com.cyrinor.beehive.emf.capi.loader.ElementCacheKeyProvider;
import com.cyrinor.beehive.emf.capi.loader.ResourceSetFactory;
import com.cyrinor.beehive.file.capi.common.FileEngine;
import com.cyrinor.sellside.enterprise.internal.uidefinition.UIDefinitionModel;
import com.cyrinor.sellside.enterprise.internal.uidefinition.UIDefinitionPackage;
import com.cyrinor.sellside.enterprise.internal.uidefinition.util.UIDefinitionResourceFactoryImpl;

import java.io.File;
import java.io.FileFilter;

import javax.inject.Inject;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

public class UIDefinitionEMFEngineRegistrationContext implements EMFEngineRegistrationContext
{
    private static final String UIDEFINITION_EXT = "uidefinition";
    
    private static final String CHECK_SOURCE_PROP =  "cyrinor.uidefinitions.CheckSource";
    
    private final boolean checkSource;
    
    @Inject
    private FileEngine fileEngine;
    
    public UIDefinitionEMFEngineRegistrationContext()
    {
        final String checkSourceStr = PropertyMgr.getInstance().getProperty(CHECK_SOURCE_PROP, "false");
        // Boolean.valueOf yields true only for "true" in any letter case. "yes", "1" or the
        // default "false" all give false.
        checkSource = Boolean.valueOf(checkSourceStr);
    }
    
    @Override
    public FileFilter getModelFileFilter()
    {
        final FileFilter result = new FileFilter()
        {
            // The dot is part of the suffix, so "x.uidefinition" matches and "xuidefinition" does
            // not. The test is case-sensitive and looks only at the path text, so "a.UIDEFINITION"
            // is rejected.
            private final String EXT = ".uidefinition";
            @Override
            public boolean accept(File file)
            {
                return file.getAbsolutePath().endsWith(EXT);
            }
        };
        return result;
    }

    @Override
    public Class<?> getModelType()
    {
        return UIDefinitionModel.class;
    }

    @Override
    public ElementCacheKeyProvider getCacheKeyProvider()
    {
        // No cache key provider.
        return null;
    }

    @Override
    public ResourceSetFactory getResourceSetFactory()
    {
        final ResourceSetFactory result = new ResourceSetFactory()
        {
            @Override
            public ResourceSet createResourceSet()
            {
                
                // Each call builds a fresh set, and the registrations below are made on that set's
                // own registries, not on EMF's global ones. The extension key has no dot, which is
                // the form EMF's extension map expects.
                final ResourceSet set = new ResourceSetImpl();
                
                // Register the uidefinition file extension
                set.getResourceFactoryRegistry().getExtensionToFactoryMap().put(UIDEFINITION_EXT, new UIDefinitionResourceFactoryImpl());
                
                // Register the UI definition package under its namespace URI
                set.getPackageRegistry().put("http://www.cyrinor.de/uidefinition/2010", UIDefinitionPackage.eINSTANCE);
                
                return set;
                
            }
        };
        return result;
    }

    @Override
    public boolean isCheckSource()
    {
        // The value is fixed at construction, so a property change made later does not affect an
        // existing instance.
        return this.checkSource;
    }

    @Override
    public FileEngine getFileEngine()
    {
        // This is null unless the instance was created through injection.
        return this.fileEngine;
    }
}
