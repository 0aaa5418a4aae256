/*
 * Keeps one app-wide alert dialog built with MmbAlertDialog.Builder and tracks it through static
 * weak references. showDlg dismisses any dialog still showing, then builds and shows a new one and
 * records its context. isShowing, dismiss and updateMsg then act on that last dialog, swallowing
 * the exceptions raised when none exists.
 */
package com.raldevex.ntptime.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.widget.TextView;

import com.raldevex.ntptime.R;

import java.lang.ref.WeakReference;

public final class MmbDialog {
	/**
	 * The builder is referenced only weakly here, so get() may return null after a collection.
	 * updateMsg changes the builder and the message of the dialog last created.
	 */
	private static WeakReference<MmbAlertDialog.Builder> mDlgBuilder;
	private static WeakReference<Dialog> mDlg;
    /**
     * Context from the last showDlg call, held strongly; updateMsg uses it to look up the new
     * text.
     */
    private static Context mActivity;    
    
    /**
     * The builder's new message would appear only in a later create, so the visible text is also
     * set directly on the dialog's R.id.message view, rendered as HTML as create does.
     */
    public static void updateMsg(int resId){   
    	MmbAlertDialog.Builder builder = mDlgBuilder == null ? null : mDlgBuilder.get();
    	if(builder != null)
    		builder.setMessage(resId);
    	Dialog dlg = mDlg == null ? null : mDlg.get();
    	if(dlg != null)
    		((TextView) dlg.findViewById(R.id.message)).setText(Html.fromHtml(mActivity.getString(resId)));
    }
        
    public static boolean isShowing(){    	
    	boolean ret = false;    	
    	try{
    		// A null reference, a collected dialog or no prior showDlg all raise an exception here
    		// and read as not showing.
    		ret = mDlg.get().isShowing();
    	}catch (Exception e){
    		ret = false;
		}
    	return ret;
    }
       
    public static void dismiss(){    	
    	try{
    		mDlg.get().dismiss();
    	}catch (Exception e){
			e.printStackTrace();
		}
    }    
    
    public static void showDlg(Context aty, int iconId, 
											  int titleId, String msg,
	                                          int positiveBtnTitleId,
	                                          DialogInterface.OnClickListener positiveBtnListener,
	                                          int neutraBtnTitleId,
	                                          DialogInterface.OnClickListener neutraBtnListener,
	                                          int negativeBtnTitleId,
	                                          DialogInterface.OnClickListener negativeBtnListener){
    	// Only one dialog is tracked at a time, so any dialog still visible is closed before its
    	// references are replaced.
    	if(isShowing())
    		dismiss();
    	mActivity = aty;
    	mDlgBuilder = new WeakReference<MmbAlertDialog.Builder>(new MmbAlertDialog.Builder(mActivity));
    	mDlg = new WeakReference<Dialog>(mDlgBuilder.get().setIcon(iconId)
    											.setTitle(titleId)
    											.setMessage(msg)
    											.setPositiveButton(positiveBtnTitleId, positiveBtnListener)
    											.setNeutralButton(neutraBtnTitleId, neutraBtnListener)
    											.setNegativeButton(negativeBtnTitleId, negativeBtnListener)
    											.create());    	
    	mDlg.get().show();
    }  
}
