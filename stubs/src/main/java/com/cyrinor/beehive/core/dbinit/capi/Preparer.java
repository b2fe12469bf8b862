// Stand-in for the host platform's database preparer: the dbinit/dbmigrate engine gives it its parameters and calls
// its steps; each step reports success.
package com.cyrinor.beehive.core.dbinit.capi;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Preparer
{
    private String[] parameters = new String[0];

    /**
     * Sets the parameters the preparer is configured with, as the host does before running it.
     */
    public void setParameters(String... parameters)
    {
        this.parameters = parameters.clone();
    }

    public int getNumberOfParameters()
    {
        return parameters.length;
    }

    public String getParameter(int index)
    {
        return parameters[index];
    }

    public boolean checkParameters()
    {
        return true;
    }

    public boolean useImplicitTransaction()
    {
        return true;
    }

    public boolean prepare()
    {
        return true;
    }

    public boolean migrate()
    {
        return true;
    }

    /**
     * @return the resource bundle of that name, or null where there is none
     */
    protected ResourceBundle getResourceBundle(String name)
    {
        try
        {
            return ResourceBundle.getBundle(name);
        }
        catch (MissingResourceException e)
        {
            return null;
        }
    }

    /**
     * Commits the work done so far and goes on in a new transaction.
     */
    protected void storeTransaction()
    {
        Transaction transaction = NamingMgr.getManager(ORMMgr.class).getORMEngine().getTransactionManager()
                        .getCurrentTransaction();
        transaction.commit();
        transaction.begin();
    }
}
