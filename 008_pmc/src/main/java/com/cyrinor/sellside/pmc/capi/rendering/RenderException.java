package com.cyrinor.sellside.pmc.capi.rendering;

/**
 * Exception which is thrown by the application controller when a pagelet could not be rendered.
 *
 */
public class RenderException extends RuntimeException
{
    
    private static final long serialVersionUID = 2038514989851847299L;

    private RenderExceptionCause rec = new RenderExceptionCause() {
    	private static final long serialVersionUID = 1L;

        @Override
        public <T extends Enum<T>> T value(Class<T> enumType)
        {
            return Enum.valueOf(enumType, RenderExceptionCause.Values.UNKNOWN.name());
        }
        
        @Override
        public String getRenderObjectId()
        {
            return null;
        }
        
        @Override
        public String getRenderObjectDomainName()
        {
            return null;
        }

        @Override
        public String getAdditionalInfo()
        {
            return null;
        }

    };
    
    /**
     * Construction with parameters
     * 
     * @param p_message
     * @param p_cause
     */
    public RenderException(String p_message, Throwable p_cause) {
        super(p_message, p_cause);
    }

    /**
     * Construction with params
     * 
     * @param p_message
     */
    public RenderException(String p_message) {
        super(p_message);
    }

    
    /**
     * Construction with params
     * 
     * @param p_message
     * @param p_cause
     */
    public RenderException(String p_message, RenderExceptionCause p_cause) {
        super(p_message);
        rec = p_cause;
    }

    
    /**
     * Construction with params
     * 
     * @param p_cause
     */
    public RenderException(Throwable p_cause) {
        super(p_cause);
    }

    /**
     * Construction of RenderException
     */
    public RenderException()
    {
    }

    /**
     * Getter for RenderException-cause
     * @return
     */
    public RenderExceptionCause getRenderExceptionCause() {
        return rec;
    }

}
