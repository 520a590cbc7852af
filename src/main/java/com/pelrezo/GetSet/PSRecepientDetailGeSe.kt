/*
 * Mutable holder for one recipient record: r_api_status and r_verify are integers defaulting to 0,
 * and the seven other r_ fields are strings defaulting to empty.
 */
package com.pelrezo.GetSet

class PSRecepientDetailGeSe { var r_api_status:Int=0
                              var r_verify:Int=0
                              var r_no:String=""
                              var r_id:String=""
                              var r_name:String=""
                              var r_acno:String=""
                              var r_bank:String=""
                              var r_ifsc:String=""
                              var r_mobno:String=""
}
