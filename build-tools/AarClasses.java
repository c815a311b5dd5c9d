// Build helper: unpacks the classes of each AAR (classes.jar and libs/*.jar) into a folder,
// since plain Maven resolves AARs but puts none on a class path.
// Usage: java AarClasses.java <dest dir> <aar paths joined by the path separator>
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

public class AarClasses {
    public static void main(String[] args) throws IOException {
        Path dest = Paths.get(args[0]);
        Files.createDirectories(dest);
        if (args.length < 2) return;
        for (String aar : args[1].split(File.pathSeparator)) {
            if (!aar.endsWith(".aar")) continue;
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(new ZipInputStream(zip.getInputStream(e)), dest);
                    }
                }
            }
        }
    }

    static void unjar(ZipInputStream in, Path dest) throws IOException {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
            Path out = dest.resolve(e.getName()).normalize();
            if (!out.startsWith(dest)) continue;
            Files.createDirectories(out.getParent());
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
