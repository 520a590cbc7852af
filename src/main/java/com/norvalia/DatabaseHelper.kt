/*
 * Keeps the app's local SQLite data in fourteen flat tables and offers methods to insert,
 * bulk-insert, update, delete and query them. Each writer opens `writableDatabase`, stores it in
 * the shared `database` field and closes it when done. Bulk writers wrap their rows in one
 * non-exclusive transaction and reuse one compiled statement, binding and clearing it for each
 * row. Readers return a live Cursor from `readableDatabase` and leave the connection open, so the
 * caller must close the cursor. For most methods the caller picks the table name, and it is
 * spliced into the SQL unquoted.
 */
package com.norvalia

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import com.norvalia.GetSet.MemberListGeSe
import com.norvalia.GetSet.PatternGroupGeSe
import com.norvalia.GetSet.ServiceListGeSe
import com.norvalia.GetSet.StateData

/**
 * Callers supply the file name, cursor factory and schema version; raising the version runs
 * onUpgrade, which discards every stored row.
 */
open class DatabaseHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?, version: Int) : SQLiteOpenHelper(context, name, factory, version) {
    /**
     * Shared handle that nearly every method reassigns before use, so after any call it points at
     * whichever connection that call opened last.
     */
    var database: SQLiteDatabase? = null
    /**
     * The CREATE strings below are built from these names when the object is constructed, so
     * reassigning a table name later changes where inserts, drops and queries go but not what
     * onCreate creates.
     */
    var sqtable_UserInfo = "UserInfo"
    var sqtable_OperatorList = "OperatorList"
    var sqtable_PaymentMode = "PaymentMode"
    var sqtable_ChildUserInfo = "ChildUserInfo"
    var sqtable_PatternListInfo = "PatternListInfo"
    var sqtable_GroupListInfo = "GroupListInfo"
    var sqtable_NPPBank = "NPPBank"
    var sqtable_DMRCMBank = "DMRCMBank"
    var sqtable_BABank = "BABank"
    var sqtable_IPBPBank = "IPBPBank"
    var sqtable_PSBank = "PSBank"
    /**
     * Column names are used both in the DDL and in the queries; MobileNumber appears in four
     * tables, which is what lets updateMobno and the list savers share it.
     */
    var COLUMN_UserID = "UserId"
    var COLUMN_Password = "Password"
    var COLUMN_MOBILE = "MobileNumber"
    val COLUMN_OTPSTATUS = "OtpStatus"
    val COLUMN_ServiceId = "ServiceID"
    val COLUMN_PLANS_LINK = "PLANS_LINK"
    val COLUMN_OperatorId = "OperatorID"
    val COLUMN_ServiceName = "ServiceName"
    val COLUMN_SMSCode = "SMSCode"
    val COLUMN_Servicetype = "ServiceType"
    val COLUMN_Servicemode = "ServiceMode"
    val COLUMN_UB = "UBServices"
    val COLUMN_OpeCuCare = "OpeCuCare"
    val COLUMN_Remarks = "OpeRemarks"
    val COLUMN_MCODE = "MemberCode"
    val COLUMN_FIRM_NAME = "FirmName"
    val COLUMN_MNAME = "MemberName"
    val COLUMN_COMMISION = "Commision"
    val COLUMN_KYSSTATUs = "kycstatus"
    val COLUMN_KYSMSG = "kycmsg"
    val COLUMN_BALANCE = "Balance"
    val COLUMN_DMR_BALANCE = "DMRBal"
    /**
     * Also serves as the id column of StateInfo, so state ids are stored under "MemberId".
     */
    val COLUMN_ID = "MemberId"
    var sqtable_Splashscreen = "SplashScreen"
    var sqtable_StateInfo = "StateInfo"
    val COLUMN_STATE_NAME = "STATE_NAME"
    val COLUMN_PID = "ID"
    val COLUMN_PAYMENTMODE = "PaymentMode"
    val COLUMN_PATTERNID = "PatternID"
    val COLUMN_PATTERNAME = "PatternName"
    val COLUMN_GROUPID = "GroupID"
    val COLUMN_GROUPNAME = "GroupName"
    /**
     * Same text as the SplashScreen table name; SQLite allows a column to share its table's name.
     */
    val COLUMN_Splash = "SplashScreen"
    val COLUMN_BANKID = "BankID"
    val COLUMN_BANKNAME = "BankName"
    val COLUMN_IFSC = "IFSC"
    val COLUMN_ACC_VER = "AccVer"
    var sqtable_OTPStatus = "OTPStatus1"
    /**
     * Only isTableExists assigns this field; the other methods declare a local cursor that shadows
     * it, and reading it before any isTableExists call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cursor: Cursor
    /**
     * No table has a primary key or unique constraint, so each save appends rows and repeated
     * saves leave duplicates; deleteData is the only method here that empties a table.
     */
    private val CREATE_TABLE_UserInfo = ("CREATE TABLE IF NOT EXISTS " + sqtable_UserInfo + " ("
            + COLUMN_UserID + " TEXT,"
            + COLUMN_Password + " TEXT)")

    /**
     * UBServices has INTEGER affinity, so the string saveRecord binds, e.g. "1", is stored as the
     * integer 1.
     */
    private val CREATE_TABLE_OperatorInfo = ("CREATE TABLE IF NOT EXISTS " + sqtable_OperatorList + " ("
            + COLUMN_ServiceId + " TEXT," + COLUMN_ServiceName + " TEXT,"
            + COLUMN_SMSCode + " TEXT," + COLUMN_Servicetype + " TEXT,"
            + COLUMN_OperatorId + " TEXT," + COLUMN_Servicemode + " TEXT,"
            + COLUMN_PLANS_LINK + " TEXT," + COLUMN_UB + " Integer," +
            "" + COLUMN_OpeCuCare + " TEXT," + COLUMN_Remarks + " TEXT);")

    /**
     * Balance is declared Double, which gives REAL affinity: a bound string such as "250.5" is
     * stored as a number, while DMRBal, declared TEXT, keeps the string as it was given.
     */
    private val CREATE_TABLE_MemberInfo = ("CREATE TABLE IF NOT EXISTS " + sqtable_ChildUserInfo + " ("
            + COLUMN_ID + " TEXT,"
            + COLUMN_MCODE + " TEXT,"
            + COLUMN_MNAME + " TEXT,"
            + COLUMN_FIRM_NAME + " TEXT,"
            + COLUMN_MOBILE + " TEXT,"
            + COLUMN_COMMISION + " TEXT,"
            + COLUMN_KYSSTATUs + " TEXT,"
            + COLUMN_BALANCE + " Double,"
            + COLUMN_DMR_BALANCE + " TEXT,"
            + COLUMN_KYSMSG + " TEXT" + ");")

    private val CREATE_TABLE_PaymentMode = ("CREATE TABLE IF NOT EXISTS " + sqtable_PaymentMode + " ("
            + COLUMN_PID + " Integer,"
            + COLUMN_PAYMENTMODE + " TEXT   "
            + ");")

    private val CREATE_TABLE_GroupListInfo = ("CREATE TABLE IF NOT EXISTS " + sqtable_GroupListInfo + " ("
            + COLUMN_MOBILE + " TEXT,"
            + COLUMN_GROUPID + " TEXT,"
            + COLUMN_GROUPNAME + " TEXT" + ");")

    private val CREATE_TABLE_PatternListInfo = ("CREATE TABLE IF NOT EXISTS " + sqtable_PatternListInfo + " ("
            + COLUMN_MOBILE + " TEXT,"
            + COLUMN_PATTERNID + " TEXT,"
            + COLUMN_PATTERNAME + " TEXT" + ");")

    /**
     * StateInfo reuses the member id column for the state id.
     */
    private val CREATE_TABLE_StateInfo = ("CREATE TABLE IF NOT EXISTS " + sqtable_StateInfo + " ("
            + COLUMN_ID + " TEXT,"
            + COLUMN_STATE_NAME + " TEXT" + ");")

    private val CREATE_TABLE_Slpashscreen = ("CREATE TABLE IF NOT EXISTS " + sqtable_Splashscreen + " ("
            + COLUMN_Splash + " TEXT" + ");")

    /**
     * The five bank tables share one schema of id, name, IFSC and an integer AccVer; only the
     * table name differs.
     */
    private val CREATE_TABLE_NPPBank = ("CREATE TABLE IF NOT EXISTS " + sqtable_NPPBank + " ("
            + COLUMN_BANKID + " TEXT," + COLUMN_BANKNAME + " TEXT," + COLUMN_IFSC + " TEXT," + COLUMN_ACC_VER + " Integer" + ");")

    private val CREATE_TABLE_BABank = ("CREATE TABLE IF NOT EXISTS " + sqtable_BABank + " ("
            + COLUMN_BANKID + " TEXT," + COLUMN_BANKNAME + " TEXT," + COLUMN_IFSC + " TEXT," + COLUMN_ACC_VER + " Integer" + ");")

    private val CREATE_TABLE_IPBPBank = ("CREATE TABLE IF NOT EXISTS " + sqtable_IPBPBank + " ("
            + COLUMN_BANKID + " TEXT," + COLUMN_BANKNAME + " TEXT," + COLUMN_IFSC + " TEXT," + COLUMN_ACC_VER + " Integer" + ");")

    private val CREATE_TABLE_PSBank = ("CREATE TABLE IF NOT EXISTS " + sqtable_PSBank + " ("
            + COLUMN_BANKID + " TEXT," + COLUMN_BANKNAME + " TEXT," + COLUMN_IFSC + " TEXT," + COLUMN_ACC_VER + " Integer" + ");")

    private val CREATE_TABLE_OtpStatusInfo = ("CREATE TABLE IF NOT EXISTS " + sqtable_OTPStatus + " ("
            + COLUMN_MOBILE + " TEXT,"
            + COLUMN_OTPSTATUS + " TEXT);")

    private val CREATE_TABLE_DMRCMBank = ("CREATE TABLE IF NOT EXISTS " + sqtable_DMRCMBank + " ("
            + COLUMN_BANKID + " TEXT," + COLUMN_BANKNAME + " TEXT," + COLUMN_IFSC + " TEXT," + COLUMN_ACC_VER + " Integer" + ");")

    /**
     * Runs only when the database file has no schema yet; IF NOT EXISTS also makes the second run
     * from onUpgrade harmless.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CREATE_TABLE_UserInfo)
        db.execSQL(CREATE_TABLE_OperatorInfo)
        db.execSQL(CREATE_TABLE_MemberInfo)
        db.execSQL(CREATE_TABLE_PaymentMode)
        db.execSQL(CREATE_TABLE_GroupListInfo)
        db.execSQL(CREATE_TABLE_PatternListInfo)
        db.execSQL(CREATE_TABLE_StateInfo)
        db.execSQL(CREATE_TABLE_Slpashscreen)
        db.execSQL(CREATE_TABLE_NPPBank)
        db.execSQL(CREATE_TABLE_BABank)
        db.execSQL(CREATE_TABLE_IPBPBank)
        db.execSQL(CREATE_TABLE_PSBank)
        db.execSQL(CREATE_TABLE_OtpStatusInfo)
        db.execSQL(CREATE_TABLE_DMRCMBank)

    }

    /**
     * Drops all fourteen tables and rebuilds them empty, so nothing survives an upgrade.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        //drop table if exists
        db.execSQL("DROP TABLE IF EXISTS $sqtable_UserInfo")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_OperatorList")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_ChildUserInfo")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_StateInfo")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_PaymentMode")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_PatternListInfo")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_GroupListInfo")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_Splashscreen")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_NPPBank")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_BABank")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_IPBPBank")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_PSBank")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_OTPStatus")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_DMRCMBank")

        //create new table
        onCreate(db)

    }

    /**
     * Appends one row on each call; earlier splash rows are kept.
     */
    open fun insertSplash(splash: String?) {
        database = writableDatabase
        val values = ContentValues()
        values.put(COLUMN_Splash, splash)
        database!!.insert(sqtable_Splashscreen, null, values)
        database!!.close() // Closing database connection
    }

    /**
     * Looks the name up in sqlite_master and closes the lookup cursor before returning. The
     * comparison is case-sensitive, so "userinfo" does not find "UserInfo". As a side effect, the
     * shared `database` field is left pointing at an open connection.
     */
    fun isTableExists(tablename: String): Boolean {
        if (database == null) {
            database = readableDatabase
        }
        if (!database!!.isOpen) {
            database = readableDatabase
        }
        // `readableDatabase` normally hands back a writable connection, so this branch usually
        // runs: it closes that connection and reopens it, replacing the field.
        if (!database!!.isReadOnly) {
            database!!.close()
            database = readableDatabase
        }
        // DISTINCT tbl_name gives at most one row per table even when indexes belong to it, so a
        // count above zero means the table exists.
        cursor = database!!.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", arrayOf(tablename))
        if (cursor.getCount() > 0) {
            cursor.close()
            return true
        }
        cursor.close()
        return false
    }

    /**
     * Appends member rows to the given table using the ChildUserInfo columns. Any exception, such
     * as bindString refusing a null field, is printed and not rethrown, and because
     * setTransactionSuccessful is skipped the whole batch rolls back, so either every row is saved
     * or none is.
     */
    open fun saveCategoryRecord(table: String, memberlist: ArrayList<MemberListGeSe>) {
        database = writableDatabase
        val insQuery = "INSERT INTO $table ( $COLUMN_ID,$COLUMN_MCODE,$COLUMN_MNAME,$COLUMN_FIRM_NAME,$COLUMN_MOBILE,$COLUMN_COMMISION,$COLUMN_KYSSTATUs,$COLUMN_BALANCE,$COLUMN_DMR_BALANCE,$COLUMN_KYSMSG" + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?,?)"
        try {
            database?.beginTransactionNonExclusive()
            val stmt = database?.compileStatement(insQuery)
            // Columns are bound by position against the INSERT list, so index 8 receives the
            // balance string and index 10 the KYC message.
            for (i in memberlist.indices) {


                stmt!!.bindString(1, memberlist[i].mid)
                stmt!!.bindString(2, memberlist[i].mcode)
                stmt!!.bindString(3, memberlist[i].member)
                stmt!!.bindString(4, memberlist[i].firm)
                stmt!!.bindString(5, memberlist[i].mobno)
                stmt!!.bindString(6, memberlist[i].commision)
                stmt!!.bindString(7, memberlist[i].kycstatus)
                stmt!!.bindString(8, memberlist[i].balance)
                stmt!!.bindString(9, memberlist[i].dmrbal)
                stmt!!.bindString(10, memberlist[i].kycmsg)
                stmt!!.execute()
                stmt!!.clearBindings()
            }

            // Reached only when every row has executed; endTransaction commits only when this flag
            // is set.
            database?.setTransactionSuccessful()
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            database?.endTransaction()
            database?.close()
        }
    }

    /**
     * Same all-or-nothing batch as saveCategoryRecord, but with two columns per row.
     */
    open fun saveState(table: String, statelist: ArrayList<StateData>) {
        database = writableDatabase
        val insQuery = "INSERT INTO $table ( $COLUMN_ID,$COLUMN_STATE_NAME" + " ) VALUES ( ?, ?)"
        try {
            database?.beginTransactionNonExclusive()
            val stmt = database?.compileStatement(insQuery)
            for (i in statelist.indices) {


                // Concatenating with "" turns the id into text, e.g. 7 becomes "7", and a null id
                // becomes the string "null" instead of throwing.
                stmt!!.bindString(1, "" + statelist[i].stateID)
                stmt!!.bindString(2, statelist[i].stateName)
                stmt!!.execute()
                stmt!!.clearBindings()
            }

            database?.setTransactionSuccessful()
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            database?.endTransaction()
            database?.close()
        }
    }

    /**
     * ContentValues writes a null argument as SQL NULL, and insert returns -1 rather than throwing
     * when the row fails, so a failed save goes unreported.
     */
    open fun saveOTPStatus(table: String?, mobno: String?, otp_status: String?) {
        database = writableDatabase
        val values = ContentValues()
        values.put(COLUMN_MOBILE, mobno)
        values.put(COLUMN_OTPSTATUS, otp_status)
        database?.insert(table, null, values)
        database?.close() // Closing database connection
    }

    /**
     * Every pattern in the list is stored with the same mobile number: two patterns produce two
     * rows that share mobno.
     */
    open fun savePatternListInfo(table: String?, mobno: String?, pg: ArrayList<PatternGroupGeSe>) {
        database = writableDatabase
        val insQuery = "INSERT INTO $table ( $COLUMN_MOBILE,$COLUMN_PATTERNID,$COLUMN_PATTERNAME) VALUES ( ?, ?, ?)"
        // If a row throws, the transaction is ended and the database is closed before the
        // exception reaches the caller.
        try {
        database?.beginTransactionNonExclusive()
        val stmt = database?.compileStatement(insQuery)
        for (i in pg.indices) {


            stmt!!.bindString(1, mobno)
            stmt!!.bindString(2, pg[i].patternid)
            stmt!!.bindString(3, pg[i].patternname)
            stmt!!.execute()
            stmt!!.clearBindings()
        }

        database?.setTransactionSuccessful()
        } finally {
        database?.endTransaction()
        database?.close()
        }
    }

    /**
     * Appends a row with the user id and password exactly as passed; earlier login rows stay in
     * the table.
     */
    open fun insertLoginDetail(username: String?, password: String?) {
        database = writableDatabase
        val values = ContentValues()
        values.put(COLUMN_UserID, username)
        values.put(COLUMN_Password, password)
        database?.insert(sqtable_UserInfo, null, values)
        database?.close() // Closing database connection

    }

    /**
     * Removes every row but keeps the table. The existence check reassigns `database`, so the
     * DELETE runs on the connection isTableExists left open, and that connection is closed only
     * when the table was found.
     */
    fun deleteData(table_name: String) {
        database = writableDatabase
        if (isTableExists(table_name)) {
            database?.execSQL("DELETE FROM  $table_name")
            database?.close()
        }
    }

    /**
     * Only the compared value is a bound parameter; the table and column names are spliced into
     * the SQL. Returns null when the query throws SQLiteException, and the caller must close any
     * cursor it gets.
     */
    open fun getParticularRecord(tablename: String, column_name: String, selected: String): Cursor? {
        var cursor: Cursor? = null
        try {
            database = readableDatabase
            if (database != null) {
                cursor = database!!.rawQuery("select * from $tablename where $column_name = ?", arrayOf(selected))
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }

        return cursor
    }
    /**
     * Runs any caller-written SELECT with no bound arguments; every exception is caught and
     * reported as a null result.
     */
    open fun getData(query: String?, table_name: String?): Cursor? {
        var cursor: Cursor? = null

        try {
            cursor = this.readableDatabase.rawQuery(query, null)
        } catch (e: Exception) {
            e.printStackTrace()
            cursor = null
        }

        return cursor
    }

    /**
     * Substring search that binds the same pattern to all four placeholders. LIKE ignores ASCII
     * case, so "ab" matches the firm name "Rabbit Stores", and an empty text gives "%%", which
     * matches every row where one of the searched columns is not null.
     */
    open fun getMemberList(text: String): Cursor? {
        var cursor: Cursor? = null
        try {
            database = readableDatabase
            val pattern = "%$text%"
            cursor = database!!.rawQuery("select * from $sqtable_ChildUserInfo where $COLUMN_MOBILE like ? OR $COLUMN_MCODE like ? OR $COLUMN_FIRM_NAME like ? OR $COLUMN_MCODE like ?", arrayOf(pattern, pattern, pattern, pattern))
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }

        return cursor
    }

    /**
     * Returns null unless the table exists and the text has at least four characters. Otherwise it
     * runs a prefix search on one column chosen by the text's shape and returns only firm name,
     * member code, mobile and balance.
     */
    open fun  getTimeRecordList(text: String, tablename: String): Cursor? {
         val mobreg = Regex("[0-9]+")
        // Must match the whole text: 1–2 letters, then 1–5 digits. "A123" searches member codes;
        // "ABC1" (three letters) and "AB1234567" (seven digits) fall through to firm name.
        val mcodereg = Regex("^[a-zA-Z]{1,2}[0-9]{1,5}")
        var cursor: Cursor? = null

        database = readableDatabase

        // "AB1" fails here because of its length, so the caller gets null, not an empty cursor.
        if (isTableExists(tablename) && text.length > 3) {
            // Tested first, so an all-digit text such as "9876" always searches MobileNumber,
            // never member code.
            if (mobreg.matches(text)) {

                cursor = database?.rawQuery("select $COLUMN_FIRM_NAME,$COLUMN_MCODE,$COLUMN_MOBILE,$COLUMN_BALANCE from $tablename where $COLUMN_MOBILE like ?", arrayOf("$text%"))
            } else if ( mcodereg.matches(text)) {

                cursor = database?.rawQuery("select $COLUMN_FIRM_NAME,$COLUMN_MCODE,$COLUMN_MOBILE,$COLUMN_BALANCE from $tablename where $COLUMN_MCODE like ?", arrayOf("$text%"))
            } else {

                cursor = database?.rawQuery("select $COLUMN_FIRM_NAME,$COLUMN_MCODE,$COLUMN_MOBILE,$COLUMN_BALANCE from $tablename where $COLUMN_FIRM_NAME like ?", arrayOf("$text%"))
            }





            // The database stays open for the returned cursor
        }
        return cursor
    }

    /**
     * Returns every row of the named table, or null when the query throws SQLiteException.
     */
    open fun getRecordList(tablename: String): Cursor? {
        var cursor: Cursor? = null

        try {
            database = readableDatabase
            if (database != null) {
                cursor = database!!.rawQuery("select * from $tablename ", null)
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }

        return cursor
    }

    /**
     * Same behaviour as the two-argument getData.
     */
    fun getData(query: String?): Cursor? {
        var cursor: Cursor? = null

        try {
            cursor = this.readableDatabase.rawQuery(query, null)
        } catch (e: Exception) {
            e.printStackTrace()
            cursor = null
        }

        return cursor
    }

    /**
     * Appends operator rows with the same all-or-nothing rollback as saveCategoryRecord. The
     * INSERT lists Remarks, PLANS_LINK and OpeCuCare in a different order from the DDL; binding
     * follows the INSERT list.
     */
    fun saveRecord(table: String, oprlist: ArrayList<ServiceListGeSe>) {

        database = writableDatabase
        val insQuery = "INSERT INTO $table ( $COLUMN_ServiceId,$COLUMN_ServiceName,$COLUMN_SMSCode,$COLUMN_Servicetype,$COLUMN_OperatorId,$COLUMN_Servicemode,$COLUMN_UB,$COLUMN_Remarks,$COLUMN_PLANS_LINK,$COLUMN_OpeCuCare) VALUES ( ?, ?, ?, ?, ?, ?,?,?,?,?)"

        try {
            database?.beginTransactionNonExclusive()
            val stmt = database?.compileStatement(insQuery)
            for (i in oprlist.indices) {


                stmt?.bindString(1, oprlist[i].serviceId)
                stmt?.bindString(2, oprlist[i].serviceName)
                stmt?.bindString(3, oprlist[i].sMSCode)
                stmt?.bindString(4, oprlist[i].servicetype)
                stmt?.bindString(5, oprlist[i].oprID)
                stmt?.bindString(6, oprlist[i].servicemode)
                // The flag is stringified, e.g. 1 becomes "1"; the column's INTEGER affinity
                // stores it back as a number.
                stmt?.bindString(7, "" + oprlist[i].uBFlag)
                stmt?.bindString(8, oprlist[i].Remarks)
                stmt?.bindString(9, oprlist[i].plansLink)
                stmt?.bindString(10, oprlist[i].oprcuscarno)
                stmt?.execute()
                stmt?.clearBindings()
            }

            database?.setTransactionSuccessful()
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            database?.endTransaction()
            database?.close()
        }
    }

    /**
     * The id is put as an Int, so it is stored as an integer in the ID column.
     */
    open fun savePaymentMode(table: String?, pid: Int, pmode: String?) {
        database = writableDatabase
        val values = ContentValues()
        values.put(COLUMN_PID, pid)
        values.put(COLUMN_PAYMENTMODE, pmode)
        database?.insert(table, null, values)
        database?.close() // Closing database connection
    }

    /**
     * Rewrites MobileNumber in every row equal to oldmobno, so three group rows for the old number
     * all change. This needs a table that has that column; otherwise SQLite throws, and the catch
     * closes the connection and prints the error.
     */
    open fun updateMobno(table: String?, newmobno: String?, oldmobno: String) {
        try {
            database = writableDatabase
            val contentValues = ContentValues()
            contentValues.put(COLUMN_MOBILE, newmobno)
            // The returned count of changed rows is ignored, so a number that matches nothing
            // passes silently.
            database!!.update(table, contentValues, "$COLUMN_MOBILE = ?", arrayOf(oldmobno))
            database!!.close()
        } catch (e: Exception) {
            database!!.close()
            e.printStackTrace()
        }

    }

    open fun saveGroupListInfo(table: String, mobno: String?, pg: ArrayList<PatternGroupGeSe>) {
        database = writableDatabase
        val insQuery = "INSERT INTO $table ( $COLUMN_MOBILE,$COLUMN_GROUPID,$COLUMN_GROUPNAME) VALUES ( ?, ?, ?)"
        // Like savePatternListInfo, a failing row ends the transaction and closes the
        // connection before the exception reaches the caller.
        try {
        database?.beginTransactionNonExclusive()
        val stmt = database?.compileStatement(insQuery)
        for (i in pg.indices) {

            // The same mobno goes into every row, next to each group's id and name.
            stmt?.bindString(1, mobno)
            stmt?.bindString(2, pg[i].groupid)
            stmt?.bindString(3, pg[i].groupname)

            stmt?.execute()
            stmt?.clearBindings()
        }

        database?.setTransactionSuccessful()
        } finally {
        database?.endTransaction()
        database?.close()
        }
    }

    /**
     * servicetype is placed verbatim inside IN (...), so the caller must pass a ready SQL list,
     * e.g. "'A','B'" selects rows whose ServiceType is A or B. A malformed list throws out of this
     * method, which has no catch.
     */
    open fun getOperatorList(table: String, servicetype: String): Cursor? {
        database = readableDatabase
        if (database != null) {
            // The returned cursor keeps the connection open until the caller closes it.
            return database!!.rawQuery("select * from $table where $COLUMN_Servicetype IN ($servicetype)", null)
        }
        return null
    }
}
