// Stand-in for Minecraft 1.21.1's MultiBufferSource: hands out vertex buffers per render type; BufferSource records them.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        public record Vertex(float x, float y, float z, int color) {}

        private final Map<RenderType, List<Vertex>> pending = new LinkedHashMap<>();
        private int drawnVertices;

        public BufferSource() {}

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            List<Vertex> list = pending.computeIfAbsent(type, t -> new ArrayList<>());
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    list.add(new Vertex(x, y, z, -1));
                    return this;
                }

                @Override
                public VertexConsumer setColor(int r, int g, int b, int a) {
                    if (list.isEmpty()) throw new IllegalStateException("setColor before addVertex");
                    Vertex v = list.get(list.size() - 1);
                    list.set(list.size() - 1, new Vertex(v.x(), v.y(), v.z(), (a << 24) | (r << 16) | (g << 8) | b));
                    return this;
                }
            };
        }

        public void endBatch() {
            for (List<Vertex> list : pending.values()) drawnVertices += list.size();
            pending.clear();
        }

        public int drawnVertices() { return drawnVertices; }
    }
}
