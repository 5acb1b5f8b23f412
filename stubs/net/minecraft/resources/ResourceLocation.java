// Stand-in for Minecraft 1.21.1's ResourceLocation: a namespaced id "namespace:path".
package net.minecraft.resources;

import com.mojang.brigadier.*;
import com.mojang.brigadier.exceptions.*;

public record ResourceLocation(String getNamespace, String getPath) {
    private static final SimpleCommandExceptionType ERROR_INVALID = new SimpleCommandExceptionType(new LiteralMessage("Invalid ID"));

    public ResourceLocation {
        // Throws IllegalArgumentException, where Minecraft throws its own
        // ResourceLocationException.
        if (!valid(getNamespace, "_.-") || !valid(getPath, "_.-/")) throw new IllegalArgumentException("Invalid resource location: " + getNamespace + ":" + getPath);
    }

    private static boolean valid(String s, String extra) {
        for (char c : s.toCharArray()) if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || extra.indexOf(c) >= 0)) return false;
        return true;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }
    public static ResourceLocation withDefaultNamespace(String path) { return new ResourceLocation("minecraft", path); }
    @Override public String toString() { return getNamespace + ":" + getPath; }

    public static ResourceLocation parse(String text) {
        int i = text.indexOf(':');
        return i < 0 ? withDefaultNamespace(text) : new ResourceLocation(i == 0 ? "minecraft" : text.substring(0, i), text.substring(i + 1));
    }

    public static ResourceLocation tryParse(String text) {
        try {
            return parse(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static ResourceLocation read(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && valid(String.valueOf(reader.peek()), "_.-/:")) reader.skip();
        ResourceLocation id = tryParse(reader.getString().substring(start, reader.getCursor()));
        if (id != null) return id;
        reader.setCursor(start);
        throw ERROR_INVALID.createWithContext(reader);
    }
}
