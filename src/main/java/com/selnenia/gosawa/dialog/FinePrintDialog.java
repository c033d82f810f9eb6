package com.selnenia.gosawa.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that ShoppingActivity holds for a deal's fine print.
 */
public class FinePrintDialog extends Dialog {

    public FinePrintDialog(Context context) {
        super(context);
    }
}
