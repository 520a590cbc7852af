// Stand-in for the app's business backend (see Backend.java): the state and rules of a domestic
// money-transfer (DMT) provider, the same for each of the app's five providers (NPP, PS, BA,
// DMRCMN, IPBP). Each provider's area file keeps one instance and shapes its own replies from it.
// Senders by mobile number (e-KYC, enrolment with OTP, monthly limit), their beneficiaries (add and
// delete with OTP, account-name verification), transfers with charge and OTP (through the Ledger,
// so the member's wallet and reports agree) and the OTP refund of transfers that failed at the bank.
// OTPs are generated, kept here and printed as "[backend] <prefix> OTP for <mobile>: <code>" where
// a real server would send an SMS. A rule that is not met throws Refused with the message to show.
// The replies that every provider shapes alike are here too (bank list, beneficiary search, transfer, refund).
package backend;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.YearMonth;
import java.util.*;
import java.util.function.BiFunction;

final class MoneyTransfer {
    /** A request refused by a rule; its message is the reply's STMSG. */
    static final class Refused extends RuntimeException {
        Refused(String msg) { super(msg); }
    }

    /** Sender login states, as the CustomerLogin replies' STCODE. */
    static final int ACTIVE = 0, NOT_REGISTERED = 2, OTP_PENDING = 3, EKYC_NEEDED = 4;
    /** Transfer modes as the app sends them. */
    static final int IMPS = 1, NEFT = 2;

    /** A bank of the shared table (seed dmt.bank.N): master IFSC, account verification, modes that are down. */
    static final class Bank {
        String id, name, ifsc, down;
        boolean verify;
    }

    static final class Sender {
        String mobile, fname = "", lname = "", address = "", city = "", state = "", pincode = "", aadhaar = "";
        boolean ekyc, enrolled, otpPending;
        BigDecimal used = BigDecimal.ZERO;
        YearMonth month = YearMonth.now();

        String name() { return (fname + " " + lname).trim(); }
    }

    static final class Beneficiary {
        int no;
        Sender sender;
        Bank bank;
        String name, mobile, account, ifsc;
        /** verified: name checked at the bank; pending: added, waiting for its OTP; active: can be paid. */
        boolean verified, pending, active;
    }

    private static final class Otp {
        String ref, mobile, code;
    }

    final Backend b;
    /** Method prefix (NPP, PS, ...) and the service name the transfers carry in the ledger. */
    final String prefix, service;
    final boolean ekycFirst;
    final BigDecimal monthlyLimit, chargePercent, chargeMin, verifyCharge;
    /** False for a provider that adds and deletes beneficiaries at once, without the sender's OTP (PS). */
    boolean beneficiaryOtp = true;
    final List<Bank> banks = new ArrayList<>();
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, Sender> senders = new LinkedHashMap<>();
    private final List<Beneficiary> beneficiaries = new ArrayList<>();
    /** Account names verified at the bank, by sender mobile + bank id + account. */
    private final Map<String, String> verified = new HashMap<>();
    private final Map<String, Otp> otpByRef = new HashMap<>();
    /** The OTP a step waits for, by purpose + mobile + item. */
    private final Map<String, Otp> otpFor = new HashMap<>();
    private final Random random = new Random();
    private int nextBeneficiary = 1001, nextRef = 1;

    /**
     * Reads the shared bank table (dmt.bank.N = id|name|master IFSC|account verify 1/0|modes down)
     * and bank accounts (dmt.account.N = bank id|account|holder), and the provider's own seed under
     * key (e.g. "npp"): .limit (monthly per sender), .charge (percent,minimum), .verifycharge,
     * .ekyc (1: e-KYC before enrolment), .sender.N = mobile|first|last|ekyc/otp/active|used this
     * month, .bene.N = sender mobile|name|mobile|bank id|account|IFSC|verified 1/0.
     */
    MoneyTransfer(Backend b, String prefix, String service, String key) {
        this.b = b; this.prefix = prefix; this.service = service;
        ekycFirst = b.p(key + ".ekyc").equals("1");
        monthlyLimit = new BigDecimal(b.p(key + ".limit"));
        String[] charge = b.p(key + ".charge").split(",");
        chargePercent = new BigDecimal(charge[0].trim());
        chargeMin = new BigDecimal(charge[1].trim());
        verifyCharge = new BigDecimal(b.p(key + ".verifycharge"));
        for (String[] f : rows("dmt.bank")) {
            Bank k = new Bank();
            k.id = f[0]; k.name = f[1]; k.ifsc = f[2]; k.verify = f[3].equals("1"); k.down = f.length > 4 ? f[4] : "";
            banks.add(k);
        }
        for (String[] f : rows("dmt.account")) accounts.put(f[0] + "|" + f[1], f[2]);
        for (String[] f : rows(key + ".sender")) {
            Sender s = new Sender();
            s.mobile = f[0]; s.fname = f[1]; s.lname = f[2];
            s.ekyc = true; s.enrolled = !f[3].equals("ekyc"); s.otpPending = f[3].equals("otp");
            s.used = new BigDecimal(f[4]);
            senders.put(s.mobile, s);
        }
        for (String[] f : rows(key + ".bene")) {
            Beneficiary x = newBeneficiary(senders.get(f[0]), f[1], f[2], bank(f[3]), f[4], f[5]);
            x.verified = f[6].equals("1"); x.active = true;
        }
    }

    private List<String[]> rows(String prefix) {
        List<String[]> out = b.rows(prefix);
        for (String[] f : out) for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
        return out;
    }

    // ---- senders ------------------------------------------------------------------------------

    /** The sender's login state: ACTIVE, NOT_REGISTERED, OTP_PENDING or EKYC_NEEDED. */
    int status(String mobile) {
        mobile(mobile);
        Sender s = senders.get(mobile);
        if (s == null) return ekycFirst ? EKYC_NEEDED : NOT_REGISTERED;
        if (!s.enrolled) return ekycFirst && !s.ekyc ? EKYC_NEEDED : NOT_REGISTERED;
        return s.otpPending ? OTP_PENDING : ACTIVE;
    }

    /** The sender of a mobile number in any state, or null when unknown. */
    Sender find(String mobile) { return senders.get(mobile.trim()); }

    /** An active sender, or Refused. */
    Sender sender(String mobile) {
        if (status(mobile) != ACTIVE) throw new Refused("Sender " + mobile + " is not registered or not verified");
        return senders.get(mobile);
    }

    /** Records the sender's biometric e-KYC: a 12-digit Aadhaar number and the captured PID block (base64 XML). */
    void ekyc(String mobile, String aadhaar, String pid) {
        mobile(mobile);
        Sender s = senders.computeIfAbsent(mobile, k -> { Sender x = new Sender(); x.mobile = k; return x; });
        if (s.ekyc) throw new Refused("e-KYC of sender " + mobile + " is already done");
        if (!aadhaar.matches("\\d{12}")) throw new Refused("Invalid Aadhaar number " + aadhaar);
        String xml;
        try { xml = new String(Base64.getDecoder().decode(pid)); } catch (IllegalArgumentException e) { xml = ""; }
        if (!xml.contains("<PidData")) throw new Refused("Biometric data not received, please capture again");
        s.ekyc = true; s.aadhaar = aadhaar;
    }

    /** Enrols the sender and sends the OTP that verifies the mobile number. */
    void enroll(String mobile, String fname, String lname, String address, String city, String state, String pincode) {
        int st = status(mobile);
        if (st == EKYC_NEEDED) throw new Refused("Please complete the e-KYC of sender " + mobile + " first");
        if (st != NOT_REGISTERED) throw new Refused("Sender " + mobile + " is already registered");
        if (fname.isEmpty() || lname.isEmpty()) throw new Refused("First and last name are required");
        if (address.isEmpty() || city.isEmpty() || state.isEmpty()) throw new Refused("Address, city and state are required");
        if (!pincode.matches("\\d{6}")) throw new Refused("Invalid pincode " + pincode);
        Sender s = senders.computeIfAbsent(mobile, k -> { Sender x = new Sender(); x.mobile = k; x.ekyc = !ekycFirst; return x; });
        s.fname = fname; s.lname = lname; s.address = address; s.city = city; s.state = state; s.pincode = pincode;
        s.enrolled = true; s.otpPending = true;
        send("sender", mobile, "");
    }

    void resendSenderOtp(String mobile) {
        if (status(mobile) != OTP_PENDING) throw new Refused("No OTP verification is pending for sender " + mobile);
        send("sender", mobile, "");
    }

    void verifySender(String mobile, String otp) {
        if (status(mobile) != OTP_PENDING) throw new Refused("No OTP verification is pending for sender " + mobile);
        check("sender", mobile, "", otp);
        senders.get(mobile).otpPending = false;
    }

    /** What the sender may still send this month. */
    BigDecimal limitLeft(Sender s) {
        if (!s.month.equals(YearMonth.now())) { s.month = YearMonth.now(); s.used = BigDecimal.ZERO; }
        return monthlyLimit.subtract(s.used).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
    }

    // ---- beneficiaries ------------------------------------------------------------------------

    /** The sender's beneficiaries that can be paid, in the order added. */
    List<Beneficiary> beneficiaries(Sender s) {
        List<Beneficiary> out = new ArrayList<>();
        for (Beneficiary x : beneficiaries) if (x.sender == s && x.active) out.add(x);
        return out;
    }

    /** Every beneficiary the sender ever added (deleted ones too), for the beneficiary search. */
    List<Beneficiary> history(String mobile) {
        List<Beneficiary> out = new ArrayList<>();
        for (Beneficiary x : beneficiaries) if (x.sender != null && x.sender.mobile.equals(mobile) && !x.pending) out.add(x);
        return out;
    }

    /** One of the sender's active beneficiaries by its number, or Refused. */
    Beneficiary beneficiary(Sender s, String rno) {
        for (Beneficiary x : beneficiaries(s)) if (String.valueOf(x.no).equals(rno.trim())) return x;
        throw new Refused("Beneficiary " + rno + " not found for sender " + s.mobile);
    }

    Bank bank(String id) {
        for (Bank k : banks) if (k.id.equals(id.trim())) return k;
        throw new Refused("Please select a valid bank");
    }

    /** Checks an account and IFSC against the bank: account 9 to 18 digits, IFSC of that bank. */
    private void account(Bank bank, String account, String ifsc) {
        if (!account.matches("\\d{9,18}")) throw new Refused("Invalid account number " + account);
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") || !ifsc.startsWith(bank.ifsc.substring(0, 4)))
            throw new Refused("IFSC " + ifsc + " does not belong to " + bank.name);
    }

    /**
     * Adds a beneficiary; one whose name was verified at the bank is active at once, any other is
     * pending until the OTP sent to the sender confirms it (confirmBeneficiary); without
     * beneficiaryOtp every one is active at once.
     */
    Beneficiary addBeneficiary(String mobile, String name, String bankId, String account, String ifsc, String recipientMobile) {
        Sender s = sender(mobile);
        Bank bank = bank(bankId);
        account(bank, account, ifsc);
        if (name.isEmpty()) throw new Refused("Please enter the beneficiary name");
        mobile(recipientMobile);
        for (Beneficiary x : beneficiaries(s))
            if (x.bank == bank && x.account.equals(account)) throw new Refused("Account " + account + " is already a beneficiary");
        Beneficiary x = newBeneficiary(s, name, recipientMobile, bank, account, ifsc);
        x.verified = name.equalsIgnoreCase(verified.get(mobile + "|" + bank.id + "|" + account));
        x.active = x.verified || !beneficiaryOtp; x.pending = !x.active;
        if (x.pending) send("add", mobile, String.valueOf(x.no));
        return x;
    }

    private Beneficiary newBeneficiary(Sender s, String name, String mobile, Bank bank, String account, String ifsc) {
        Beneficiary x = new Beneficiary();
        x.no = nextBeneficiary++; x.sender = s; x.name = name; x.mobile = mobile; x.bank = bank; x.account = account; x.ifsc = ifsc;
        beneficiaries.add(x);
        return x;
    }

    private Beneficiary pending(String mobile, String rno) {
        Sender s = sender(mobile);
        for (Beneficiary x : beneficiaries) if (x.sender == s && x.pending && String.valueOf(x.no).equals(rno.trim())) return x;
        throw new Refused("No beneficiary " + rno + " is waiting for an OTP");
    }

    void resendBeneficiaryOtp(String mobile, String rno) { send("add", mobile, String.valueOf(pending(mobile, rno).no)); }

    Beneficiary confirmBeneficiary(String mobile, String rno, String otp) {
        Beneficiary x = pending(mobile, rno);
        check("add", mobile, rno.trim(), otp);
        x.pending = false; x.active = true;
        return x;
    }

    /** Starts deleting a beneficiary: sends the OTP that confirms it (confirmDelete), or deletes it at once without beneficiaryOtp. */
    Beneficiary deleteBeneficiary(String mobile, String rno) {
        Beneficiary x = beneficiary(sender(mobile), rno);
        if (!beneficiaryOtp) { x.active = false; return x; }
        send("delete", mobile, String.valueOf(x.no));
        return x;
    }

    void resendDeleteOtp(String mobile, String rno) {
        Beneficiary x = beneficiary(sender(mobile), rno);
        if (!otpFor.containsKey(key("delete", mobile, String.valueOf(x.no)))) throw new Refused("No delete is pending for beneficiary " + rno);
        send("delete", mobile, String.valueOf(x.no));
    }

    Beneficiary confirmDelete(String mobile, String rno, String otp) {
        Beneficiary x = beneficiary(sender(mobile), rno);
        check("delete", mobile, String.valueOf(x.no), otp);
        x.active = false;
        return x;
    }

    /**
     * Verifies an account at its bank with an OTP generated by generateOtp (otpRef; null for a
     * provider that asks none): takes the verify charge from the member's wallet and returns the
     * account holder's name.
     */
    String verifyAccount(Backend.Member m, String mobile, String bankId, String account, String ifsc, String otpRef, String otp) {
        sender(mobile);
        Bank bank = bank(bankId);
        if (!bank.verify) throw new Refused("Account verification is not available for " + bank.name);
        account(bank, account, ifsc);
        String holder = accounts.get(bank.id + "|" + account);
        if (holder == null) throw new Refused("Account " + account + " not found at " + bank.name);
        Otp o = otpRef == null ? null : otpByRef.get(otpRef.trim());
        if (otpRef != null && o == null) throw new Refused("Please generate an OTP first");
        if (o != null && !o.code.equals(otp.trim())) throw new Refused("Invalid OTP");
        if (!b.ledger.move(m, Ledger.wallet(m), verifyCharge.negate(), prefix + " account verification " + account))
            throw new Refused("Insufficient balance for the verification charge of Rs " + verifyCharge);
        if (o != null) otpByRef.remove(o.ref);
        verified.put(mobile + "|" + bank.id + "|" + account, holder);
        return holder;
    }

    /** Verifies an account at its bank without an OTP (PS): takes the verify charge and returns the holder's name. */
    String verifyAccount(Backend.Member m, String mobile, String bankId, String account, String ifsc) {
        return verifyAccount(m, mobile, bankId, account, ifsc, null, null);
    }

    // ---- transfers ----------------------------------------------------------------------------

    /** The charge on an amount: chargePercent of it, at least chargeMin. */
    BigDecimal charge(BigDecimal amount) {
        return amount.multiply(chargePercent).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP).max(chargeMin).setScale(2, RoundingMode.HALF_UP);
    }

    private BigDecimal amount(Sender s, String text, String mode) {
        BigDecimal a = Ledger.amount(text);
        if (a == null) throw new Refused("Please enter a valid amount");
        if (!mode.trim().equals(String.valueOf(IMPS)) && !mode.trim().equals(String.valueOf(NEFT)))
            throw new Refused("Please select IMPS or NEFT");
        if (a.compareTo(limitLeft(s)) > 0)
            throw new Refused("Amount exceeds the sender's limit left this month of Rs " + limitLeft(s));
        return a;
    }

    /** The charge for a transfer, and the OTP for it sent to the sender. */
    BigDecimal quote(String mobile, String rno, String amountText, String mode) {
        BigDecimal charge = charge(mobile, rno, amountText, mode);
        send("transfer", mobile, "");
        return charge;
    }

    /** The charge for a transfer, checked as the transfer checks it (sender, beneficiary, amount, mode, limit). */
    BigDecimal charge(String mobile, String rno, String amountText, String mode) {
        Sender s = sender(mobile);
        beneficiary(s, rno);
        return charge(amount(s, amountText, mode));
    }

    /**
     * Sends money to a beneficiary: checks the OTP (the one of otpRef, else the last one sent for a
     * transfer; none when otp is null, for a transfer the provider asks no OTP for), takes
     * amount + charge from the member's wallet and the amount from the sender's
     * limit. A bank whose mode is down fails the transfer: it stays refund-pending (status 2) until
     * refunded with the sender's OTP.
     */
    Ledger.Txn transfer(Backend.Member m, String mobile, String rno, String amountText, String mode, String otpRef, String otp) {
        Sender s = sender(mobile);
        Beneficiary x = beneficiary(s, rno);
        BigDecimal amount = amount(s, amountText, mode);
        Ledger.Txn t = new Ledger.Txn();
        t.service = service; t.serviceType = "DMT"; t.number = x.account; t.amount = amount; t.charge = charge(amount);
        if (t.cost().compareTo(Ledger.balance(m, Ledger.wallet(m))) > 0)
            throw new Refused("Insufficient balance: the transfer needs Rs " + t.cost() + " (amount and charge)");
        if (otp == null) {
            // no OTP asked for this transfer
        } else if (otpRef.trim().isEmpty()) {
            check("transfer", mobile, "", otp);
        } else {
            Otp o = otpByRef.get(otpRef.trim());
            if (o == null || !o.mobile.equals(mobile) || !o.code.equals(otp.trim())) throw new Refused("Invalid OTP");
            otpByRef.remove(o.ref);
            otpFor.remove(key("transfer", mobile, ""));
        }
        String modeName = mode.trim().equals(String.valueOf(IMPS)) ? "IMPS" : "NEFT";
        boolean fails = Arrays.asList(x.bank.down.split(",")).contains(modeName);
        t.status = fails ? 2 : 1;
        t.oprId = fails ? "" : String.format("%06d%06d", random.nextInt(1000000), random.nextInt(1000000));
        t.data.put("sender", s.mobile); t.data.put("senderName", s.name()); t.data.put("rno", String.valueOf(x.no));
        t.data.put("beneficiary", x.name); t.data.put("beneficiaryMobile", x.mobile); t.data.put("bank", x.bank.name);
        t.data.put("ifsc", x.ifsc); t.data.put("mode", modeName); t.data.put("utr", t.oprId);
        t.data.put("remark", fails ? modeName + " not available at " + x.bank.name + ", refund pending" : "Transferred by " + modeName);
        b.ledger.pay(m, Ledger.wallet(m), t);
        s.used = s.used.add(amount);
        return t;
    }

    /** The member's transfers of this provider from day to day, of one sender (or all when empty) and status (-1 all). */
    List<Ledger.Txn> transfers(Backend.Member m, String mobile, String from, String to, int status) {
        List<Ledger.Txn> out = new ArrayList<>();
        for (Ledger.Txn t : b.ledger.txns(m, from, to))
            if (t.service.equals(service) && (mobile.trim().isEmpty() || t.data.get("sender").equals(mobile.trim()))
                    && (status == -1 || t.status == status)) out.add(t);
        return out;
    }

    /** A transfer of the member that failed at the bank and waits for its refund, or Refused. */
    private Ledger.Txn refundable(Backend.Member m, String mobile, String tid) {
        for (Ledger.Txn t : transfers(m, mobile, "", "", 2))
            if (String.valueOf(t.no).equals(tid.trim())) return t;
        throw new Refused("Transaction " + tid + " is not pending a refund");
    }

    /** Sends the sender the OTP that confirms the refund of a failed transfer. */
    void refundOtp(Backend.Member m, String mobile, String tid) {
        Ledger.Txn t = refundable(m, mobile, tid);
        send("refund", mobile, String.valueOf(t.no));
    }

    /** Refunds a failed transfer to the member's wallet and gives its amount back to the sender's limit. */
    Ledger.Txn refund(Backend.Member m, String mobile, String tid, String otp) {
        Ledger.Txn t = refundable(m, mobile, tid);
        check("refund", mobile, String.valueOf(t.no), otp);
        b.ledger.refund(t);
        Sender s = senders.get(mobile.trim());
        if (s != null && s.month.equals(YearMonth.from(t.at))) s.used = s.used.subtract(t.amount).max(BigDecimal.ZERO);
        return t;
    }

    // ---- replies that every provider shapes alike ----------------------------------------------

    /** <P>_GetBankList: the banks, with their master IFSC and whether an account there can be verified. */
    Map<String, Object> bankList() {
        List<Object> out = new ArrayList<>();
        for (Bank k : banks) out.add(obj("BANKID", k.id, "BANKNAME", k.name, "MASTERIFSC", k.ifsc, "ACCVERIFY", k.verify ? "1" : "0"));
        return ok(out);
    }

    /** DMR_SearchBeneficiary: the beneficiaries a sender has had with this provider. */
    Map<String, Object> searched(String mobile) {
        List<Object> out = new ArrayList<>();
        for (Beneficiary x : history(mobile))
            out.add(obj("BN", x.name, "BKN", x.bank.name, "ACN", x.account, "IFS", x.ifsc, "VER", x.verified ? "Yes" : "No"));
        return out.isEmpty() ? fail("No beneficiary found for " + mobile) : ok(out);
    }

    /** <P>_TransactionRequest: what became of transfer [t], the member's balance and discount, the sender's limit left. */
    Map<String, Object> transferred(Backend.Member m, String mobile, Ledger.Txn t) {
        String msg = t.status == 1
                ? "Rs " + t.amount + " sent to " + t.data.get("beneficiary") + " by " + t.data.get("mode") + ", UTR " + t.oprId
                : "Transfer " + t.no + " of Rs " + t.amount + " failed: " + t.data.get("remark");
        return ok(msg, "BALANCE", Backend.wallets(m), "DISCOUNT", t.discount.setScale(2).toPlainString(),
                "LIMIT", limitLeft(sender(mobile)).toPlainString(), "TXNID", String.valueOf(t.no));
    }

    /** A sender's beneficiaries as the login and beneficiary replies list them (RECP); each RID is [ridPrefix] and the number. */
    List<Object> recipients(Sender s, String ridPrefix) {
        List<Object> out = new ArrayList<>();
        for (Beneficiary x : beneficiaries(s))
            out.add(obj("RNO", String.valueOf(x.no), "RID", ridPrefix + x.no, "RNM", x.name, "RMNO", x.mobile, "RBNM", x.bank.name,
                    "RIFSC", x.ifsc, "RACNO", x.account, "ASTATUS", 1, "VERIFY", x.verified ? 1 : 0));
        return out;
    }

    /**
     * <P>_TransactionReport: ST -1 all, 1..6 one status, -2 the transfers waiting for a refund (the
     * refund screen). [row] shapes each transfer, told whether the list is the refund screen's, or
     * leaves it out with null.
     */
    Map<String, Object> report(Backend.Member m, BackendServer.Req r, BiFunction<Ledger.Txn, Boolean, Map<String, Object>> row) {
        int st;
        try { st = Integer.parseInt(r.tag("ST")); } catch (NumberFormatException e) { st = -1; }
        List<Object> out = new ArrayList<>();
        for (Ledger.Txn t : transfers(m, r.tag("SMN"), r.tag("FDT"), r.tag("TDT"), st == -2 ? 2 : st)) {
            Map<String, Object> o = row.apply(t, st == -2);
            if (o != null) out.add(o);
        }
        return out.isEmpty() ? fail("No transaction found") : ok(out);
    }

    /** A transaction report's row, with the status text under each key of [status]. */
    static Map<String, Object> reportRow(Ledger.Txn t, String... status) {
        Map<String, Object> o = obj("TID", String.valueOf(t.no), "TD", t.at.format(Ledger.STAMP), "CN", t.data.get("senderName"),
                "CM", t.data.get("sender"), "RN", t.data.get("beneficiary"), "RM", t.data.get("beneficiaryMobile"),
                "BN", t.data.get("bank"), "AC", t.number, "AMT", t.amount.toPlainString(), "UTR", t.oprId,
                "FEE", t.charge.toPlainString(), "CH", t.data.get("mode"));
        for (String k : status) o.put(k, t.statusText());
        o.putAll(obj("REM", t.data.get("remark"), "RNO", Integer.parseInt(t.data.get("rno")), "RTDR", t.cost().toPlainString()));
        return o;
    }

    /** <P>_RefundOTP. */
    Map<String, Object> refundOtpSent(Backend.Member m, String mobile, String tid) {
        refundOtp(m, mobile, tid);
        return ok("Refund OTP sent to " + mobile);
    }

    /** <P>_SubmitRefundOTP. */
    Map<String, Object> refunded(Backend.Member m, String mobile, String tid, String otp) {
        Ledger.Txn t = refund(m, mobile, tid, otp);
        return ok("Rs " + t.cost() + " of transaction " + t.no + " refunded to your wallet");
    }

    // ---- OTPs ---------------------------------------------------------------------------------

    /** Generates an OTP for a mobile number and returns its reference (the GenerateOTP methods). */
    String generateOtp(String mobile) {
        mobile(mobile);
        return send("ref", mobile, String.valueOf(nextRef)).ref;
    }

    private Otp send(String purpose, String mobile, String item) {
        Otp o = new Otp();
        o.ref = prefix + (nextRef++); o.mobile = mobile; o.code = String.format("%06d", random.nextInt(1000000));
        otpByRef.put(o.ref, o);
        otpFor.put(key(purpose, mobile, item), o);
        System.err.println("[backend] " + prefix + " OTP for " + mobile + ": " + o.code);
        return o;
    }

    private void check(String purpose, String mobile, String item, String code) {
        Otp o = otpFor.get(key(purpose, mobile, item));
        if (o == null) throw new Refused("No OTP has been sent, please resend the OTP");
        if (!o.code.equals(code.trim())) throw new Refused("Invalid OTP");
        otpFor.remove(key(purpose, mobile, item));
        otpByRef.remove(o.ref);
    }

    private static String key(String purpose, String mobile, String item) { return purpose + "|" + mobile.trim() + "|" + item; }

    private static void mobile(String mobile) {
        if (!mobile.matches("[6-9]\\d{9}")) throw new Refused("Invalid mobile number " + mobile);
    }
}
