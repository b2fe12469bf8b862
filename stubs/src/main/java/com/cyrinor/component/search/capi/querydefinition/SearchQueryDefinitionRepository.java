// Stand-in for the host platform's repository of search query definitions of an application.
package com.cyrinor.component.search.capi.querydefinition;

public interface SearchQueryDefinitionRepository
{
    SearchQueryDefinition get(String name);
}
