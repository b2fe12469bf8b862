// Stand-in for the host platform's iterator that templates can run through more than once.
package com.cyrinor.beehive.foundation.util;

import java.util.Iterator;

public interface ResettableIterator<T> extends Iterator<T>
{
}
