// Stand-in for the host platform's assignment of a pagelet to a promotion.
package com.cyrinor.component.marketing.capi.promotion.assignment;

public interface PageletPromotionAssignment
{
}
