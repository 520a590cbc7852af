// Stand-in for the app's business backend (see Backend.java): the IPBP money-transfer provider's
// methods (IPBP_* on DMRService.asmx, app package com.dalvadex) and the shared DMR_SearchBeneficiary
// for its table IPBP_Beneficiary. State and rules are MoneyTransfer's; this file reads the requests'
// tags and shapes the replies the IPBP screens read. IPBP_TransactionReport answers the com.dalvadex
// screens' request (no TYPE); with a TYPE it is the UPI or credit-card report, left to their areas,
// as are IPBP_VerifyUPI and IPBPUPI_*.
package backend;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

import java.math.BigDecimal;
import java.util.*;

final class MoneyTransferIpbp implements Backend.Area {
    private final Backend b;
    /** Made on the first call: Backend builds its areas before it has read the seed. */
    private MoneyTransfer mt;

    MoneyTransferIpbp(Backend b) { this.b = b; }

    @Override
    public Map<String, Object> call(String name, Backend.Member m, BackendServer.Req r) {
        if (!name.startsWith("ipbp_") && !(name.equals("dmr_searchbeneficiary") && r.tag("CTN").equals("IPBP_Beneficiary")))
            return null;
        if (name.equals("ipbp_transactionreport") && !r.tag("TYPE").isEmpty()) return null;
        if (mt == null) mt = new MoneyTransfer(b, "IPBP", "Money Transfer IPBP", "ipbp");
        String cm = r.tag("CM"), rno = r.tag("RNO");
        try {
            switch (name) {
                case "ipbp_customerlogin": return login(cm);
                case "ipbp_customerenroll":
                    mt.enroll(r.tag("CUSTOMERNO"), r.tag("FNAME"), r.tag("LNAME"),
                            String.join(", ", r.tag("AD1"), r.tag("AD2"), r.tag("AD3")), r.tag("CITY"), r.tag("STATE"), r.tag("PC"));
                    return ok("Sender registered, OTP sent to " + r.tag("CUSTOMERNO"));
                case "ipbp_resendcotp":
                    mt.resendSenderOtp(cm);
                    return ok("OTP sent to " + cm);
                case "ipbp_verifycustomer":
                    mt.verifySender(cm, r.tag("OTP"));
                    return ok("Sender verified successfully");
                case "ipbp_getbanklist": return mt.bankList();
                case "dmr_searchbeneficiary": return mt.searched(cm);
                case "ipbp_verifybeneficiary":
                    return ok("Account verified, Rs " + mt.verifyCharge + " charged", "RNM",
                            mt.verifyAccount(m, cm, r.tag("BKID"), r.tag("ACNO"), r.tag("IFSC"), null, null));
                case "ipbp_addbeneficiary": {
                    MoneyTransfer.Beneficiary x = mt.addBeneficiary(cm, r.tag("RNM"), r.tag("BKID"), r.tag("ACNO"), r.tag("IFSC"), r.tag("RMNO"));
                    return x.pending ? ok("OTP sent to " + cm + " to confirm beneficiary " + x.name, "OTPREQ", 1, "RNO", String.valueOf(x.no))
                            : ok(recipients(x.sender), "OTPREQ", 0);
                }
                case "ipbp_resendrotp":
                    mt.resendBeneficiaryOtp(cm, rno);
                    return ok("OTP sent to " + cm);
                case "ipbp_submitabotp":
                    return ok(recipients(mt.confirmBeneficiary(cm, rno, r.tag("OTP")).sender), "OTPREQ", 0);
                case "ipbp_deletebeneficiary":
                    return ok("OTP sent to " + cm + " to confirm deleting " + mt.deleteBeneficiary(cm, rno).name, "OTPREQ", 1);
                case "ipbp_resenddbotp":
                    mt.resendDeleteOtp(cm, rno);
                    return ok("OTP sent to " + cm);
                case "ipbp_submitdbotp":
                    return ok("Beneficiary " + mt.confirmDelete(cm, rno, r.tag("OTP")).name + " deleted");
                case "ipbp_gettransactioncharge": return charge(cm, rno, r.raw("AMT"), r.tag("MODE"));
                case "ipbp_transactionrequest":
                    return mt.transferred(m, cm, mt.transfer(m, cm, rno, r.raw("AMT"), r.tag("MODE"), "", null));
                case "ipbp_transactionreport": return mt.report(m, r, (t, refunds) -> MoneyTransfer.reportRow(t, "STC", "ST"));
                case "ipbp_refundotp": return mt.refundOtpSent(m, cm, r.tag("TID"));
                case "ipbp_submitrefundotp": return mt.refunded(m, cm, r.tag("TID"), r.tag("OTP"));
                default: return null;
            }
        } catch (MoneyTransfer.Refused e) {
            return fail(e.getMessage());
        }
    }

    private Map<String, Object> login(String cm) {
        int st = mt.status(cm);
        if (st == MoneyTransfer.NOT_REGISTERED) return obj("STCODE", st, "STMSG", "Sender " + cm + " is not registered");
        if (st == MoneyTransfer.OTP_PENDING) return obj("STCODE", st, "STMSG", "Sender mobile number not verified, please enter the OTP");
        MoneyTransfer.Sender s = mt.sender(cm);
        Map<String, Object> o = obj("CNM", s.name(), "CMNO", s.mobile, "LIMIT", mt.limitLeft(s).toPlainString(),
                "RVC", mt.verifyCharge.toPlainString(), "NEFT", 1, "IMPS", 1, "LOCATION", 1);
        List<Object> recp = recipients(s);
        if (!recp.isEmpty()) o.put("RECP", recp);
        return ok(o);
    }

    private List<Object> recipients(MoneyTransfer.Sender s) {
        List<Object> out = new ArrayList<>();
        for (MoneyTransfer.Beneficiary x : mt.beneficiaries(s))
            out.add(obj("RNO", String.valueOf(x.no), "RID", "IPBP" + x.no, "RNM", x.name, "RMNO", x.mobile, "RBNM", x.bank.name,
                    "RIFSC", x.ifsc, "RACNO", x.account, "ASTATUS", x.verified ? 1 : 0));
        return out;
    }

    /** IPBP_GetTransactionCharge: the charge of the chosen mode (CCHARGE, one object), no OTP. */
    private Map<String, Object> charge(String cm, String rno, String amountText, String mode) {
        BigDecimal charge = mt.charge(cm, rno, amountText, mode), amount = Ledger.amount(amountText);
        String modeName = mode.trim().equals(String.valueOf(MoneyTransfer.IMPS)) ? "IMPS" : "NEFT";
        return ok("Charge Rs " + charge + " on Rs " + amount + " by " + modeName, "AMT", amount.toPlainString(),
                "CCHARGE", obj("CCHARGE", charge.toPlainString(), "CCHARGESPKT", "0.00", "NETCCHARGE", charge.toPlainString(),
                        "AMT", amount.toPlainString(), "TAXSLAB", "0", "CTC", amount.add(charge).toPlainString(),
                        "MODE", Integer.parseInt(mode.trim())));
    }
}
