// Stand-in for Minecraft 1.21.1's MultiBufferSource: BufferSource is the one buffer for every render type and counts its vertices.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource, VertexConsumer {
        private int drawnVertices;

        /**
         * Every render type gets this one counting consumer, unlike the real BufferSource's
         * separate builder per type.
         */
        @Override public VertexConsumer getBuffer(RenderType type) { return this; }
        @Override public VertexConsumer addVertex(float x, float y, float z) { drawnVertices++; return this; }
        @Override public VertexConsumer setColor(int argb) { return this; }
        public int drawnVertices() { return drawnVertices; }
    }
}
