package com.cyrinor.sellside.enterprise.capi.objectrendering;

/**
 * DynamicForm Default mapping item.
 */
public interface ObjectRenderingEntry
{
  /**
   * Returns the key object class for this mapping entry. This is also the key attribute specified for this mapping.
   * @return the key object class for this mapping entry
   */
  Class<?> getObjectClass();

  /**
   * Returns the name of the edit template for the given key object class.
   * @return the name of the edit template for the key object specified by <code>getObjectClass</code> method
   */
  String getRenderTemplate();
}
