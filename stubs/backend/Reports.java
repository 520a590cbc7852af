// Stand-in for the app's business backend (see Backend.java): the reports area. Every report is
// read from the Ledger, where the other areas record their money movements, so what they do shows
// here; at start the members get a short history from the "rp." section of members.properties.
// Besides the shared fields, a report reads a transaction's Ledger.Txn.data under its own reply
// keys (RRN, BKNM, UDF1.., CN, RN, BN, AC, UTR, PRONM, ...). Which transactions a report lists:
//   GetTransactionReport: those on a service of GetServiceList (recharge and bill payment);
//   CommonTrnReport / PSCC_TrnRefundReport: the other ones whose serviceType is the request's SERTYP
//     (25 AEPS, 50 mATM, 97 credit card, 55 CMS, 52 Aadhaar Pay);
//   IPBP_TransactionReport TYPE 1 / 4: serviceType "IPBP1" (UPI transfer) / "IPBP4" (credit card);
//   PEAPO_UPITranReport: "UPI"; AEPSSettlementReport: "ASR"; ECOM_OrderStatus (Shop.java): "ECOM".
package backend;

import static backend.Backend.amt;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;

final class Reports implements Backend.Area {
    private static final DateTimeFormatter ORDER_TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm:ss a", Locale.ENGLISH);

    /** A refund OTP sent for a credit-card transaction. */
    private static final class RefundOtp { Ledger.Txn t; String otp; }

    private final Backend b;
    private final Map<String, RefundOtp> refundOtps = new HashMap<>();
    private int nextRequest = 1;
    private boolean seeded;

    Reports(Backend b) { this.b = b; }

    /** Loads the seed history into the Ledger before the first request is answered (the members load after the areas). */
    @Override
    public Map<String, Object> open(String name, BackendServer.Req r) {
        if (!seeded) seed();
        seeded = true;
        return null;
    }

    private void seed() {
        LocalDate today = LocalDate.now();
        int n = 0;
        for (String[] f : b.rows("rp.txn")) {
            Ledger.Txn t = new Ledger.Txn();
            t.service = f[3]; t.serviceId = f[4]; t.serviceType = f[5]; t.number = f[6];
            t.amount = new BigDecimal(f[7]); t.discount = new BigDecimal(f[8]); t.charge = new BigDecimal(f[9]);
            t.status = Integer.parseInt(f[10]); t.oprId = f[11];
            for (String kv : Backend.list(f.length > 12 ? f[12] : "", ";")) t.data.put(kv.split("=", 2)[0], kv.split("=", 2)[1]);
            Backend.Member m = b.members.get(f[0]);
            int wallet = Integer.parseInt(f[2]);
            // in the day's first milliseconds, so that what is done today, even just after midnight, comes after it
            LocalDateTime at = today.minusDays(Integer.parseInt(f[1])).atStartOfDay().plus(2L * ++n, ChronoUnit.MILLIS);
            b.ledger.past(m, wallet, at, t);
            if (wallet == Ledger.MAIN) {
                b.ledger.entry(m, wallet, at, t.service + " " + t.number, t.cost().negate(), null);
                if (t.status == 5) b.ledger.entry(m, wallet, at.plus(1, ChronoUnit.MILLIS), "Refund of transaction " + t.no, t.cost(), null);
            }
        }
        for (String[] f : b.rows("rp.topup")) {
            Ledger.Topup t = b.ledger.topup(b.members.get(f[0]), b.members.get(f[1]), Integer.parseInt(f[3]), new BigDecimal(f[4]), f[5], f[7]);
            t.at = today.minusDays(Integer.parseInt(f[2])).atStartOfDay().plus(2L * ++n, ChronoUnit.MILLIS);
            t.status = Integer.parseInt(f[6]);
            if (t.status == 1) {
                b.ledger.entry(t.from, t.wallet, t.at, "Top-up to " + t.to.code + " order " + t.no, t.amount.negate(), null);
                b.ledger.entry(t.to, t.wallet, t.at, "Top-up from " + t.from.code + " order " + t.no, t.amount, null);
            }
        }
        // The seeded statement ends at each wallet's balance of members.properties.
        b.ledger.entries.sort(Comparator.comparing(e -> e.at));
        Map<String, BigDecimal> running = new HashMap<>();
        for (int i = b.ledger.entries.size() - 1; i >= 0; i--) {
            Ledger.Entry e = b.ledger.entries.get(i);
            BigDecimal after = running.getOrDefault(e.m.key + e.wallet, Ledger.balance(e.m, e.wallet));
            e.balance = after;
            running.put(e.m.key + e.wallet, after.subtract(e.cr).add(e.dr));
        }
    }

    @Override
    public Map<String, Object> call(String name, Backend.Member m, BackendServer.Req r) {
        switch (name) {
            case "gettransactionreport": return transactionReport(m, r);
            case "ba_ubtrnrecdata": return billReceipt(m, r);
            case "getmemberledger": return ledger(m, r);
            case "getearningreport": return earnings(m, r);
            case "getmycommission": return commission(m, r);
            case "getdiscountmatrix": return discountMatrix(m, r);
            case "gettopuplist": return topupList(m, r);
            case "gettopupreceivelist": return topupReceiveList(m, r);
            case "topupreverse": return topupReverse(m, r);
            case "commontrnreport": return commonReport(m, r, "CTR");
            case "pscc_trnrefundreport": return commonReport(m, r, "PSCTRP");
            case "pscc_refundgenotp": return refundOtp(m, r);
            case "pscc_refundsumbitotp": return refundSubmit(m, r);
            case "aepssettlementreport": return settlementReport(m, r);
            case "peapo_upitranreport": return upiReport(m, r);
            case "ipbp_transactionreport": return r.tag("TYPE").matches("[14]") ? ipbpReport(m, r) : null;
            default: return null;
        }
    }

    // ---- transaction reports ----------------------------------------------------------------

    private Map<String, Object> transactionReport(Backend.Member m, BackendServer.Req r) {
        List<Object> out = new ArrayList<>();
        Map<String, Object> bad = range(r.tag("FDT"), r.tag("TDT"));
        if (bad != null) return bad;
        for (Ledger.Txn t : txns(m, r.tag("FDT"), r.tag("TDT"), r.tag("STATUS"))) {
            String[] s = services().get(t.serviceId);
            if (s == null) continue;
            Map<String, Object> row = obj("TRNNO", String.valueOf(t.no), "TRNDATE", t.at.format(Ledger.STAMP),
                    "CUSTOMERMOBILE", t.number, "AMOUNT", amt(t.amount), "STATUSTEXT", t.statusText(), "OPRID", t.oprId,
                    "SERVICETYPE", t.serviceType, "SERVICEID", t.serviceId, "RTDP", percent(t), "RTDR", amt(t.discount),
                    "OPRI", s[1], "SERVICENAME", t.service);
            if (s[5].equals("1")) row.put("PID", "10");
            out.add(row);
        }
        return out.isEmpty() ? fail("Transaction Not Found") : ok(out);
    }

    private Map<String, Object> billReceipt(Backend.Member m, BackendServer.Req r) {
        Ledger.Txn t = txn(m, r.tag("TRNNO"));
        String[] s = t == null ? null : services().get(t.serviceId);
        if (s == null || !s[5].equals("1")) return fail("Bill receipt not available for transaction " + r.tag("TRNNO"));
        return ok(obj("FRNM", m.firm, "TRDT", t.at.format(Ledger.STAMP), "BLNM", t.service, "BLID", t.serviceId,
                "TRID", String.valueOf(t.no), "TRMD", data(t, "TRMD", "Cash"), "CSNM", data(t, "CSNM", ""),
                "BLPR", data(t, "BLPR", ""), "BLNO", data(t, "BLNO", ""), "BLDT", data(t, "BLDT", ""),
                "DUDT", data(t, "DUDT", ""), "INCH", data(t, "INCH", "AGT"), "APNO", t.oprId, "TRST", t.statusText(),
                "RFMN", m.mobile));
    }

    /** AEPS, mATM, credit-card, CMS and Aadhaar Pay rows (CommonTrnReport), or the credit-card refund list. */
    private Map<String, Object> commonReport(Backend.Member m, BackendServer.Req r, String reqType) {
        boolean refund = reqType.equals("PSCTRP");
        Backend.Member who = r.tag("MEMBERCODE").isEmpty() ? m : inNetwork(m, r.tag("MEMBERCODE"));
        if (who == null) return fail("Member " + r.tag("MEMBERCODE") + " not found in your network");
        Map<String, Object> bad = refund ? null : range(r.tag("FDT"), r.tag("TDT"));
        if (bad != null) return bad;
        List<Object> out = new ArrayList<>();
        for (Ledger.Txn t : txns(who, r.tag("FDT"), r.tag("TDT"), refund ? "-1" : r.tag("STATUS"))) {
            if (!t.serviceType.equals(r.tag("SERTYP")) || services().containsKey(t.serviceId)) continue;
            Map<String, Object> row = obj("TRNNO", String.valueOf(t.no), "TRNDATE", t.at.format(Ledger.STAMP),
                    "RRN", data(t, "RRN", ""), "AMT", amt(t.amount), "DP", percent(t), "DR", amt(t.discount),
                    "STATUSTEXT", t.statusText(), "CHARGE", amt(t.charge), "REM", data(t, "REM", ""),
                    "UDF1", data(t, "UDF1", ""), "UDF2", data(t, "UDF2", ""), "UDF4", data(t, "UDF4", ""));
            if (refund) row.putAll(obj("UDF3", data(t, "UDF3", ""), "TRNREFID", data(t, "TRNREFID", "")));
            else row.putAll(obj("CMN", t.number, "BKNM", data(t, "BKNM", ""), "MODE", data(t, "MODE", t.service)));
            out.add(row);
        }
        return out.isEmpty() ? fail("Transaction Not Found") : ok(out);
    }

    private Map<String, Object> refundOtp(Backend.Member m, BackendServer.Req r) {
        Ledger.Txn t = txn(m, r.tag("TRNNO"));
        if (t == null || !t.serviceType.equals("97") || !data(t, "RRN", "").equals(r.tag("RRN")))
            return fail("Transaction " + r.tag("TRNNO") + " not found");
        if (t.status == 5) return fail("Transaction " + t.no + " is already refunded");
        if (t.status == 1) return fail("Transaction " + t.no + " was successful and cannot be refunded");
        RefundOtp o = new RefundOtp();
        o.t = t;
        o.otp = b.p("rp.otp." + m.key);
        if (o.otp.isEmpty()) o.otp = String.format("%06d", new Random().nextInt(1000000));
        String reqId = "CCR" + nextRequest++;
        refundOtps.put(reqId, o);
        System.err.println("[backend] refund OTP for " + m.mobile + ": " + o.otp);
        return ok("OTP sent to your registered mobile number", "REQID", reqId);
    }

    private Map<String, Object> refundSubmit(Backend.Member m, BackendServer.Req r) {
        RefundOtp o = refundOtps.get(r.tag("REQID"));
        if (o == null || o.t.m != m || !String.valueOf(o.t.no).equals(r.tag("TRNNO")))
            return fail("Please generate the OTP for this transaction first");
        if (!o.otp.equals(r.tag("OTP"))) return fail("Invalid OTP");
        refundOtps.remove(r.tag("REQID"));
        if (!b.ledger.refund(o.t)) return fail("Transaction " + o.t.no + " is already refunded");
        return ok("Refund of Rs " + amt(o.t.cost()) + " for transaction " + o.t.no + " credited to your wallet");
    }

    private Map<String, Object> settlementReport(Backend.Member m, BackendServer.Req r) {
        Backend.Member who = r.tag("MEMBERCODE").isEmpty() ? m : inNetwork(m, r.tag("MEMBERCODE"));
        if (who == null) return fail("Member " + r.tag("MEMBERCODE") + " not found in your network");
        Map<String, Object> bad = range(r.tag("FDT"), r.tag("TDT"));
        if (bad != null) return bad;
        List<Object> out = new ArrayList<>();
        for (Ledger.Txn t : txns(who, r.tag("FDT"), r.tag("TDT"), r.tag("ST"))) {
            if (!t.serviceType.equals("ASR")) continue;
            out.add(obj("TID", String.valueOf(t.no), "TD", t.at.format(Ledger.STAMP), "TT", data(t, "TT", t.service),
                    "BN", data(t, "BN", ""), "AMT", amt(t.amount), "ACNO", t.number, "REM", data(t, "REM", ""),
                    "ACD", data(t, "ACD", ""), "ACR", data(t, "ACR", ""), "DPER", percent(t), "DRS", amt(t.charge),
                    "TAMT", amt(t.cost()), "STT", t.statusText(), "STC", String.valueOf(t.status)));
        }
        return out.isEmpty() ? fail("Transaction Not Found") : ok(out);
    }

    private Map<String, Object> upiReport(Backend.Member m, BackendServer.Req r) {
        Map<String, Object> bad = range(r.tag("FDT"), r.tag("TDT"));
        if (bad != null) return bad;
        List<Object> out = new ArrayList<>();
        for (Ledger.Txn t : txns(m, r.tag("FDT"), r.tag("TDT"), r.tag("ST")))
            if (t.serviceType.equals("UPI") && (r.tag("TRNID").isEmpty() || data(t, "AC", "").equalsIgnoreCase(r.tag("TRNID"))))
                out.add(transfer(t));
        return out.isEmpty() ? fail("Transaction Not Found") : ok(out);
    }

    private Map<String, Object> ipbpReport(Backend.Member m, BackendServer.Req r) {
        Map<String, Object> bad = range(r.tag("FDT"), r.tag("TDT"));
        if (bad != null) return bad;
        List<Object> out = new ArrayList<>();
        for (Ledger.Txn t : txns(m, r.tag("FDT"), r.tag("TDT"), r.tag("ST")))
            if (t.serviceType.equals("IPBP" + r.tag("TYPE")) && (r.tag("SMN").isEmpty() || t.number.equals(r.tag("SMN"))))
                out.add(transfer(t));
        return out.isEmpty() ? fail("Transaction Not Found") : ok(out);
    }

    /** A money-transfer row (UPI and InstantPay reports): the status goes out as ST and STC. */
    private static Map<String, Object> transfer(Ledger.Txn t) {
        return obj("TID", String.valueOf(t.no), "TD", t.at.format(Ledger.STAMP), "CN", data(t, "CN", ""), "CM", t.number,
                "RN", data(t, "RN", ""), "RM", data(t, "RM", ""), "BN", data(t, "BN", ""), "AC", data(t, "AC", ""),
                "AMT", amt(t.amount), "UTR", data(t, "UTR", ""), "FEE", amt(t.charge), "CH", data(t, "CH", "UPI"),
                "ST", t.statusText(), "STC", t.statusText(), "REM", data(t, "REM", ""), "RNO", t.no);
    }

    // ---- ledger, earnings, commission, discount matrix ----------------------------------------

    private Map<String, Object> ledger(Backend.Member m, BackendServer.Req r) {
        Backend.Member who = r.tag("MEMBERCODE").isEmpty() ? m : inNetwork(m, r.tag("MEMBERCODE"));
        if (who == null) return fail("Member " + r.tag("MEMBERCODE") + " not found in your network");
        Map<String, Object> bad = range(r.tag("FDT"), r.tag("TDT"));
        if (bad != null) return bad;
        LocalDate f = Ledger.day(r.tag("FDT")), u = Ledger.day(r.tag("TDT"));
        int wallet = r.tag("WT").equals("2") ? Ledger.BANKING : Ledger.MAIN;
        List<Object> out = new ArrayList<>();
        for (Ledger.Entry e : b.ledger.entries)
            if (e.m == who && e.wallet == wallet && Ledger.within(e.at.toLocalDate(), f, u))
                out.add(obj("TRNDATE", e.at.format(Ledger.STAMP), "PARTICULARS", e.particulars, "CRAMT", amt(e.cr),
                        "DRAMT", amt(e.dr), "BALANCE", amt(e.balance)));
        return out.isEmpty() ? fail("No ledger entry found") : ok(out);
    }

    private Map<String, Object> earnings(Backend.Member m, BackendServer.Req r) {
        Map<String, Object> bad = range(r.tag("FD"), r.tag("TD"));
        if (bad != null) return bad;
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        BigDecimal amount = BigDecimal.ZERO, charge = BigDecimal.ZERO, discount = BigDecimal.ZERO;
        for (Ledger.Txn t : txns(m, r.tag("FD"), r.tag("TD"), "1")) {
            Map<String, Object> row = rows.computeIfAbsent(t.service, k -> obj("SID", t.serviceId, "SNAME", t.service,
                    "TTRN", 0, "CHG", BigDecimal.ZERO, "DISC", BigDecimal.ZERO, "TAMT", BigDecimal.ZERO));
            row.put("TTRN", (Integer) row.get("TTRN") + 1);
            row.put("CHG", ((BigDecimal) row.get("CHG")).add(t.charge));
            row.put("DISC", ((BigDecimal) row.get("DISC")).add(t.discount));
            row.put("TAMT", ((BigDecimal) row.get("TAMT")).add(t.amount));
            amount = amount.add(t.amount); charge = charge.add(t.charge); discount = discount.add(t.discount);
        }
        if (rows.isEmpty()) return fail("No earning found for the selected dates");
        for (Map<String, Object> row : rows.values())
            for (String k : new String[]{"CHG", "DISC", "TAMT"}) row.put(k, amt((BigDecimal) row.get(k)));
        return ok(new ArrayList<Object>(rows.values()), "TAMT", amt(amount), "TCHG", amt(charge), "TDISC", amt(discount));
    }

    /** Discount earned per service and day: a .NET DataSet table with one D<day of month> column per day. */
    private Map<String, Object> commission(Backend.Member m, BackendServer.Req r) {
        LocalDate f = Ledger.day(r.tag("FD")), u = Ledger.day(r.tag("TD"));
        if (f == null || u == null) return fail("Please select the from and to dates");
        Map<String, Object> bad = range(r.tag("FD"), r.tag("TD"));
        if (bad != null) return bad;
        if (ChronoUnit.DAYS.between(f, u) >= 15) return fail("My commission report covers at most 15 days");
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        for (Ledger.Txn t : txns(m, r.tag("FD"), r.tag("TD"), "1")) {
            Map<String, Object> row = rows.computeIfAbsent(t.service, k -> {
                Map<String, Object> o = obj("ParaName", k, "Total", BigDecimal.ZERO);
                for (LocalDate d = f; !d.isAfter(u); d = d.plusDays(1)) o.put("D" + d.getDayOfMonth(), BigDecimal.ZERO);
                return o;
            });
            String day = "D" + t.at.getDayOfMonth();
            row.put(day, ((BigDecimal) row.get(day)).add(t.discount));
            row.put("Total", ((BigDecimal) row.get("Total")).add(t.discount));
        }
        if (rows.isEmpty()) return fail("No commission found for the selected dates");
        for (Map<String, Object> row : rows.values()) row.replaceAll((k, v) -> v instanceof BigDecimal ? amt((BigDecimal) v) : v);
        return ok(obj("NewDataSet", obj("Table", new ArrayList<Object>(rows.values()))));
    }

    private Map<String, Object> discountMatrix(Backend.Member m, BackendServer.Req r) {
        String pattern = r.tag("PATID").equals("0") ? m.pattern : r.tag("PATID");
        String type = r.tag("TYPE").matches("[12]") ? r.tag("TYPE") : "0";
        if (!b.p("mb.patterns").matches("(.*,)?\\s*" + java.util.regex.Pattern.quote(pattern) + ":.*"))
            return fail("Invalid pattern " + r.tag("PATID"));
        List<Object> out = new ArrayList<>();
        for (String v : Backend.list(b.p("rp.dm." + pattern + "." + type), ";")) {
            String[] f = v.split("\\|", -1);
            out.add(obj("SN", f[0], "DP", f[1], "DT", f[2]));
        }
        return out.isEmpty() ? fail("No discount set for this pattern") : ok(out);
    }

    // ---- top-ups ------------------------------------------------------------------------------

    private Map<String, Object> topupList(Backend.Member m, BackendServer.Req r) {
        Backend.Member to = r.tag("MEMBERCODE").isEmpty() ? null : inNetwork(m, r.tag("MEMBERCODE"));
        if (!r.tag("MEMBERCODE").isEmpty() && to == null) return fail("Member " + r.tag("MEMBERCODE") + " not found in your network");
        Map<String, Object> bad = range(r.tag("FDT"), r.tag("TDT"));
        if (bad != null) return bad;
        List<Object> out = new ArrayList<>();
        for (Ledger.Topup t : topups(r.tag("FDT"), r.tag("TDT")))
            if (t.from == m && (to == null || t.to == to))
                out.add(obj("ORDERID", String.valueOf(t.no), "ORDERDATE", t.at.format(ORDER_TIME), "ORDERAMT", amt(t.amount),
                        "PAYMENTMODE", t.mode, "TOPUPDATE", t.at.format(ORDER_TIME), "TOPUPAMT", amt(t.amount),
                        "FIRMNAME", t.to.firm, "WTN", walletName(t.wallet), "REMARKS", t.remarks));
        return out.isEmpty() ? fail("No top-up found") : ok(out);
    }

    private Map<String, Object> topupReceiveList(Backend.Member m, BackendServer.Req r) {
        Map<String, Object> bad = range(r.tag("FDT"), r.tag("TDT"));
        if (bad != null) return bad;
        String st = r.tag("ST");
        List<Object> out = new ArrayList<>();
        for (Ledger.Topup t : topups(r.tag("FDT"), r.tag("TDT")))
            if (t.to == m && (st.isEmpty() || st.equals("-1") || st.equals(String.valueOf(t.status))))
                out.add(obj("ORDERDATE", t.at.format(ORDER_TIME), "ORDERAMT", amt(t.amount), "PAYMENTMODE", t.mode,
                        "TOPUPDATE", t.at.format(ORDER_TIME), "TOPUPAMT", amt(t.amount), "TOPUPBY", t.from.firm,
                        "WTN", walletName(t.wallet), "STATUS", topupStatus(t.status), "REMARKS", t.remarks));
        return out.isEmpty() ? fail("No top-up received") : ok(out);
    }

    /** The giver takes an accepted top-up back: the amount moves from the child's wallet to the giver's. */
    private Map<String, Object> topupReverse(Backend.Member m, BackendServer.Req r) {
        Ledger.Topup t = null;
        for (Ledger.Topup x : b.ledger.topups) if (x.from == m && String.valueOf(x.no).equals(r.tag("OI"))) t = x;
        if (t == null) return fail("Top-up order " + r.tag("OI") + " not found");
        if (t.status == 5) return fail("Top-up order " + t.no + " is already reversed");
        if (t.status != 1) return fail("Only an accepted top-up can be reversed");
        if (r.tag("REM").isEmpty()) return fail("Please enter remarks");
        if (!b.ledger.move(t.to, t.wallet, t.amount.negate(), "Top-up order " + t.no + " reversed by " + m.code))
            return fail(t.to.firm + " has less than Rs " + amt(t.amount) + " in the wallet");
        b.ledger.move(m, t.wallet, t.amount, "Reversal of top-up order " + t.no + " from " + t.to.code);
        t.to.os = t.to.os.subtract(t.credit);
        t.status = 5;
        t.remarks = r.tag("REM");
        return ok("Top-up of Rs " + amt(t.amount) + " reversed from " + t.to.firm, "BALANCE", amt(Ledger.balance(m, t.wallet)),
                "DISCOUNT", "0.00", "OS", amt(m.os));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** A refusal when a date is not d/M/yyyy or the range is backwards; null when the range is good. */
    private static Map<String, Object> range(String from, String to) {
        LocalDate f = Ledger.day(from), u = Ledger.day(to);
        if ((!from.trim().isEmpty() && f == null) || (!to.trim().isEmpty() && u == null)) return fail("Invalid date");
        return f != null && u != null && f.isAfter(u) ? fail("From date must not be after to date") : null;
    }

    /** The member's transactions in the range with the status code ("-1" or empty for all), newest first. */
    private List<Ledger.Txn> txns(Backend.Member m, String from, String to, String status) {
        List<Ledger.Txn> out = new ArrayList<>();
        for (Ledger.Txn t : b.ledger.txns(m, from, to))
            if (status.isEmpty() || status.equals("-1") || status.equals(String.valueOf(t.status))) out.add(t);
        out.sort(Comparator.comparing((Ledger.Txn t) -> t.at).reversed());
        return out;
    }

    private Ledger.Txn txn(Backend.Member m, String no) {
        for (Ledger.Txn t : b.ledger.txns) if (t.m == m && String.valueOf(t.no).equals(no)) return t;
        return null;
    }

    private List<Ledger.Topup> topups(String from, String to) {
        LocalDate f = Ledger.day(from), u = Ledger.day(to);
        List<Ledger.Topup> out = new ArrayList<>();
        for (Ledger.Topup t : b.ledger.topups) if (Ledger.within(t.at.toLocalDate(), f, u)) out.add(t);
        out.sort(Comparator.comparing((Ledger.Topup t) -> t.at).reversed());
        return out;
    }

    /** The member with that code below m (children and their children). */
    private Backend.Member inNetwork(Backend.Member m, String code) {
        for (Backend.Member c : b.children(m)) {
            if (c.code.equalsIgnoreCase(code)) return c;
            Backend.Member below = inNetwork(c, code);
            if (below != null) return below;
        }
        return null;
    }

    /** GetServiceList's services by id: SERVICEID|OPERATORID|SERVICENAME|SERVICETYPE|SMSCODE|UB|... */
    private Map<String, String[]> services() {
        Map<String, String[]> out = new HashMap<>();
        for (String[] f : b.rows("service")) out.put(f[0].trim(), f);
        return out;
    }

    private static String data(Ledger.Txn t, String key, String otherwise) { return t.data.getOrDefault(key, otherwise); }

    private static String percent(Ledger.Txn t) {
        return t.amount.signum() == 0 ? "0.00" : amt(t.discount.multiply(BigDecimal.valueOf(100)).divide(t.amount, 2, RoundingMode.HALF_UP));
    }

    private static String walletName(int wallet) { return wallet == Ledger.BANKING ? "AEPS Wallet" : "Regular Wallet"; }

    private static String topupStatus(int status) {
        return status == 1 ? "Accepted" : status == 9 ? "Rejected" : status == 5 ? "Reversed" : "Pending";
    }
}
