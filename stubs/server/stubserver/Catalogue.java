// Server replacement (stand-in) for the commerce Developer API and the dashboard API, used by the
// tests and the start: the read-only catalogue loaded from stubs/server/catalogue.xml.
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class Catalogue {
    record Category(String parent, String id, String name) {}

    record Variant(String id, String sku, String color, String size) {}

    record Product(String id, String sku, String title, BigDecimal mrp, BigDecimal price, boolean inStock,
                   List<String> categories, List<String> similar, String description, List<String> images,
                   List<Variant> variants) {
        Variant variant(String vid) {
            for (Variant v : variants) if (v.id.equals(vid)) return v;
            return null;
        }
    }

    record Slide(String pid, String title, String path, String url) {}

    record Section(String name, List<String> ids) {}

    record Voucher(String code, int discount, String purpose, LocalDate start, LocalDate end, BigDecimal minAmount,
                   String notes) {
        boolean validOn(LocalDate day) {
            return !day.isBefore(start) && !day.isAfter(end);
        }
    }

    final String version;
    final List<Category> categories = new ArrayList<>();
    final Map<String, Product> products = new LinkedHashMap<>();
    final List<Slide> slides = new ArrayList<>();
    final List<Section> sections = new ArrayList<>();
    final List<Voucher> vouchers = new ArrayList<>();
    final Set<String> unserviceable = new HashSet<>();
    final Set<String> images = new HashSet<>();

    /** Loads and checks the data file; throws on a repeated id or SKU, a dangling reference or an empty attribute. */
    static Catalogue load(Path file) throws IOException {
        Document d;
        try (InputStream in = Files.newInputStream(file)) {
            d = Xml.parse(in);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException(file + ": " + e.getMessage(), e);
        }
        return new Catalogue(d.getDocumentElement());
    }

    private Catalogue(Element root) {
        version = req(root, "version");
        Set<String> categoryIds = new HashSet<>(), variantIds = new HashSet<>(), skus = new HashSet<>();
        for (Element e : children(root, "Category")) {
            Category c = new Category(req(e, "parent"), req(e, "id"), req(e, "name"));
            if (!categoryIds.add(c.id)) throw bad("repeated category id " + c.id);
            categories.add(c);
        }
        for (Element e : children(root, "Product")) {
            String id = req(e, "id");
            List<Variant> variants = new ArrayList<>();
            for (Element v : children(e, "Variant")) {
                Variant variant = new Variant(req(v, "id"), req(v, "sku"), v.getAttribute("color"), v.getAttribute("size"));
                if (!variantIds.add(variant.id)) throw bad("repeated variant id " + variant.id);
                if (!skus.add(variant.sku)) throw bad("repeated SKU " + variant.sku);
                if (!variants.isEmpty() && (variants.get(0).color.isEmpty() != variant.color.isEmpty()
                        || variants.get(0).size.isEmpty() != variant.size.isEmpty()))
                    throw bad("product " + id + ": variants differ in colour/size");
                variants.add(variant);
            }
            List<String> imgs = new ArrayList<>();
            for (Element i : children(e, "Image")) {
                String name = req(i, "name");
                if (!name.matches("[A-Za-z0-9._-]+\\.png")) throw bad("bad image name " + name);
                imgs.add(name);
                images.add(name);
            }
            if (imgs.isEmpty()) throw bad("product " + id + " has no image");
            String stock = req(e, "inStock");
            if (!stock.equals("True") && !stock.equals("False")) throw bad("product " + id + ": inStock " + stock);
            Product p = new Product(id, req(e, "sku"), req(e, "title"), new BigDecimal(req(e, "mrp")),
                    new BigDecimal(req(e, "price")), stock.equals("True"), list(req(e, "categories")),
                    list(e.getAttribute("similar")), e.getAttribute("description"), imgs, variants);
            if (products.put(id, p) != null) throw bad("repeated product id " + id);
            if (!skus.add(p.sku)) throw bad("repeated SKU " + p.sku);
            for (String c : p.categories) if (!categoryIds.contains(c)) throw bad("product " + id + ": unknown category " + c);
        }
        for (Product p : products.values())
            for (String s : p.similar) if (!products.containsKey(s)) throw bad("product " + p.id + ": unknown similar " + s);
        for (Element e : children(root, "Slide")) {
            Slide s = new Slide(req(e, "pid"), req(e, "title"), req(e, "path"), req(e, "url"));
            slides.add(s);
        }
        for (Element e : children(root, "Section")) {
            Section s = new Section(req(e, "name"), list(req(e, "ids")));
            for (String id : s.ids) if (!products.containsKey(id)) throw bad("section " + s.name + ": unknown product " + id);
            sections.add(s);
        }
        for (Element e : children(root, "Voucher"))
            vouchers.add(new Voucher(req(e, "code"), Integer.parseInt(req(e, "discount")), req(e, "purpose"),
                    LocalDate.parse(req(e, "start")), LocalDate.parse(req(e, "end")),
                    new BigDecimal(req(e, "minAmount")), e.getAttribute("notes")));
        for (Element e : children(root, "Unserviceable")) unserviceable.add(req(e, "pincode"));
    }

    /** True if the id is a category or the parent of one. */
    boolean knownCategory(String id) {
        for (Category c : categories) if (c.id.equals(id) || c.parent.equals(id)) return true;
        return false;
    }

    List<Category> children(String parent) {
        List<Category> out = new ArrayList<>();
        for (Category c : categories) if (c.parent.equals(parent)) out.add(c);
        return out;
    }

    /** Products in the category or in a child of it, in data-file order. */
    List<Product> inCategory(String id) {
        Set<String> ids = new HashSet<>();
        ids.add(id);
        for (Category c : children(id)) ids.add(c.id);
        List<Product> out = new ArrayList<>();
        for (Product p : products.values())
            for (String c : p.categories) if (ids.contains(c)) { out.add(p); break; }
        return out;
    }

    Voucher voucher(String code) {
        for (Voucher v : vouchers) if (v.code.toLowerCase(Locale.ROOT).equals(code.toLowerCase(Locale.ROOT))) return v;
        return null;
    }

    boolean isSlidePath(String path) {
        for (Slide s : slides) if (s.path.equals(path)) return true;
        return false;
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> out = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element e && e.getTagName().equals(tag)) out.add(e);
        }
        return out;
    }

    private static String req(Element e, String attr) {
        String v = e.getAttribute(attr).trim();
        if (v.isEmpty()) throw bad("<" + e.getTagName() + "> without " + attr);
        return v;
    }

    private static List<String> list(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.split(",")) if (!s.isBlank()) out.add(s.trim());
        return out;
    }

    private static IllegalArgumentException bad(String message) {
        return new IllegalArgumentException("catalogue.xml: " + message);
    }
}
