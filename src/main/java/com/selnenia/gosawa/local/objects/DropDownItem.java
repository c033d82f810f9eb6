/*
 * Plain holder for one selectable choice: an id, its shown title and a selected flag.
 */
package com.selnenia.gosawa.local.objects;

public class DropDownItem
{
	public String id;
	public String title;
	public boolean selected;
	
	/**
	 * Leaves id and title null and selected false.
	 */
	public DropDownItem()
	{
		
	}
	public DropDownItem(String title,String id)
	{
		this.title = title;
		this.id = id;
		this.selected = false;
	}
	
	public String getID(){
		return id;	}
	public String getTitle(){
		return title;	}
	
}
