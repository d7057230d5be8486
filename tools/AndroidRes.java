import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step of the generate-sources phase (a single-file program that needs only the JDK):
 * 1. stages src/main/java, less what build/not-compiled.txt lists, into target/src-main;
 * 2. unpacks each AAR of the class path, copies its classes.jar and libs/*.jar into target/classes
 *    (target/test-classes for test-only AARs);
 * 3. copies the AARs' res folders with the fix-ups that Debian's aapt (API 29 framework) needs, merges assets;
 * 4. runs aapt on src/main/AndroidManifest.xml and src/main/res with the AAR res, and writes the R classes:
 *    the manifest package's from aapt, each AAR package's from its R.txt, and the extra packages from the merged R.txt;
 * 5. writes the test_config.properties that Robolectric reads.
 * Arguments are key=value: base, target, frameworkRes, extraPackages (comma separated).
 */
public class AndroidRes {
    static Path base, target, android;
    static Set<String> frameworkAttrs = new HashSet<>();
    static PrintWriter fixLog;

    public static void main(String[] a) throws Exception {
        Map<String, String> args = new HashMap<>();
        for (String s : a) { int i = s.indexOf('='); args.put(s.substring(0, i), s.substring(i + 1)); }
        base = Paths.get(args.get("base")).toAbsolutePath();
        target = Paths.get(args.get("target")).toAbsolutePath();
        android = target.resolve("android");
        Files.createDirectories(android);
        stageSources();
        String frameworkRes = args.get("frameworkRes");
        List<Path> mainAars = readList(android.resolve("aars-main.txt"));
        List<Path> testAars = new ArrayList<>(readList(android.resolve("aars-test.txt")));
        testAars.removeAll(mainAars);
        List<Aar> aars = new ArrayList<>();
        for (Path p : mainAars) aars.add(unpack(p, target.resolve("classes")));
        for (Path p : testAars) aars.add(unpack(p, target.resolve("test-classes")));
        loadFrameworkAttrs(frameworkRes);
        fixLog = new PrintWriter(Files.newBufferedWriter(android.resolve("fixups.log")));
        Path resOut = android.resolve("res");
        deleteTree(resOut);
        Set<String> definedAttrs = new HashSet<>();
        collectAttrs(base.resolve("src/main/res"), definedAttrs);
        Set<String> claimedFiles = new HashSet<>(fileResources(base.resolve("src/main/res")));
        List<Path> resDirs = new ArrayList<>();
        resDirs.add(base.resolve("src/main/res"));
        for (Aar aar : aars) {
            Path res = aar.dir.resolve("res");
            if (!Files.isDirectory(res) || isEmpty(res)) continue;
            Path out = resOut.resolve(aar.name);
            // a file resource (layout, drawable...) that an earlier res folder already has gets a copy of its own
            // under a prefixed name, which this AAR's own files and R class point at
            String prefix = aar.name.replaceAll("-[0-9][^-]*$", "").replaceAll("[^a-z0-9]", "_") + "_";
            Map<String, String> renames = new HashMap<>();
            for (String k : fileResources(res)) if (claimedFiles.contains(k)) renames.put(k, k.replace("/", "/" + prefix));
            claimedFiles.addAll(fileResources(res));
            renamedFiles.put(aar.name, renames);
            fixRes(res, out, definedAttrs, aar.name, renames);
            resDirs.add(out);
        }
        fixLog.close();
        Path assets = android.resolve("assets");
        deleteTree(assets);
        Files.createDirectories(assets);
        List<Path> assetDirs = new ArrayList<>();
        assetDirs.add(base.resolve("src/main/assets"));
        for (Aar aar : aars) assetDirs.add(aar.dir.resolve("assets"));
        for (Path d : assetDirs) if (Files.isDirectory(d)) copyTree(d, assets, false);

        Path rOut = target.resolve("generated-sources/r");
        deleteTree(rOut);
        Files.createDirectories(rOut);
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-crunch", "-m",
                "-J", rOut.toString(), "-M", manifest.toString(), "-I", frameworkRes, "-A", assets.toString(),
                "-F", android.resolve("resources.ap_").toString(), "--output-text-symbols", android.toString()));
        for (Path d : resDirs) if (Files.isDirectory(d)) { cmd.add("-S"); cmd.add(d.toString()); }
        Files.writeString(android.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process pr = new ProcessBuilder(cmd).inheritIO().start();
        if (pr.waitFor() != 0) throw new IllegalStateException("aapt failed; command in " + android.resolve("aapt-command.txt"));

        String appPackage = manifestPackage(Files.readString(manifest));
        Map<String, String> merged = new LinkedHashMap<>();
        List<String[]> mergedLines = readRTxt(android.resolve("R.txt"), merged);
        Map<String, Set<String>> byPackage = new TreeMap<>();
        for (Aar aar : aars) {
            Path rTxt = aar.dir.resolve("R.txt");
            Path m = aar.dir.resolve("AndroidManifest.xml");
            if (!Files.isRegularFile(rTxt) || !Files.isRegularFile(m)) continue;
            String pkg = manifestPackage(Files.readString(m));
            if (pkg == null || pkg.equals(appPackage)) continue;
            Set<String> keys = byPackage.computeIfAbsent(pkg, k -> new LinkedHashSet<>());
            for (String[] l : readRTxt(rTxt, null)) keys.add(l[1] + "/" + l[2]);
            packageRenames.computeIfAbsent(pkg, k -> new HashMap<>()).putAll(renamedFiles.getOrDefault(aar.name, Map.of()));
        }
        for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) {
            List<String[]> lines = new ArrayList<>();
            Map<String, String> renames = packageRenames.getOrDefault(e.getKey(), Map.of());
            for (String[] l : mergedLines) if (e.getValue().contains(l[1] + "/" + l[2])) {
                String own = renames.get(l[1] + "/" + l[2]);
                lines.add(own != null && merged.containsKey(own) ? new String[]{l[0], l[1], l[2], merged.get(own)} : l);
            }
            for (String k : e.getValue()) if (!merged.containsKey(k)) {
                String[] kv = k.split("/", 2);
                lines.add(new String[]{kv[0].equals("styleable") && !k.contains("_") ? "int[]" : "int", kv[0], kv[1], kv[0].equals("styleable") && !k.contains("_") ? "{ }" : "0"});
            }
            writeR(rOut, e.getKey(), lines, false);
        }
        String extra = args.getOrDefault("extraPackages", "");
        for (String pkg : extra.split(",")) {
            pkg = pkg.trim();
            if (pkg.isEmpty() || pkg.equals(appPackage) || byPackage.containsKey(pkg)) continue;
            writeR(rOut, pkg, mergedLines, true);
        }
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_resource_apk=" + android.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + manifest + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    // ---- sources ----
    static void stageSources() throws IOException {
        Path src = base.resolve("src/main/java");
        Path out = target.resolve("src-main");
        List<String> excluded = new ArrayList<>();
        Path list = base.resolve("build/not-compiled.txt");
        if (Files.exists(list)) for (String l : Files.readAllLines(list)) {
            l = l.trim();
            if (!l.isEmpty() && !l.startsWith("#")) excluded.add(l);
        }
        deleteTree(out);
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                String rel = src.relativize(p).toString().replace(File.separatorChar, '/');
                boolean skip = false;
                for (String e : excluded) if (e.endsWith("/") ? rel.startsWith(e) : rel.equals(e)) { skip = true; break; }
                if (skip) continue;
                Path d = out.resolve(rel);
                Files.createDirectories(d.getParent());
                Files.copy(p, d);
            }
        }
    }

    // ---- AARs ----
    record Aar(String name, Path dir) {}

    static List<Path> readList(Path f) throws IOException {
        List<Path> r = new ArrayList<>();
        if (!Files.exists(f)) return r;
        for (String s : Files.readString(f).trim().split(File.pathSeparator)) if (!s.isBlank()) r.add(Paths.get(s.trim()));
        return r;
    }

    static Aar unpack(Path aarFile, Path classesOut) throws IOException {
        String name = aarFile.getFileName().toString().replaceAll("\\.aar$", "");
        // the folder and stamp are keyed by the group's last folder too: two AARs can share a file name
        // (android.arch.core's and android.arch.lifecycle's runtime-1.1.1.aar)
        String key = aarFile.getParent().getParent().getParent().getFileName() + "-" + name;
        Path dir = android.resolve("aar").resolve(key);
        Path done = dir.resolve(".unpacked");
        if (!Files.exists(done)) {
            deleteTree(dir);
            unzip(aarFile, dir, n -> true);
            Files.writeString(done, aarFile.toString());
        }
        Path stamp = classesOut.resolve(".aar-stamps").resolve(key);
        if (!Files.exists(stamp)) {
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
            for (Path j : jars) unzip(j, classesOut, n -> !n.endsWith("module-info.class") && !n.startsWith("META-INF/versions/")
                    && !n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)") && !n.equals("META-INF/MANIFEST.MF"));
            Files.createDirectories(stamp.getParent());
            Files.writeString(stamp, aarFile.toString());
        }
        return new Aar(name, dir);
    }

    interface NameFilter { boolean ok(String n); }

    static void unzip(Path zip, Path out, NameFilter f) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (e.isDirectory() || !f.ok(e.getName())) continue;
                Path p = out.resolve(e.getName()).normalize();
                if (!p.startsWith(out)) continue;
                Files.createDirectories(p.getParent());
                Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // ---- resources and fix-ups ----
    static void loadFrameworkAttrs(String apk) throws Exception {
        Path cache = android.resolve("framework-attrs.txt");
        if (!Files.exists(cache)) {
            Process p = new ProcessBuilder("aapt", "d", "resources", apk).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            int rc = p.waitFor();
            Matcher m = Pattern.compile("android:attr/(\\w+): flags=0x40000000").matcher(out);
            StringBuilder sb = new StringBuilder();
            while (m.find()) sb.append(m.group(1)).append('\n');
            if (rc != 0 || sb.length() == 0) throw new IllegalStateException("aapt d resources gave no framework attrs for " + apk);
            Files.writeString(cache, sb);
        }
        frameworkAttrs.addAll(Files.readAllLines(cache));
    }

    static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)(-|$)");
    static final Pattern TOP_ATTR = Pattern.compile("(<attr\\b[^>]*?\\bname=\"([\\w.:]+)\"[^>]*?)(/>|>[\\s\\S]*?</attr>)");
    static final Pattern STYLEABLE = Pattern.compile("<declare-styleable[\\s\\S]*?</declare-styleable>");

    static void collectAttrs(Path res, Set<String> attrs) throws IOException {
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".xml") && x.getParent().getFileName().toString().startsWith("values"))::iterator) {
                String t = Files.readString(p);
                String outside = STYLEABLE.matcher(t).replaceAll("");
                Matcher m = TOP_ATTR.matcher(outside);
                while (m.find()) attrs.add(m.group(2));
                Matcher st = STYLEABLE.matcher(t);
                while (st.find()) {
                    Matcher am = TOP_ATTR.matcher(st.group());
                    while (am.find()) if (am.group(1).contains("format=") || am.group(3).startsWith(">")) attrs.add(am.group(2));
                }
            }
        }
    }

    static Map<String, Map<String, String>> renamedFiles = new HashMap<>(), packageRenames = new HashMap<>();

    /** "type/name" of each file resource (not values) in a res folder. */
    static Set<String> fileResources(Path res) throws IOException {
        Set<String> r = new HashSet<>();
        if (!Files.isDirectory(res)) return r;
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                String folder = p.getParent().getFileName().toString();
                if (folder.startsWith("values")) continue;
                r.add(folder.split("-")[0] + "/" + p.getFileName().toString().replaceAll("\\..*$", ""));
            }
        }
        return r;
    }

    static void fixRes(Path res, Path out, Set<String> definedAttrs, String aarName, Map<String, String> renames) throws IOException {
        Set<String> mine = new HashSet<>();
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path p : files) {
            if (!p.getParent().getFileName().toString().startsWith("values") || !p.toString().endsWith(".xml")) continue;
            Matcher m = Pattern.compile("<macro\\s+name=\"([\\w.]+)\"\\s*>([\\s\\S]*?)</macro>").matcher(Files.readString(p));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path p : files) {
            String folder = p.getParent().getFileName().toString();
            Matcher vq = VERSION_QUALIFIER.matcher(folder);
            if (vq.find() && Integer.parseInt(vq.group(1)) > 29) { fixLog.println(aarName + ": dropped " + folder + "/" + p.getFileName()); continue; }
            Path d = out.resolve(res.relativize(p).toString());
            String own = folder.startsWith("values") ? null : renames.get(folder.split("-")[0] + "/" + p.getFileName().toString().replaceAll("\\..*$", ""));
            if (own != null) { d = d.resolveSibling(own.split("/")[1] + p.getFileName().toString().replaceAll("^[^.]*", "")); fixLog.println(aarName + ": own copy " + folder + "/" + d.getFileName()); }
            Files.createDirectories(d.getParent());
            if (!p.toString().endsWith(".xml")) { Files.copy(p, d); continue; }
            String t = Files.readString(p), o = t;
            for (Map.Entry<String, String> e : renames.entrySet()) t = t.replaceAll("@" + e.getKey() + "(?![\\w.])", "@" + e.getValue());
            for (int i = 0; i < 3 && t.contains("@macro/"); i++)
                for (Map.Entry<String, String> e : macros.entrySet()) t = t.replace("@macro/" + e.getKey() + "<", e.getValue() + "<").replace("\"@macro/" + e.getKey() + "\"", "\"" + e.getValue() + "\"");
            if (folder.startsWith("values")) {
                t = t.replaceAll("<macro\\s+name=\"[\\w.]+\"\\s*>[\\s\\S]*?</macro>", "");
                t = t.replaceAll("<id\\s+name=(\"[^\"]+\")\\s*/>", "<item type=\"id\" name=$1/>");
                t = t.replaceAll("<dimen\\s+name=(\"[^\"]+\")\\s*>([^<]*%)</dimen>", "<item type=\"dimen\" name=$1>$2</item>");
                // attrs already defined by an earlier res folder: the first definition wins
                StringBuilder sb = new StringBuilder();
                Matcher st = STYLEABLE.matcher(t);
                int last = 0;
                while (st.find()) {
                    sb.append(dropTopAttrs(t.substring(last, st.start()), definedAttrs, mine, aarName));
                    sb.append(fixStyleable(st.group(), definedAttrs, mine, aarName));
                    last = st.end();
                }
                sb.append(dropTopAttrs(t.substring(last), definedAttrs, mine, aarName));
                t = sb.toString();
                // style items that name attrs the API 29 framework lacks
                Matcher im = Pattern.compile("<item\\s+name=\"android:(\\w+)\"[^>]*>[^<]*</item>").matcher(t);
                StringBuilder s2 = new StringBuilder();
                while (im.find()) im.appendReplacement(s2, frameworkAttrs.contains(im.group(1)) ? Matcher.quoteReplacement(im.group()) : "");
                im.appendTail(s2);
                t = s2.toString();
            } else {
                t = t.replace("\"@id/", "\"@+id/");
                Matcher am = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"").matcher(t);
                StringBuilder s2 = new StringBuilder();
                while (am.find()) am.appendReplacement(s2, frameworkAttrs.contains(am.group(1)) ? Matcher.quoteReplacement(am.group()) : "");
                am.appendTail(s2);
                t = s2.toString();
            }
            if (!t.equals(o)) fixLog.println(aarName + ": rewrote " + folder + "/" + p.getFileName());
            Files.writeString(d, t);
        }
        definedAttrs.addAll(mine);
    }

    static String dropTopAttrs(String t, Set<String> defined, Set<String> mine, String aar) {
        Matcher m = TOP_ATTR.matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String name = m.group(2);
            if (!name.startsWith("android:") && defined.contains(name)) { m.appendReplacement(sb, ""); fixLog.println(aar + ": dropped attr " + name); }
            else { mine.add(name); m.appendReplacement(sb, Matcher.quoteReplacement(m.group())); }
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static String fixStyleable(String s, Set<String> defined, Set<String> mine, String aar) {
        Matcher m = TOP_ATTR.matcher(s);
        StringBuilder sb = new StringBuilder();
        boolean lStar = false;
        while (m.find()) {
            String name = m.group(2);
            String rep = m.group();
            if (name.startsWith("android:")) {
                String n = name.substring(8);
                if (!frameworkAttrs.contains(n)) { rep = "<attr name=\"android_" + n + "\"/>"; lStar = true; fixLog.println(aar + ": renamed " + name); mine.add("android_" + n); }
                else rep = "<attr name=\"" + name + "\"/>";
            } else if (defined.contains(name)) {
                rep = "<attr name=\"" + name + "\"/>";
            } else if (m.group(1).contains("format=") || m.group(3).startsWith(">")) {
                mine.add(name);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        String r = sb.toString();
        if (lStar) {
            StringBuilder defs = new StringBuilder();
            Matcher a = Pattern.compile("<attr name=\"(android_\\w+)\"/>").matcher(r);
            Set<String> seen = new HashSet<>();
            while (a.find()) if (seen.add(a.group(1)) && !defined.contains(a.group(1))) defs.append("<attr name=\"").append(a.group(1)).append("\" format=\"float\"/>");
            r = defs + r;
        }
        return r;
    }

    // ---- R classes ----
    static List<String[]> readRTxt(Path f, Map<String, String> index) throws IOException {
        List<String[]> r = new ArrayList<>();
        for (String l : Files.readAllLines(f)) {
            String[] p = l.split(" ", 4);
            if (p.length < 4) continue;
            r.add(p);
            if (index != null) index.put(p[1] + "/" + p[2], p[3]);
        }
        return r;
    }

    static void writeR(Path out, String pkg, List<String[]> lines, boolean fin) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        String mod = fin ? "public static final " : "public static ";
        for (String[] l : lines) {
            StringBuilder sb = types.computeIfAbsent(l[1], k -> new StringBuilder());
            sb.append("    ").append(mod).append(l[0]).append(' ').append(l[2]).append(" = ")
              .append(l[0].equals("int[]") ? "new int[]" + l[3] : l[3]).append(";\n");
        }
        StringBuilder src = new StringBuilder("/* Written by tools/AndroidRes.java from aapt's R.txt. */\npackage " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : types.entrySet())
            src.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        src.append("}\n");
        Path f = out.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, src);
    }

    static String manifestPackage(String xml) {
        Matcher m = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    // ---- files ----
    static boolean isEmpty(Path d) throws IOException { try (Stream<Path> s = Files.list(d)) { return s.findAny().isEmpty(); } }

    static void copyTree(Path from, Path to, boolean replace) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                Path d = to.resolve(from.relativize(p).toString());
                if (Files.exists(d) && !replace) continue;
                Files.createDirectories(d.getParent());
                Files.copy(p, d, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
