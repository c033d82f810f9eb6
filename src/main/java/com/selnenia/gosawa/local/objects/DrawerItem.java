/*
 * Holds one side-menu entry: a label with either an icon resource or a separator flag, plus a
 * credits text, its colour and a click listener that are set after construction.
 */
package com.selnenia.gosawa.local.objects;

import android.view.View;

public class DrawerItem
{
    private String   name;
    private int      iconResId;
    private boolean  shouldShowSeparator = false;
    private String   credits             = "";
    /**
     * Stays 0 until setCreditsColor is called.
     */
    private int      color               = 0;
    private View.OnClickListener sideMenuItemListener;

    /**
     * Separator-style entry; iconResId stays 0 because no icon is given.
     */
    public DrawerItem(String name, boolean shouldShowSeparator)
    {
        this.name = name;
        this.shouldShowSeparator = shouldShowSeparator;
    }


    /**
     * Icon entry; shouldShowSeparator keeps its false default and cannot be changed later, since
     * it has no setter.
     */
    public DrawerItem(int iconResId, String name)
    {
        super();
        this.iconResId = iconResId;
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getIconResId()
    {
        return iconResId;
    }

    public void setIconResId(int iconResId)
    {
        this.iconResId = iconResId;
    }

    public boolean isShouldShowSeparator()
    {
        return shouldShowSeparator;
    }


    public String getCredits()
    {
        return credits;
    }

    public void setCredits(String credits)
    {
        this.credits = credits;
    }

    public void setCreditsColor(int color){
    	this.color = color;
    }
    
    public int getCreditsColor(){
    	return color;
    }

	public View.OnClickListener getSideMenuItemListener() {
		return sideMenuItemListener;
	}

	public void setSideMenuItemListener(View.OnClickListener sideMenuItemListener) {
		this.sideMenuItemListener = sideMenuItemListener;
	}

}
