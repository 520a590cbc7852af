// Stand-in for the app's business backend (see Backend.java): the members' wallets. Every handler
// that moves money goes through here, so each movement changes the balance and shows in the ledger
// and in the transaction reports.
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

final class Ledger {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d/M/yyyy");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

    /** Wallets: 1 the main (regular) wallet, 2 the banking (DMR) wallet. */
    static final int MAIN = 1, BANKING = 2;

    /** One line of a member's wallet statement. */
    static final class Entry {
        Backend.Member m; int wallet; LocalDateTime at; String particulars; BigDecimal cr, dr, balance;
    }

    /** Status codes of the transaction reports' filter, and their texts. */
    static final String[] STATUS = {"", "Success", "Failed", "System Failed", "Pending", "Refunded", "Under Queue"};

    /** One service transaction (recharge, bill, transfer, AEPS, ...), as the transaction reports list it. */
    static final class Txn {
        int no, status = 1, wallet;
        Backend.Member m; LocalDateTime at;
        /** What was paid for: the operator, biller or service name; its id and type; the customer's number or account. */
        String service = "", serviceId = "", serviceType = "", number = "", oprId = "";
        BigDecimal amount = BigDecimal.ZERO, discount = BigDecimal.ZERO, charge = BigDecimal.ZERO, balance;
        /** Fields of one area's own reports (bank, RRN, beneficiary, ...). */
        final Map<String, String> data = new LinkedHashMap<>();

        String statusText() { return STATUS[status]; }
        /** What the member paid: amount less discount plus charge. */
        BigDecimal cost() { return amount.subtract(discount).add(charge); }
    }

    /** A wallet top-up from a member to one of its children, as the top-up lists show it. */
    static final class Topup {
        /** status: 1 accepted, 4 pending, 9 rejected, 5 reversed. */
        int no, wallet, status = 1;
        Backend.Member from, to; LocalDateTime at; BigDecimal amount; String mode = "", remarks = "";
        /** The outstanding the top-up raised: a transfer on credit (without a voucher) raises it by its amount. */
        BigDecimal credit = BigDecimal.ZERO;
    }

    final List<Entry> entries = new ArrayList<>();
    final List<Txn> txns = new ArrayList<>();
    final List<Topup> topups = new ArrayList<>();
    private int nextTxn = 100001, nextTopup = 7101;

    static BigDecimal balance(Backend.Member m, int wallet) { return wallet == BANKING ? m.dmrBal : m.bal; }

    /**
     * The wallet AEPS money goes to and money transfers are paid from: the banking (DMR) wallet of
     * a member with two wallets (WT 2), else the main one.
     */
    static int wallet(Backend.Member m) { return m.wt == 2 ? BANKING : MAIN; }

    /** Records an accepted top-up from a member to a child, with the top-up lists' next order number. */
    Topup topup(Backend.Member from, Backend.Member to, int wallet, BigDecimal amount, String mode, String remarks) {
        Topup t = new Topup();
        t.no = nextTopup++; t.from = from; t.to = to; t.at = LocalDateTime.now();
        t.wallet = wallet; t.amount = amount; t.mode = mode; t.remarks = remarks;
        topups.add(t);
        return t;
    }

    /**
     * Credits (amount > 0) or debits (amount < 0) the wallet and writes a statement line; false, and
     * nothing changes, when a debit is more than the balance.
     */
    boolean move(Backend.Member m, int wallet, BigDecimal amount, String particulars) {
        BigDecimal after = balance(m, wallet).add(amount);
        if (after.signum() < 0) return false;
        if (wallet == BANKING) m.dmrBal = after; else m.bal = after;
        entry(m, wallet, LocalDateTime.now(), particulars, amount, after);
        return true;
    }

    /**
     * Writes a statement line of a credit (amount > 0) or debit (amount < 0) with the wallet's
     * balance after it (null when it is not known yet, as for the seed history); no money moves.
     */
    Entry entry(Backend.Member m, int wallet, LocalDateTime at, String particulars, BigDecimal amount, BigDecimal balance) {
        Entry e = new Entry();
        e.m = m; e.wallet = wallet; e.at = at; e.particulars = particulars; e.balance = balance;
        e.cr = amount.signum() > 0 ? amount : BigDecimal.ZERO;
        e.dr = amount.signum() < 0 ? amount.negate() : BigDecimal.ZERO;
        entries.add(e);
        return e;
    }

    /**
     * Takes a service's cost (t.cost()) from the member's wallet and records the transaction with
     * the next number; null, and nothing changes, when the balance is short.
     */
    Txn pay(Backend.Member m, int wallet, Txn t) {
        if (!move(m, wallet, t.cost().negate(), t.service + " " + t.number)) return null;
        t.no = nextTxn++; t.m = m; t.wallet = wallet; t.at = LocalDateTime.now(); t.balance = balance(m, wallet);
        txns.add(t);
        return t;
    }

    /**
     * Pays a service's proceeds into the member's wallet (amount + discount - charge, as an AEPS
     * cash withdrawal with its commission) and records the transaction with the next number.
     */
    Txn credit(Backend.Member m, int wallet, Txn t) {
        move(m, wallet, t.amount.add(t.discount).subtract(t.charge), t.service + " " + t.number);
        t.no = nextTxn++; t.m = m; t.wallet = wallet; t.at = LocalDateTime.now(); t.balance = balance(m, wallet);
        txns.add(t);
        return t;
    }

    /** Gives a transaction's cost back and marks it refunded; false when it was refunded already. */
    boolean refund(Txn t) {
        if (t.status == 5) return false;
        move(t.m, t.wallet, t.cost(), "Refund of transaction " + t.no);
        t.status = 5;
        return true;
    }

    /** Records a transaction made before the server started (seed history) with the next number; no money moves. */
    Txn past(Backend.Member m, int wallet, LocalDateTime at, Txn t) {
        t.no = nextTxn++; t.m = m; t.wallet = wallet; t.at = at; t.balance = balance(m, wallet);
        txns.add(t);
        return t;
    }

    /** The member's transactions from day to day (both d/M/yyyy, either empty for no bound), oldest first. */
    List<Txn> txns(Backend.Member m, String from, String to) {
        LocalDate f = day(from), u = day(to);
        List<Txn> out = new ArrayList<>();
        for (Txn t : txns) if (t.m == m && within(t.at.toLocalDate(), f, u)) out.add(t);
        return out;
    }

    /** True when the day is from from to to, both included; a null bound is no bound. */
    static boolean within(LocalDate day, LocalDate from, LocalDate to) {
        return (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to));
    }

    /** A d/M/yyyy day as the app sends it (spaces allowed), or null when empty or not a date. */
    static LocalDate day(String text) {
        try {
            return text == null || text.trim().isEmpty() ? null : LocalDate.parse(text.trim(), DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** An amount as the app sends it ("$" and spaces allowed), or null when it is not a positive number. */
    static BigDecimal amount(String text) {
        try {
            BigDecimal a = new BigDecimal(text.replace("$", "").trim());
            return a.signum() > 0 ? a.setScale(2, RoundingMode.HALF_UP) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
