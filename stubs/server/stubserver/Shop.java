// Server replacement (stand-in) for the commerce Developer API (XML) used by the tests and the start:
// catalogue reads, customers, carts, vouchers, addresses and orders, kept in memory.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import org.w3c.dom.Document;
import stubserver.Catalogue.Category;
import stubserver.Catalogue.Product;
import stubserver.Catalogue.Variant;
import stubserver.Catalogue.Voucher;

final class Shop {
    private static final DateTimeFormatter ORDER_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter FORM_DATE =
            DateTimeFormatter.ofPattern("MM-dd-uuuu").withResolverStyle(ResolverStyle.STRICT);
    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);
    private static final int MAX_LINE_QUANTITY = 10;
    /** Address fields that must be non-empty, as sent by the cart's UpdateAddress form. */
    private static final String[] ADDRESS_REQUIRED = {"BillFirstName", "BillLastName", "BillAddress1", "BillAddress2",
            "BillCountryCode", "BillState", "BillOtherCity", "BillTelephone", "BillMobile", "BillZip", "ShipZip"};
    private static final String[] ADDRESS_PARTS = {"FirstName", "LastName", "Address1", "Address2", "Country",
            "CountryCode", "State", "City", "OtherCity", "TelephoneCode", "Telephone", "MobileCode", "Mobile", "Zip"};
    /** Cart reply element, stored address field. */
    private static final String[][] CART_ADDRESS = {{"Bill_FirstName", "BillFirstName"}, {"Bill_LastName", "BillLastName"},
            {"Bill_Address1", "BillAddress1"}, {"Bill_Address2", "BillAddress2"}, {"Bill_CountryCode", "BillCountryCode"},
            {"Bill_StateCode", "BillState"}, {"Bill_OtherCityName", "BillOtherCity"}, {"Bill_Telephone", "BillTelephone"},
            {"Bill_Mobile", "BillMobile"}, {"Bill_PostCode", "BillZip"}};

    private static final class Line {
        final Product product;
        final String variantId;
        final String key;
        int quantity;

        Line(Product product, String variantId, String key) {
            this.product = product;
            this.variantId = variantId;
            this.key = key;
        }
    }

    private static final class Cart {
        final List<Line> lines = new ArrayList<>();
        Voucher voucher;
        Map<String, String> address;
    }

    private static final class Customer {
        final String id, userName, password, firstName, lastName, mobile;
        final Cart cart = new Cart();
        String token;
        Map<String, String> address;

        Customer(String id, String userName, String password, String firstName, String lastName, String mobile) {
            this.id = id;
            this.userName = userName;
            this.password = password;
            this.firstName = firstName;
            this.lastName = lastName;
            this.mobile = mobile;
        }
    }

    private record Order(String id, Customer customer, String refNo, LocalDateTime date, String status,
                         BigDecimal total, BigDecimal payable, List<Line> lines, Voucher voucher, Map<String, String> address) {}

    private record Totals(BigDecimal gross, BigDecimal discount, BigDecimal cost, BigDecimal shipping, BigDecimal total) {}

    private final Catalogue catalogue;
    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private final List<Customer> customers = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private int nextUserId = 1001, nextOrderId = 500001, nextKey = 1;

    Shop(Catalogue catalogue, String baseUrl) {
        this.catalogue = catalogue;
        this.baseUrl = baseUrl;
    }

    // ---- catalogue reads ----

    Reply categories(String id) {
        if (!catalogue.knownCategory(id)) return Reply.notFound();
        StringBuilder sb = new StringBuilder("<Categories>");
        for (Category c : catalogue.children(id)) {
            sb.append("<Category>");
            Xml.el(sb, "CategoryId", c.id());
            Xml.el(sb, "CategoryName", c.name());
            Xml.el(sb, "ProductCount", catalogue.inCategory(c.id()).size());
            sb.append("</Category>");
        }
        return Reply.xml(sb.append("</Categories>"));
    }

    Reply search(String inputData) {
        Document d = Xml.parseOrNull(inputData);
        if (d == null) return searchReply("Invalid InputData", List.of());
        String keyword = Xml.text(d, "Keyword").toLowerCase(Locale.ROOT), category = Xml.text(d, "Category");
        List<Product> hits = new ArrayList<>();
        if (d.getElementsByTagName("ProductIDs").getLength() > 0) {
            for (String id : Xml.text(d, "ProductIDs").split(",")) {
                Product p = catalogue.products.get(id.trim());
                if (p != null) hits.add(p);
            }
        } else if (!category.isEmpty()) {
            for (Product p : catalogue.inCategory(category)) if (p.title().toLowerCase(Locale.ROOT).contains(keyword)) hits.add(p);
        } else if (!keyword.isEmpty()) {
            for (Product p : catalogue.products.values()) if (p.title().toLowerCase(Locale.ROOT).contains(keyword)) hits.add(p);
        }
        int page = positive(Xml.text(d, "PageNumber"), 1), size = positive(Xml.text(d, "PageSize"), 30);
        long from = (long) (page - 1) * size;
        return searchReply("Success", from >= hits.size() ? List.of()
                : hits.subList((int) from, (int) Math.min(hits.size(), from + size)));
    }

    private Reply searchReply(String message, List<Product> products) {
        StringBuilder sb = new StringBuilder("<ProductSearch>");
        Xml.message(sb, message).append("<Products>");
        for (Product p : products) product(sb, p);
        return Reply.xml(sb.append("</Products></ProductSearch>"));
    }

    private void product(StringBuilder sb, Product p) {
        sb.append("<Product>");
        Xml.el(sb, "ProductId", p.id());
        Xml.el(sb, "ProductTitle", p.title());
        Xml.el(sb, "ContentURL", baseUrl + "images/" + p.images().get(0));
        Xml.el(sb, "IsInStock", p.inStock() ? "True" : "False");
        Xml.el(sb, "MRP", Xml.money(p.mrp()));
        Xml.el(sb, "WebPrice", Xml.money(p.price()));
        Xml.opt(sb, "ShortDescription", p.description());
        Xml.el(sb, "SKU", p.sku());
        sb.append("</Product>");
    }

    Reply variants(String id) {
        Product p = catalogue.products.get(id);
        if (p == null) return Reply.notFound();
        StringBuilder sb = new StringBuilder("<ProductVariants>");
        for (Variant v : p.variants()) {
            if (!v.color().isEmpty()) variantValue(sb, v.id(), "Color", v.color());
            if (!v.size().isEmpty()) variantValue(sb, v.id(), "Size", v.size());
        }
        for (Variant v : p.variants()) {
            sb.append("<ProductVarient>");
            Xml.el(sb, "variantProductId", v.id());
            Xml.el(sb, "SKU", v.sku());
            sb.append("</ProductVarient>");
        }
        return Reply.xml(sb.append("</ProductVariants>"));
    }

    private static void variantValue(StringBuilder sb, String id, String name, String value) {
        sb.append("<ProductVariantValuesView>");
        Xml.el(sb, "variantProductId", id);
        Xml.el(sb, "variantPropertyName", name);
        Xml.el(sb, "variantValue", value);
        sb.append("</ProductVariantValuesView>");
    }

    Reply contents(String id) {
        Product p = catalogue.products.get(id);
        if (p == null) return Reply.notFound();
        StringBuilder sb = new StringBuilder("<ProductContents>");
        for (String image : p.images())
            Xml.el(sb.append("<ProductContent>"), "LargeImage", baseUrl + "images/" + image).append("</ProductContent>");
        return Reply.xml(sb.append("</ProductContents>"));
    }

    Reply similar(String id) {
        Product p = catalogue.products.get(id);
        if (p == null) return Reply.notFound();
        StringBuilder sb = new StringBuilder("<SimilarProducts>");
        for (String s : p.similar()) Xml.el(sb.append("<Product>"), "ProductId", s).append("</Product>");
        return Reply.xml(sb.append("</SimilarProducts>"));
    }

    Reply information(String id) {
        Product p = catalogue.products.get(id);
        if (p == null) return Reply.notFound();
        StringBuilder sb = new StringBuilder("<ProductInformation>");
        product(sb, p);
        return Reply.xml(sb.append("</ProductInformation>"));
    }

    // ---- customers ----

    synchronized Reply createCustomer(String inputData) {
        Document d = Xml.parseOrNull(inputData);
        String userName = d == null ? "" : Xml.text(d, "UserName");
        if (userName.isEmpty()) return customerReply("Invalid customer data", null);
        String password = Xml.raw(d, "Password");
        if (password.length() < 6) return customerReply("InvalidPassword: at least 6 characters", null);
        if (byName(userName) != null) return customerReply("UserName already exists", null);
        Customer c = new Customer(String.valueOf(nextUserId++), userName, password,
                Xml.text(d, "FirstName"), Xml.text(d, "LastName"), Xml.text(d, "MobileNo"));
        customers.add(c);
        return customerReply("Success", c.id);
    }

    private static Reply customerReply(String message, String userId) {
        StringBuilder sb = Xml.message(new StringBuilder("<CustomerResponse>"), message);
        return Reply.xml(Xml.opt(sb, "UserId", userId).append("</CustomerResponse>"));
    }

    synchronized Reply login(String userName, String password) {
        StringBuilder sb = new StringBuilder("<LoginResponse>");
        Customer c = byName(userName.trim());
        if (userName.trim().isEmpty() || password.isEmpty()) Xml.message(sb, "UserName and Password are required");
        else if (c == null) Xml.message(sb, "Customer not found");
        else if (!c.password.equals(password)) Xml.message(sb, "Incorrect password");
        else {
            if (c.token == null) {
                byte[] bytes = new byte[16];
                random.nextBytes(bytes);
                c.token = HexFormat.of().formatHex(bytes);
            }
            Xml.message(sb, "Logged In successfully").append("<Token>");
            Xml.el(sb, "AccessToken", c.token);
            Xml.el(sb, "UserId", c.id).append("</Token>");
        }
        return Reply.xml(sb.append("</LoginResponse>"));
    }

    synchronized Reply profile(String userId) {
        Customer c = null;
        for (Customer x : customers) if (x.id.equals(userId)) c = x;
        if (c == null) return Reply.notFound();
        Map<String, String> a = c.address;
        StringBuilder sb = new StringBuilder("<CustomerProfile><Customer>");
        Xml.el(sb, "UserId", c.id);
        Xml.el(sb, "UserName", c.userName);
        Xml.opt(sb, "FirstName", a != null ? a.get("BillFirstName") : c.firstName);
        Xml.opt(sb, "LastName", a != null ? a.get("BillLastName") : c.lastName);
        Xml.opt(sb, "MobileNo", a != null ? a.get("BillMobile") : c.mobile);
        if (a != null) {
            Xml.opt(sb, "Country", a.get("BillCountry"));
            Xml.opt(sb, "State", a.get("BillState"));
            Xml.opt(sb, "PostalAddress", a.get("BillAddress1"));
            Xml.opt(sb, "City", a.get("BillCity"));
            Xml.opt(sb, "Pin", a.get("BillZip"));
        }
        return Reply.xml(sb.append("</Customer></CustomerProfile>"));
    }

    private Customer byName(String userName) {
        for (Customer c : customers) if (c.userName.toLowerCase(Locale.ROOT).equals(userName.toLowerCase(Locale.ROOT))) return c;
        return null;
    }

    private Customer byToken(String token) {
        for (Customer c : customers) if (c.token != null && c.token.equals(token)) return c;
        return null;
    }

    // ---- cart ----

    synchronized Reply add(String token, String productId, String variantId, String quantity) {
        Customer c = byToken(token);
        if (c == null) return cartMessage("Invalid access token");
        Product p = catalogue.products.get(productId);
        if (p == null) return cartMessage("Product not found");
        if (p.variants().isEmpty() ? !variantId.equals("0") : p.variant(variantId) == null) return cartMessage("Invalid variant");
        int qty;
        try {
            qty = Integer.parseInt(quantity);
        } catch (NumberFormatException e) {
            qty = 0;
        }
        if (qty < 1) return cartMessage("Invalid quantity");
        if (!p.inStock()) return cartMessage("Out of stock");
        Line line = null;
        for (Line l : c.cart.lines) if (l.product == p && l.variantId.equals(variantId)) line = l;
        if ((long) qty + (line == null ? 0 : line.quantity) > MAX_LINE_QUANTITY) return cartMessage("Requested quantity not available");
        if (line == null) c.cart.lines.add(line = new Line(p, variantId, "CRK" + nextKey++));
        line.quantity += qty;
        return cartReply("Success", c.cart);
    }

    synchronized Reply applyVoucher(String token, String code) {
        Customer c = byToken(token);
        if (c == null) return cartMessage("Invalid access token");
        if (c.cart.lines.isEmpty()) return cartMessage("Cart is empty");
        Voucher v = catalogue.voucher(code.trim());
        if (v == null || !v.validOn(LocalDate.now())) return cartMessage("Invalid voucher code");
        if (totals(c.cart).gross.compareTo(v.minAmount()) < 0) return cartMessage("Minimum order amount not reached");
        c.cart.voucher = v;
        return cartReply("Voucher " + v.code() + " applied successfully", c.cart);
    }

    synchronized Reply updateAddress(String token, String inputData) {
        Customer c = byToken(token);
        if (c == null) return Reply.text(200, "Invalid access token");
        if (c.cart.lines.isEmpty()) return Reply.text(200, "Cart is empty");
        Document d = Xml.parseOrNull(inputData);
        if (d == null) return Reply.text(200, "Invalid address");
        Map<String, String> address = new TreeMap<>();
        for (String side : new String[] {"Bill", "Ship"})
            for (String part : ADDRESS_PARTS) address.put(side + part, Xml.text(d, side + part));
        for (String f : ADDRESS_REQUIRED) if (address.get(f).isEmpty()) return Reply.text(200, "Invalid address");
        String zip = address.get("ShipZip");
        if (!zip.matches("[0-9]{6}") || catalogue.unserviceable.contains(zip)) return Reply.text(200, "PinCode is not serviceable");
        c.address = c.cart.address = address;
        return cartReply("Success", c.cart);
    }

    synchronized Reply cart(String token) {
        Customer c = byToken(token);
        return c == null ? cartMessage("Invalid access token") : cartReply("Success", c.cart);
    }

    private static Reply cartMessage(String message) {
        return Reply.xml(Xml.message(new StringBuilder("<CartResponse>"), message).append("</CartResponse>"));
    }

    private Reply cartReply(String message, Cart cart) {
        Totals t = totals(cart);
        StringBuilder sb = Xml.message(new StringBuilder("<CartResponse>"), message).append("<Cart>");
        Xml.el(sb, "ProductCost", Xml.money(t.cost));
        Xml.el(sb, "ShippingCost", Xml.money(t.shipping));
        Xml.el(sb, "TaxAmount", "0.00");
        Xml.el(sb, "OrderTotal", Xml.money(t.total));
        if (cart.voucher != null) {
            Xml.el(sb, "DiscountAmount", Xml.money(t.discount));
            Xml.el(sb, "VoucherCode", cart.voucher.code());
        }
        if (cart.address != null) for (String[] f : CART_ADDRESS) Xml.el(sb, f[0], cart.address.get(f[1]));
        for (Line l : cart.lines) {
            sb.append("<CartItem>");
            Xml.el(sb, "ProductId", l.product.id());
            Xml.el(sb, "VariantProductId", l.variantId);
            Xml.el(sb, "WebPrice", Xml.money(l.product.price()));
            Xml.el(sb, "Quantity", l.quantity);
            Xml.el(sb, "description", l.product.title());
            Xml.el(sb, "CartReferenceKey", l.key);
            sb.append("</CartItem>");
        }
        return Reply.xml(sb.append("</Cart></CartResponse>"));
    }

    /** Gross, voucher discount, product cost (gross less discount), shipping by the app's bands, total; tax is zero. */
    private static Totals totals(Cart cart) {
        BigDecimal gross = BigDecimal.ZERO;
        for (Line l : cart.lines) gross = gross.add(l.product.price().multiply(BigDecimal.valueOf(l.quantity)));
        BigDecimal discount = cart.voucher == null ? BigDecimal.ZERO
                : gross.multiply(BigDecimal.valueOf(cart.voucher.discount())).divide(HUNDRED, 2, RoundingMode.HALF_UP);
        BigDecimal cost = gross.subtract(discount);
        BigDecimal shipping = BigDecimal.valueOf(cart.lines.isEmpty() ? 0
                : cost.compareTo(BigDecimal.valueOf(500)) <= 0 ? 49 : cost.compareTo(BigDecimal.valueOf(1000)) <= 0 ? 29 : 0);
        return new Totals(gross, discount, cost, shipping, cost.add(shipping));
    }

    // ---- orders ----

    synchronized Reply placeOrder(String token, String inputData) {
        Customer c = byToken(token);
        if (c == null) return Reply.text(200, "Invalid access token");
        if (c.cart.lines.isEmpty()) return Reply.text(200, "Cart is empty");
        Document d = Xml.parseOrNull(inputData);
        if (d == null || d.getElementsByTagName("order").getLength() == 0) return Reply.text(200, "Invalid InputData");
        boolean paid = Xml.text(d, "paymentstatus").equals("Paid");
        BigDecimal total;
        try {
            total = new BigDecimal(Xml.text(d, "amount"));
        } catch (NumberFormatException e) {
            total = totals(c.cart).total;
        }
        Order o = new Order(String.valueOf(nextOrderId++), c, Xml.text(d, "orderrefno"),
                LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS), paid ? "A" : "P", total,
                paid ? BigDecimal.ZERO : total, List.copyOf(c.cart.lines), c.cart.voucher, c.cart.address);
        orders.add(o);
        c.cart.lines.clear();
        c.cart.voucher = null;
        c.cart.address = null;
        StringBuilder sb = Xml.message(new StringBuilder("<OrderResponse>"), "Order created successfully");
        return Reply.xml(Xml.el(sb, "OrderId", o.id).append("</OrderResponse>"));
    }

    synchronized Reply history(String userId, String fromDate, String toDate) {
        LocalDate from = formDate(fromDate), to = formDate(toDate);
        List<Order> found = new ArrayList<>();
        for (Order o : orders) {
            LocalDate day = o.date.toLocalDate();
            if (o.customer.id.equals(userId.trim()) && (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to)))
                found.add(0, o);
        }
        StringBuilder sb = Xml.message(new StringBuilder("<OrderHistory>"), found.isEmpty() ? "No orders found" : "Success");
        if (!found.isEmpty()) {
            sb.append("<Orders>");
            for (Order o : found) {
                sb.append("<Order>");
                Xml.el(sb, "OrderId", o.id);
                Xml.el(sb, "OrderDate", ORDER_DATE.format(o.date));
                Xml.el(sb, "Status", o.status);
                Xml.el(sb, "TotalAmount", Xml.money(o.total));
                Xml.el(sb, "AmountPayable", Xml.money(o.payable));
                sb.append("</Order>");
            }
            sb.append("</Orders>");
        }
        return Reply.xml(sb.append("</OrderHistory>"));
    }

    synchronized Reply orderDetails(String orderId) {
        Order order = null;
        for (Order o : orders) if (o.id.equals(orderId)) order = o;
        if (order == null) return Reply.notFound();
        StringBuilder sb = Xml.message(new StringBuilder("<OrderDetails>"), "Success");
        Xml.el(sb, "OrderId", order.id).append("<OrderLines>");
        for (Line l : order.lines) {
            sb.append("<OrderLine>");
            Xml.el(sb, "ProductId", l.product.id());
            Xml.el(sb, "VariantProductId", l.variantId);
            Xml.el(sb, "Quantity", l.quantity);
            Xml.el(sb, "ProductPrice", Xml.money(l.product.price().multiply(BigDecimal.valueOf(l.quantity))));
            sb.append("</OrderLine>");
        }
        return Reply.xml(sb.append("</OrderLines></OrderDetails>"));
    }

    private static LocalDate formDate(String s) {
        try {
            return LocalDate.parse(s.trim(), FORM_DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int positive(String s, int fallback) {
        try {
            int n = Integer.parseInt(s);
            return n >= 1 ? n : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
