// Stand-in for the app's business backend (see Backend.java): the DMRCMN money-transfer provider's
// methods (DMRCMN_* and DMRCM_SubmitABOTP, app package com.selrolio), its bank gateways and the
// shared DMR_SearchBeneficiary for its table DMRCM_Beneficiary. State and rules are MoneyTransfer's;
// this file reads the requests' tags and shapes the replies the DMRCM screens read. The account-name
// verification asks no OTP here, and a transfer asks the sender's OTP only when the beneficiary's
// name was not verified at the bank.
package backend;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

import java.util.*;

final class MoneyTransferDmrcm implements Backend.Area {
    private final Backend b;
    /** Made on the first call: Backend builds its areas before it has read the seed. */
    private MoneyTransfer mt;

    MoneyTransferDmrcm(Backend b) { this.b = b; }

    @Override
    public Map<String, Object> call(String name, Backend.Member m, BackendServer.Req r) {
        if (!name.startsWith("dmrcm") && !(name.equals("dmr_searchbeneficiary") && r.tag("CTN").equals("DMRCM_Beneficiary")))
            return null;
        if (mt == null) mt = new MoneyTransfer(b, "DMRCM", "Money Transfer DMRCM", "dmrcm");
        String cm = r.tag("CM"), rno = r.tag("RNO");
        try {
            switch (name) {
                case "dmrcmn_bankgatewaylist": return gateways();
                case "dmrcmn_customerlogin": return login(cm);
                case "dmrcmn_customerekyc":
                    mt.ekyc(r.tag("CUSTOMERNO"), r.tag("ADRNO"), r.raw("PID"));
                    return ok("e-KYC completed, please register the sender");
                case "dmrcmn_customerenroll":
                    mt.enroll(r.tag("CUSTOMERNO"), r.tag("FNAME"), r.tag("LNAME"),
                            String.join(", ", r.tag("AD1"), r.tag("AD2"), r.tag("AD3")), r.tag("CITY"), r.tag("STATE"), r.tag("PC"));
                    return ok("Sender registered, OTP sent to " + r.tag("CUSTOMERNO"));
                case "dmrcmn_resendcotp":
                    mt.resendSenderOtp(cm);
                    return ok("OTP sent to " + cm);
                case "dmrcmn_submitcotp":
                    mt.verifySender(cm, r.tag("OTP"));
                    return ok("Sender verified successfully");
                case "dmrcmn_getbanklist": return mt.bankList();
                case "dmr_searchbeneficiary": return mt.searched(cm);
                case "dmrcmn_verifybeneficiary":
                    return ok("Account verified", "RNM", mt.verifyAccount(m, cm, r.tag("BKID"), r.tag("ACNO"), r.tag("IFSC"), null, null));
                case "dmrcmn_addbeneficiary": {
                    MoneyTransfer.Beneficiary x = mt.addBeneficiary(cm, r.tag("RNM"), r.tag("BKID"), r.tag("ACNO"), r.tag("IFSC"), r.tag("RMNO"));
                    return x.pending ? ok("OTP sent to " + cm + " to confirm beneficiary " + x.name, "OTPREQ", 1, "RNO", String.valueOf(x.no))
                            : ok(recipients(x.sender));
                }
                case "dmrcmn_resendabotp":
                    mt.resendBeneficiaryOtp(cm, rno);
                    return ok("OTP sent to " + cm);
                case "dmrcm_submitabotp":
                    return ok("Beneficiary " + mt.confirmBeneficiary(cm, rno, r.tag("OTP")).name + " added successfully");
                case "dmrcmn_deletebeneficiary":
                    return ok("OTP sent to " + cm + " to confirm deleting " + mt.deleteBeneficiary(cm, rno).name, "OTPREQ", 1, "RNO", rno);
                case "dmrcmn_resenddbotp":
                    mt.resendDeleteOtp(cm, rno);
                    return ok("OTP sent to " + cm);
                case "dmrcmn_submitdbotp":
                    return ok(recipients(mt.confirmDelete(cm, rno, r.tag("OTP")).sender));
                case "dmrcmn_gettransactioncharge": {
                    String charge = mt.charge(cm, rno, r.raw("AMT"), r.tag("MODE")).toPlainString();
                    if (otpAsked(cm, rno))
                        return ok("OTP sent to " + cm + ", charge Rs " + charge, "OTPREQ", 1, "OTPREF", mt.generateOtp(cm));
                    return ok(charge, "OTPREQ", 0);
                }
                case "dmrcmn_generateotp":
                    return ok("OTP sent to " + r.tag("CUSTOMERNO"), "OTPREF", mt.generateOtp(r.tag("CUSTOMERNO")));
                case "dmrcmn_transactionrequest":
                    return mt.transferred(m, cm, mt.transfer(m, cm, rno, r.raw("AMT"), r.tag("TTYP"), r.tag("OTPREF"), otpAsked(cm, rno) ? r.tag("OTP") : null));
                case "dmrcmn_transactionreport": return report(m, r);
                case "dmrcmn_refundotp": return mt.refundOtpSent(m, cm, r.tag("TID"));
                case "dmrcmn_submitrefundotp": return mt.refunded(m, cm, r.tag("TID"), r.tag("OTP"));
                default: return null;
            }
        } catch (MoneyTransfer.Refused e) {
            return fail(e.getMessage());
        }
    }

    /** A transfer to a beneficiary whose name the bank has not verified needs the sender's OTP. */
    private boolean otpAsked(String cm, String rno) { return !mt.beneficiary(mt.sender(cm), rno).verified; }

    /** The gateways (seed dmrcm.gateway.N = GTID|name|API gateway name, sent back as BNKPP). */
    private Map<String, Object> gateways() {
        List<Object> out = new ArrayList<>();
        for (String v : b.numbered("dmrcm.gateway")) {
            String[] f = v.split("\\|");
            out.add(obj("GTID", Integer.parseInt(f[0].trim()), "GTNAME", f[1].trim(), "APIGN", f[2].trim()));
        }
        return ok(out);
    }

    private Map<String, Object> login(String cm) {
        int st = mt.status(cm);
        if (st == MoneyTransfer.EKYC_NEEDED) return obj("STCODE", st, "STMSG", "Sender e-KYC required, please complete the biometric e-KYC");
        if (st == MoneyTransfer.NOT_REGISTERED) return obj("STCODE", st, "STMSG", "Sender " + cm + " is not registered");
        if (st == MoneyTransfer.OTP_PENDING) return obj("STCODE", st, "STMSG", "Sender mobile number not verified, please enter the OTP");
        MoneyTransfer.Sender s = mt.sender(cm);
        Map<String, Object> o = obj("CNM", s.name(), "CMNO", s.mobile, "LIMIT", mt.limitLeft(s).toPlainString(),
                "RVC", mt.verifyCharge.toPlainString(), "NEFT", 1, "IMPS", 1);
        List<Object> recp = recipients(s);
        if (!recp.isEmpty()) o.put("RECP", recp);
        return ok(o);
    }

    private List<Object> recipients(MoneyTransfer.Sender s) { return mt.recipients(s, "DMRCM"); }

    /** DMRCMN_TransactionReport: RMN (beneficiary mobile) and TRNID narrow it when given. */
    private Map<String, Object> report(Backend.Member m, BackendServer.Req r) {
        String rmn = r.tag("RMN"), tid = r.tag("TRNID");
        return mt.report(m, r, (t, refunds) -> (rmn.isEmpty() || rmn.equals(t.data.get("beneficiaryMobile")))
                && (tid.isEmpty() || tid.equals(String.valueOf(t.no))) ? MoneyTransfer.reportRow(t, refunds ? "ST" : "STC") : null);
    }
}
