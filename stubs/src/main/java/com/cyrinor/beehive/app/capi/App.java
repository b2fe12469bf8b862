// Stand-in for the host platform's app: an ID and the named objects its configuration declares.
package com.cyrinor.beehive.app.capi;

public interface App
{
    String getID();

    <T> T getNamedObject(String name);
}
