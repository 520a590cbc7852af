// Stand-in for the app's business backend (see Backend.java): the e-commerce area. Categories and
// products come from the shop section of members.properties (each product's small image under
// backend/shop/), stock is kept in state; a purchase is paid from the member's main wallet through
// the Ledger and is the order that the order-status report lists.
package backend;

import static backend.Backend.fail;
import static backend.Backend.number;
import static backend.Backend.obj;
import static backend.Backend.ok;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.*;

final class Shop implements Backend.Area {
    static final class Product {
        int id, category, stock; String name, dealerPrice, image, description; BigDecimal mrp, discount, shipping;
    }

    private final Backend b;
    private final Map<Integer, String> categories = new LinkedHashMap<>();
    private final Map<Integer, Product> products = new LinkedHashMap<>();
    private boolean loaded;

    Shop(Backend b) { this.b = b; }

    /** Reads the catalogue from the seed data on the first call (the seed is not yet there when the areas are made). */
    private void load() {
        loaded = true;
        for (String v : Backend.list(b.p("shop.categories"), ",")) {
            String[] f = v.split(":", 2);
            categories.put(number(f[0]), f[1].trim());
        }
        for (String[] f : b.rows("shop.product")) {
            Product p = new Product();
            p.id = number(f[0]); p.category = number(f[1]); p.name = f[2]; p.dealerPrice = f[3];
            p.mrp = new BigDecimal(f[4]); p.discount = new BigDecimal(f[5]); p.shipping = new BigDecimal(f[6]);
            p.stock = number(f[7]); p.image = f[8]; p.description = f[9];
            products.put(p.id, p);
        }
    }

    @Override
    public Map<String, Object> call(String name, Backend.Member m, BackendServer.Req r) {
        if (!loaded) load();
        switch (name) {
            case "ecom_getcategorylist": return categoryList();
            case "ecom_getproductlist": return productList(r);
            case "ecom_getproductimage": return productImage(r);
            case "ecom_productbuy": return buy(m, r);
            case "ecom_orderstatus": return orderStatus(m, r);
            default: return null;
        }
    }

    private Map<String, Object> categoryList() {
        List<Object> out = new ArrayList<>();
        categories.forEach((id, name) -> out.add(obj("CATID", id, "CATNM", name)));
        return out.isEmpty() ? fail("No category found") : ok(out);
    }

    private Map<String, Object> productList(BackendServer.Req r) {
        int cat = number(r.tag("CATID"));
        if (!categories.containsKey(cat)) return fail("Invalid category " + r.tag("CATID"));
        List<Object> out = new ArrayList<>();
        for (Product p : products.values())
            if (p.category == cat)
                out.add(obj("CATID", cat, "CATNM", categories.get(cat), "PROID", p.id, "PRONM", p.name,
                        "DLRPRC", p.dealerPrice, "MRP", p.mrp.toPlainString(), "DISC", p.discount.toPlainString(),
                        "SHPCHG", p.shipping.toPlainString(), "TFN", p.image, "IFN", p.image, "DSC", p.description));
        return out.isEmpty() ? fail("No product found in " + categories.get(cat)) : ok(out);
    }

    private Map<String, Object> productImage(BackendServer.Req r) {
        Product p = products.get(number(r.tag("PROID")));
        if (p == null) return fail("Invalid product id " + r.tag("PROID"));
        try (InputStream in = Shop.class.getResourceAsStream("/backend/shop/" + p.image)) {
            if (in == null) return fail("No image for " + p.name);
            return ok(obj("TFN", p.image, "TI", Base64.getEncoder().encodeToString(in.readAllBytes())));
        } catch (IOException e) {
            return fail("No image for " + p.name);
        }
    }

    private Map<String, Object> buy(Backend.Member m, BackendServer.Req r) {
        Product p = products.get(number(r.tag("PROID")));
        int qty = number(r.tag("QTY"));
        String mobile = r.tag("CMOB");
        if (p == null) return fail("Invalid product id " + r.tag("PROID"));
        if (qty <= 0) return fail("Invalid quantity " + r.tag("QTY"));
        if (!mobile.matches("[6-9]\\d{9}")) return fail("Invalid customer mobile number " + mobile);
        if (p.stock == 0) return fail(p.name + " is out of stock");
        if (qty > p.stock) return fail("Only " + p.stock + " of " + p.name + " in stock");
        Ledger.Txn t = new Ledger.Txn();
        t.service = p.name; t.serviceId = String.valueOf(p.id); t.serviceType = "ECOM"; t.number = mobile;
        t.status = 4; // pending until the order is shipped
        BigDecimal q = BigDecimal.valueOf(qty);
        t.amount = p.mrp.multiply(q); t.discount = p.discount.multiply(q); t.charge = p.shipping;
        t.data.putAll(Map.of("MRP", p.mrp.toPlainString(), "DLRPRC", p.dealerPrice, "DISC", p.discount.toPlainString(),
                "SHPCHG", p.shipping.toPlainString(), "QTY", String.valueOf(qty), "OFOR", r.tag("OFOR"),
                "CNAME", r.tag("CNAME"), "CEMAIL", r.tag("CEMAIL"), "CADD", r.tag("CADD"), "CSADD", r.tag("CSADD")));
        if (b.ledger.pay(m, Ledger.MAIN, t) == null)
            return fail("Insufficient balance: the order costs Rs. " + t.cost().toPlainString() + ", your balance is Rs. " + m.bal.toPlainString());
        p.stock -= qty;
        return ok("Order " + t.no + " placed: " + qty + " x " + p.name + " for " + r.tag("CNAME") + ", Rs. "
                + t.cost().toPlainString() + " debited from your wallet");
    }

    /** The member's orders, by order id or by order day (d/M/yyyy) when one is given. */
    private Map<String, Object> orderStatus(Backend.Member m, BackendServer.Req r) {
        String id = r.tag("ORDID"), date = r.tag("ORDDATE");
        if (!date.isEmpty() && Ledger.day(date) == null) return fail("Invalid order date " + date);
        List<Object> out = new ArrayList<>();
        for (Ledger.Txn t : b.ledger.txns(m, date, date)) {
            if (!t.serviceType.equals("ECOM") || !(id.isEmpty() || id.equals(String.valueOf(t.no)))) continue;
            out.add(obj("ORDID", t.no, "ORDDATE", t.at.format(Ledger.STAMP), "PRONM", t.service, "MRP", t.data.get("MRP"),
                    "DLRPRC", t.data.get("DLRPRC"), "SHPCHG", t.data.get("SHPCHG"), "QTY", t.data.get("QTY"),
                    "TAMT", t.cost().toPlainString(), "DISC", t.data.get("DISC"), "STATUS", t.data.getOrDefault("STATUS", t.statusText())));
        }
        return out.isEmpty() ? fail(id.isEmpty() ? "No order found" : "Order " + id + " not found") : ok(out);
    }
}
