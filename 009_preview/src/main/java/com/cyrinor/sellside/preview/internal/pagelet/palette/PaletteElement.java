/*
 * Pairs any object with a display name so palette entries can be sorted by that name, with ties
 * broken by whether the object is a Pagelet and, between two Pagelets, by UUID.
 */
package com.cyrinor.sellside.preview.internal.pagelet.palette;

import com.cyrinor.component.pmc.capi.pagelet.Pagelet;

public class PaletteElement implements Comparable<PaletteElement>
{
    Object object;
    String displayName;
    
    public PaletteElement(Object object, String displayName)
    {
        this.object = object;
        this.displayName = displayName;
    }
    
    public Object getObject()
    {
        return object;
    }
    
    public void setObject(Object object)
    {
        this.object = object;
    }
    
    public String getDisplayName()
    {
        return displayName;
    }
    
    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }
    
    
    /**
     * this palette element is greater than the parameter object if the 
     * display name is alphabetically greater than the parameter element's name
     */
    public int compareTo(PaletteElement o)
    {
        // Name order decides first; the object checks below run only when the names are equal.
        int i = this.getDisplayName().compareTo(o.getDisplayName());
        // On equal names, two Pagelets compare by UUID, a Pagelet ranks after a non-Pagelet (1
        // versus -1), and two non-Pagelets stay equal at 0.
        if(i ==0)
        {
            if(this.object instanceof Pagelet && o.object instanceof Pagelet)
                return ((Pagelet)this.object).getUUID().compareTo(((Pagelet)o.getObject()).getUUID());
            else if(this.object instanceof Pagelet && !(o.object instanceof Pagelet))
                return 1;
            else if(!(this.object instanceof Pagelet) && o.object instanceof Pagelet)
                return -1;
        }
        return i;
    }
    
    @Override
    public String toString()
    {
        // Calls toString on the wrapped object, so a null object throws NullPointerException here.
        return this.displayName + ":" + this.object.toString();
    }
}
