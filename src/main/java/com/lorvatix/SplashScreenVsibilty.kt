/*
 * Chooses the first screen from a stored flag. It reads the first row of the splash table from the
 * local database. If the splash column holds "1", it goes straight to Loginactivity. Otherwise, or
 * when there is no row, it opens SplashActivity, which animates and then opens login. Only the
 * login branch finishes this activity.
 */
package com.lorvatix

import android.content.Intent
import android.os.Bundle

import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.SessionManage

class SplashScreenVsibilty : BaseActivity() {

    var db: DatabaseHelper? = null
    var session: SessionManage? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // app_name is passed to the DatabaseHelper constructor just below, so it must be set
        // first.
        CommonGeSe.GeSe.app_name = resources.getString(R.string.app_name)
        db = DatabaseHelper(this@SplashScreenVsibilty, CommonGeSe.GeSe.app_name, null,
            CommonGeSe.GeSe.db_version)
        // A null or empty cursor falls to the final else branch and opens SplashActivity.
        var selectsplash = db!!.getRecordList(db!!.sqtable_Splashscreen)
        if (selectsplash!=null && selectsplash.count>0)
        {
            // Only the first row is consulted; any further rows are ignored.
            selectsplash.moveToFirst()

            // Any value other than the exact string "1", null included, sends the user to
            // SplashActivity.
            if(selectsplash.getString(selectsplash.getColumnIndex(db!!.COLUMN_Splash)) == "1"){
                val intent = Intent(this@SplashScreenVsibilty, Loginactivity::class.java)
                startActivity(intent)
                // The custom transition is applied right after startActivity so it animates this
                // switch.
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                finish()
            }
            else
            {
                val intent = Intent(this@SplashScreenVsibilty, SplashActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
            }
        }
        else
        {
            val intent = Intent(this@SplashScreenVsibilty, SplashActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        }
        assert(selectsplash != null)
        // The cursor is closed after whichever branch ran.
        selectsplash!!.close()
    }

}
