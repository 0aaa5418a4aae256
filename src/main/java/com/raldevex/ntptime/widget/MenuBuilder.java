/*
 * Holds the menu's titles from the menu_titles string array and a fixed icon table, both indexed
 * by menu position, while MenuIdEnum maps the same positions to actions. Each lookup clamps an
 * out-of-range position to 0, so a bad index returns the first entry instead of throwing.
 */
package com.raldevex.ntptime.widget;

import android.content.Context;

import com.raldevex.ntptime.R;

public class MenuBuilder {
	private String[] mstrTitles;
	private static final int[] MENU_ICONS = {
		R.drawable.ic_menu_sync,
		R.drawable.ic_menu_earn_points,
		R.drawable.ic_menu_set,
		R.drawable.ic_menu_about
	};
	private int mLen;
	public MenuBuilder(Context context){
		mstrTitles = context.getResources().getStringArray(R.array.menu_titles);
		// The length comes from the enum, not the titles array, so the menu shows exactly the four
		// enum actions.
		mLen = MenuIdEnum.values().length;
	}
	
	public static enum MenuIdEnum{
		SYNC(0),
		EARNPOINTS(1),
		SET(2),
		ABOUT(3)
		;
		private int index;
		private MenuIdEnum(int index){
			this.index = index;
		}
		public int getIndex(){
			return index;
		}
		public static MenuIdEnum getItem(int index){
			MenuIdEnum[] mies = MenuIdEnum.values();
			for (MenuIdEnum item : mies){
				if (item.getIndex() == index) {
					return item;
				}
			}
			return MenuIdEnum.SYNC;
		}
	}
	public int getLen(){
		return mLen;
	}
	public String getTitle(int pos){
		if (pos >= mstrTitles.length || pos < 0) {
			pos = 0;
		}
		String title = mstrTitles[pos];
		return title;
	}
	
	public int getIcon(int pos){
		if (pos >= MENU_ICONS.length || pos < 0) {
			pos = 0;
		}
		return MENU_ICONS[pos];
	}
	
	public MenuIdEnum getId(int pos){
		// After this clamp getItem always finds a match; its SYNC fallback matters only to direct
		// callers.
		if (pos >= MenuIdEnum.values().length || pos < 0) {
			pos = 0;
		}
		return MenuIdEnum.getItem(pos);
	}
}
