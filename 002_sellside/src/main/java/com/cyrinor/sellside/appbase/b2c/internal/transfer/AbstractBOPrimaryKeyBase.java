package com.cyrinor.sellside.appbase.b2c.internal.transfer;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectNotAvailable;
import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectPrimaryKey;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;

import java.util.Objects;

/**
 * Abstract extension class for all BusinessObjectPrimaryKeys. 
 */
public abstract class AbstractBOPrimaryKeyBase extends BusinessObjectPrimaryKey
{
    /** As defined by Java. */
    private static final long serialVersionUID = 1L;

    
    /**
     * Helper method to get the BORepository which is identified by the given extension ID.
     * <p>
     * The method uses the AppContext to retrieve the current BusinessObjectRepositoryContext. Hence, it must be called
     * from within a well defined context (i.e. NOT from within a thread without a context).
     * 
     * @param extensionID  the extension ID of the required repository. Must not be <code>null</code>.
     * @param <T>          the required type of the repository
     * @return the business object repository for the given extension ID
     *         never <code>null</code>
     * @throws IllegalArgumentException if the repository cannot be found
     */
    protected static <T extends BusinessObjectRepository> T getBORepository(final String extensionID)
    {
        Objects.requireNonNull("ExtensionID cannot be null!");
        // get the curretn app context
        AppContext appContext = AppContextUtil.getCurrentAppContext();
        BusinessObjectRepositoryContext boRepContext = (BusinessObjectRepositoryContext) appContext
                        .getVariable("CurrentBusinessObjectRepositoryContext");
        T result = (T) boRepContext.getRepository(extensionID);
        if(result == null)
        {
            throw new IllegalArgumentException("Unable to retrieve extension with ID: " + extensionID);
        }
        return result;
    }
    
    /**
     * If the <code>businessObject</code> is <code>null</code> a 
     * <code>BusinessObjectNotAvailable</code> exception is thrown. Othwise the object will be 
     * returned.
     * 
     * @param businessObject        business object, should be checked for <code>null</code>
     * @return                      the given business object
     * @throws BusinessObjectNotAvailable   if the given business object is <code>null</code>
     */
    protected <T extends BusinessObject> T checkNotNull(final T businessObject) throws BusinessObjectNotAvailable
    {
        if(businessObject == null)
        {
            throw new BusinessObjectNotAvailable(this);
        }
        return businessObject;
    }
}
