// Stand-in for the app's business backend (see Backend.java): the PS money-transfer provider's
// methods (PS_*, app package com.pelrezo) and the shared DMR_SearchBeneficiary for its table
// PS_DMTBeneficiary. State and rules are MoneyTransfer's; this file reads the requests' tags and
// shapes the replies the PS screens read. PS differs from NPP: PS_FetchCustomer hands the sender's
// e-KYC reference (KYCID) on to the registration; the registration is PS_AddCustomer twice (the
// form, which sends the OTP and answers a STATERESP, then the form with the OTP and that
// STATERESP), answered with lower-case response_code/status/stateresp keys; beneficiaries are
// added and deleted without an OTP and their names verified without one; the modes are 2 IMPS, 1 NEFT.
package backend;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

import java.util.*;

final class MoneyTransferPs implements Backend.Area {
    private final Backend b;
    /** Made on the first call: Backend builds its areas before it has read the seed. */
    private MoneyTransfer mt;
    /** Senders PS_FetchCustomer sent to the e-KYC (PS_CustomerEKYC also serves another provider's senders). */
    private final Set<String> ekycAsked = new HashSet<>();
    /** The e-KYC reference of each sender, and the STATERESP of each registration waiting for its OTP. */
    private final Map<String, String> kycIds = new HashMap<>(), registrations = new HashMap<>();

    MoneyTransferPs(Backend b) { this.b = b; }

    @Override
    public Map<String, Object> call(String name, Backend.Member m, BackendServer.Req r) {
        if (!name.startsWith("ps_") && !(name.equals("dmr_searchbeneficiary") && r.tag("CTN").equals("PS_DMTBeneficiary")))
            return null;
        if (mt == null) {
            mt = new MoneyTransfer(b, "PS", "Money Transfer PS", "ps");
            mt.beneficiaryOtp = false;
        }
        String cm = r.tag("CM"), rno = r.tag("RNO");
        try {
            switch (name) {
                case "ps_fetchcustomer": return login(cm);
                case "ps_customerekyc": {
                    String no = r.tag("CUSTOMERNO");
                    if (!ekycAsked.contains(no)) return null;
                    mt.ekyc(no, r.tag("ADRNO"), r.raw("PID"));
                    ekycAsked.remove(no);
                    return ok("e-KYC completed, please register the sender", "KYCID", kycId(no), "STATERESP", "");
                }
                case "ps_addcustomer": return addCustomer(r);
                case "ps_resendcotp":
                    mt.resendSenderOtp(cm);
                    return ok("OTP sent to " + cm);
                case "ps_verifycustomer":
                    mt.verifySender(cm, r.tag("OTP"));
                    return ok("Sender verified successfully");
                case "ps_getbanklist": return mt.bankList();
                case "dmr_searchbeneficiary": return mt.searched(cm);
                case "ps_benenameverify":
                    return ok("Account verified", "RNM", mt.verifyAccount(m, cm, r.tag("PSBID"), r.tag("ACCNO"), r.tag("IFSC")));
                case "ps_addbeneficiary":
                    return ok(recipients(mt.addBeneficiary(cm, r.tag("RNM"), r.tag("BID"), r.tag("ACCNO"), r.tag("IFSC"), r.tag("RMNO")).sender));
                case "ps_deletebeneficiary":
                    return ok(recipients(mt.deleteBeneficiary(cm, rno).sender));
                case "ps_gettransactioncharge": {
                    String charge = mt.quote(cm, rno, r.raw("AMT"), mode(r.tag("MODE"))).toPlainString();
                    return ok(List.of(obj("MODE", "2", "CHARGE", charge), obj("MODE", "1", "CHARGE", charge)));
                }
                case "ps_generateotp":
                    return ok("OTP sent to " + r.tag("CUSTOMERNO"), "OTPREF", mt.generateOtp(r.tag("CUSTOMERNO")));
                case "ps_transactionrequest":
                    return mt.transferred(m, cm, mt.transfer(m, cm, rno, r.raw("AMT"), mode(r.tag("MODE")), r.tag("STATERESP"), r.tag("OTP")));
                case "ps_transactionreport": return report(m, r);
                case "ps_refundotp": return mt.refundOtpSent(m, cm, r.tag("TID"));
                case "ps_submitrefundotp": return mt.refunded(m, cm, r.tag("TID"), r.tag("OTP"));
                default: return null;
            }
        } catch (MoneyTransfer.Refused e) {
            return fail(e.getMessage());
        }
    }

    /** PS sends 2 for IMPS and 1 for NEFT, the other way round from the shared rules' numbers. */
    private static String mode(String ps) {
        return ps.equals("2") ? String.valueOf(MoneyTransfer.IMPS) : ps.equals("1") ? String.valueOf(MoneyTransfer.NEFT) : ps;
    }

    private String kycId(String mobile) { return kycIds.computeIfAbsent(mobile, k -> "PSKYC" + (1001 + kycIds.size())); }

    private Map<String, Object> login(String cm) {
        int st = mt.status(cm);
        if (st == MoneyTransfer.EKYC_NEEDED) {
            ekycAsked.add(cm);
            return obj("STCODE", st, "STMSG", "Sender e-KYC required, please complete the biometric e-KYC");
        }
        if (st == MoneyTransfer.NOT_REGISTERED) return obj("STCODE", st, "STMSG", "Sender " + cm + " is not registered", "KYCID", kycId(cm));
        if (st == MoneyTransfer.OTP_PENDING) return obj("STCODE", st, "STMSG", "Sender mobile number not verified, please enter the OTP");
        MoneyTransfer.Sender s = mt.sender(cm);
        Map<String, Object> o = obj("CNM", s.name(), "CMNO", s.mobile, "LIMIT", mt.limitLeft(s).toPlainString(),
                "RVC", mt.verifyCharge.toPlainString(), "NEFT", 1, "IMPS", 1);
        List<Object> recp = recipients(s);
        if (!recp.isEmpty()) o.put("RECP", recp);
        return ok(o);
    }

    /**
     * PS_AddCustomer: without STATERESP it enrols the sender and sends the OTP, answering the
     * STATERESP that the form then sends back with the OTP to complete the registration.
     */
    private Map<String, Object> addCustomer(BackendServer.Req r) {
        String cm = r.tag("CM"), ref = r.tag("STATERESP");
        try {
            if (ref.isEmpty()) {
                mt.enroll(cm, r.tag("FNAME"), r.tag("LNAME"), r.tag("ADDR"), r.tag("CITY"), r.tag("GSTATE"), r.tag("PINCODE"));
                registrations.put(cm, "PSREG" + (1001 + registrations.size()));
                return obj("response_code", "0", "status", "OTP sent to " + cm + ", enter it to complete the registration",
                        "stateresp", registrations.get(cm));
            }
            if (!ref.equals(registrations.get(cm))) throw new MoneyTransfer.Refused("No registration of " + cm + " is waiting for its OTP");
            mt.verifySender(cm, r.tag("OTP"));
            registrations.remove(cm);
            return obj("response_code", "0", "status", "Sender " + cm + " registered successfully", "stateresp", "");
        } catch (MoneyTransfer.Refused e) {
            return obj("response_code", "1", "status", e.getMessage());
        }
    }

    private List<Object> recipients(MoneyTransfer.Sender s) {
        List<Object> out = new ArrayList<>();
        for (MoneyTransfer.Beneficiary x : mt.beneficiaries(s))
            out.add(obj("RNO", String.valueOf(x.no), "RID", "PS" + x.no, "RNM", x.name, "RBNM", x.bank.name,
                    "RIFSC", x.ifsc, "RACNO", x.account, "ASTATUS", 1, "VERIFY", x.verified ? 1 : 0));
        return out;
    }

    /** PS_TransactionReport: ST -1 all, 1..6 one status, -2 the transfers waiting for a refund (the refund screen). */
    private Map<String, Object> report(Backend.Member m, BackendServer.Req r) {
        return mt.report(m, r, (t, refunds) -> {
            Map<String, Object> o = MoneyTransfer.reportRow(t, "STC");
            o.remove("RM"); // PS's rows carry no beneficiary mobile
            return o;
        });
    }
}
