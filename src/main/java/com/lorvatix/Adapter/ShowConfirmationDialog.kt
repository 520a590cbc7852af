/*
 * Builds and shows an AwesomeInfoDialog in a single builder chain. The title, colours and icon are
 * fixed, and only the message and the two button actions vary per call. context must not be null,
 * because the Yes and No labels are read from it with a non-null assertion.
 */
package com.lorvatix.Adapter

import android.content.Context

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure
import com.lorvatix.R

/**
 * Yes/No confirmation dialog with the app name as title and strMsg as text; Yes runs
 * positiveClosire and No runs negativeClosire (either may be null). Same dialog as
 * AepsFundSettlemnet.ShowConfirmationDialog, usable from any screen.
 */
fun ShowConfirmationDialog(
    context: Context?,
    strMsg: String?,
    positiveClosire: Closure?,
    negativeClosire: Closure?
) {
    AwesomeInfoDialog(context)
        .setTitle(R.string.app_name)
        .setMessage(strMsg)
        .setColoredCircle(R.color.dialogInfoBackgroundColor)
        .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
        .setCancelable(true)
        .setPositiveButtonText(context!!.getString(R.string.dialog_yes_button))
        .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
        .setPositiveButtonTextColor(R.color.white)
        .setNegativeButtonText(context.getString(R.string.dialog_no_button))
        .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
        .setNegativeButtonTextColor(R.color.white)
        .setPositiveButtonClick(positiveClosire)
        .setNegativeButtonClick(negativeClosire)
        .show()
}
