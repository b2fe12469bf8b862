// Stand-in for the host platform's repository of product reviews.
package com.cyrinor.component.rating.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

public interface ReviewBORepository extends BusinessObjectRepository
{
    ReviewBO getReviewBOByID(String reviewID);
}
