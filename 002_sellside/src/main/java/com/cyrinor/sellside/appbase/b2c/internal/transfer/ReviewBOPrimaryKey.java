package com.cyrinor.sellside.appbase.b2c.internal.transfer;

import com.cyrinor.component.foundation.capi.businessobject.BusinessObjectNotAvailable;
import com.cyrinor.component.rating.capi.ReviewBO;
import com.cyrinor.component.rating.capi.ReviewBORepository;

/**
 * The ReviewBOPrimaryKey is used to resolve a ReviewBO again.
 */
public class ReviewBOPrimaryKey extends AbstractBOPrimaryKeyBase
{
    /** As defined by Java. */
    private static final long serialVersionUID = 1L;
    private final String reviewID;
    
    /**
     * Create a ReviewBOPrimaryKey.
     * 
     * @param reviewBO the review to create the primary key for
     */
    public ReviewBOPrimaryKey(final ReviewBO reviewBO)
    {
        reviewID = reviewBO.getID();
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.component.foundation.capi.businessobject.BusinessObjectPrimaryKey#getBusinessObject()
     */
    @Override
    public Object getBusinessObject() throws BusinessObjectNotAvailable
    {
        final ReviewBORepository reviewBORepository = getBORepository("Review");
        final ReviewBO reviewBO = reviewBORepository.getReviewBOByID(reviewID); 
        return checkNotNull(reviewBO);
    }
}
