// Stand-in for the host platform's base of the model definitions: a referenceable, nameable, describable element.
package com.cyrinor.beehive.emf.core;

public interface BaseElement extends ReferenceableElement, NameableElement, DescribableElement, GroupableElement
{
}
