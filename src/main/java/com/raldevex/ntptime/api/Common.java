/*
 * Maps small enum IDs to UI actions for an activity: showDialog opens the exit confirmation
 * through MmbDialog, and startActivity opens the system date settings and then starts
 * FloatService. Enum values without a case fall to default and do nothing.
 */
package com.raldevex.ntptime.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.raldevex.ntptime.R;
import com.raldevex.ntptime.dialog.MmbDialog;
import com.raldevex.ntptime.service.FloatService;

public class Common {
	public enum DlgIdEnum {
		DLG_ID_EXIT
	}
	
	public enum ActivityIdEnum{
		ACTIVITY_ID_SYNC
	}
	
	public static void showDialog(Activity aty, DlgIdEnum dlgId) {
		switch(dlgId) {			
		case DLG_ID_EXIT:
			// A neutral title id of 0 keeps the neutral button hidden; OK ends the whole process,
			// while Cancel has no listener and only dismisses the dialog.
			MmbDialog.showDlg(aty, 0, R.string.app_name, aty.getResources().getString(R.string.exit_prompt), R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 0, null,
            R.string.cancel, null);		
			break;
		default:
			break;		
		}
	}
	
	public static void startActivity(Activity aty, ActivityIdEnum id) {
		switch(id) {
		case ACTIVITY_ID_SYNC:
		    // Open the system date/time settings
		    aty.startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		    // Show the floating window
		    FloatService.start(aty);
			break;
		default:
			break;
		}
	}
}
