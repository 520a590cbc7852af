/*
 * Mutable record made only of nullable string fields, each starting as an empty string, so unset
 * fields read as "" rather than null.
 */
package com.lorvatix.GetSet

class AepsSettelmentreportGese {
     var TrnID : String? = ""
     var TrnDate : String? = ""
     var Trntype : String? = ""
     var Bankname : String? = ""
     var Amount : String? = ""
     var AccountNo : String? = ""
     var Remarks : String? = ""
     var ActionDate : String? = ""
     var ActionRem : String? = ""
     var DiscPer : String? = ""
     var DiscRs : String? = ""
     var TrnAmount : String? = ""
     /**
      * Status text and status code are kept separately, and nothing here keeps them in step.
      */
     var StatusText : String? = ""
     var StatusCode : String? = ""
}
