/*
 * Runs as one pass through main, which sets the static base and target before anything else
 * because compile reads target. First it unpacks the AARs and compiles each non-empty res folder
 * with compile. Then it turns the given R.java into a stable-ids file and runs one aapt2 link over
 * all compiled zips and assets. Last it checks the R.java that aapt2 wrote against the given one,
 * deletes that generated copy, and writes the Robolectric config. unzip, run and deleteTree are
 * plain helpers that main and compile call.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * The build's resource step (run by exec-maven-plugin in generate-sources): unpacks the AARs that
 * maven-dependency-plugin copied, puts their classes on the class path, links every resource with
 * Debian's aapt2 while pinning the ids of the given src/main/java/com/ellalia/R.java, fails when an
 * id that aapt2 gave disagrees with that R.java, and writes Robolectric's test_config.properties.
 */
public class AndroidResources {
    static final String PKG = "com.ellalia";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static Path base, target;

    public static void main(String[] args) throws Exception {
        // The optional first argument is the project root; without it, the current directory is
        // used.
        base = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
        target = base.resolve("target");
        List<Path> resZips = new ArrayList<>();
        List<Path> assets = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        Set<String> done = new HashSet<>();
        // Each pair maps a folder of copied AARs to the class folder its jars go into. Main AARs
        // come first, so an AAR whose name is also among the test AARs lands only in classes,
        // because done then skips it.
        for (String[] set : new String[][]{{"aars", "classes"}, {"test-aars", "test-classes"}}) {
            Path dir = target.resolve(set[0]);
            if (!Files.isDirectory(dir)) continue;
            List<Path> aars = new ArrayList<>();
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.aar")) { ds.forEach(aars::add); }
            // Sorting fixes the order of the -R arguments across runs, and with aapt2 the last
            // conflicting resource wins.
            Collections.sort(aars);
            for (Path aar : aars) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                if (!done.add(name)) continue;
                Path out = target.resolve("aar").resolve(name);
                unzip(aar, out);
                Path classes = target.resolve(set[1]);
                // Jars are unpacked over the shared class folder with REPLACE_EXISTING, so a later
                // jar's file replaces an earlier one of the same path.
                if (Files.exists(out.resolve("classes.jar"))) unzip(out.resolve("classes.jar"), classes);
                Path libs = out.resolve("libs");
                if (Files.isDirectory(libs))
                    try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) { for (Path j : ds) unzip(j, classes); }
                // The library's package is kept so that --extra-packages makes aapt2 write an R
                // class for it too; Files.readString throws if the AAR has no AndroidManifest.xml.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(out.resolve("AndroidManifest.xml")));
                if (m.find()) packages.add(m.group(1));
                if (Files.isDirectory(out.resolve("assets"))) assets.add(out.resolve("assets"));
                Path res = out.resolve("res");
                boolean any = false;
                // Only a res folder with at least one entry is compiled and linked.
                if (Files.isDirectory(res)) try (var s = Files.list(res)) { any = s.findAny().isPresent(); }
                if (any) resZips.add(compile(res, name));
            }
        }
        // The app's zip is added after every library zip, so its values override theirs on
        // conflict.
        resZips.add(compile(base.resolve("src/main/res"), "app"));
        // App assets go to the front of the list, so their -A comes before the libraries'.
        if (Files.isDirectory(base.resolve("src/main/assets"))) assets.add(0, base.resolve("src/main/assets"));

        Path rJava = base.resolve("src/main/java/com/ellalia/R.java");
        Map<String, String> given = readR(Files.readString(rJava));
        StringBuilder ids = new StringBuilder();
        for (Map.Entry<String, String> e : given.entrySet()) {
            String[] k = e.getKey().split("\\.");
            // Styleable arrays are left out because stable ids name single resources; for example,
            // "string.app_name" = "2131623963" gives the line "com.ellalia:string/app_name =
            // 0x7f0e001b".
            if (!k[0].equals("styleable"))
                ids.append(PKG).append(':').append(k[0]).append('/').append(k[1]).append(" = 0x")
                        .append(Integer.toHexString(Integer.parseInt(e.getValue()))).append('\n');
        }
        Path stable = target.resolve("stable-ids.txt");
        Files.writeString(stable, ids.toString());

        Path gen = target.resolve("generated-sources/aapt");
        // Clearing gen stops R classes from an earlier link from staying behind.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.ap_");
        List<String> cmd = new ArrayList<>(List.of("aapt2", "link", "--auto-add-overlay", "--manifest",
                base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK, "--java", gen.toString(),
                "-o", apk.toString(), "--stable-ids", stable.toString()));
        // The app's own package is already set through the manifest, so it is dropped here; the
        // rest are joined with colons.
        packages.remove(PKG);
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        for (Path a : assets) { cmd.add("-A"); cmd.add(a.toString()); }
        for (Path z : resZips) { cmd.add("-R"); cmd.add(z.toString()); }
        run(cmd);

        Path ownR = gen.resolve("com/ellalia/R.java");
        Map<String, String> linked = readR(Files.readString(ownR));
        List<String> errors = new ArrayList<>();
        // Only names found in both files are compared, so a resource missing from R.java is not an
        // error.
        for (Map.Entry<String, String> e : linked.entrySet())
            if (given.containsKey(e.getKey()) && !given.get(e.getKey()).equals(e.getValue()))
                errors.add(e.getKey() + ": R.java has " + given.get(e.getKey()) + ", aapt2 gave " + e.getValue());
        // Maps each id to the first name seen with it, so a second non-styleable name with that id
        // is reported.
        Map<String, String> byValue = new HashMap<>();
        for (Map.Entry<String, String> e : linked.entrySet()) {
            if (e.getKey().startsWith("styleable.")) continue;
            String other = byValue.put(e.getValue(), e.getKey());
            if (other != null) errors.add(other + " and " + e.getKey() + " share the id " + e.getValue());
        }
        if (!errors.isEmpty()) throw new IllegalStateException("resource ids disagree with R.java:\n" + String.join("\n", errors));
        // The generated com/ellalia/R.java is removed once it matches, so only the src/main copy
        // defines that class; the libraries' R classes stay in gen.
        Files.delete(ownR);

        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // The manifest and apk paths are absolute because base was made absolute.
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk + "\n" + "android_custom_package=" + PKG + "\n");
    }

    /** Fields of an R.java as "type.name" to the value's text; an int[] becomes its numbers joined by commas. */
    static Map<String, String> readR(String src) {
        // A TreeMap keeps keys sorted, so the stable-ids file and the error list come out in name
        // order.
        Map<String, String> out = new TreeMap<>();
        String type = null;
        // Group 1 is a nested class name and sets the type for the fields after it; groups 3 and 4
        // are a field's name and initializer.
        Matcher m = Pattern.compile("static final class (\\w+)|static (?:final )?int(\\[\\])? (\\w+)\\s*=\\s*([^;]+);").matcher(src);
        while (m.find()) {
            if (m.group(1) != null) { type = m.group(1); continue; }
            StringBuilder b = new StringBuilder();
            // Hex numbers become decimal text and decimal ones are kept as written; for example "{
            // 0x7f040001, 0x7f040002 }" gives "2130968577,2130968578".
            for (String n : m.group(4).replaceAll("[{}\\s]", "").split(",")) {
                if (n.isEmpty()) continue;
                if (b.length() > 0) b.append(',');
                b.append(n.startsWith("0x") ? String.valueOf(Integer.parseUnsignedInt(n.substring(2), 16)) : n);
            }
            out.put(type + "." + m.group(3), b.toString());
        }
        return out;
    }

    /** Compiles one res folder into a zip, once per content: an unchanged folder keeps its zip. */
    static Path compile(Path res, String name) throws Exception {
        Path zip = target.resolve("res").resolve(name + ".zip");
        Files.createDirectories(zip.getParent());
        // Only the zip's existence is checked: a library zip from an earlier run is reused, while
        // the app's is rebuilt each time.
        if (Files.exists(zip) && !name.equals("app")) return zip;
        Files.deleteIfExists(zip);
        run(List.of("aapt2", "compile", "--dir", res.toString(), "-o", zip.toString()));
        return zip;
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // aapt2's output goes straight to the build log through inheritIO; any nonzero exit stops
        // the build with the full command in the message.
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves the target folder is skipped, as are .SF
                // signature files under META-INF, since && binds tighter than ||.
                if (!out.startsWith(to) || e.getName().startsWith("META-INF/") && e.getName().endsWith(".SF")) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse order deletes children before their folder; File.delete reports failure only by
        // returning false, which is ignored here.
        try (var s = Files.walk(p)) { s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete()); }
    }
}
