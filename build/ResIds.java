/*
 * Pins resource ids in two passes joined by two maps: main first reads R.java's fields into ids
 * (type to name to hex id). It then walks the res folders, with readValues handling the values
 * folders, to fill defined with every type/name pair the resources declare. Finally it writes a
 * public.xml line only for pairs found in both maps, and an ids.xml item for every field of the id
 * type, keeping R.java's order.
 */
import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Build step: pins every resource id to the value that the first commit's R.java gives it.
 * Writes, into OUT/values, a public.xml for the resources that the res folders define and an ids.xml
 * that defines all of R.java's ids; aapt takes OUT as an overlay.
 * Usage: java build/ResIds.java R.java OUT res [res ...]
 */
public class ResIds {

    public static void main(String[] args) throws Exception {
        String r = new String(Files.readAllBytes(new File(args[0]).toPath()), StandardCharsets.UTF_8);
        Map<String, Map<String, String>> ids = new LinkedHashMap<>();
        // A class body ends at the first newline followed by four spaces and a brace, so this
        // relies on R.java's indentation. The styleable class is skipped since its fields are
        // attribute indexes and arrays, not resource ids.
        Matcher type = Pattern.compile("static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(r);
        while (type.find()) {
            if (type.group(1).equals("styleable")) continue;
            Map<String, String> names = new LinkedHashMap<>();
            Matcher m = Pattern.compile("int (\\w+) = (0x[0-9a-f]+|\\d+);").matcher(type.group(2));
            while (m.find()) {
                String v = m.group(2);
                // Decimal values become eight-digit hex, e.g. 2131034112 gives 0x7f050000; hex
                // values are kept as written.
                names.put(m.group(1), v.startsWith("0x") ? v : String.format("0x%08x", Long.parseLong(v)));
            }
            ids.put(type.group(1), names);
        }

        Map<String, String> defined = new LinkedHashMap<>();
        for (int i = 2; i < args.length; i++) {
            File[] dirs = new File(args[i]).listFiles();
            if (dirs == null) continue;
            for (File dir : dirs) {
                if (!dir.isDirectory()) continue;
                // The qualifier is dropped, so drawable-hdpi and drawable both give drawable.
                String t = dir.getName().split("-")[0];
                for (File f : dir.listFiles()) {
                    if (t.equals("values")) {
                        readValues(f, defined);
                    } else {
                        // The extension goes, along with a nine-patch's .9, so btn.9.png gives
                        // btn.
                        String name = f.getName().replaceFirst("(\\.9)?\\.[^.]*$", "");
                        defined.put(t + "/" + name, name);
                    }
                }
            }
        }

        File values = new File(args[1], "values");
        values.mkdirs();
        try (PrintWriter pub = new PrintWriter(new File(values, "public.xml"), "UTF-8");
             PrintWriter idx = new PrintWriter(new File(values, "ids.xml"), "UTF-8")) {
            pub.println("<resources>");
            idx.println("<resources>");
            for (Map.Entry<String, Map<String, String>> t : ids.entrySet()) {
                for (Map.Entry<String, String> e : t.getValue().entrySet()) {
                    boolean id = t.getKey().equals("id");
                    if (id) idx.println("  <item type=\"id\" name=\"" + e.getKey() + "\"/>");
                    // R.java's field names carry underscores for dots, so defined maps them back
                    // to the declared name; a field whose resource none of the res folders defines
                    // gets no public line.
                    String name = id ? e.getKey() : defined.get(t.getKey() + "/" + e.getKey());
                    if (name != null) {
                        pub.println("  <public type=\"" + t.getKey() + "\" name=\"" + name
                                + "\" id=\"" + e.getValue() + "\"/>");
                    }
                }
            }
            pub.println("</resources>");
            idx.println("</resources>");
        }
    }

    private static void readValues(File f, Map<String, String> defined) throws Exception {
        NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f)
                .getDocumentElement().getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            String tag = e.getTagName();
            String name = e.getAttribute("name");
            Node parent = e.getParentNode();
            if (tag.equals("declare-styleable") || name.isEmpty() || name.startsWith("android:")) continue;
            // Only items directly under resources declare a resource; items inside styles or
            // arrays do not.
            if (tag.equals("item") && !parent.getNodeName().equals("resources")) continue;
            if (tag.equals("enum") || tag.equals("flag")) continue;
            // Example: string-array name="a.b" is stored as array/a_b with value a.b.
            String t = tag.equals("item") ? e.getAttribute("type") : tag.endsWith("-array") ? "array" : tag;
            defined.put(t + "/" + name.replace('.', '_'), name);
        }
    }
}
