package com.cyrinor.sellside.enterprise.capi.application;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.sellside.enterprise.capi.application.level.ApplicationLevel;
import com.cyrinor.sellside.enterprise.capi.application.level.ApplicationLevelTester;

/**
 * This is the base implementation for an {@link BusinessObjectExtensionFactory}, which is specifically designed for extending an {@link ApplicationBO}, this class supports an {@link BusinessObjectExtension}, which either extends the {@link ApplicationBO} itself or above one level up the channel/organization hierarchy.
 * 
 * @param <B>
 *  The {@link ApplicationBO} BO, this extension applies to
 * @param <O>
 *  The {@link ApplicationBO} BO parent level object, this extension applies to (e.g. Organization or Channel)
 *  
 * @see ExtensibleObject
 * @see ExtensionFactory
 */
public abstract class AbstractLevelApplicationBOExtensionFactory<B extends ApplicationBO, O> extends AbstractBusinessObjectExtensionFactory<B> {

    /**
     * Create an extension for the extensible object.
     * 
     * @param object
     *            is the business object the extension is created for
     *            
     * @return the BusinessObjectExtension instance
     */
    @SuppressWarnings("unchecked")
    @Override
    public BusinessObjectExtension<B> createExtension(B object)
    {
        B application = object;
        
        ApplicationLevelTester levelTester = (ApplicationLevelTester)application.getNamedObject(ApplicationLevelTester.COMPONENT_NAME);
        
        ApplicationLevel<? extends O> level = (ApplicationLevel<? extends O>)levelTester.getApplicationLevel(application);
        
        return createExtension(object, level);
    }

    /**
     * @param object the extended business object, which is an ApplicationBO
     * @param level the application level of that application
     * @return the created extension, applied to the given object or one of its parent object (depending of the application level) 
     * typically this is done via {@link #createExtension(ApplicationBO, Object)} with the data object of the extension,
     * however, an extension factory may also want to create an extension for any ApplicationBO (including upper and lower ApplicationBO) 
     * of that level, it can do this by overwriting this create method  
     * 
     */
    protected BusinessObjectExtension<B> createExtension(B object, ApplicationLevel<? extends O> level)
    {
        return createExtension(object, level.getDataObject());
    }
    
    
    /**
     * @param object the extended business object, which is an ApplicationBO
     * @param dataObject the data object of the current level of that application, either a channel or an organization
     * @return the created extension, applied to the given object. 
     */
    protected abstract BusinessObjectExtension<B> createExtension(B object, O dataObject); 

    /**
     * This tests whether the extension is applied to the given business  object.     
     * <p> Returns true only if the application has an application level tester, an application level
     *     and that level is supported by this factory.
     * 
     * @param object           is the business object to which the extension is applied
     * 
     * @return true if the extension is applied to this business object otherwise false
     */
    @Override
    public boolean isApplicable(BusinessObject object)
    {
        if (!super.isApplicable(object))
        {
            return false;
        }
        
        
        ApplicationBO application = (ApplicationBO)object;
        

        ApplicationLevelTester applicationLevelTester = (ApplicationLevelTester)application.getNamedObject(ApplicationLevelTester.COMPONENT_NAME);
        
        if (applicationLevelTester == null)
        {
            return false; // no application level tester available for this application
        }
        
        ApplicationLevel<?> level = applicationLevelTester.getApplicationLevel(application);
        
        if (level == null)
        {
            return false; // no application level found for this application
        }
        
        return isSupportedLevel(level);
    }
    
    /**
     * @param level the application level
     * @return true if the application level is supported
     */
    protected abstract boolean isSupportedLevel(ApplicationLevel<?> level);
}
