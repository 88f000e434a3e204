// Stand-in for Mojang's com.mojang.blaze3d.Blaze3D.
package com.mojang.blaze3d;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Blaze3D {
    public static final List<Path> opened = new CopyOnWriteArrayList<>();

    public static void openPath(Path path) {opened.add(path);}

    private Blaze3D() {}
}
