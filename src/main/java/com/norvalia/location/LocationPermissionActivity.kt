package com.norvalia.location

import androidx.appcompat.app.AppCompatActivity

/**
 * Common base of BaseActivity, SessionManage and TempActivity. It adds nothing to
 * AppCompatActivity; location permission requests and lookups are made by the subclasses
 * themselves (for example HomePage and the EasyLocationUtility callers).
 */
open class LocationPermissionActivity : AppCompatActivity()
