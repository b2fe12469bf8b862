// Stand-in for the host platform's repository business object (a domain that holds data), extended by the repositories of its content.
package com.cyrinor.component.repository.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public interface RepositoryBO extends BusinessObject
{
}
