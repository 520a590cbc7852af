// Stand-in for the app's business backend (see Backend.java): the NPP money-transfer provider's
// methods (NPP_*, app package com.sybevo) and the shared DMR_SearchBeneficiary for its table
// NPP_Beneficiary. State and rules are MoneyTransfer's; this file reads the requests' tags and
// shapes the replies the NPP screens read.
package backend;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

import java.util.*;

final class MoneyTransferNpp implements Backend.Area {
    private final Backend b;
    /** Made on the first call: Backend builds its areas before it has read the seed. */
    private MoneyTransfer mt;

    MoneyTransferNpp(Backend b) { this.b = b; }

    @Override
    public Map<String, Object> call(String name, Backend.Member m, BackendServer.Req r) {
        if (!name.startsWith("npp_") && !(name.equals("dmr_searchbeneficiary") && r.tag("CTN").equals("NPP_Beneficiary")))
            return null;
        if (mt == null) mt = new MoneyTransfer(b, "NPP", "Money Transfer NPP", "npp");
        String cm = r.tag("CM"), rno = r.tag("RNO");
        try {
            switch (name) {
                case "npp_customerlogin": return login(cm, r.tag("LT"));
                case "npp_customerekyc":
                    mt.ekyc(r.tag("CUSTOMERNO"), r.tag("ADRNO"), r.raw("PID"));
                    return ok("e-KYC completed, please register the sender");
                case "npp_customerenroll":
                    mt.enroll(r.tag("CUSTOMERNO"), r.tag("FNAME"), r.tag("LNAME"),
                            String.join(", ", r.tag("AD1"), r.tag("AD2"), r.tag("AD3")), r.tag("CITY"), r.tag("STATE"), r.tag("PC"));
                    return ok("Sender registered, OTP sent to " + r.tag("CUSTOMERNO"));
                case "npp_resendcotp":
                    mt.resendSenderOtp(cm);
                    return ok("OTP sent to " + cm);
                case "npp_verifycustomer":
                    mt.verifySender(cm, r.tag("OTP"));
                    return ok("Sender verified successfully");
                case "npp_getbanklist": return mt.bankList();
                case "dmr_searchbeneficiary": return mt.searched(cm);
                case "npp_generateotp":
                    return ok("OTP sent to " + r.tag("CUSTOMERNO"), "OTPREF", mt.generateOtp(r.tag("CUSTOMERNO")));
                case "npp_verifybeneficiary":
                    return ok("Account verified", "RNM", mt.verifyAccount(m, cm, r.tag("BKID"), r.tag("ACNO"), r.tag("IFSC"), r.tag("OTPREF"), r.tag("OTP")));
                case "npp_addbeneficiary": {
                    MoneyTransfer.Beneficiary x = mt.addBeneficiary(cm, r.tag("RNM"), r.tag("BKID"), r.tag("ACNO"), r.tag("IFSC"), r.tag("RMNO"));
                    return x.pending ? ok("OTP sent to " + cm + " to confirm beneficiary " + x.name, "OTPREQ", 1, "RNO", String.valueOf(x.no))
                            : ok(recipients(x.sender), "OTPREQ", 0);
                }
                case "npp_resendrotp":
                    mt.resendBeneficiaryOtp(cm, rno);
                    return ok("OTP sent to " + cm);
                case "npp_submitabotp":
                    return ok("Beneficiary " + mt.confirmBeneficiary(cm, rno, r.tag("OTP")).name + " added successfully");
                case "npp_deletebeneficiary":
                    return ok("OTP sent to " + cm + " to confirm deleting " + mt.deleteBeneficiary(cm, rno).name, "OTPREQ", 1, "RNO", rno);
                case "npp_resenddbotp":
                    mt.resendDeleteOtp(cm, rno);
                    return ok("OTP sent to " + cm);
                case "npp_submitdbotp":
                    return ok(recipients(mt.confirmDelete(cm, rno, r.tag("OTP")).sender));
                case "npp_gettransactioncharge":
                    return ok(mt.quote(cm, rno, r.raw("AMT"), r.tag("MODE")).toPlainString());
                case "npp_transactionrequest":
                    return mt.transferred(m, cm, mt.transfer(m, cm, rno, r.raw("AMT"), r.tag("MODE"), r.tag("OTPREF"), r.tag("OTP")));
                case "npp_transactionreport": return mt.report(m, r, (t, refunds) -> MoneyTransfer.reportRow(t, refunds ? "ST" : "STC"));
                case "npp_refundotp": return mt.refundOtpSent(m, cm, r.tag("TID"));
                case "npp_submitrefundotp": return mt.refunded(m, cm, r.tag("TID"), r.tag("OTP"));
                default: return null;
            }
        } catch (MoneyTransfer.Refused e) {
            return fail(e.getMessage());
        }
    }

    private Map<String, Object> login(String cm, String latitude) {
        int st = mt.status(cm);
        if (st == MoneyTransfer.EKYC_NEEDED) return obj("STCODE", st, "STMSG", "Sender e-KYC required, please complete the biometric e-KYC");
        if (st == MoneyTransfer.NOT_REGISTERED) return obj("STCODE", st, "STMSG", "Sender " + cm + " is not registered");
        if (st == MoneyTransfer.OTP_PENDING) return obj("STCODE", st, "STMSG", "Sender mobile number not verified, please enter the OTP");
        MoneyTransfer.Sender s = mt.sender(cm);
        Map<String, Object> o = obj("CNM", s.name(), "CMNO", s.mobile, "LIMIT", mt.limitLeft(s).toPlainString(),
                "RVC", mt.verifyCharge.toPlainString(), "NEFT", 1, "IMPS", 1, "LOCATION", latitude.isEmpty() ? 1 : 0);
        List<Object> recp = recipients(s);
        if (!recp.isEmpty()) o.put("RECP", recp);
        return ok(o);
    }

    private List<Object> recipients(MoneyTransfer.Sender s) { return mt.recipients(s, "NPP"); }
}
