// Stand-in for the app's business backend (see Backend.java): the AEPS area. Merchant onboarding,
// the one-time 2FA registration and the daily biometric authentication of the merchant; AEPS cash
// withdrawal, balance enquiry, mini statement and Aadhaar Pay against customers' bank accounts
// seeded per Aadhaar number and bank (the aeps section of members.properties); micro-ATM
// parameters and the device's result; settlement of the AEPS balance to the main wallet, the
// parent or one of the member's own bank accounts (Account.java's); payout accounts and their
// documents. The AEPS balance is the banking wallet of a member with two wallets (login WT 2, whose
// balance the app reads as "main|banking"), else the main wallet. Money moves through the Ledger:
// AEPS transactions have serviceType 25, Aadhaar Pay 52 and micro ATM 50 (CommonTrnReport's SERTYP)
// and settlements "ASR", each with its report's reply keys in data. The fingerprint (the PID XML
// of an RD service) is taken as given when the device reports errCode 0.
package backend;

import static backend.Backend.amt;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Aeps implements Backend.Area {
    /** A merchant's AEPS state. */
    static final class Merchant {
        boolean onboarded, registered; LocalDate authDay; String refNo;
    }

    /** A customer's account at one bank, reached by Aadhaar number and the bank's IIN. */
    static final class Customer {
        String name; BigDecimal balance; final List<String[]> mini = new ArrayList<>();
    }

    /** A micro-ATM transaction started with PSMATM_Parameters and waiting for the device's result. */
    static final class MatmRequest {
        Backend.Member m; String mt, mobile; BigDecimal amount;
    }

    /** A payout account; status 2 while its documents are missing, 3 once they are under verification. */
    static final class Payout {
        long id; Backend.Member m; String bank, acNo, ifsc, name, recId; int status = 2;
    }

    private static final Pattern ERR_CODE = Pattern.compile("<Resp\\b[^>]*\\berrCode=\"(\\d+)\"[^>]*>");
    private static final Pattern ERR_INFO = Pattern.compile("\\berrInfo=\"([^\"]*)\"");
    private static final Map<String, String> SETTLE_MODES = Map.of("4", "NEFT", "5", "IMPS", "6", "ICICI FT");

    private final Backend b;
    private final Map<Backend.Member, Merchant> merchants = new HashMap<>();
    private final Map<String, String> banks = new LinkedHashMap<>();
    private final Map<String, Customer> customers = new HashMap<>();
    private final Map<String, MatmRequest> matm = new HashMap<>();
    private final List<Payout> payouts = new ArrayList<>();
    private final Random random = new Random();
    private long nextRef = 1, nextPayout = 501;
    private boolean loaded;

    Aeps(Backend b) { this.b = b; }

    /** Reads the banks and customers from the seed data on the first call (it is not there when the areas are made). */
    private void load() {
        loaded = true;
        for (String v : Backend.list(b.p("aeps.banks"), ",")) banks.put(v.split(":", 2)[0].trim(), v.split(":", 2)[1].trim());
        for (String[] f : b.rows("aeps.customer")) {
            Customer c = new Customer();
            c.name = f[2]; c.balance = new BigDecimal(f[3]);
            customers.put(f[0] + "@" + f[1], c);
        }
        for (String[] f : b.rows("aeps.mini"))
            customers.get(f[0] + "@" + f[1]).mini.add(Arrays.copyOfRange(f, 2, 6));
    }

    @Override
    public Map<String, Object> call(String name, Backend.Member m, BackendServer.Req r) {
        if (!loaded) load();
        switch (name) {
            case "ps_get2fastatus": return status(m);
            case "psaadharpay_getbanklist": return bankList();
            case "psaadharpay_memberonboard": return onboard(m);
            case "psaadharpay_memberonboardupdate": return onboardUpdate(m, r);
            case "psaadharpay_checkout": return checkout(m, r);
            case "psmatm_parameters": return matmParameters(m, r);
            case "psmatm_transactionupdate": return matmUpdate(m, r);
            case "eko_fsgetaccountlist": return settlementAccounts(m);
            case "getbanklist": return r.tag("TYPE").equals("11") ? ownBanks(m) : null;
            case "aepssettlementrequest": return settle(m, r, false);
            case "aepssettlementconfirmrequest": return settle(m, r, true);
            case "ps_pogetbanklist": return payoutBanks();
            case "ps_pogetbeneficiarylist": return payoutList(m);
            case "ps_pofsaddaccount": return addPayout(m, r);
            case "ps_pofsuploaddocument": return payoutDocuments(m, r);
            default: return null;
        }
    }

    // ---- merchant: onboarding and 2FA ----------------------------------------------------------

    private Merchant merchant(Backend.Member m) {
        return merchants.computeIfAbsent(m, k -> {
            Merchant me = new Merchant();
            me.onboarded = Backend.list(b.p("aeps.onboarded"), ",").contains(m.key);
            me.registered = !"1".equals(m.tfas);
            return me;
        });
    }

    /** TFAS 1 while onboarding or the one-time 2FA registration is pending; AANO is the merchant's masked Aadhaar. */
    private Map<String, Object> status(Backend.Member m) {
        if (m.aadhaar.isEmpty()) return fail("Aadhaar number not registered, please complete KYC");
        Merchant me = merchant(m);
        boolean pending = !me.onboarded || !me.registered;
        return ok(pending ? "AEPS onboarding and 2FA registration pending" : "AEPS 2FA registered, authenticate daily",
                "TFAS", pending ? "1" : "0", "AANO", mask(m.aadhaar));
    }

    private Map<String, Object> onboard(Backend.Member m) {
        Merchant me = merchant(m);
        if (me.onboarded) return fail("Merchant " + m.code + " is already onboarded");
        if (m.kycs != 1 || m.aadhaar.isEmpty()) return fail("Please complete your KYC before onboarding");
        me.refNo = "OB" + (nextRef++);
        return ok(obj("REFNO", me.refNo, "PID", b.p("aeps.partnerid"), "JWTKEY", b.hex(32)));
    }

    private Map<String, Object> onboardUpdate(Backend.Member m, BackendServer.Req r) {
        Merchant me = merchant(m);
        if (me.refNo == null || !me.refNo.equals(r.tag("REFNO"))) return fail("Invalid onboarding reference " + r.tag("REFNO"));
        me.refNo = null;
        if (!r.tag("STATUS").equals("true")) return fail("Merchant onboarding not completed: " + r.tag("MSG"));
        me.onboarded = true;
        return ok("Merchant onboarding completed");
    }

    // ---- AEPS / Aadhaar Pay checkout -------------------------------------------------------------

    private Map<String, Object> checkout(Backend.Member m, BackendServer.Req r) {
        Merchant me = merchant(m);
        String mt = r.tag("MT"), uid = r.tag("UID");
        if (!me.onboarded) return fail("Merchant onboarding pending, please complete onboarding first");
        String biometric = biometric(r.tag("RDCI"));
        if (biometric != null) return fail(biometric);
        if (mt.equals("46") || mt.equals("47")) {
            if (!uid.equals(m.aadhaar) && !uid.equals(mask(m.aadhaar))) return fail("Aadhaar number does not match the merchant's Aadhaar");
            if (mt.equals("46")) {
                me.registered = true;
                return ok("AEPS 2FA registration successful");
            }
            if (!me.registered) return fail("AEPS 2FA registration pending, please register first");
            me.authDay = LocalDate.now();
            return ok("AEPS authentication successful for today");
        }
        if (!LocalDate.now().equals(me.authDay)) return fail("AEPS daily authentication pending, please authenticate first");
        if (!uid.matches("\\d{12}")) return fail("Invalid Aadhaar number " + uid);
        String bank = banks.get(r.tag("BIIN"));
        if (bank == null) return fail("Please select a valid bank");
        Customer c = customers.get(uid + "@" + r.tag("BIIN"));
        if (c == null) return fail("No account linked to Aadhaar " + mask(uid) + " at " + bank);
        // This stub makes up the RRN itself rather than getting it from a bank. 100000000000 plus
        // a random value below 900000000 always gives 12 digits, from 100000000000 to
        // 100899999999.
        String rrn = String.valueOf(100000000000L + random.nextInt(900000000)), now = LocalDateTime.now().format(Ledger.STAMP);
        Map<String, Object> receipt = obj("MSG", "", "TRID", "", "TRDATE", now, "RRN", rrn, "AAB", amt(c.balance));
        switch (mt) {
            case "10":
                receipt.put("MSG", "Balance enquiry successful");
                receipt.put("TRID", "BE" + (nextRef++));
                return ok(receipt);
            case "11":
                List<Object> rows = new ArrayList<>();
                for (String[] f : c.mini.subList(Math.max(0, c.mini.size() - 5), c.mini.size()))
                    rows.add(obj("DATE", f[0], "TXNTYP", f[1], "AMT", f[2], "NAR", f[3]));
                receipt.put("MSG", "Mini statement of " + c.name);
                receipt.put("TRID", "MS" + (nextRef++));
                receipt.put("MINI", rows);
                return ok(receipt);
            case "9": case "4":
                BigDecimal amount = Ledger.amount(r.tag("AMT"));
                if (amount == null) return fail("Please enter a valid amount");
                if (c.balance.compareTo(amount) < 0) return fail("Insufficient balance in the customer's account");
                boolean pay = mt.equals("4");
                // The customer's balance and mini statement exist only in this class's memory,
                // loaded from the seed data, so no bank account is debited and a server restart
                // brings back the seeded values.
                c.balance = c.balance.subtract(amount);
                c.mini.add(new String[]{LocalDate.now().format(Ledger.DAY), "Dr", amt(amount), (pay ? "AADHAAR PAY " : "AEPS CW ") + rrn});
                Ledger.Txn t = new Ledger.Txn();
                t.service = pay ? "Aadhaar Pay" : "AEPS Cash Withdrawal"; t.serviceType = pay ? "52" : "25";
                t.number = r.tag("CUMOBILENO"); t.amount = amount; t.oprId = rrn;
                BigDecimal rate = new BigDecimal(b.p(pay ? "aeps.aadhaarpay.charge" : "aeps.commission"));
                if (pay) t.charge = percent(amount, rate); else t.discount = percent(amount, rate);
                t.data.putAll(Map.of("CMN", t.number, "RRN", rrn, "BKNM", bank, "UDF1", c.name, "UDF2", "UID: " + mask(uid),
                        "UDF4", "ACC Bal: " + amt(c.balance), "DP", amt(rate), "MODE", t.service, "REM", r.tag("REMARKS")));
                b.ledger.credit(m, Ledger.wallet(m), t);
                receipt.put("MSG", (pay ? "Aadhaar Pay of Rs " : "Cash withdrawal of Rs ") + amt(amount) + " successful");
                receipt.put("TRID", String.valueOf(t.no));
                receipt.put("AAB", amt(c.balance));
                return ok(receipt);
            default:
                return fail("Invalid transaction type " + mt);
        }
    }

    /** Null when the PID XML holds a good capture, else why not. */
    private static String biometric(String pid) {
        Matcher code = ERR_CODE.matcher(pid);
        if (!code.find() || !pid.contains("<Data")) return "Fingerprint data not received, please capture again";
        if (code.group(1).equals("0")) return null;
        Matcher info = ERR_INFO.matcher(code.group());
        return "Fingerprint capture failed: " + (info.find() ? info.group(1) : "error " + code.group(1));
    }

    private Map<String, Object> bankList() {
        List<Object> out = new ArrayList<>();
        banks.forEach((iin, name) -> out.add(obj("IIN", iin, "BANKNAME", name)));
        return out.isEmpty() ? fail("No bank found") : ok(out);
    }

    // ---- micro ATM -----------------------------------------------------------------------------

    private Map<String, Object> matmParameters(Backend.Member m, BackendServer.Req r) {
        String mt = r.tag("MT"), mobile = r.tag("CUMOBNO");
        if (!merchant(m).onboarded) return fail("Merchant onboarding pending, please complete onboarding first");
        if (!mt.equals("13") && !mt.equals("14")) return fail("Invalid transaction type " + mt);
        if (!mobile.matches("[6-9]\\d{9}")) return fail("Invalid customer mobile number " + mobile);
        BigDecimal amount = Ledger.amount(r.tag("AMT"));
        if (mt.equals("14") && amount == null) return fail("Please enter a valid amount");
        MatmRequest q = new MatmRequest();
        q.m = m; q.mt = mt; q.mobile = mobile; q.amount = mt.equals("14") ? amount : BigDecimal.ZERO;
        String reqId = "MA" + (nextRef++);
        matm.put(reqId, q);
        return ok(obj("REQID", reqId, "PID", b.p("aeps.partnerid"), "JWTKEY", b.hex(32)));
    }

    /** The device's result (RES, the JSON of its result extras: status, message, rrn, balance) for one REQID, taken once. */
    private Map<String, Object> matmUpdate(Backend.Member m, BackendServer.Req r) {
        String reqId = r.tag("REFNO"), res = r.tag("RES");
        MatmRequest q = matm.get(reqId);
        if (q == null || q.m != m) return fail("Unknown micro ATM request " + reqId);
        matm.remove(reqId);
        // The device's report is taken as true, and no bank is asked to confirm it. A balance
        // enquiry (MT 13) only echoes the balance the device sent and moves no money.
        if (!"true".equals(field(res, "status"))) return fail("Micro ATM transaction failed: " + field(res, "message"));
        String rrn = field(res, "rrn"), balance = field(res, "balance");
        if (q.mt.equals("14")) {
            Ledger.Txn t = new Ledger.Txn();
            t.service = "Micro ATM Cash Withdrawal"; t.serviceType = "50"; t.number = q.mobile; t.amount = q.amount; t.oprId = rrn;
            BigDecimal rate = new BigDecimal(b.p("aeps.commission"));
            t.discount = percent(q.amount, rate);
            t.data.putAll(Map.of("CMN", q.mobile, "RRN", rrn, "BKNM", field(res, "bank"), "UDF1", "", "UDF2", field(res, "card"),
                    "UDF4", "ACC Bal: " + balance, "DP", amt(rate), "MODE", t.service, "REM", reqId));
            b.ledger.credit(m, Ledger.wallet(m), t);
        }
        return ok(obj("MSG", q.mt.equals("14") ? "Cash withdrawal of Rs " + amt(q.amount) + " successful" : "Balance enquiry successful",
                "TRDATE", LocalDateTime.now().format(Ledger.STAMP), "RRN", rrn, "AAB", balance));
    }

    /** A scalar field of a flat JSON object, "" when absent. */
    private static String field(String json, String key) {
        Matcher mt = Pattern.compile("\"" + key + "\"\\s*:\\s*(\"((?:\\\\.|[^\"\\\\])*)\"|[^,}\\s]+)").matcher(json);
        return !mt.find() ? "" : mt.group(2) != null ? mt.group(2) : mt.group(1);
    }

    // ---- settlement ----------------------------------------------------------------------------

    private Map<String, Object> settlementAccounts(Backend.Member m) {
        List<Object> out = new ArrayList<>();
        for (Account.SelfBank s : account().selfBanks(m))
            out.add(obj("AccountID", s.autoNo, "BankName", s.bankName, "AccountName", s.acName, "AccountNo", s.acNo, "IFSCCode", s.ifsc));
        return out.isEmpty() ? fail("No bank account found, please add your bank account") : ok(out);
    }

    private Map<String, Object> ownBanks(Backend.Member m) {
        List<Object> out = new ArrayList<>();
        for (Account.SelfBank s : account().selfBanks(m)) out.add(obj("BANKID", String.valueOf(s.autoNo), "BANKNAME", s.bankName, "ACNO", s.acNo));
        return out.isEmpty() ? fail("No bank account found, please add your bank account") : ok(out);
    }

    private Account account() {
        for (Backend.Area a : b.areas) if (a instanceof Account acc) return acc;
        throw new IllegalStateException("no account area");
    }

    /** AEPSSettlementRequest quotes (STYPE 1 main wallet, 2 own bank account, 4 parent); the confirm request settles. */
    private Map<String, Object> settle(Backend.Member m, BackendServer.Req r, boolean confirm) {
        String type = r.tag("STYPE"), acNo = r.tag("ACNO");
        int wallet = Ledger.wallet(m);
        BigDecimal charge = BigDecimal.ZERO, amount = Ledger.amount(r.tag("SAMOUNT"));
        Account.SelfBank to = null;
        Backend.Member parent = b.members.get(m.parent);
        switch (type) {
            case "1":
                if (wallet == Ledger.MAIN) return fail("Your AEPS balance is already in your main wallet");
                break;
            case "2":
                if (Integer.parseInt(m.type) >= Integer.parseInt(b.p("rtlevel")) && !Backend.list(m.rights, ",").contains("427"))
                    return fail("Bank settlement is not enabled for your account, please contact admin");
                for (Account.SelfBank s : account().selfBanks(m))
                    if (r.tag("BID").equals(String.valueOf(s.autoNo)) || (r.tag("BID").equals("0") && s.acNo.equals(acNo))) to = s;
                if (to == null || !to.acNo.equals(acNo)) return fail("Account " + acNo + " is not one of your bank accounts");
                charge = new BigDecimal(b.p("aeps.settlement.charge"));
                break;
            case "4":
                if (parent == null) return fail("No parent member to settle to");
                break;
            default:
                return fail("Invalid settlement type " + type);
        }
        if (amount == null || amount.compareTo(charge) <= 0) return fail("Please enter a settlement amount above the charge of Rs " + amt(charge));
        if (Ledger.balance(m, wallet).compareTo(amount) < 0)
            return fail("Insufficient AEPS balance for settlement, available Rs " + amt(Ledger.balance(m, wallet)));
        String typeText = type.equals("1") ? "Wallet" : type.equals("2") ? "Bank" : "Parent";
        BigDecimal transfer = amount.subtract(charge);
        if (!confirm)
            return ok(obj("STYPE", typeText, "CHG", amt(charge), "DPER", "0.00", "DRS", amt(charge), "TAMT", amt(transfer)));
        String mode = type.equals("2") ? SETTLE_MODES.getOrDefault(r.tag("PAYMODE"), "NEFT") : "Wallet";
        Ledger.Txn t = new Ledger.Txn();
        t.service = "AEPS Settlement"; t.serviceType = "ASR"; t.amount = transfer; t.charge = charge;
        t.number = to != null ? to.acNo : type.equals("4") ? parent.code : m.code;
        // No money leaves the Ledger here. For an own-bank settlement the stub only records the
        // payment and makes up a UTR: "UTR" plus nine random digits from 100000000 to 999999999.
        // PAYMODE only changes the ACR text.
        t.oprId = type.equals("2") ? "UTR" + (100000000L + random.nextInt(900000000)) : "";
        t.data.putAll(Map.of("TT", typeText, "BN", to != null ? to.bankName : "", "ACNO", to != null ? to.acNo : "", "REM", r.tag("REMARKS"),
                "ACD", LocalDateTime.now().format(Ledger.STAMP), "ACR", type.equals("2") ? "Paid by " + mode + ", UTR " + t.oprId : "Credited to " + t.number,
                "DPER", "0.00", "DRS", amt(charge), "TAMT", amt(transfer), "AMT", amt(amount)));
        b.ledger.pay(m, wallet, t);
        if (type.equals("1")) b.ledger.move(m, Ledger.MAIN, transfer, "AEPS settlement " + t.no);
        if (type.equals("4")) b.ledger.move(parent, Ledger.MAIN, transfer, "AEPS settlement " + t.no + " from " + m.code);
        return ok("Settlement of Rs " + amt(transfer) + " to " + typeText.toLowerCase(Locale.ROOT) + " successful, transaction " + t.no,
                "BAL", amt(Ledger.balance(m, wallet)));
    }

    // ---- payout accounts -----------------------------------------------------------------------

    private Map<String, Object> payoutBanks() {
        List<Object> out = new ArrayList<>();
        for (String v : Backend.list(b.p("banks"), ",")) out.add(obj("BID", v.split(":", 2)[0].trim(), "BNM", v.split(":", 2)[1].trim()));
        return out.isEmpty() ? fail("No bank found") : ok(out);
    }

    private Map<String, Object> payoutList(Backend.Member m) {
        List<Object> out = new ArrayList<>();
        for (Payout p : payouts)
            if (p.m == m)
                out.add(obj("IFSC", p.ifsc, "BNM", p.bank, "ACNO", p.acNo, "ACID", p.id, "ACNM", p.name, "RECID", p.recId, "STATUS", String.valueOf(p.status)));
        return out.isEmpty() ? ok("No payout account added yet") : ok(out);
    }

    private Map<String, Object> addPayout(Backend.Member m, BackendServer.Req r) {
        String bank = null, acNo = r.tag("ACNO"), ifsc = r.tag("IFSC").toUpperCase(Locale.ROOT);
        for (String v : Backend.list(b.p("banks"), ",")) if (v.split(":", 2)[0].trim().equals(r.tag("BID"))) bank = v.split(":", 2)[1].trim();
        if (bank == null) return fail("Please select a valid bank");
        if (!acNo.matches("\\d{9,18}")) return fail("Invalid account number " + acNo);
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) return fail("Invalid IFSC code " + ifsc);
        if (r.tag("BENAME").isEmpty()) return fail("Please enter the account holder's name");
        for (Payout p : payouts) if (p.m == m && p.acNo.equals(acNo)) return fail("Account " + acNo + " is already added");
        Payout p = new Payout();
        p.id = nextPayout++; p.m = m; p.bank = bank; p.acNo = acNo; p.ifsc = ifsc; p.name = r.tag("BENAME"); p.recId = "PO" + p.id;
        payouts.add(p);
        return ok("Account " + acNo + " added, please upload its documents");
    }

    private Map<String, Object> payoutDocuments(Backend.Member m, BackendServer.Req r) {
        Payout p = null;
        for (Payout x : payouts) if (x.m == m && String.valueOf(x.id).equals(r.tag("BID"))) p = x;
        if (p == null) return fail("Payout account " + r.tag("BID") + " not found");
        if (p.status != 2) return fail("Documents of account " + p.acNo + " are already uploaded");
        if (!Account.image(r.raw("PBOOK"))) return fail("Please upload the passbook image");
        if (!Account.image(r.raw("PCARD"))) return fail("Please upload the PAN card image");
        if (r.tag("DOCTYPE").equals("AADHAAR") && !(Account.image(r.raw("ACARDF")) && Account.image(r.raw("ACARDB"))))
            return fail("Please upload both sides of the Aadhaar card");
        // Nothing in this class moves an account past status 3, so verification never completes in
        // this stub.
        p.status = 3;
        return ok("Documents uploaded, account " + p.acNo + " is under verification");
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static String mask(String aadhaar) { return "XXXXXXXX" + aadhaar.substring(Math.max(0, aadhaar.length() - 4)); }

    private static BigDecimal percent(BigDecimal amount, BigDecimal rate) {
        return amount.multiply(rate).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }
}
