// Stand-in for the host platform's service definition.
package com.cyrinor.component.service.capi.service;

public interface ServiceDefinition
{
}
