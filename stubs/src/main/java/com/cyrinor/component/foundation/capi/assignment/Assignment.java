// Stand-in for the host platform's assignment of an object (from) to another object (to).
package com.cyrinor.component.foundation.capi.assignment;

public interface Assignment<F, T>
{
    F getFrom();

    T getTo();
}
