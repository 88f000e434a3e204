/*
 * Compares dotted numeric version strings part by part, reading missing parts as zero and ignoring
 * surrounding non-numeric text.
 */
package com.dalvavel.performance;

import java.util.Arrays;

final class Versions {
    static boolean atLeast(String version, String minimum) {
        int[] a = parts(version), b = parts(minimum);
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? a[i] : 0, y = i < b.length ? b[i] : 0;
            if (x != y) return x > y;
        }
        return true;
    }

    private static int[] parts(String version) {
        // For example, "v1.21.4-beta" becomes "1.21.4", and null yields no parts, which compare as
        // all zeros.
        String core = version == null ? "" : version.strip().replaceFirst("^[^0-9]*", "").replaceFirst("[^0-9.].*$", "");
        return core.isEmpty() ? new int[0] : Arrays.stream(core.split("\\.")).filter(p -> !p.isEmpty())
                .mapToInt(p -> p.length() > 9 ? Integer.MAX_VALUE : Integer.parseInt(p)).toArray();
    }

    private Versions() {}
}
