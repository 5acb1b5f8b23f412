// Stand-in for Blaze3D's PoseStack: a stack of transformation matrices.
package com.mojang.blaze3d.vertex;

import java.util.*;
import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>(List.of(new Pose(new Matrix4f())));

    public void pushPose() { stack.push(new Pose(new Matrix4f(last().pose))); }
    public void popPose() { stack.pop(); }
    public Pose last() { return stack.peek(); }
    public void translate(float x, float y, float z) { last().pose.translate(x, y, z); }
    public void scale(float x, float y, float z) { last().pose.scale(x, y, z); }

    /**
     * Unlike Minecraft's Pose, it holds no normal matrix.
     */
    public record Pose(Matrix4f pose) {}
}
