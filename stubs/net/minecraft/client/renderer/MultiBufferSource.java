// Stand-in for Minecraft 1.21.1's MultiBufferSource: hands out vertex buffers per render type; BufferSource counts their vertices.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private int pending, drawnVertices;

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return new VertexConsumer() {
                private boolean started;

                @Override
                public VertexConsumer addVertex(float x, float y, float z) { started = true; pending++; return this; }

                @Override
                public VertexConsumer setColor(int r, int g, int b, int a) {
                    if (!started) throw new IllegalStateException("setColor before addVertex");
                    return this;
                }
            };
        }

        public void endBatch() { drawnVertices += pending; pending = 0; }

        public int drawnVertices() { return drawnVertices; }
    }
}
