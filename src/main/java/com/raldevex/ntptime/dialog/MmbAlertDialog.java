/*
 * Builds a custom-styled alert dialog from the alert_dialog layout, with an optional icon, title,
 * HTML message or custom content view, and up to three buttons. The nested Builder collects text,
 * views and listeners through chained setters. create inflates the layout, fills it from that
 * state and returns a new dialog without showing it. Setter calls made after create change only
 * the builder, except that button handlers read their listener fields at click time.
 */
package com.raldevex.ntptime.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldevex.ntptime.R;

public class MmbAlertDialog extends Dialog {

    public MmbAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public MmbAlertDialog(Context context) {
        super(context);
    }

    /**
     * Holds the dialog's contents until create is called; every setter returns the same builder
     * for chaining, and fields left unset stay null or 0.
     */
    public static class Builder {

        private Context context;
        private String title;
        private String message;
        /**
         * Drawable id for the icon; create applies it only when it is greater than 0.
         */
        private int mResIcon;
        private String positiveButtonText;
        private String negativeButtonText;
        private String neutralButtonText;
        private View contentView;
        /**
         * These are package-visible and read by the click handlers when a button is pressed, so
         * assigning a new listener after create still changes what an existing dialog's button
         * calls.
         */
        OnClickListener positiveButtonClickListener;
        OnClickListener negativeButtonClickListener;
        OnClickListener neutralButtonClickListener;
        /**
         * Set only when create fills in a message, so it may still point at a view from an earlier
         * create.
         */
        private TextView mTVMsg;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * An id of 0 or below leaves the current message unchanged; a lookup that fails, including
         * styled text that fails the String cast, clears it to null.
         */
        public Builder setMessage(int message) {
            if(message > 0) {
                try {
                    this.message = (String) context.getText(message);
                }catch(Exception e) {
                    this.message = null;
                }
            }
            return this;
        }

        /**
         * Same rules as setMessage(int): non-positive ids are ignored and a failed lookup clears
         * the title.
         */
        public Builder setTitle(int title) {
            if(title > 0) {
                try {
                    this.title = (String) context.getText(title);
                }catch(Exception e) {
                    this.title = null;
                }
            }
            return this;
        }
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Text and listener are set together and cleared together on failure, so a button never
         * keeps a listener without a label; an id of 0 leaves both as they were.
         */
        public Builder setPositiveButton(int positiveButtonText,
                OnClickListener listener) {
            if(positiveButtonText > 0) {
                try {
                    this.positiveButtonText = (String) context.getText(positiveButtonText);
                    this.positiveButtonClickListener = listener;
                }catch(Exception e){
                    this.positiveButtonText = null;
                    this.positiveButtonClickListener = null;
                }
            }
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Same id rules as setPositiveButton(int).
         */
        public Builder setNegativeButton(int textId,
                OnClickListener listener) {
            if(textId > 0) {
                try {
                    this.negativeButtonText = (String) context.getText(textId);
                    this.negativeButtonClickListener = listener;
                }catch(Exception e){
                    this.negativeButtonText = null;
                    this.negativeButtonClickListener = null;
                }
            }
            return this;
        }
        
        /**
         * Same id rules as the other int setters; a caller passing 0, as Common does, leaves
         * neutralButtonText null and create hides the button.
         */
        public Builder setNeutralButton(int textId,
                OnClickListener listener) {
            if(textId > 0) {
                try {
                    this.neutralButtonText = (String) context.getText(textId);
                    this.neutralButtonClickListener = listener;
                }catch(Exception e){
                    this.neutralButtonText = null;
                    this.neutralButtonClickListener = null;
                }
            }
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Steps run in a fixed order: inflate and attach the layout, set the title, show or hide
         * each button by whether its text is null, fill the body, set the icon, then make the
         * layout the dialog content. The dialog is not shown here; the caller calls show.
         */
        public MmbAlertDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MmbAlertDialog dialog = new MmbAlertDialog(context, R.style.MMBTheme_AlertDialog);
            View layout = inflater.inflate(R.layout.alert_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            
            // set the dialog title
            ((TextView) layout.findViewById(R.id.alertTitle)).setText(title);
            
            // set the positive button
            if (positiveButtonText != null) {
                // A non-null label makes the button visible; a null one takes the else branch and
                // sets it GONE, so the layout's default visibility does not matter.
                Button btn = (Button) layout.findViewById(R.id.positiveBtn);
                btn.setText(positiveButtonText);
                btn.setVisibility(View.VISIBLE);
                
                ((Button) layout.findViewById(R.id.positiveBtn))
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (positiveButtonClickListener != null) {
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                                // Dismiss runs after the listener in every case, so a listener
                                // cannot keep the dialog open, and a null listener makes this a
                                // plain close button.
                                dialog.dismiss();
                            }
                        });
            } else {
                layout.findViewById(R.id.positiveBtn).setVisibility(View.GONE);
            }
            // set the neutral button
            if (neutralButtonText != null) {
                Button btn = (Button) layout.findViewById(R.id.neutralButton);
                btn.setText(neutralButtonText);
                btn.setVisibility(View.VISIBLE);
                ((Button) layout.findViewById(R.id.neutralButton))
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (neutralButtonClickListener != null) {
                                	neutralButtonClickListener
                                            .onClick(
                                                    dialog,
                                                    DialogInterface.BUTTON_NEUTRAL);
                                }
                                dialog.dismiss();
                            }
                        });
            } else {
                layout.findViewById(R.id.neutralButton).setVisibility(View.GONE);
            }
            // set the negative button
            if (negativeButtonText != null) {
                Button btn = (Button) layout.findViewById(R.id.negativeBtn);
                btn.setText(negativeButtonText);
                btn.setVisibility(View.VISIBLE);
                ((Button) layout.findViewById(R.id.negativeBtn))
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (negativeButtonClickListener != null) {
                                    negativeButtonClickListener
                                            .onClick(
                                                    dialog,
                                                    DialogInterface.BUTTON_NEGATIVE);
                                }
                                dialog.dismiss();
                            }
                        });
            } else {
                layout.findViewById(R.id.negativeBtn).setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                // A message wins over a content view, so when both are set the content view is
                // ignored. The text is parsed as HTML, so markup such as <b> is rendered as
                // styling rather than shown as text.
                mTVMsg = (TextView) layout.findViewById(R.id.message);
                mTVMsg.setText(Html.fromHtml(message));
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(contentView, 
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            try{
                // An icon id of 0, which Common passes through MmbDialog, leaves the layout's own
                // image in place; any failure while setting the image is printed and does not stop
                // create.
                if (mResIcon > 0){
                    ImageView icon =((ImageView) layout.findViewById(R.id.icon));
                    icon.setImageResource(mResIcon);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // The layout, already attached through addContentView above, is set again as the whole
            // content of the dialog before it is returned.
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Stored only; the id is checked and applied in create.
         */
        public Builder setIcon(int id) {
            this.mResIcon = id;
            return this;
        }
    }
}
