package com.cyrinor.sellside.pmc.capi.rendering;

import java.io.Serializable;

/**
 * Describes the cause of a thrown {@link RenderException}.
 * 
 *
 */
public interface RenderExceptionCause extends Serializable 
{
    
    /**
     * Gets specific exeption-cause as Enum-value
     * 
     * @param <T>
     * @param p_enumType
     * @return
     */
    public <T extends Enum<T>> T value(Class<T> p_enumType);

    /**
     * Gets ID of render Object
     * 
     * @return
     */
    public String getRenderObjectId();

    /**
     * Gets Domain-name of object
     * 
     * @return
     */
    public String getRenderObjectDomainName();

    /**
     * Gets some additionl info
     * 
     * @return
     */
    public String getAdditionalInfo();
    
    /**
     * Values of exception cause
     *
     */
    public enum Values
    {
        /** No pagelet found.*/
    	NO_VISIBLE_PAGELET_FOUND,
        
        /** Required Objects for render not found */
    	RENDER_OBJECT_NOT_FOUND,
        
    	/** Unknown */
    	UNKNOWN
    }
}
