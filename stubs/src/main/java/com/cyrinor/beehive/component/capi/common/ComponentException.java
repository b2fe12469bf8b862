// Stand-in for the host platform's exception of a component that cannot be looked up or made.
package com.cyrinor.beehive.component.capi.common;

public class ComponentException extends RuntimeException
{
}
