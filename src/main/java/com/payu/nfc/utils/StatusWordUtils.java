package com.payu.nfc.utils;

import com.payu.nfc.enums.StatusWord;
import fr.devnied.bitlib.BytesUtils;

import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * StatusWordUtils class.
 * <br/>
 * This class help to manage Status Word information
 */
public final class StatusWordUtils {

    /**
     * Has status word in list boolean.
     *
     * @param pStatus
     *            the p status
     * @param pStatusWords
     *            the status words
     * @return the boolean
     */
    public static boolean hasStatusWordIn(byte[] pStatus, StatusWord... pStatusWords) {
        // Stays null when the response is shorter than two bytes, so such input never matches any
        // listed word.
        StatusWord sw = null;
        if ((pStatus != null) && (pStatus.length >= 2)) {
            StatusWord[] values = StatusWord.values();
            for (StatusWord word : values) {
                // A one-byte status word matches on the first byte alone; two-byte words must
                // match both trailing bytes. The check reads only the last two bytes, so response
                // data before them is ignored.
                if ((word.value.length == 1) && (pStatus[pStatus.length - 2] == word.value[0])
                        || ((pStatus[pStatus.length - 2] == word.value[0]) && (pStatus[pStatus.length - 1] == word
                                .value[1]))) {
                    sw = word;
                    break;
                }
            }
        }
        // Logs at most the last two bytes; Math.max keeps the range valid when the array has fewer
        // than two bytes.
        if (logger.isDebugEnabled() && (pStatus != null)) {
            logger.debug("Response Status <"
                    + BytesUtils.bytesToStringNoSpace(Arrays.copyOfRange(pStatus, Math.max(pStatus.length - 2, 0), pStatus.length))
                    + "> : " + ((sw != null) ? sw.comment : "Unknow"));
        }
        // An unrecognised status yields false even if the caller listed nothing else.
        return (sw == null) ? false : ArrayUtils.contains(pStatusWords, sw);

    }

    /**
     * Checks if is success.
     * 
     * @param pStatus
     *            the p status
     * @return true, if is success
     */
    public static boolean isSuccess(byte[] pStatus) {
        return hasStatusWordIn(pStatus, StatusWord.SW_9000);
    }

    /** The logger. */
    public static final Logger logger = LoggerFactory.getLogger(StatusWordUtils.class);
}
