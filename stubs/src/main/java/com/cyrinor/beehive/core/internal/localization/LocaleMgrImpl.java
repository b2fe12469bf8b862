// Stand-in for the host platform's implementation type of the locale manager, as handed out by name.
package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.core.capi.localization.LocaleMgr;

public interface LocaleMgrImpl extends LocaleMgr
{
}
