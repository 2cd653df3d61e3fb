// Run by Maven (exec-maven-plugin, generate-sources) as a Java 17 single-file program:
//   java tools/AndroidRes.java key=value...
// 1. unpacks every resolved AAR: classes.jar + libs/*.jar into target/classes (main AARs) or
//    target/test-classes (test-only AARs such as androidx.test:monitor), res/ into target/android/aar/
// 2. links app res + AAR res with aapt (aapt1) against framework-res.apk, pinning the ids of the
//    committed R.java through a generated public.xml, into a resource APK for Robolectric
// 3. writes library R classes (aapt -J, app package removed: the committed R is the one compiled)
// 4. checks the linked ids against the committed R, writes com/android/tools/test_config.properties
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidRes {
  static Map<String, String> opt = new HashMap<>();

  static Path p(String key) {
    return Paths.get(Objects.requireNonNull(opt.get(key), key));
  }

  public static void main(String[] args) throws Exception {
    for (String a : args) {
      int i = a.indexOf('=');
      opt.put(a.substring(0, i), a.substring(i + 1));
    }
    long t0 = System.currentTimeMillis();
    Path work = p("work"); // target/android
    Path classes = p("classes"); // target/classes
    Path testClasses = p("testClasses"); // target/test-classes
    Path rOut = p("rOut"); // target/generated-sources/android-r
    Path manifest = p("manifest");
    Path appRes = p("res");
    Path committedR = p("committedR");
    String aapt = opt.getOrDefault("aapt", "aapt");
    String framework = opt.get("framework");
    int maxSdk = Integer.parseInt(opt.getOrDefault("maxResSdk", "29"));

    frameworkAttrs = frameworkAttrs(aapt, framework, work);
    List<Path> mainAars = readList(p("mainAars"));
    List<Path> allAars = readList(p("allAars"));
    Set<Path> mainSet = new HashSet<>(mainAars);

    checkDroppedEdges(allAars, readList(p("allDeps")), p("repo"));

    // ---- 1. unpack AARs ------------------------------------------------------------------
    Path aarDir = work.resolve("aar");
    deleteTree(aarDir);
    Files.createDirectories(classes);
    Files.createDirectories(testClasses);
    List<Path> resDirs = new ArrayList<>();
    LinkedHashSet<String> libPackages = new LinkedHashSet<>();
    Map<String, Set<String>> libSymbols = new TreeMap<>(); // package -> "type name" from R.txt
    String appPackage = manifestPackage(Files.readString(manifest));
    int sanitized = 0;
    for (Path aar : allAars) {
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path dest = aarDir.resolve(name);
      Path classDest = mainSet.contains(aar) ? classes : testClasses;
      boolean hasRes = false;
      String pkg = null;
      String rTxt = null;
      Map<String, byte[]> res = new TreeMap<>();
      try (ZipFile zf = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(zf.entries())) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            try (InputStream in = zf.getInputStream(e)) {
              unzipJar(in, classDest);
            }
          } else if (n.startsWith("res/")) {
            String q = n.substring(4, n.indexOf('/', 4));
            if (!keepResDir(q, maxSdk)) continue; // aapt1 + API 29 framework cannot link it
            try (InputStream in = zf.getInputStream(e)) {
              res.put(n, in.readAllBytes());
            }
          } else if (n.equals("R.txt")) {
            try (InputStream in = zf.getInputStream(e)) {
              rTxt = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
          } else if (n.equals("AndroidManifest.xml")) {
            try (InputStream in = zf.getInputStream(e)) {
              pkg = manifestPackage(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
          }
        }
      }
      // aapt2-only syntax -> aapt1: <id/>, <macro>, duplicate attrs in a styleable, new attrs
      Map<String, String> macros = new HashMap<>();
      for (var e : res.entrySet()) {
        if (!e.getKey().endsWith(".xml")) continue;
        Matcher m = MACRO.matcher(new String(e.getValue(), StandardCharsets.UTF_8));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
      for (var e : res.entrySet()) {
        byte[] b = e.getValue();
        if (e.getKey().endsWith(".xml")) {
          String s = new String(b, StandardCharsets.UTF_8);
          String s2 = sanitizeXml(s, macros);
          if (!s2.equals(s)) sanitized++;
          b = s2.getBytes(StandardCharsets.UTF_8);
        }
        Path out = dest.resolve(e.getKey());
        Files.createDirectories(out.getParent());
        Files.write(out, b);
        hasRes = true;
      }
      if (hasRes && pkg != null) {
        resDirs.add(dest.resolve("res"));
        libPackages.add(pkg);
        libSymbols.computeIfAbsent(pkg, k -> new LinkedHashSet<>()).addAll(rTxt == null
            ? List.of("*") : Arrays.stream(rTxt.split("\n")).map(String::trim)
                .filter(l -> !l.isEmpty()).map(l -> l.split(" ")[1] + " " + l.split(" ")[2])
                .collect(Collectors.toList()));
      }
    }
    log("unpacked %d AARs (%d test-only), %d with resources, %d xml files sanitized",
        allAars.size(), allAars.size() - mainAars.size(), resDirs.size(), sanitized);

    // ---- 2. pass 1: link without pins to learn every resource name ---------------------------
    Map<String, Map<String, Integer>> committed = parseCommittedR(Files.readString(committedR));
    Path publicRes = work.resolve("public-res");
    deleteTree(publicRes);
    Files.createDirectories(publicRes.resolve("values"));
    Files.writeString(publicRes.resolve("values/public.xml"), "<resources/>\n");
    Files.writeString(publicRes.resolve("values/compat-attrs.xml"), placeholders.stream()
        .map(a -> "  <attr name=\"android_" + a + "\" format=\"reference|color|dimension|float|"
            + "integer|boolean|string|fraction\" />\n")
        .collect(Collectors.joining("", "<resources>\n", "</resources>\n")));
    log("placeholders for framework attrs newer than %s: %s", framework, placeholders);
    Path apk1 = work.resolve("pass1.ap_");
    aapt(aapt, framework, manifest, publicRes, appRes, resDirs, libPackages, apk1, null, null);
    Map<String, Res> table1 = dump(aapt, apk1, appPackage);

    // ---- 3. public.xml: every committed (type,name) that the merged table defines ------------
    StringBuilder pub = new StringBuilder("<resources>\n");
    int pinned = 0;
    List<String> notDefined = new ArrayList<>();
    for (var t : committed.entrySet()) {
      for (var f : t.getValue().entrySet()) {
        Res r = table1.get(t.getKey() + "/" + f.getKey());
        if (r == null) {
          notDefined.add(t.getKey() + "/" + f.getKey());
          continue;
        }
        pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />\n",
            t.getKey(), r.name, f.getValue()));
        if (t.getKey().equals("id")) { // aapt1 checks pins before it reads @+id in layouts
          pub.append(String.format("  <item type=\"id\" name=\"%s\" />\n", r.name));
        }
        pinned++;
      }
    }
    // aapt1 places types without a pinned id into the lowest free type slots, and aborts with
    // "First type is not attr!" when slot 0x01 holds anything but attr. So every other type of
    // the merged table gets a pinned type id too (via one pinned entry), 0x01 left empty.
    Set<Integer> usedTypeIds = new TreeSet<>();
    Map<String, Integer> typeIds = new TreeMap<>();
    for (var t : committed.entrySet()) {
      for (int id : t.getValue().values()) {
        typeIds.put(t.getKey(), (id >> 16) & 0xff);
        usedTypeIds.add((id >> 16) & 0xff);
      }
    }
    if (!typeIds.containsKey("attr")) typeIds.put("attr", 1);
    usedTypeIds.add(1); // attr's slot, or the empty first slot
    int nextType = 2;
    Map<String, Res> firstOfType = new TreeMap<>();
    for (Res r : table1.values()) firstOfType.merge(r.type, r, (a, b) -> a.id < b.id ? a : b);
    Set<String> pinnedTypes = new HashSet<>();
    for (var t : committed.entrySet()) {
      for (String f : t.getValue().keySet()) {
        if (table1.containsKey(t.getKey() + "/" + f)) pinnedTypes.add(t.getKey());
      }
    }
    for (Res r : firstOfType.values()) {
      if (typeIds.containsKey(r.type)) {
        // a committed type none of whose committed entries exists yet: pin one library entry
        // of it at a free index, so aapt keeps the type in its committed slot
        if (pinnedTypes.contains(r.type) || r.type.equals("attr")) continue;
        Collection<Integer> used = committed.get(r.type).values();
        int idx = 0;
        while (used.contains((typeIds.get(r.type) << 16) | idx | 0x7f000000)) idx++;
        pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x%04x\" />\n",
            r.type, r.name, typeIds.get(r.type), idx));
        continue;
      }
      while (usedTypeIds.contains(nextType)) nextType++;
      usedTypeIds.add(nextType);
      typeIds.put(r.type, nextType);
      pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\" />\n",
          r.type, r.name, nextType));
    }
    log("type ids: %s", typeIds.entrySet().stream()
        .map(e -> e.getKey() + "=" + String.format("%02x", e.getValue())).collect(Collectors.joining(" ")));
    pub.append("</resources>\n");
    Files.writeString(publicRes.resolve("values/public.xml"), pub);
    log("public.xml pins %d ids; %d committed R fields have no resource in res/ (left unassigned)",
        pinned, notDefined.size());

    // ---- 4. pass 2: the real link --------------------------------------------------------------
    Path apk = work.resolve("resources.ap_");
    Path symbols = work.resolve("symbols");
    deleteTree(rOut);
    deleteTree(symbols);
    Files.createDirectories(rOut);
    Files.createDirectories(symbols);
    deleteTree(work.resolve("aapt-r"));
    Files.createDirectories(work.resolve("aapt-r"));
    aapt(aapt, framework, manifest, publicRes, appRes, resDirs, libPackages, apk,
        work.resolve("aapt-r"), symbols);
    Map<String, Res> table = dump(aapt, apk, appPackage);

    // ---- 5. verify pins; the committed R wins, the aapt one for the app package is dropped -----
    int bad = 0;
    for (var t : committed.entrySet()) {
      for (var f : t.getValue().entrySet()) {
        Res r = table.get(t.getKey() + "/" + f.getKey());
        if (r != null && r.id != f.getValue()) {
          System.err.printf("[android-res] MISMATCH %s/%s committed 0x%08x linked 0x%08x%n",
              t.getKey(), f.getKey(), f.getValue(), r.id);
          bad++;
        }
      }
    }
    // aapt1 puts library resources in the app package too, so "app" = declared in src/main/res
    List<String> unpinned = appResourceNames(appRes).stream().filter(k -> table.containsKey(k)
        && !committed.getOrDefault(k.substring(0, k.indexOf('/')), Map.of())
            .containsKey(k.substring(k.indexOf('/') + 1))).sorted().collect(Collectors.toList());
    if (!unpinned.isEmpty()) {
      log("WARNING app resources missing from the committed R.java: %s", unpinned);
    }
    bad += checkStyleables(Files.readString(committedR), symbols.resolve("R.txt"));
    // library R classes: each AAR's own R.txt names, values from the linked table (R.txt);
    // the app package gets none: the committed R.java is compiled instead
    writeLibraryR(symbols.resolve("R.txt"), libSymbols, rOut);
    if (bad > 0 && !"false".equals(opt.get("failOnMismatch"))) {
      throw new IllegalStateException(bad + " resource id mismatches, see above");
    }

    // ---- 6. Robolectric: binary resources from the APK ----------------------------------------
    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Properties pr = new Properties();
    pr.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
    pr.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
    pr.setProperty("android_merged_assets", p("assets").toAbsolutePath().toString());
    pr.setProperty("android_custom_package", appPackage);
    try (Writer w = Files.newBufferedWriter(cfg)) {
      pr.store(w, "written by tools/AndroidRes.java");
    }
    log("linked %d library packages, resource apk %s (%d KB), %d ms", libPackages.size(), apk,
        Files.size(apk) / 1024, System.currentTimeMillis() - t0);
  }

  // ------------------------------------------------------------------------------------------
  static final Pattern API = Pattern.compile("(^|-)v(\\d+)$");

  /** Drops res/<type>-...-vNN directories that need a newer framework than aapt's -I apk. */
  static boolean keepResDir(String qualified, int maxSdk) {
    Matcher m = API.matcher(qualified);
    return !m.find() || Integer.parseInt(m.group(2)) <= maxSdk;
  }

  /** Public attr names of the -I framework (API 29); newer android:X attrs get replaced. */
  static Set<String> frameworkAttrs;
  /** android:X attrs (X newer than the -I framework) met in library styleables. */
  static final Set<String> placeholders = new TreeSet<>();
  static final Pattern ANDROID_ATTR_IN_STYLEABLE =
      Pattern.compile("<attr\\b([^>]*?)\\bname=\"android:(\\w+)\"([^>]*?)/>");
  static final Pattern ANDROID_XML_ATTR = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"");
  static final Pattern ANDROID_STYLE_ITEM =
      Pattern.compile("\\s*<item name=\"android:(\\w+)\"[^>]*>[^<]*</item>");

  static Set<String> frameworkAttrs(String aapt, String framework, Path work) throws Exception {
    Path cache = work.resolve("framework-attrs.txt");
    if (!Files.exists(cache)) {
      Process pr = new ProcessBuilder(aapt, "dump", "resources", framework).start();
      Set<String> names = new TreeSet<>();
      try (BufferedReader r = new BufferedReader(new InputStreamReader(pr.getInputStream()))) {
        for (String l; (l = r.readLine()) != null; ) {
          Matcher m = Pattern.compile("spec resource 0x0101\\w{4} android:attr/(\\w+):").matcher(l);
          if (m.find()) names.add(m.group(1));
        }
      }
      if (pr.waitFor() != 0) throw new IllegalStateException("aapt dump of " + framework + " failed");
      Files.createDirectories(work);
      Files.write(cache, names);
    }
    return new HashSet<>(Files.readAllLines(cache));
  }

  /** Replaces every match whose group(g) is a framework attr unknown to the -I apk. */
  static String replaceUnknown(String s, Pattern p, int g, java.util.function.Function<Matcher, String> f) {
    Matcher m = p.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      m.appendReplacement(sb, Matcher.quoteReplacement(
          frameworkAttrs.contains(m.group(g)) ? m.group() : f.apply(m)));
    }
    m.appendTail(sb);
    return sb.toString();
  }
  static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
  static final Pattern STYLEABLE =
      Pattern.compile("<declare-styleable[^>]*>(.*?)</declare-styleable>", Pattern.DOTALL);
  static final Pattern SIMPLE_ATTR =
      Pattern.compile("\\s*<attr\\b[^>]*?\\bname=\"([^\"]+)\"[^>]*?/>");

  static String sanitizeXml(String s, Map<String, String> macros) {
    // framework attrs newer than the -I apk: in a styleable, a local attr "android_X" keeps the
    // R.styleable.Foo_android_X field the library code reads (it just never has a value);
    // as an XML attribute or style item the value is dropped.
    if (s.contains("<declare-styleable")) {
      s = replaceUnknown(s, ANDROID_ATTR_IN_STYLEABLE, 2, m -> {
        placeholders.add(m.group(2));
        return "<attr name=\"android_" + m.group(2) + "\"/>";
      });
    }
    s = replaceUnknown(s, ANDROID_XML_ATTR, 1, m -> "");
    s = replaceUnknown(s, ANDROID_STYLE_ITEM, 1, m -> "");
    // aapt2 shorthand <id name="x"/>
    s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
    s = s.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
    // aapt2 accepts a fraction in <dimen>; aapt1 only as a typed item
    s = s.replaceAll("<dimen name=\"([^\"]+)\">([-\\d.]+%p?)</dimen>",
        "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
    // aapt1 wants an id declared before it is referenced in the same file
    if (!s.contains("<resources")) s = s.replace("\"@id/", "\"@+id/");
    // aapt2 macros: inline @macro/x, drop the definitions
    if (s.contains("<macro ")) s = MACRO.matcher(s).replaceAll("");
    for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
      Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(s);
      StringBuilder sb = new StringBuilder();
      while (m.find()) {
        String v = macros.get(m.group(1));
        m.appendReplacement(sb, Matcher.quoteReplacement(v != null ? v : m.group()));
      }
      m.appendTail(sb);
      s = sb.toString();
    }
    // aapt1 rejects an attr listed twice in one declare-styleable
    if (s.contains("<declare-styleable")) {
      Matcher m = STYLEABLE.matcher(s);
      StringBuilder sb = new StringBuilder();
      while (m.find()) {
        Set<String> seen = new HashSet<>();
        Matcher a = SIMPLE_ATTR.matcher(m.group());
        StringBuilder body = new StringBuilder();
        while (a.find()) {
          String keep = a.group(1).startsWith("android:") // no format on a framework attr
              ? a.group().replaceAll("\\sformat=\"[^\"]*\"", "") : a.group();
          a.appendReplacement(body, seen.add(a.group(1)) ? Matcher.quoteReplacement(keep) : "");
        }
        a.appendTail(body);
        m.appendReplacement(sb, Matcher.quoteReplacement(body.toString()));
      }
      m.appendTail(sb);
      s = sb.toString();
    }
    return s;
  }

  static void aapt(String aapt, String framework, Path manifest, Path publicRes, Path appRes,
      List<Path> resDirs, Set<String> libPackages, Path apk, Path rOut, Path symbols)
      throws Exception {
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--no-crunch",
        "--auto-add-overlay", "-M", manifest.toString(), "-I", framework, "-F", apk.toString()));
    // first -S wins: pins, then the app, then the libraries in Maven's (nearest first) order
    cmd.addAll(List.of("-S", publicRes.toString(), "-S", appRes.toString()));
    for (Path d : resDirs) cmd.addAll(List.of("-S", d.toString()));
    Path assets = p("assets");
    if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
    if (rOut != null) {
      cmd.addAll(List.of("-m", "-J", rOut.toString(), "--output-text-symbols", symbols.toString()));
      if (opt.containsKey("extraPackages")) { // full aapt R for every library (slow javac)
        cmd.addAll(List.of("--extra-packages", String.join(":", libPackages)));
      }
    }
    Files.writeString(apk.resolveSibling(apk.getFileName() + ".cmd"), String.join(" ", cmd));
    Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = pr.waitFor();
    if (rc != 0) {
      System.err.println(out);
      throw new IllegalStateException("aapt failed (" + rc + "), command in " + apk + ".cmd");
    }
    if (opt.containsKey("verbose")) System.out.println(out);
  }

  record Res(String type, String name, int id, boolean app) {
    String javaName() {
      return name.replace('.', '_').replace(':', '_');
    }
  }

  static final Pattern SPEC =
      Pattern.compile("^\\s+spec resource 0x([0-9a-f]{8}) ([^:]+):([^/]+)/(\\S+?):");

  /** type/javaName -> resource, from `aapt dump resources`. */
  static Map<String, Res> dump(String aapt, Path apk, String appPackage) throws Exception {
    Process pr = new ProcessBuilder(aapt, "dump", "resources", apk.toString())
        .redirectErrorStream(true).start();
    Map<String, Res> m = new HashMap<>();
    try (BufferedReader r = new BufferedReader(new InputStreamReader(pr.getInputStream()))) {
      String line;
      while ((line = r.readLine()) != null) {
        Matcher x = SPEC.matcher(line);
        if (x.find()) {
          Res res = new Res(x.group(3), x.group(4), (int) Long.parseLong(x.group(1), 16),
              x.group(2).equals(appPackage));
          m.put(res.type + "/" + res.javaName(), res);
        }
      }
    }
    if (pr.waitFor() != 0) throw new IllegalStateException("aapt dump failed");
    return m;
  }

  static final Pattern CLASS =
      Pattern.compile("static final class (\\w+) \\{(.*?)\\n  \\}", Pattern.DOTALL);
  static final Pattern FIELD = Pattern.compile("static (?:final )?int (\\w+) = (-?\\d+|0x[0-9a-fA-F]+);");

  /** type -> javaName -> id from the hand-written R.java (styleable left out). */
  static Map<String, Map<String, Integer>> parseCommittedR(String src) {
    Map<String, Map<String, Integer>> m = new TreeMap<>();
    Matcher c = CLASS.matcher(src);
    while (c.find()) {
      if (c.group(1).equals("styleable")) continue;
      Map<String, Integer> f = new TreeMap<>();
      Matcher x = FIELD.matcher(c.group(2));
      while (x.find()) f.put(x.group(1), Integer.decode(x.group(2)));
      m.put(c.group(1), f);
    }
    return m;
  }

  /** Compares the committed R.styleable arrays with the ones aapt wrote to R.txt. */
  static int checkStyleables(String src, Path rTxt) throws IOException {
    Map<String, List<Integer>> linked = new HashMap<>();
    for (String l : Files.readAllLines(rTxt)) {
      if (l.startsWith("int[] styleable ")) {
        String[] parts = l.split(" ", 4);
        String body = l.substring(l.indexOf('{') + 1, l.lastIndexOf('}')).trim();
        linked.put(parts[2], body.isEmpty() ? List.of()
            : Arrays.stream(body.split(",")).map(s -> Integer.decode(s.trim()))
                .collect(Collectors.toList()));
      }
    }
    int bad = 0, ok = 0;
    Matcher arr = Pattern.compile("int\\[\\] (\\w+) = \\{([^}]*)\\}").matcher(src);
    while (arr.find()) {
      List<Integer> mine = Arrays.stream(arr.group(2).split(",")).map(String::trim)
          .filter(s -> !s.isEmpty()).map(Integer::decode).collect(Collectors.toList());
      List<Integer> theirs = linked.get(arr.group(1));
      if (theirs == null) continue; // styleable not declared in res/
      if (!theirs.equals(mine)) {
        System.err.printf("[android-res] STYLEABLE MISMATCH %s committed %s linked %s%n",
            arr.group(1), hex(mine), hex(theirs));
        bad++;
      } else {
        ok++;
      }
    }
    log("styleables: %d match the committed R, %d differ", ok, bad);
    return bad;
  }

  static void writeLibraryR(Path rTxt, Map<String, Set<String>> libSymbols, Path rOut)
      throws IOException {
    Map<String, String> line = new LinkedHashMap<>(); // "type name" -> R.txt line
    for (String l : Files.readAllLines(rTxt)) {
      String[] f = l.split(" ", 4);
      if (f.length == 4) line.put(f[1] + " " + f[2], l);
    }
    int fields = 0, missing = 0;
    for (var e : libSymbols.entrySet()) {
      Map<String, StringBuilder> classes = new TreeMap<>();
      Collection<String> wanted = e.getValue().contains("*") ? line.keySet() : e.getValue();
      for (String k : wanted) {
        String l = line.get(k);
        String[] tn = k.split(" ");
        StringBuilder c = classes.computeIfAbsent(tn[0], x -> new StringBuilder());
        if (l == null) { // e.g. only defined in a dropped -v31 dir: keep the field, id 0
          missing++;
          l = "int " + k + " 0";
          if (tn[0].equals("styleable") && !tn[1].contains("_")) l = "int[] " + k + " { }";
        }
        String[] f = l.split(" ", 4);
        c.append(f[0].equals("int[]")
            ? "    public static final int[] " + f[2] + " = " + f[3] + ";\n"
            : "    public static final int " + f[2] + " = " + f[3] + ";\n");
        fields++;
      }
      Path out = rOut.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\n"
          + "// generated by tools/AndroidRes.java from the AAR's R.txt and the linked table\n"
          + "public final class R {\n");
      classes.forEach((t, body) -> src.append("  public static final class ").append(t)
          .append(" {\n").append(body).append("  }\n"));
      Files.writeString(out, src.append("}\n"));
    }
    log("library R: %d packages, %d fields (%d not in the table, written as 0)",
        libSymbols.size(), fields, missing);
  }

  /**
   * Guard for the dependencyManagement lock: an AndroidX POM edge that names an AAR without
   * <type>aar</type> is excluded there, so its target must come in by another path or as a direct
   * dependency. Warns about every such target that did not get resolved.
   */
  static void checkDroppedEdges(List<Path> aars, List<Path> deps, Path repo) throws Exception {
    Set<String> resolved = new HashSet<>();
    for (Path d : deps) {
      Path rel = repo.relativize(d.getParent().getParent()); // group/path/artifactId
      resolved.add(rel.getParent().toString().replace(File.separatorChar, '.') + ":"
          + rel.getFileName());
    }
    var dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
    Set<String> missing = new TreeSet<>();
    for (Path aar : aars) {
      Path pom = Paths.get(aar.toString().replaceAll("\\.aar$", ".pom"));
      if (!Files.exists(pom)) continue;
      var doc = dbf.newDocumentBuilder().parse(pom.toFile());
      var list = doc.getElementsByTagName("dependency");
      for (int i = 0; i < list.getLength(); i++) {
        var e = (org.w3c.dom.Element) list.item(i);
        if (e.getParentNode().getParentNode().getNodeName().equals("dependencyManagement")) continue;
        String g = text(e, "groupId"), a = text(e, "artifactId"), sc = text(e, "scope");
        if (!(g.startsWith("androidx.") || g.startsWith("com.google.android"))) continue;
        if (sc.equals("test") || sc.equals("provided") || text(e, "optional").equals("true")) continue;
        if (!resolved.contains(g + ":" + a)) missing.add(g + ":" + a + " (from " + pom.getFileName() + ")");
      }
    }
    if (!missing.isEmpty()) {
      log("WARNING POM dependencies not on the resolved graph (add as <type>aar</type>?): %s", missing);
    }
  }

  static String text(org.w3c.dom.Element e, String tag) {
    var l = e.getElementsByTagName(tag);
    return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
  }

  static String hex(List<Integer> l) {
    return l.stream().map(i -> String.format("0x%08x", i)).collect(Collectors.joining(",", "{", "}"));
  }

  static final Pattern VALUE =
      Pattern.compile("<(string|color|dimen|style|bool|integer|array|string-array|integer-array"
          + "|plurals|fraction|attr|declare-styleable|item)\\b([^>]*)>");
  static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
  static final Pattern TYPE = Pattern.compile("\\btype=\"([^\"]+)\"");
  static final Pattern NEW_ID = Pattern.compile("@\\+id/([\\w.]+)");

  /** type/javaName of everything src/main/res declares (rough scan, for the warning only). */
  static Set<String> appResourceNames(Path res) throws IOException {
    Set<String> out = new TreeSet<>();
    if (!Files.isDirectory(res)) return out;
    try (Stream<Path> files = Files.walk(res)) {
      for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
        String dir = f.getParent().getFileName().toString();
        String type = dir.contains("-") ? dir.substring(0, dir.indexOf('-')) : dir;
        String file = f.getFileName().toString();
        String text = file.endsWith(".xml") ? Files.readString(f) : "";
        if (!type.equals("values")) {
          out.add(type + "/" + file.substring(0, file.contains(".") ? file.indexOf('.') : file.length()));
        } else {
          Matcher m = VALUE.matcher(text);
          while (m.find()) {
            Matcher n = NAME.matcher(m.group(2));
            if (!n.find() || n.group(1).startsWith("android:")) continue;
            String t = switch (m.group(1)) {
              case "string-array", "integer-array" -> "array";
              case "declare-styleable" -> "styleable";
              case "item" -> {
                Matcher x = TYPE.matcher(m.group(2));
                yield x.find() ? x.group(1) : "style-item";
              }
              default -> m.group(1);
            };
            out.add(t + "/" + n.group(1).replace('.', '_'));
          }
        }
        Matcher id = NEW_ID.matcher(text);
        while (id.find()) out.add("id/" + id.group(1).replace('.', '_'));
      }
    }
    return out;
  }

  static String manifestPackage(String xml) {
    Matcher m = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"", Pattern.DOTALL).matcher(xml);
    return m.find() ? m.group(1) : null;
  }

  static List<Path> readList(Path f) throws IOException {
    String s = Files.readString(f).trim();
    if (s.isEmpty()) return List.of();
    return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
  }

  static void unzipJar(InputStream in, Path dest) throws IOException {
    ZipInputStream z = new ZipInputStream(in);
    for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
      String n = e.getName();
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.startsWith("META-INF/")
          && (n.endsWith(".SF") || n.endsWith(".RSA") || n.endsWith(".DSA"))) continue;
      Path out = dest.resolve(n).normalize();
      if (!out.startsWith(dest)) continue;
      Files.createDirectories(out.getParent());
      Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete());
    }
  }

  static void log(String fmt, Object... a) {
    System.out.println("[android-res] " + String.format(fmt, a));
  }
}
