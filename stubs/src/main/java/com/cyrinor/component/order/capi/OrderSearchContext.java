// Stand-in for the host platform's order search criteria: customer, buyer, search term, excluded statuses, sorting and paging.
package com.cyrinor.component.order.capi;

import java.util.Collection;
import java.util.Optional;

import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.user.capi.UserBO;

public interface OrderSearchContext
{
    Optional<CustomerBO> getCustomerBO();

    void setCustomerBO(CustomerBO customerBO);

    Optional<UserBO> getUserBO();

    Optional<String> getSearchTerm();

    Optional<Collection<Integer>> getExcludedStatuses();

    Optional<String> getSortAttribute();

    Optional<String> getSortDirection();

    Optional<Integer> getOffset();

    Optional<Integer> getLimit();
}
