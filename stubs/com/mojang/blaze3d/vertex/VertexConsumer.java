// Stand-in for Blaze3D's VertexConsumer: receives vertices with their colour.
package com.mojang.blaze3d.vertex;

import org.joml.*;

/**
 * Lacks Blaze3D's UV, light and normal setters.
 */
public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);
    VertexConsumer setColor(int argb);

    default VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) { Vector3f v = pose.transformPosition(x, y, z, new Vector3f()); return addVertex(v.x, v.y, v.z); }
}
