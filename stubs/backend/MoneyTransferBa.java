// Stand-in for the app's business backend (see Backend.java): the BA money-transfer provider's
// methods (BA_*, app package com.misanex), DMR_SearchBeneficiary for its table BA_Beneficiary and
// the sender e-KYC the BA screens send as PS_CustomerEKYC. State and rules are MoneyTransfer's;
// this file reads the requests' tags and shapes the replies the BA screens read. BA requests name
// the bank gateway (BNKPP) chosen from BA_BankGatewayList; a sender's biometric e-KYC (Aadhaar
// number and PID block) comes with the enrolment, the OTP verification or PS_CustomerEKYC.
package backend;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

import java.util.*;

final class MoneyTransferBa implements Backend.Area {
    private final Backend b;
    /** Made on the first call: Backend builds its areas before it has read the seed. */
    private MoneyTransfer mt;
    private int nextKyc = 1;

    MoneyTransferBa(Backend b) { this.b = b; }

    @Override
    public Map<String, Object> call(String name, Backend.Member m, BackendServer.Req r) {
        if (!name.startsWith("ba_") && !(name.equals("dmr_searchbeneficiary") && r.tag("CTN").equals("BA_Beneficiary"))
                && !name.equals("ps_customerekyc"))
            return null;
        if (mt == null) mt = new MoneyTransfer(b, "BA", "Money Transfer BA", "ba");
        String cm = r.tag("CM"), rno = r.tag("RNO");
        try {
            switch (name) {
                case "ba_bankgatewaylist": {
                    List<Object> out = new ArrayList<>();
                    for (String[] g : gateways()) out.add(obj("GTID", Integer.parseInt(g[0]), "GTNAME", g[1], "APIGN", g[2]));
                    return ok(out);
                }
                case "ba_customerlogin": return login(cm, r.tag("BNKPP"), r.tag("LT"));
                case "ba_customerenroll": {
                    String mobile = r.tag("CUSTOMERNO"), pid = r.raw("PID");
                    if (!pid.isEmpty()) capture(r.tag("ADRNO"), pid);
                    mt.enroll(mobile, r.tag("FNAME"), r.tag("LNAME"),
                            String.join(", ", r.tag("AD1"), r.tag("AD2"), r.tag("AD3")), r.tag("CITY"), r.tag("STATE"), r.tag("PC"));
                    if (!pid.isEmpty()) mt.find(mobile).aadhaar = r.tag("ADRNO");
                    return ok("Sender registered, OTP sent to " + mobile);
                }
                case "ba_resendcotp":
                    mt.resendSenderOtp(cm);
                    return ok("OTP sent to " + cm);
                case "ba_verifycustomer": {
                    String pid = r.raw("PID");
                    if (!pid.isEmpty()) capture(r.tag("ADRNO"), pid);
                    mt.verifySender(cm, r.tag("OTP"));
                    if (!pid.isEmpty()) mt.find(cm).aadhaar = r.tag("ADRNO");
                    return ok("Sender verified successfully");
                }
                case "ps_customerekyc": {
                    MoneyTransfer.Sender s = mt.find(r.tag("CUSTOMERNO"));
                    if (s == null || mt.status(s.mobile) != MoneyTransfer.OTP_PENDING) return null; // not the BA sender's sheet: the PS provider's
                    capture(r.tag("ADRNO"), r.raw("PID"));
                    s.aadhaar = r.tag("ADRNO");
                    return ok("e-KYC of sender " + s.mobile + " completed", "STATERESP", "XXXXXXXX" + s.aadhaar.substring(8),
                            "KYCID", "BAK" + (nextKyc++));
                }
                case "ba_getbanklist": return mt.bankList();
                case "dmr_searchbeneficiary": return mt.searched(cm);
                case "ba_verifybeneficiary":
                    return ok("Account verified", "RNM", mt.verifyAccount(m, cm, r.tag("BKID"), r.tag("ACNO"), r.tag("IFSC"), null, null));
                case "ba_addbeneficiary": {
                    MoneyTransfer.Beneficiary x = mt.addBeneficiary(cm, r.tag("RNM"), r.tag("BKID"), r.tag("ACNO"), r.tag("IFSC"), r.tag("RMNO"));
                    return x.pending ? ok("OTP sent to " + cm + " to confirm beneficiary " + x.name, "OTPREQ", 1, "RNO", String.valueOf(x.no))
                            : ok(recipients(x.sender), "OTPREQ", 0);
                }
                case "ba_resendrotp":
                    mt.resendBeneficiaryOtp(cm, rno);
                    return ok("OTP sent to " + cm);
                case "ba_submitabotp":
                    return ok("Beneficiary " + mt.confirmBeneficiary(cm, rno, r.tag("OTP")).name + " added successfully");
                case "ba_deletebeneficiary":
                    return ok("OTP sent to " + cm + " to confirm deleting " + mt.deleteBeneficiary(cm, rno).name, "OTPREQ", 1, "RNO", rno);
                case "ba_resenddbotp":
                    mt.resendDeleteOtp(cm, rno);
                    return ok("OTP sent to " + cm);
                case "ba_submitdbotp":
                    return ok(recipients(mt.confirmDelete(cm, rno, r.tag("OTP")).sender));
                case "ba_gettransactioncharge":
                    return ok(mt.quote(cm, rno, r.raw("AMT"), r.tag("MODE")).toPlainString());
                case "ba_transactionrequest":
                    return mt.transferred(m, cm, mt.transfer(m, cm, rno, r.raw("AMT"), r.tag("MODE"), r.tag("STATERESP"), r.tag("OTP")));
                case "ba_transactionreport": return mt.report(m, r, (t, refunds) -> MoneyTransfer.reportRow(t, "STC", "ST"));
                case "ba_refundotp": return mt.refundOtpSent(m, cm, r.tag("TID"));
                case "ba_submitrefundotp": return mt.refunded(m, cm, r.tag("TID"), r.tag("OTP"));
                default: return null;
            }
        } catch (MoneyTransfer.Refused e) {
            return fail(e.getMessage());
        }
    }

    /** The bank gateways (seed ba.gateway.N = id|name|API gateway name). */
    private List<String[]> gateways() {
        List<String[]> out = new ArrayList<>();
        for (String v : b.numbered("ba.gateway")) out.add(v.split("\\s*\\|\\s*"));
        return out;
    }

    private Map<String, Object> login(String cm, String gateway, String latitude) {
        if (gateways().stream().noneMatch(g -> g[2].equals(gateway))) return fail("Please select a bank gateway");
        int st = mt.status(cm);
        if (st == MoneyTransfer.NOT_REGISTERED) return obj("STCODE", st, "STMSG", "Sender " + cm + " is not registered");
        if (st == MoneyTransfer.OTP_PENDING) return obj("STCODE", st, "STMSG", "Sender mobile number not verified, please enter the OTP and complete the e-KYC");
        MoneyTransfer.Sender s = mt.sender(cm);
        Map<String, Object> o = obj("CNM", s.name(), "CMNO", s.mobile, "LIMIT", mt.limitLeft(s).toPlainString(),
                "USD", s.used.setScale(2).toPlainString(), "RVC", mt.verifyCharge.toPlainString(), "NEFT", 1, "IMPS", 1,
                "LOCATION", latitude.isEmpty() ? 1 : 0);
        List<Object> recp = recipients(s);
        if (!recp.isEmpty()) o.put("RECP", recp);
        return ok(o);
    }

    /** Checks a biometric capture: a 12-digit Aadhaar number and the PID block the RD service gave (base64 XML). */
    private static void capture(String aadhaar, String pid) {
        if (!aadhaar.matches("\\d{12}")) throw new MoneyTransfer.Refused("Invalid Aadhaar number " + aadhaar);
        String xml;
        try { xml = new String(Base64.getDecoder().decode(pid)); } catch (IllegalArgumentException e) { xml = ""; }
        if (!xml.contains("<PidData")) throw new MoneyTransfer.Refused("Biometric data not received, please capture again");
    }

    private List<Object> recipients(MoneyTransfer.Sender s) { return mt.recipients(s, "BA"); }
}
