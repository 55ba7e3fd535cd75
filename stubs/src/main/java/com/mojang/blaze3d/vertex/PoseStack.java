// Stand-in for the game's transform stack (Minecraft 1.20.1): only the translation is kept.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public final class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();
    private float[] last = new float[3];

    public void m_85836_() { stack.push(last.clone()); }
    public void m_85849_() { last = stack.pop(); }

    public void m_252880_(float x, float y, float z) {
        last[0] += x;
        last[1] += y;
        last[2] += z;
    }

    public float[] translation() { return last; }
}
