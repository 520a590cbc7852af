// Stand-in for the app's business backend (see Backend.java): the distributor area's handlers.
// Registering a downline member (patterns, groups, schemes), top-up transfer to a member, top-up
// requests to the parent or the admin and their approval, vouchers against a member's outstanding,
// member debit, the outstanding report and the last top-up of each member. Money moves through the Ledger.
package backend;

import static backend.Backend.amt;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.*;

final class Members implements Backend.Area {
    /** A top-up request of a member to the parent (to) or, with to null, to the admin. */
    static final class Request {
        int no, wallet; Backend.Member m, to; LocalDateTime at; BigDecimal amount;
        String mode, bank = "", refNo, remarks, fileName, fileType, file, state = "Pending";
    }

    /** A payment a member made against the outstanding, entered by the parent. */
    static final class Voucher {
        int no, wallet; Backend.Member by, m; LocalDate day; BigDecimal amount; String refNo, remarks;
    }

    /** How a member debit's statement line starts in the debited member's Ledger. */
    private static final String DEBITED = "Debited by ";

    private final Backend b;
    private final List<Request> requests = new ArrayList<>();
    private final List<Voucher> vouchers = new ArrayList<>();
    private int nextMember = 5001, nextRequest = 7001, nextVoucher = 9001;

    Members(Backend b) { this.b = b; }

    @Override
    public Map<String, Object> call(String name, Backend.Member m, BackendServer.Req r) {
        switch (name) {
            case "getpatternlist": return idNames("mb.patterns", "PATTERNID", "PATTERNNAME", "No pattern found");
            case "getgrouplist": return idNames("mb.groups", "GROUPID", "GROUPNAME", "No group found");
            case "getmembershipschemelist": return idNames("mb.schemes." + r.tag("SCMFOR"), "SCMID", "SCMNAME", "No scheme found");
            case "memberregistration": return register(m, r);
            case "topuptransfer": return transfer(m, r);
            case "getpaymentmode": return idNames("mb.paymodes", "ID", "NAME", "No payment mode found");
            case "getbanklist": return r.tag("TYPE").equals("2") || r.tag("TYPE").equals("3") ? banks(m, r.tag("TYPE")) : null;
            case "topuprequest": return request(m, r);
            case "gettopuprequestlist": return requestList(m);
            case "gettopuprequestreceipt": return receipt(m, r);
            case "topuprequestaction": return action(m, r);
            case "membervoucherentry": return voucher(m, r);
            case "getvoucherreport": return voucherReport(m, r);
            case "memberdebit": return debit(m, r);
            case "getlasttopuplist": return lastTopups(m, r);
            case "getmemberoutstanding": return outstanding(m, r);
            default: return null;
        }
    }

    // ---- registration -------------------------------------------------------------------------

    private Map<String, Object> register(Backend.Member m, BackendServer.Req r) {
        int type = Integer.parseInt(m.type) + 1;
        String mobile = r.tag("MOBILE"), pan = r.tag("PANNO").toUpperCase(Locale.ROOT), scheme = r.tag("SCMID");
        if (type > Integer.parseInt(b.p("rtlevel"))) return fail("A retailer can not register members");
        if (!r.tag("REGBY").equals(m.id)) return fail("Members can only be registered under your own id");
        if (r.tag("FIRM").isEmpty() || r.tag("FNAME").isEmpty() || r.tag("LNAME").isEmpty())
            return fail("Firm, first and last name are required");
        if (!mobile.matches("[6-9]\\d{9}")) return fail("Invalid mobile number " + mobile);
        if (b.byMobile(mobile) != null) return fail("Mobile number " + mobile + " is already registered");
        if (!r.tag("AADHARNO").matches("\\d{12}")) return fail("Invalid Aadhaar number " + r.tag("AADHARNO"));
        if (!pan.isEmpty() && !pan.matches("[A-Z]{5}[0-9]{4}[A-Z]")) return fail("Invalid PAN number " + pan);
        if (name("mb.patterns", r.tag("PATTERNID")) == null) return fail("Please select a valid pattern");
        if (name("mb.groups", r.tag("GROUPID")) == null) return fail("Please select a valid group");
        if (!scheme.isEmpty() && name("mb.schemes.3", scheme) == null) return fail("Please select a valid scheme");
        if (name("states", r.tag("STID")) == null) return fail("Please select a valid state");
        Backend.Member n = b.newMember("mb", nextMember++, b.p("mb.prefix." + type));
        n.password = b.p("mb.password"); n.mobile = mobile; n.type = String.valueOf(type); n.parent = m.key;
        n.rights = b.p("mb.rights." + type); n.firm = r.tag("FIRM"); n.fname = r.tag("FNAME"); n.lname = r.tag("LNAME");
        n.city = r.tag("CTNM"); n.email = r.tag("EMAIL"); n.pincode = r.tag("PC"); n.aadhaar = r.tag("AADHARNO"); n.pan = pan;
        n.pattern = r.tag("PATTERNID"); n.stid = Integer.parseInt(r.tag("STID"));
        // Nothing is sent by SMS here, though the reply below says the password is: the new
        // member's password and SMS PIN are only printed to standard error.
        System.err.println("[backend] password and SMS PIN for " + mobile + ": " + n.password + " " + n.smsPin);
        return ok("Member registered successfully. User id " + n.code + "; the password is sent by SMS to " + mobile);
    }

    // ---- top-up transfer, debit, vouchers -------------------------------------------------------

    private Map<String, Object> transfer(Backend.Member m, BackendServer.Req r) {
        Backend.Member c = b.child(m, r.tag("MEMBERCODE"));
        BigDecimal amount = Ledger.amount(r.tag("AMOUNT"));
        int wallet = wallet(r);
        if (c == null) return notUnder(r.tag("MEMBERCODE"));
        if (amount == null) return fail("Invalid amount " + r.tag("AMOUNT"));
        String remarks = r.tag("REMARKS").isEmpty() ? "" : ": " + r.tag("REMARKS");
        if (!b.ledger.move(m, wallet, amount.negate(), "Topup to " + c.code + remarks)) return insufficient(m, wallet);
        b.ledger.move(c, wallet, amount, "Topup from " + m.code + remarks);
        Ledger.Topup t = b.ledger.topup(m, c, wallet, amount, "Transfer", r.tag("REMARKS"));
        if (r.tag("GV").equals("1")) enter(m, c, wallet, amount, LocalDate.now(), "Topup", "Voucher of a top-up transfer");
        else {
            t.credit = amount;
            c.os = c.os.add(amount);
        }
        return ok("Rs " + amt(amount) + " transferred to " + c.firm + " (" + c.code + ")",
                "BALANCE", amt(Ledger.balance(m, wallet)), "DISCOUNT", "0.00");
    }

    private Map<String, Object> debit(Backend.Member m, BackendServer.Req r) {
        Backend.Member c = b.child(m, r.tag("MEMBERCODE"));
        BigDecimal amount = Ledger.amount(r.tag("AMOUNT"));
        int wallet = wallet(r);
        if (c == null) return notUnder(r.tag("MEMBERCODE"));
        if (amount == null) return fail("Invalid amount " + r.tag("AMOUNT"));
        if (r.tag("REASON").isEmpty()) return fail("Please enter the reason of the debit");
        if (!b.ledger.move(c, wallet, amount.negate(), DEBITED + m.code + ": " + r.tag("REASON"))) return insufficient(c, wallet);
        b.ledger.move(m, wallet, amount, "Debit from " + c.code + ": " + r.tag("REASON"));
        c.os = c.os.subtract(amount);
        return ok("Rs " + amt(amount) + " debited from " + c.firm + " (" + c.code + ")",
                "BALANCE", amt(Ledger.balance(m, wallet)));
    }

    private Map<String, Object> voucher(Backend.Member m, BackendServer.Req r) {
        Backend.Member c = b.child(m, r.tag("MEMBERCODE"));
        BigDecimal amount = Ledger.amount(r.tag("AMOUNT"));
        LocalDate day = Ledger.day(r.tag("VDATE"));
        if (c == null) return notUnder(r.tag("MEMBERCODE"));
        if (amount == null) return fail("Invalid amount " + r.tag("AMOUNT"));
        if (day == null || day.isAfter(LocalDate.now())) return fail("Invalid voucher date " + r.tag("VDATE"));
        if (r.tag("REFNO").isEmpty()) return fail("Please enter the reference number");
        if (amount.compareTo(c.os) > 0)
            return fail("Voucher amount is more than the outstanding Rs " + amt(c.os) + " of " + c.code);
        c.os = c.os.subtract(amount);
        Voucher v = enter(m, c, wallet(r), amount, day, r.tag("REFNO"), r.tag("REMARKS"));
        return ok("Voucher " + v.no + " of Rs " + amt(amount) + " entered for " + c.firm + ", outstanding now Rs " + amt(c.os));
    }

    private Voucher enter(Backend.Member by, Backend.Member c, int wallet, BigDecimal amount, LocalDate day, String refNo, String remarks) {
        Voucher v = new Voucher();
        v.no = nextVoucher++; v.by = by; v.m = c; v.wallet = wallet; v.amount = amount; v.day = day; v.refNo = refNo; v.remarks = remarks;
        vouchers.add(v);
        return v;
    }

    /**
     * The outstanding of the member's children (or of the one MCODE names, or of the member itself
     * when it has none), with what it is made of: the accepted top-ups given, the vouchers received
     * and the debits, as the Ledger and the vouchers record them.
     */
    private Map<String, Object> outstanding(Backend.Member m, BackendServer.Req r) {
        String code = r.tag("MCODE");
        List<Backend.Member> rows = new ArrayList<>();
        if (!code.isEmpty()) {
            Backend.Member c = b.child(m, code);
            if (c != null) rows.add(c);
            if (m.code.equalsIgnoreCase(code)) rows.add(m);
            if (rows.isEmpty()) return fail("Member " + code + " not found in your network");
        } else {
            rows.addAll(b.children(m));
            if (rows.isEmpty()) rows.add(m);
        }
        List<Object> out = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Backend.Member c : rows) {
            BigDecimal refill = BigDecimal.ZERO, received = BigDecimal.ZERO, debit = BigDecimal.ZERO;
            for (Ledger.Topup t : b.ledger.topups) if (t.to == c && t.status == 1) refill = refill.add(t.amount);
            for (Voucher v : vouchers) if (v.m == c) received = received.add(v.amount);
            for (Ledger.Entry e : b.ledger.entries) if (e.m == c && e.particulars.startsWith(DEBITED)) debit = debit.add(e.dr);
            total = total.add(c.os);
            out.add(obj("MEMBERID", c.id, "MEMBERCODE", c.code, "FIRMNAME", c.firm, "REFILL", amt(refill),
                    "RECEIVED", amt(received), "DEBIT", amt(debit), "OUTSTANDING", amt(c.os), "BALANCE", amt(c.bal),
                    "DMRBAL", amt(c.dmrBal)));
        }
        Map<String, Object> o = ok(out);
        o.put("TOTALOS", amt(total));
        return o;
    }

    /** Vouchers the member entered or got, of one wallet, by voucher date, optionally of one member. */
    private Map<String, Object> voucherReport(Backend.Member m, BackendServer.Req r) {
        LocalDate from = Ledger.day(r.tag("FDT")), to = Ledger.day(r.tag("TDT"));
        String code = r.tag("MEMBERCODE");
        List<Object> out = new ArrayList<>();
        for (Voucher v : vouchers) {
            if ((v.by != m && v.m != m) || v.wallet != wallet(r) || (!code.isEmpty() && !v.m.code.equalsIgnoreCase(code))
                    || !Ledger.within(v.day, from, to)) continue;
            out.add(obj("VOUCHERNO", String.valueOf(v.no), "REFNO", v.refNo, "MEMBERCODE", v.m.code, "FIRMNAME", v.m.firm,
                    "VOUCHERDATE", v.day.format(Ledger.DAY), "AMOUNT", amt(v.amount), "REMARKS", v.remarks));
        }
        return out.isEmpty() ? fail("Voucher Not Found") : ok(out);
    }

    // ---- top-up requests ------------------------------------------------------------------------

    /** The accounts a member pays into before a top-up request: TYPE 2 the parent's, TYPE 3 the admin's. */
    private Map<String, Object> banks(Backend.Member m, String type) {
        List<String[]> banks = bankRows(m, type);
        if (banks.isEmpty()) return fail(type.equals("2") ? "Your parent has no bank account for top-ups" : "No bank found");
        List<Object> out = new ArrayList<>();
        out.add(obj("BANKID", "0", "BANKNAME", "select", "ACNO", ""));
        for (String[] f : banks) out.add(obj("BANKID", f[0], "BANKNAME", f[1], "ACNO", f[2]));
        return ok(out);
    }

    private List<String[]> bankRows(Backend.Member m, String type) {
        List<String[]> out = new ArrayList<>();
        if (type.equals("2")) {
            for (String v : Backend.list(b.p("mb.banks." + m.parent), ",")) out.add(v.split(":", 3));
        } else {
            int n = 0;
            for (String[] f : b.rows("bank")) out.add(new String[]{String.valueOf(++n), f[0], f[2]});
        }
        return out;
    }

    private Map<String, Object> request(Backend.Member m, BackendServer.Req r) {
        BigDecimal amount = Ledger.amount(r.tag("AMOUNT"));
        String mode = name("mb.paymodes", r.tag("PAYMODE")), bid = r.tag("BID"), bank = "";
        boolean toParent = r.tag("OT").equals("1");
        if (amount == null) return fail("Invalid amount " + r.tag("AMOUNT"));
        if (mode == null) return fail("Please select a valid payment mode");
        if (toParent && b.members.get(m.parent) == null) return fail("You have no parent member, please send the request to the admin");
        if (!bid.isEmpty() && !bid.equals("0")) {
            for (String[] f : bankRows(m, toParent ? "2" : "3")) if (f[0].equals(bid) && f[2].equals(r.tag("ACNO"))) bank = f[1];
            if (bank.isEmpty()) return fail("Invalid bank account " + r.tag("ACNO"));
        }
        Request q = new Request();
        q.no = nextRequest++; q.m = m; q.to = toParent ? b.members.get(m.parent) : null; q.at = LocalDateTime.now();
        q.amount = amount; q.wallet = wallet(r); q.mode = mode; q.bank = bank; q.refNo = r.tag("REFNO"); q.remarks = r.tag("REM");
        q.fileName = r.tag("FN"); q.fileType = r.tag("FT"); q.file = r.raw("FI");
        requests.add(q);
        return ok("Top-up request " + q.no + " of Rs " + amt(amount) + " sent to " + (q.to == null ? "the admin" : q.to.firm));
    }

    private Map<String, Object> requestList(Backend.Member m) {
        List<Object> out = new ArrayList<>();
        for (Request q : requests) {
            if (q.to != m || !q.state.equals("Pending")) continue;
            out.add(obj("ORDERID", String.valueOf(q.no), "ORDERAMT", amt(q.amount), "MEMBERCODE", q.m.code,
                    "TOPUPAMT", amt(q.amount), "BANKNAME", q.bank, "PAYMENTMODE", q.mode, "DISCPER", "0.00", "DISCRS", "0.00",
                    "ORDERDATE", q.at.format(Ledger.STAMP), "WTN", q.wallet == Ledger.BANKING ? "Banking Wallet" : "Regular Wallet",
                    "WT", String.valueOf(q.wallet), "REFNO", q.refNo, "FIRMNAME", q.m.firm, "FILE", q.file.isEmpty() ? 0 : 1));
        }
        return out.isEmpty() ? fail("No pending top-up request") : ok(out);
    }

    private Map<String, Object> receipt(Backend.Member m, BackendServer.Req r) {
        for (Request q : requests) {
            if (!String.valueOf(q.no).equals(r.tag("ORDID")) || (q.to != m && q.m != m)) continue;
            if (q.file.isEmpty()) return fail("No receipt is attached to request " + q.no);
            return ok(obj("FN", q.fileName, "FT", "." + q.fileType, "FI", q.file));
        }
        return fail("Top-up request " + r.tag("ORDID") + " not found");
    }

    /** Approves (ACTION 1) or rejects the member's pending request ORDID. */
    private Map<String, Object> action(Backend.Member m, BackendServer.Req r) {
        Request q = null;
        for (Request x : requests) if (x.to == m && String.valueOf(x.no).equals(r.tag("ORDID"))) q = x;
        if (q == null) return fail("Top-up request " + r.tag("ORDID") + " not found");
        if (!q.state.equals("Pending")) return fail("Top-up request " + q.no + " is already " + q.state.toLowerCase(Locale.ROOT));
        BigDecimal amount = q.amount;
        if (!r.tag("ACTION").equals("1")) {
            q.state = "Rejected";
            return ok("Top-up request " + q.no + " rejected", "BALANCE", amt(Ledger.balance(m, q.wallet)));
        }
        String remarks = r.tag("REM").isEmpty() ? "" : ": " + r.tag("REM");
        if (!b.ledger.move(m, q.wallet, amount.negate(), "Topup request " + q.no + " of " + q.m.code + remarks)) return insufficient(m, q.wallet);
        b.ledger.move(q.m, q.wallet, amount, "Topup request " + q.no + " approved by " + m.code + remarks);
        q.state = "Approved";
        b.ledger.topup(m, q.m, q.wallet, amount, q.mode, r.tag("REM"));
        return ok("Top-up request " + q.no + " approved, Rs " + amt(amount) + " credited to " + q.m.firm,
                "BALANCE", amt(Ledger.balance(m, q.wallet)));
    }

    // ---- last top-up --------------------------------------------------------------------------

    private Map<String, Object> lastTopups(Backend.Member m, BackendServer.Req r) {
        String code = r.tag("MEMBERCODE");
        if (!code.isEmpty() && b.child(m, code) == null) return notUnder(code);
        List<Object> out = new ArrayList<>();
        for (Backend.Member c : b.children(m)) {
            Ledger.Topup t = null; // the newest accepted top-up the member got
            for (Ledger.Topup x : b.ledger.topups) if (x.to == c && x.status == 1 && (t == null || !x.at.isBefore(t.at))) t = x;
            if (t == null || (!code.isEmpty() && !c.code.equalsIgnoreCase(code))) continue;
            out.add(obj("INATIVESINCE", String.valueOf(ChronoUnit.DAYS.between(t.at.toLocalDate(), LocalDate.now())),
                    "FIRMNAME", c.firm, "MEMBERCODE", c.code, "FIRSTNM", c.fname, "TOPUPDATE", t.at.format(Ledger.STAMP),
                    "MOBILENO", c.mobile, "TOPUPAMT", amt(t.amount), "TOPUPBY", t.from.code, "MODE", t.mode,
                    "BALANCE", amt(c.bal), "DMRBAL", amt(c.dmrBal)));
        }
        return out.isEmpty() ? fail("Transaction Not Found") : ok(out);
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static Map<String, Object> notUnder(String code) { return fail("Member " + code + " is not registered under you"); }

    private static Map<String, Object> insufficient(Backend.Member m, int wallet) {
        return fail("Insufficient balance: " + m.code + " has Rs " + amt(Ledger.balance(m, wallet)));
    }

    private static int wallet(BackendServer.Req r) { return r.tag("WT").equals("2") ? Ledger.BANKING : Ledger.MAIN; }

    /** An id:name list of the seed data as rows of the two keys the client reads. */
    private Map<String, Object> idNames(String key, String idKey, String nameKey, String none) {
        List<Object> out = new ArrayList<>();
        for (String v : Backend.list(b.p(key), ",")) out.add(obj(idKey, v.split(":", 2)[0].trim(), nameKey, v.split(":", 2)[1].trim()));
        return out.isEmpty() ? fail(none) : ok(out);
    }

    /** The name of id in an id:name list of the seed data, or null. */
    private String name(String key, String id) {
        for (String v : Backend.list(b.p(key), ","))
            if (v.split(":", 2)[0].trim().equals(id.trim())) return v.split(":", 2)[1].trim();
        return null;
    }
}
