// Stand-in for the app's business backend (see Backend.java): the recharge and bill-payment area.
// Prepaid, DTH and postpaid recharges with their plans, R-offers and operator checks; BBPS billers
// (fields, bill fetch, amount options, payment); DTH new connections; credit-card bill payments
// (their transaction report is Reports.java's). Everything is computed from the seed data of
// members.properties (keys rc.*) and the dues, DTH balances and pending requests kept here; every
// payment goes through the Ledger.
package backend;

import static backend.Backend.amt;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.*;

final class Recharge implements Backend.Area {
    /** A credit-card payment waiting for the customer's OTP. */
    static final class CardRequest {
        Backend.Member m; String card, holder, mobile, network, remarks, otp; BigDecimal amount, charge;
    }

    private final Backend b;
    /** What is still due, by "sid.consumer" (BBPS bills) or "po.mobile" (postpaid bills). */
    private final Map<String, BigDecimal> due = new HashMap<>();
    /** DTH subscribers' balances, by subscriber id. */
    private final Map<String, BigDecimal> dthBalance = new HashMap<>();
    /** The bill ("sid.consumer") each amount-option request id was made for, and the amounts chosen for a bill. */
    private final Map<String, String> optionRequests = new HashMap<>();
    private final Map<String, BigDecimal> chosen = new HashMap<>();
    private final Map<String, CardRequest> cardRequests = new HashMap<>();
    private final Random random = new Random();
    private int nextRequest = 1;

    Recharge(Backend b) { this.b = b; }

    @Override
    public Map<String, Object> call(String name, Backend.Member m, BackendServer.Req r) {
        switch (name) {
            case "mobilerecharge": return recharge(m, r, "1", r.tag("CMOBNO"));
            case "dthrecharge": return recharge(m, r, "2", r.tag("CID"));
            case "postpaidbillpay": return recharge(m, r, "3", r.tag("CMOBNO"));
            case "mobileoperatorcheck": return operatorCheck(r.tag("MOBNO"));
            case "dthoperatorcheck": return dthOperatorCheck(r.tag("MOBNO"));
            case "getprepaidroffer_dynamic": return rOffers(r.tag("SERID"), r.tag("MOBILE"));
            case "getmplancirclelist": return circles();
            case "getsimpleplan": return plans(r.tag("SERID"), r.tag("CIRCLE"), r.tag("CUID"));
            case "getdthinfo_dynamic": return dthInfo(r.tag("SERID"), r.tag("MOBILE"));
            case "getpostpaidbillinfo": return postpaidBill(r.tag("SERID"), r.tag("MOBILE"));
            case "ub_getfieldlist": return fieldList(r.tag("SID"));
            case "ub_getmasterlist": return masterList(r.tag("FID"));
            case "ub_verifybill": return verifyBill(r.tag("SID"), r.tag("DATA"));
            case "savebaoptionamount": return saveOptions(r.tag("REQID"), r.tag("AMTLST"));
            case "ub_billpayment": return payBill(m, r.tag("SID"), r.tag("DATA"));
            case "da_getbcllist": return dthService(r.tag("SID")) == null ? fail("Please select a DTH operator")
                    : ok(obj("BTL", rows(b.p("rc.da.box"), "BTID", "BTNM"), "CTL", rows(b.p("rc.da.conn"), "CTID", "CTNM"),
                             "LGL", rows(b.p("rc.da.lang"), "LID", "LNM")));
            case "da_getofferlist": return offers(r.tag("SID"), r.tag("BTID"), r.tag("CTID"));
            case "da_transactionrequest": return activation(m, r);
            case "pscc_getcharge":
                return r.tag("PYENM").isEmpty() ? fail("Please enter the payee name") : charge(r.tag("AMT"), "rc.cc.pscharge");
            case "pscc_transaction": return cardRequest(m, r);
            case "pscc_transactionupdate": return cardConfirm(m, r);
            case "ipcc_gettransactioncharge": return charge(r.tag("AMT"), "rc.cc.ipcharge");
            case "ipcc_transactionrequest": return cardPayment(m, r);
            default: return null;
        }
    }

    // ---- recharges ----------------------------------------------------------------------------

    /** Prepaid (type 1), DTH (2) and postpaid (3): the operator by its SMS code, the number, the amount. */
    private Map<String, Object> recharge(Backend.Member m, BackendServer.Req r, String type, String number) {
        String[] s = null;
        for (String[] x : services()) if (x[4].equals(r.tag("OPCODE")) && x[3].equals(type)) s = x;
        if (s == null) return fail("Invalid operator code " + r.tag("OPCODE"));
        BigDecimal amount = Ledger.amount(r.tag("AMT"));
        if (amount == null || amount.stripTrailingZeros().scale() > 0) return fail("Invalid amount " + r.tag("AMT"));
        String[] dth = type.equals("2") ? dth(number) : null;
        if (type.equals("3")) {
            BigDecimal owed = postpaidDue(s[0], number);
            if (owed == null) return fail("No " + s[2] + " bill found for " + number);
            if (amount.compareTo(owed) > 0) return fail("Amount " + amt(amount) + " is more than the bill due of " + amt(owed));
        } else if (amount.compareTo(new BigDecimal(b.p("rc.min"))) < 0 || amount.compareTo(new BigDecimal(b.p("rc.max"))) > 0) {
            return fail("Recharge amount must be from " + b.p("rc.min") + " to " + b.p("rc.max"));
        } else if (type.equals("1") && !number.matches("[6-9]\\d{9}")) {
            return fail("Invalid mobile number " + number);
        } else if (type.equals("2") && dth == null) {
            return fail("Subscriber id " + number + " not found");
        } else if (type.equals("2") && !dth[0].equals(s[0])) {
            return fail("Subscriber id " + number + " is a " + service(dth[0])[2] + " customer");
        }
        Ledger.Txn t = txn(s, number, amount);
        if (b.ledger.pay(m, Ledger.MAIN, t) == null) return insufficient(m, t);
        if (type.equals("2")) dthBalance.put(number, dthBalance(number).add(amount));
        if (type.equals("3")) due.put("po." + number, postpaidDue(s[0], number).subtract(amount));
        return ok(s[2] + " " + (type.equals("3") ? "bill payment" : "recharge") + " of " + amt(amount) + " for " + number
                + " successful. TxnId " + t.no + ", operator ref " + t.oprId, "BALANCE", amt(m.bal), "DISCOUNT", amt(t.discount));
    }

    private Map<String, Object> operatorCheck(String mobile) {
        if (!mobile.matches("[6-9]\\d{9}")) return fail("Invalid mobile number " + mobile);
        String[] s = operatorOf(mobile);
        return s == null ? fail("Operator not found for " + mobile) : ok(obj("OPER", s[2]));
    }

    private Map<String, Object> dthOperatorCheck(String id) {
        String[] d = dth(id);
        return d == null ? fail("Operator not found for subscriber id " + id) : ok(obj("OPER", service(d[0])[2]));
    }

    private Map<String, Object> rOffers(String sid, String mobile) {
        String[] s = service(sid);
        if (s == null || !s[3].equals("1")) return fail("Invalid prepaid operator " + sid);
        if (!mobile.matches("[6-9]\\d{9}")) return fail("Invalid mobile number " + mobile);
        String[] on = operatorOf(mobile);
        if (on != null && !on[0].equals(sid)) return fail(mobile + " is on " + on[2] + ", not " + s[2]);
        List<Object> out = new ArrayList<>();
        for (String o : Backend.list(b.p("rc.roffer." + sid), ";")) out.add(obj("RS", o.split("\\|")[0], "DESC", o.split("\\|")[1]));
        return out.isEmpty() ? fail("No offer for " + mobile) : ok(out);
    }

    /** The operator's plans for a circle (named, or the number's), as a base64 HTML table. */
    private Map<String, Object> plans(String sid, String circle, String mobile) {
        String[] s = service(sid);
        if (s == null || !s[3].equals("1")) return fail("Invalid prepaid operator " + sid);
        if (circle.isEmpty()) circle = series(mobile) == null ? "" : series(mobile)[2];
        if (!Backend.list(b.p("rc.circles"), ",").contains(circle)) return fail("Unknown circle " + circle);
        StringBuilder html = new StringBuilder("<h3>" + s[2] + " plans, " + circle + "</h3><table><tr><th>Amount</th><th>Benefits</th></tr>");
        int n = 0;
        for (String p : Backend.list(b.p("rc.plan." + sid), ";")) {
            String[] f = p.split("\\|", -1);
            if (f[2].isEmpty() || f[2].equals(circle)) html.append("<tr><td>").append(f[0]).append("</td><td>").append(f[1]).append("</td></tr>");
            n += f[2].isEmpty() || f[2].equals(circle) ? 1 : 0;
        }
        if (n == 0) return fail("No plan of " + s[2] + " in " + circle);
        return ok(Base64.getEncoder().encodeToString(html.append("</table>").toString().getBytes(StandardCharsets.UTF_8)));
    }

    private Map<String, Object> dthInfo(String sid, String id) {
        String[] d = dth(id);
        if (d == null) return fail("Subscriber id " + id + " not found");
        if (!d[0].equals(sid)) return fail("Subscriber id " + id + " is a " + service(d[0])[2] + " customer");
        BigDecimal monthly = new BigDecimal(d[3]), bal = dthBalance(id);
        long days = bal.multiply(BigDecimal.valueOf(30)).divide(monthly, 0, RoundingMode.DOWN).longValue();
        return ok(obj("AMT", monthly.stripTrailingZeros().toPlainString(), "F1", "Customer: " + d[1], "F2", "Pack: " + d[2],
                "F3", "Monthly: " + amt(monthly), "F4", "Balance: " + amt(bal),
                "F5", "Next recharge: " + LocalDate.now().plusDays(days).format(Ledger.DAY), "F6", "Status: " + (days > 0 ? "Active" : "Inactive")));
    }

    private Map<String, Object> postpaidBill(String sid, String mobile) {
        BigDecimal owed = postpaidDue(sid, mobile);
        if (owed == null) return fail("No bill found for " + mobile);
        if (owed.signum() == 0) return fail("No bill due for " + mobile + ": the bill is paid");
        String[] f = b.p("rc.bill." + mobile).split("\\|");
        return ok(obj("CNM", f[1], "BILLDATE", "Bill date: " + f[2], "DUEDATE", "Due date: " + f[3], "AMT", amt(owed)));
    }

    // ---- BBPS bills ---------------------------------------------------------------------------

    private Map<String, Object> fieldList(String sid) {
        List<String[]> fields = fields(sid);
        if (fields == null) return fail("Service " + sid + " takes no bill payment");
        List<Object> out = new ArrayList<>();
        for (String[] f : fields)
            out.add(obj("FLDID", f[0], "FLDNAME", f[1], "FLDTYPE", f[2], "MAXLEN", f[3], "ISPF", f[4], "ISAF", f[5], "ISMND", f[6]));
        return ok(out, "ISVBE", Integer.parseInt(biller(sid)[0]));
    }

    private Map<String, Object> masterList(String fid) {
        List<Object> out = rows(b.p("rc.master." + fid), "VF", "DF");
        return out.isEmpty() ? fail("No choice for field " + fid) : ok(out);
    }

    private Map<String, Object> verifyBill(String sid, String data) {
        List<String[]> fields = fields(sid);
        if (fields == null) return fail("Service " + sid + " takes no bill payment");
        Map<String, String> values = values(data);
        String wrong = check(fields, values, false);
        if (wrong != null) return fail(wrong);
        String consumer = primary(fields, values), key = sid + "." + consumer;
        BigDecimal owed = billDue(sid, consumer);
        if (owed == null) return fail("No bill found for " + consumer);
        if (owed.signum() == 0) return fail("No bill due for " + consumer + ": the bill is paid");
        String[] f = b.p("rc.ubbill." + key).split("\\|", -1);
        Map<String, Object> bill = obj("BILLRESP", obj("Biller-Name", service(sid)[2], "Customer-Name", f[0], "BAMT", amt(owed),
                "Bill-Number", f[1], "Bill-Date", f[2], "DueDate", f[3], "Bill-Period", f[4]));
        if (f.length > 6 && !f[6].isEmpty() && owed.compareTo(new BigDecimal(f[5])) == 0) {
            String reqId = "BA" + nextRequest++;
            optionRequests.put(reqId, key);
            bill.put("AMTOPT", rows(f[6], "AMTNM", "AMTVAL"));
            bill.put("REQID", reqId);
        }
        return ok(bill);
    }

    /** Keeps the sum of the amount options ticked for a fetched bill; the next payment of that bill pays it. */
    private Map<String, Object> saveOptions(String reqId, String amounts) {
        String key = optionRequests.get(reqId);
        if (key == null) return fail("Unknown bill request " + reqId);
        List<String> options = new ArrayList<>();
        for (String o : Backend.list(b.p("rc.ubbill." + key).split("\\|", -1)[6], ",")) options.add(o.split(":")[1].trim());
        BigDecimal sum = BigDecimal.ZERO;
        for (String a : Backend.list(amounts, ",")) {
            if (!options.contains(a)) return fail("Amount " + a + " is not an option of this bill");
            sum = sum.add(new BigDecimal(a));
        }
        if (sum.signum() == 0) return fail("Please select an amount");
        chosen.put(key, sum);
        return ok("Amount " + amt(sum) + " selected");
    }

    private Map<String, Object> payBill(Backend.Member m, String sid, String data) {
        List<String[]> fields = fields(sid);
        if (fields == null) return fail("Service " + sid + " takes no bill payment");
        Map<String, String> values = values(data);
        String consumer = primary(fields, values), key = sid + "." + consumer;
        BigDecimal amount = chosen.remove(key);
        String wrong = check(fields, values, amount == null);
        if (wrong != null) return fail(wrong);
        for (String[] f : fields) if (amount == null && f[5].equals("1")) amount = Ledger.amount(values.getOrDefault(f[0], ""));
        if (amount == null) return fail("Invalid amount");
        BigDecimal owed = billDue(sid, consumer);
        if (!biller(sid)[0].equals("0")) {
            if (owed == null) return fail("No bill found for " + consumer);
            if (owed.signum() == 0) return fail("No bill due for " + consumer + ": the bill is paid");
            if (amount.compareTo(owed) > 0) return fail("Amount " + amt(amount) + " is more than the bill due of " + amt(owed));
        }
        String[] s = service(sid);
        Ledger.Txn t = txn(s, consumer, amount);
        if (owed != null) t.data.put("CSNM", b.p("rc.ubbill." + key).split("\\|")[0]);
        if (b.ledger.pay(m, Ledger.MAIN, t) == null) return insufficient(m, t);
        if (owed != null) due.put(key, owed.subtract(amount));
        return ok("Bill payment of " + amt(amount) + " to " + s[2] + " for " + consumer + " successful. TxnId " + t.no,
                "BALANCE", amt(m.bal));
    }

    /** The first refusal the fields' values earn (a mandatory one empty, a choice not among the options), or null. */
    private String check(List<String[]> fields, Map<String, String> values, boolean amountToo) {
        for (String[] f : fields) {
            String v = values.getOrDefault(f[0], "");
            boolean amount = f[5].equals("1");
            if ((f[6].equals("1") || f[4].equals("1")) && v.isEmpty() && (amountToo || !amount))
                return (f[2].equals("master") ? "Please select " : "Enter ") + f[1];
            if (f[2].equals("master") && !v.isEmpty() && name(b.p("rc.master." + f[0]), v).isEmpty()) return "Please select " + f[1];
        }
        return null;
    }

    // ---- DTH new connection -------------------------------------------------------------------

    private Map<String, Object> offers(String sid, String box, String conn) {
        List<Object> out = new ArrayList<>();
        for (String[] o : daOffers()) if (o[1].equals(sid) && o[2].equals(box) && o[3].equals(conn))
            out.add(obj("OID", o[0], "ONM", o[4], "AMT", o[5], "RTD", o[6]));
        return out.isEmpty() ? fail("No offer for this box and connection type") : ok(out);
    }

    private Map<String, Object> activation(Backend.Member m, BackendServer.Req r) {
        String[] s = dthService(r.tag("SID")), offer = null;
        for (String[] o : daOffers())
            if (o[0].equals(r.tag("OID")) && o[1].equals(r.tag("SID")) && o[2].equals(r.tag("BTID")) && o[3].equals(r.tag("CTID"))) offer = o;
        int tc = r.tag("TC").matches("[1-5]") ? Integer.parseInt(r.tag("TC")) : 0;
        if (s == null) return fail("Please select a DTH operator");
        if (offer == null) return fail("Please select a box type, connection type and offer");
        if (name(b.p("rc.da.lang"), r.tag("LID")).isEmpty()) return fail("Please select a language");
        if (tc == 0) return fail("Connections must be from 1 to 5");
        if (r.tag("FN").isEmpty() || r.tag("LN").isEmpty() || r.tag("ADR").isEmpty() || r.tag("CITY").isEmpty())
            return fail("Name, address and city are required");
        if (!r.tag("CM").matches("[6-9]\\d{9}")) return fail("Invalid mobile number " + r.tag("CM"));
        if (!r.tag("PC").matches("\\d{6}")) return fail("Invalid pincode " + r.tag("PC"));
        if (name(b.p("states"), r.tag("STID")).isEmpty()) return fail("Please select a state");
        Ledger.Txn t = txn(s, r.tag("CM"), new BigDecimal(offer[5]).multiply(BigDecimal.valueOf(tc)));
        t.service = s[2] + " new connection";
        t.discount = new BigDecimal(offer[6]).multiply(BigDecimal.valueOf(tc));
        t.data.put("OFFER", offer[4]);
        t.data.put("CUSTOMER", r.tag("FN") + " " + r.tag("LN"));
        if (b.ledger.pay(m, Ledger.MAIN, t) == null) return insufficient(m, t);
        return ok(tc + " new " + s[2] + " connection(s) booked for " + r.tag("FN") + " " + r.tag("LN") + ", offer " + offer[4]
                + ". TxnId " + t.no + "; the installer will call " + r.tag("CM"), "BALANCE", amt(m.bal));
    }

    // ---- credit-card bills --------------------------------------------------------------------

    private Map<String, Object> charge(String amountText, String rateKey) {
        BigDecimal amount = Ledger.amount(amountText);
        if (amount == null) return fail("Invalid amount " + amountText);
        BigDecimal charge = charge(amount, rateKey);
        return ok("Amount " + amt(amount) + " + charge " + amt(charge) + " = " + amt(amount.add(charge)) + " will be debited");
    }

    private BigDecimal charge(BigDecimal amount, String rateKey) {
        return amount.multiply(new BigDecimal(b.p(rateKey))).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP)
                .max(new BigDecimal(b.p("rc.cc.mincharge")));
    }

    /** The first refusal a card payment's details earn, or null. */
    private static String cardCheck(String card, String holder, String mobile, BigDecimal amount) {
        if (!card.matches("\\d{15,16}")) return "Invalid card number " + card;
        if (holder.trim().length() < 3) return "Please enter the card holder's name";
        if (!mobile.matches("[6-9]\\d{9}")) return "Invalid mobile number " + mobile;
        return amount == null ? "Invalid amount" : null;
    }

    private Map<String, Object> cardRequest(Backend.Member m, BackendServer.Req r) {
        CardRequest c = new CardRequest();
        c.m = m; c.card = r.tag("CCN"); c.holder = r.tag("CHN"); c.mobile = r.tag("CUMOB"); c.network = r.tag("PN");
        c.remarks = r.tag("REMARKS"); c.amount = Ledger.amount(r.tag("AMT"));
        String wrong = cardCheck(c.card, c.holder, c.mobile, c.amount);
        if (wrong != null) return fail(wrong);
        c.charge = charge(c.amount, "rc.cc.pscharge");
        if (m.bal.compareTo(c.amount.add(c.charge)) < 0)
            return fail("Insufficient balance: " + amt(c.amount.add(c.charge)) + " needed, " + amt(m.bal) + " available");
        c.otp = b.p("rc.ccotp." + m.code).isEmpty() ? String.format("%06d", random.nextInt(1000000)) : b.p("rc.ccotp." + m.code);
        String reqId = "PSCC" + nextRequest++;
        cardRequests.put(reqId, c);
        System.err.println("[backend] credit card payment OTP for " + c.mobile + ": " + c.otp);
        return ok("OTP sent to " + c.mobile, "REQID", reqId);
    }

    private Map<String, Object> cardConfirm(Backend.Member m, BackendServer.Req r) {
        CardRequest c = cardRequests.get(r.tag("REQID"));
        if (c == null || c.m != m) return fail("Unknown request " + r.tag("REQID"));
        if (!c.otp.equals(r.tag("OTP"))) return fail("Invalid OTP");
        if (!c.card.equals(r.tag("CCN")) || !c.amount.equals(Ledger.amount(r.tag("AMT")))) return fail("Card or amount differs from the request");
        cardRequests.remove(r.tag("REQID"));
        return cardPay(m, c, "NEFT", r.tag("REQID"));
    }

    private Map<String, Object> cardPayment(Backend.Member m, BackendServer.Req r) {
        CardRequest c = new CardRequest();
        c.card = r.tag("CNO"); c.holder = r.tag("CHNM"); c.mobile = r.tag("CMOBNO"); c.network = ""; c.remarks = r.tag("REMARKS");
        c.amount = Ledger.amount(r.tag("AMT"));
        String wrong = cardCheck(c.card, c.holder, c.mobile, c.amount);
        if (wrong != null) return fail(wrong);
        c.charge = charge(c.amount, "rc.cc.ipcharge");
        return cardPay(m, c, "IMPS", "");
    }

    /**
     * Records the payment under the keys of the report that lists it: a NEFT one in the card report
     * and its refund list (97), pending until the bank settles it; an IMPS one in the IP credit
     * report (IPBP4). The payment's reference number serves as its RRN and UTR.
     */
    private Map<String, Object> cardPay(Backend.Member m, CardRequest c, String mode, String refId) {
        Ledger.Txn t = new Ledger.Txn();
        boolean neft = mode.equals("NEFT");
        t.service = "Credit card bill (" + mode + ")"; t.serviceId = mode; t.serviceType = neft ? "97" : "IPBP4";
        t.number = c.mobile; t.amount = c.amount; t.charge = c.charge; t.status = neft ? 4 : 1;
        if (b.ledger.pay(m, Ledger.MAIN, t) == null) return insufficient(m, t);
        String card = "XXXX XXXX XXXX " + c.card.substring(c.card.length() - 4), ref = String.valueOf(631600000000L + t.no);
        t.data.putAll(neft ? Map.of("RRN", ref, "TRNREFID", refId, "UDF1", c.holder, "UDF2", card, "UDF3", c.network, "UDF4", ref)
                : Map.of("UTR", ref, "CN", c.holder, "RN", c.holder, "RM", c.mobile, "AC", card, "CH", mode));
        t.data.put("REM", c.remarks);
        return ok(amt(c.amount) + " paid to card ending " + c.card.substring(c.card.length() - 4) + " by " + mode + ", charge "
                + amt(c.charge) + ". TxnId " + t.no, "BALANCE", amt(m.bal));
    }

    // ---- seed data and state ------------------------------------------------------------------

    /** The rows of GetServiceList: SERVICEID, OPERATORID, SERVICENAME, SERVICETYPE, SMSCODE, UB, ... */
    private List<String[]> services() {
        return b.rows("service");
    }

    private String[] service(String sid) {
        for (String[] s : services()) if (s[0].equals(sid)) return s;
        return null;
    }

    private String[] dthService(String sid) {
        String[] s = service(sid);
        return s != null && s[3].equals("2") ? s : null;
    }

    /** The number series (first digits : SERVICEID : circle) a mobile number belongs to, or null. */
    private String[] series(String mobile) {
        for (String e : Backend.list(b.p("rc.series"), ",")) if (mobile.startsWith(e.split(":")[0])) return e.split(":");
        return null;
    }

    /** The prepaid operator a number is on now: the one it was ported to, else its series'. */
    private String[] operatorOf(String mobile) {
        String ported = name(b.p("rc.ported"), mobile);
        return !ported.isEmpty() ? service(ported) : series(mobile) == null ? null : service(series(mobile)[1]);
    }

    /** A DTH subscriber: SERVICEID, name, pack, monthly price, opening balance; or null. */
    private String[] dth(String id) {
        return b.p("rc.dth." + id).isEmpty() ? null : b.p("rc.dth." + id).split("\\|");
    }

    private BigDecimal dthBalance(String id) {
        return dthBalance.computeIfAbsent(id, k -> new BigDecimal(dth(k)[4]));
    }

    /** What is due on a postpaid number's bill of that operator, or null when it has none. */
    private BigDecimal postpaidDue(String sid, String mobile) {
        String[] f = b.p("rc.bill." + mobile).split("\\|");
        return f[0].equals(sid) ? due.computeIfAbsent("po." + mobile, k -> new BigDecimal(f[4])) : null;
    }

    /** What is due on a BBPS bill, or null when the consumer has none. */
    private BigDecimal billDue(String sid, String consumer) {
        String bill = b.p("rc.ubbill." + sid + "." + consumer);
        return bill.isEmpty() ? null : due.computeIfAbsent(sid + "." + consumer, k -> new BigDecimal(bill.split("\\|", -1)[5]));
    }

    /** A biller's ISVBE and field ids. */
    private String[] biller(String sid) {
        return (b.p("rc.biller." + sid).isEmpty() ? b.p("rc.biller.default") : b.p("rc.biller." + sid)).split("\\|");
    }

    /** A biller's fields (FLDID, name, type, max length, ISPF, ISAF, ISMND); null when the service is no biller. */
    private List<String[]> fields(String sid) {
        String[] s = service(sid);
        if (s == null || !s[5].equals("1")) return null;
        List<String[]> out = new ArrayList<>();
        for (String id : Backend.list(biller(sid)[1], ",")) out.add((id + "|" + b.p("rc.field." + id)).split("\\|"));
        return out;
    }

    /** The field values of a DATA text: "id|value" or "id|value|name" joined by "$". */
    private static Map<String, String> values(String data) {
        Map<String, String> out = new HashMap<>();
        for (String e : data.split("\\$")) {
            String[] f = e.split("\\|", -1);
            if (f.length > 1) out.put(f[0].trim(), f[1].trim());
        }
        return out;
    }

    private static String primary(List<String[]> fields, Map<String, String> values) {
        for (String[] f : fields) if (f[4].equals("1")) return values.getOrDefault(f[0], "");
        return "";
    }

    /** DTH connection offers: OID, SERVICEID, box type, connection type, name, amount, retailer discount. */
    private List<String[]> daOffers() {
        List<String[]> out = new ArrayList<>();
        for (String v : b.numbered("rc.daoffer")) out.add(v.split("\\|"));
        return out;
    }

    /** "id:name,..." (or "name:amount,...") as a list of {idKey: id, nameKey: name}. */
    private static List<Object> rows(String list, String idKey, String nameKey) {
        List<Object> out = new ArrayList<>();
        for (String e : Backend.list(list, ",")) out.add(obj(idKey, e.split(":", 2)[0].trim(), nameKey, e.split(":", 2)[1].trim()));
        return out;
    }

    private Map<String, Object> circles() {
        List<Object> out = new ArrayList<>();
        for (String c : Backend.list(b.p("rc.circles"), ",")) out.add(obj("CIRNM", c));
        return out.isEmpty() ? fail("No circle found") : ok(out);
    }

    /** The name an "id:name,..." list gives an id, or "". */
    private static String name(String list, String id) {
        for (String e : Backend.list(list, ",")) if (e.split(":", 2)[0].trim().equals(id)) return e.split(":", 2)[1].trim();
        return "";
    }

    /** A service transaction: the operator or biller, the customer's number, the amount and the member's discount. */
    private Ledger.Txn txn(String[] s, String number, BigDecimal amount) {
        Ledger.Txn t = new Ledger.Txn();
        t.service = s[2]; t.serviceId = s[0]; t.serviceType = s[3]; t.number = number; t.amount = amount;
        String pct = name(b.p("rc.discount"), s[0]);
        t.discount = pct.isEmpty() ? BigDecimal.ZERO
                : amount.multiply(new BigDecimal(pct)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        t.oprId = "OP" + (100000 + random.nextInt(900000));
        t.data.put("OPRI", s[1]);
        return t;
    }

    private static Map<String, Object> insufficient(Backend.Member m, Ledger.Txn t) {
        return fail("Insufficient balance: " + amt(t.cost()) + " needed, " + amt(m.bal) + " available");
    }
}
