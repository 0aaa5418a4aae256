/*
 * Dismisses the plaque dialog held in PlaqueAdManager.dialog on a tap, when one is set.
 */
package com.dorvarex.escore.plaque;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (PlaqueAdManager.dialog != null) {
            PlaqueAdManager.dialog.dismiss();
        }
    }
}
