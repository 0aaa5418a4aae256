/*
 * Shows the app menu as a full-width popup. The constructor builds a MenuBuilder, inflates the
 * menu layout, binds its grid to a MenuAdatper and forwards item clicks to the caller's listener.
 * That listener can then use getTitle and getId to turn a clicked position into a title or a
 * MenuIdEnum. A private show/hidden flag is set by showAtLocation and dismiss, and isShowing also
 * checks PopupWindow's own state.
 */
package com.raldevex.ntptime.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.raldevex.ntptime.R;
import com.raldevex.util.Log;

public class MmbMenu extends PopupWindow{
	private Context mContext;
	private static final int MENU_STATE_SHOW = 0;
	private static final int MENU_STATE_HIDDEN = 1;
	private int mCurState;
	private MenuBuilder mMenuBuilder;
	
	public String getTitle(int pos){
		return mMenuBuilder.getTitle(pos);
	}
	
	public MenuBuilder.MenuIdEnum getId(int pos){
		return mMenuBuilder.getId(pos);
	}
	
	private int getState(){
		return mCurState;
	}
	
	private void setState(int state){
		mCurState = state;
	}
	
	public MmbMenu(Context context) {
		super(context);
	}
	public MmbMenu(Context context, AdapterView.OnItemClickListener itemClickEvent) {
		super(context);
		// With a null context the constructor returns before any builder, content or size is set.
		if (context == null) {
			Log.e("MmbMenu context error!");
			return;
		}
		if (mMenuBuilder == null){
			mMenuBuilder = new MenuBuilder(context);
		}
		
		mContext = context;
		mCurState = MENU_STATE_HIDDEN;
		LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.menu, null);
		GridView menuGrid;
        if (layout != null) {
        	menuGrid  = (GridView) layout.findViewById(R.id.menu);
			if (menuGrid != null) {
				MenuAdatper menuAdapter = new MenuAdatper(mContext, mMenuBuilder);
				menuGrid.setAdapter(menuAdapter);
				if (itemClickEvent != null) {
					menuGrid.setOnItemClickListener(itemClickEvent);
				}
			}
        }
        // Content is set even when no grid was found in the layout, in which case no adapter is
        // bound.
        setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
		setFocusable(true);
	}
	@Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		setState(MENU_STATE_SHOW);
		Log.d("MenuState: showing");
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		setState(MENU_STATE_HIDDEN);
		Log.d("MmbMenu dismiss!");
	}

	@Override
	public boolean isShowing() {
		// Both must hold, so a popup opened through a show method other than showAtLocation keeps
		// the HIDDEN flag and reports false here.
		return ((getState() == MENU_STATE_SHOW) && super.isShowing());
	}
	
}
