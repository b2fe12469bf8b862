package com.cyrinor.sellside.enterprise.capi.objectrendering;

/**
 * The object rendering mappings repository. It provides access to mappings.
 */
public interface ObjectRenderingEntryRepository
{
  /**
   * Returns the name of <code>DynamicForm</code> edit template for the given key object class.
   *
   * @param key the key object class with the mapping
   * @return the name of template, null if template is not specified
   */
  String getRenderTemplate(Class<?> key);

}
