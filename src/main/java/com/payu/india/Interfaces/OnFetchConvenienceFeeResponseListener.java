/*
 * Callback through which a caller receives the PayuResponse of a convenience-fee fetch.
 */
package com.payu.india.Interfaces;

import com.payu.india.Model.PayuResponse;

public interface OnFetchConvenienceFeeResponseListener {
    void onFetchConvenienceFeeResponse(PayuResponse payuResponse);
}
