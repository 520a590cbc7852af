// Stand-in for the app's business backend (see Backend.java): wallet top-up and UPI payments.
// Online top-up through the payment gateway: the charge table, the order (with the payment hash
// of its fields, salted as the app salts them), the gateway's report of the payment to the order's
// return page (the wallet is credited, less the gateway charge, only when the report is "success"
// and carries the order's hash) and the app's failure reports. A UPI add-money order whose payment
// page the app opens; the member's UPI collection QR. UPI payouts from the main wallet to a UPI id
// known in members.properties, with verification and a charge, recorded as Ledger transactions
// whose data holds the transaction reports' fields (CN, CM, RN, RM, BN, AC, UTR, CH, REM, RNO).
package backend;

import static backend.Backend.amt;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.*;
import javax.imageio.ImageIO;

final class Topup implements Backend.Area {
    /** A payment-gateway top-up: pending (4) until the gateway reports it, then success (1) or failed (2). */
    static final class Order {
        String id, amountText, hash, message = ""; Backend.Member m; BigDecimal amount; int status = 4;
    }

    private final Backend b;
    private final Map<String, Order> orders = new HashMap<>();
    private int nextOrder = 1001, nextUpiOrder = 501;

    Topup(Backend b) { this.b = b; }

    @Override
    public Map<String, Object> open(String name, BackendServer.Req r) {
        return name.matches("pg(success|failure|cancel)\\.aspx") ? gatewayReport(name.equals("pgsuccess.aspx"), r) : null;
    }

    @Override
    public Map<String, Object> call(String name, Backend.Member m, BackendServer.Req r) {
        switch (name) {
            case "pgpaymentprocess": return r.tag("TYPE").equals("1") ? charges() : order(m, r);
            case "pgtransactionfail": return transactionFail(m, r);
            case "upipg_transaction": return upiOrder(m, r);
            case "getccaqrcode": return qrCode(m, "&");
            case "getpyuqrcode": return qrCode(m, "$$");
            case "ipbpupi_verifychg": return ok(amt(money("topup.upi.verifycharge")));
            case "ipbp_verifyupi": return verify(m, r, true);
            case "peapo_upiverify": return verify(m, r, false);
            case "ipbpupi_gettrancharge": return tranCharge(r);
            case "ipbpupi_tranrequest": return pay(m, r, "IPBP1", r.tag("CM"), "", r.tag("RNM"));
            case "peapo_upitransaction": return pay(m, r, "UPI", r.tag("CUMOB"), r.tag("CUNM"), r.tag("BNM"));
            default: return null;
        }
    }

    // ---- payment gateway ----------------------------------------------------------------------

    /** The charge rows: mode|mode name|min|max|Flat or Percent|charge. */
    private List<String[]> chargeRows() {
        return b.rows("topup.pg.charge");
    }

    private Map<String, Object> charges() {
        List<Object> out = new ArrayList<>();
        for (String[] f : chargeRows())
            out.add(obj("TYPE", f[0], "SUBT", f[1], "MINAMT", f[2], "MAXAMT", f[3], "CHGTYPE", f[4], "CHGAMT", f[5]));
        return ok(obj("CHGDET", out));
    }

    private BigDecimal charge(String mode, BigDecimal amount) {
        for (String[] f : chargeRows())
            if (f[0].equalsIgnoreCase(mode) && amount.compareTo(new BigDecimal(f[2])) >= 0 && amount.compareTo(new BigDecimal(f[3])) <= 0)
                return f[4].equals("Percent") ? amount.multiply(new BigDecimal(f[5])).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP)
                        : new BigDecimal(f[5]);
        return BigDecimal.ZERO;
    }

    private Map<String, Object> order(Backend.Member m, BackendServer.Req r) {
        BigDecimal amount = Ledger.amount(r.tag("AMT"));
        if (amount == null) return fail("Invalid amount " + r.tag("AMT"));
        BigDecimal max = BigDecimal.ZERO;
        for (String[] f : chargeRows()) max = max.max(new BigDecimal(f[3]));
        if (amount.compareTo(max) > 0) return fail("The most you can add online at once is Rs. " + max.toPlainString());
        Order o = new Order();
        o.id = "PG" + (nextOrder++); o.m = m; o.amount = amount; o.amountText = r.tag("AMT");
        String key = b.p("topup.pg.key"), pinfo = "Wallet Topup";
        o.hash = sha512(String.join("|", key, o.id, o.amountText, pinfo, m.firm, m.email, m.id, m.code, "udf3", "udf4", "udf5")
                + "||||||" + b.p("topup.pg.salt"));
        orders.put(o.id, o);
        String pages = b.p("topup.pg.return");
        return ok("Order created", "PGTRNID", o.id, "PINFO", pinfo, "MID", b.p("topup.pg.mid"), "MKEY", key,
                "MSALT", b.p("topup.pg.salt"), "HASH", o.hash, "SURL", pages + "PGSuccess.aspx",
                "FURL", pages + "PGFailure.aspx", "CURL", pages + "PGCancel.aspx");
    }

    /** The gateway's report of a payment (TXNID, STATUS, MODE, MIHPAYID and the payment HASH) posted to the order's return page. */
    private Map<String, Object> gatewayReport(boolean successPage, BackendServer.Req r) {
        Order o = orders.get(r.tag("TXNID"));
        if (o == null) return fail("Unknown transaction " + r.tag("TXNID"));
        if (!o.hash.equals(r.tag("HASH"))) return fail("Hash mismatch for " + o.id + ": the payment is not credited");
        if (o.status != 4) return fail("Transaction " + o.id + " is already " + Ledger.STATUS[o.status].toLowerCase());
        if (!successPage || !r.tag("STATUS").equals("success")) {
            o.status = 2; o.message = r.tag("STATUS");
            return ok("Transaction " + o.id + " failed at the gateway");
        }
        BigDecimal charge = charge(r.tag("MODE"), o.amount), credit = o.amount.subtract(charge);
        b.ledger.move(o.m, Ledger.MAIN, credit, "Online top-up " + o.id + " (" + r.tag("MODE") + " " + r.tag("MIHPAYID") + ")");
        o.status = 1;
        return ok("Wallet credited with Rs. " + amt(credit) + " (Rs. " + amt(o.amount) + " less gateway charge Rs. " + amt(charge) + ")");
    }

    private Map<String, Object> transactionFail(Backend.Member m, BackendServer.Req r) {
        Order o = orders.get(r.tag("PGTRNID"));
        if (o == null || o.m != m) return fail("Unknown transaction " + r.tag("PGTRNID"));
        if (o.status == 1) return ok("Transaction " + o.id + " is successful: Rs. " + amt(o.amount) + " was added to your wallet");
        if (o.status == 2) return fail("Transaction " + o.id + " is already marked failed");
        o.status = 2; o.message = r.tag("STATUSMSG");
        return ok("Top-up " + o.id + " of Rs. " + amt(o.amount) + " failed: " + o.message + ". Your wallet is not credited.");
    }

    // ---- UPI add money --------------------------------------------------------------------------

    private Map<String, Object> upiOrder(Backend.Member m, BackendServer.Req r) {
        BigDecimal amount = Ledger.amount(r.tag("AMT"));
        if (amount == null) return fail("Invalid amount " + r.tag("AMT"));
        String wt = r.tag("WT");
        if (!wt.equals("1") && !(wt.equals("2") && m.wt == 2)) return fail("Wallet " + wt + " is not available for your account");
        String id = "UPG" + (nextUpiOrder++);
        return ok(obj("ORDID", id, "URL", b.p("topup.upipg.url") + "?ordid=" + id + "&am=" + amt(amount) + "&wt=" + wt));
    }

    /** The member's UPI collection link (with [and] between its parameters, as each screen reads it) and its QR as a base64 PNG. */
    private Map<String, Object> qrCode(Backend.Member m, String and) {
        String vpa = String.format(b.p("topup.vpa"), m.code.toLowerCase(Locale.ROOT));
        String link = "upi://pay?pa=" + vpa + "&pn=" + m.firm.replace(" ", "%20") + "&tr=TOP" + m.code + "&am=&cu=INR";
        try {
            BitMatrix qr = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(qr.getWidth(), qr.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < qr.getWidth(); x++)
                for (int y = 0; y < qr.getHeight(); y++) image.setRGB(x, y, qr.get(x, y) ? 0x000000 : 0xFFFFFF);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return ok(obj("UPI", link.replace("&", and), "QRC", Base64.getEncoder().encodeToString(png.toByteArray())));
        } catch (WriterException | IOException e) {
            return fail("QR code could not be made: " + e.getMessage());
        }
    }

    // ---- UPI payouts --------------------------------------------------------------------------

    /** The known UPI id: vpa|name|bank|ifsc, or null. */
    private String[] upi(String id) {
        for (String[] f : b.rows("topup.upi")) if (f[0].equalsIgnoreCase(id.trim())) return f;
        return null;
    }

    private static Map<String, Object> unknown(String id) {
        return fail(id.matches("[\\w.-]+@[A-Za-z]+") ? "UPI id " + id + " is not registered with any bank" : "Invalid UPI id " + id);
    }

    /** Resolves the UPI id to its holder; the IPBP verification costs the verify charge. */
    private Map<String, Object> verify(Backend.Member m, BackendServer.Req r, boolean charged) {
        String[] u = upi(r.tag("UPIID"));
        if (u == null) return unknown(r.tag("UPIID"));
        if (charged && !b.ledger.move(m, Ledger.MAIN, money("topup.upi.verifycharge").negate(), "UPI id verification " + u[0]))
            return fail("Insufficient balance for the verification charge");
        return ok("Name as per bank: " + u[1], "RNM", u[1], "IFSC", u[3]);
    }

    /** The charge for the amount by the slabs up_to:charge; null over the last slab. */
    private BigDecimal slabCharge(BigDecimal amount) {
        for (String slab : Backend.list(b.p("topup.upi.charges"), ",")) {
            String[] f = slab.split(":");
            if (amount.compareTo(new BigDecimal(f[0])) <= 0) return new BigDecimal(f[1]);
        }
        return null;
    }

    /** Checks a payout request; null when it is good. */
    private Map<String, Object> check(BackendServer.Req r, String mobile) {
        BigDecimal amount = Ledger.amount(r.tag("AMT"));
        if (amount == null) return fail("Invalid amount " + r.tag("AMT"));
        if (slabCharge(amount) == null) return fail("Amount is more than the per-transaction limit");
        if (!mobile.matches("[6-9]\\d{9}")) return fail("Invalid mobile number " + mobile);
        return upi(r.tag("UPIID")) == null ? unknown(r.tag("UPIID")) : null;
    }

    private Map<String, Object> tranCharge(BackendServer.Req r) {
        Map<String, Object> bad = check(r, r.tag("CM"));
        return bad != null ? bad : ok(amt(slabCharge(Ledger.amount(r.tag("AMT")))));
    }

    private Map<String, Object> pay(Backend.Member m, BackendServer.Req r, String type, String mobile, String sender, String payee) {
        Map<String, Object> bad = check(r, mobile);
        if (bad != null) return bad;
        String[] u = upi(r.tag("UPIID"));
        Ledger.Txn t = new Ledger.Txn();
        // serviceType and fields as Reports.java lists them: IPBP_TransactionReport TYPE 1 / PEAPO_UPITranReport
        t.service = "UPI Transfer"; t.serviceType = type; t.number = mobile;
        t.amount = Ledger.amount(r.tag("AMT")); t.charge = slabCharge(t.amount);
        t.data.putAll(Map.of("CN", sender, "CM", mobile, "RN", payee.isEmpty() ? u[1] : payee,
                "RM", "", "BN", u[2], "AC", u[0], "CH", "UPI", "REM", "", "RNO", "0"));
        if (b.ledger.pay(m, Ledger.MAIN, t) == null)
            return fail("Insufficient balance: the payment costs Rs. " + amt(t.cost()) + ", your balance is Rs. " + amt(m.bal));
        t.oprId = String.format("4%011d", t.no);
        t.data.put("UTR", t.oprId);
        return ok("Rs. " + amt(t.amount) + " paid to " + t.data.get("RN") + " (" + u[0] + "), UTR " + t.oprId
                + ", charge Rs. " + amt(t.charge), "BALANCE", amt(m.bal), "TXNID", String.valueOf(t.no));
    }

    // ---- helpers ------------------------------------------------------------------------------

    private BigDecimal money(String key) { return new BigDecimal(b.p(key)); }

    private static String sha512(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
