// Stand-in for the host platform's EMF element that knows the resource set (cartridge) it comes from.
package com.cyrinor.beehive.emf.core;

public interface ResourceSetIdentifiable
{
    String getResourceSetId();
}
