/*
 * Runs the inherited content sharing preparation as a migration step and returns whatever prepare
 * reports.
 */
package com.cyrinor.sellside.enterprise.dbmigrate.preparer.content;

import com.cyrinor.sellside.enterprise.dbinit.preparer.content.ContentSharingPreparer;

public class AddContentSharingPreparer extends ContentSharingPreparer
{

    public boolean migrate()
    {
        return super.prepare();
    }


}
