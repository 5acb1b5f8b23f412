// Stand-in for Minecraft 1.21.1's ComponentSerialization: Component codecs over the JSON text form (gson); click and hover events are not kept.
package net.minecraft.network.chat;

import com.google.gson.*;
import com.mojang.serialization.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
    public static final Codec<Component> FLAT_CODEC = Codec.STRING.comapFlatMap(s -> {
        try {
            return DataResult.success(fromJson(JsonParser.parseString(s)));
        } catch (RuntimeException e) {
            return DataResult.error(() -> "Invalid text component: " + e.getMessage());
        }
    }, c -> toJson(c).toString());
    /**
     * Components travel as a JSON string with no length limit here, while Minecraft's stream codec
     * sends them as NBT.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = StreamCodec.of(
            (buf, c) -> buf.writeUtf(toJson(c).toString(), Integer.MAX_VALUE), buf -> fromJson(JsonParser.parseString(buf.readUtf(Integer.MAX_VALUE))));
    private static final String[] FORMATS = {"bold", "italic", "underlined", "strikethrough", "obfuscated"};
    private static final List<BiFunction<Style, Boolean, Style>> WITH_FORMAT = List.of(Style::withBold, Style::withItalic, Style::withUnderlined, Style::withStrikethrough, Style::withObfuscated);

    /**
     * Click and hover events are never written here, though Minecraft's codec writes them.
     */
    public static JsonElement toJson(Component c) {
        Style s = c.getStyle();
        if (c.getContents() instanceof PlainTextContents p && s.isEmpty() && c.getSiblings().isEmpty()) return new JsonPrimitive(p.text());
        JsonObject o = new JsonObject();
        if (c.getContents() instanceof TranslatableContents t) {
            o.addProperty("translate", t.getKey());
            if (t.getFallback() != null) o.addProperty("fallback", t.getFallback());
            JsonArray with = new JsonArray();
            for (Object a : t.getArgs())
                with.add(a instanceof Component ac ? wrapped(toJson(ac)) : a instanceof Number n ? new JsonPrimitive(n) : a instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive(String.valueOf(a)));
            if (!with.isEmpty()) o.add("with", with);
        } else o.addProperty("text", c.getContents().resolve());
        if (s.getColor() != null) o.addProperty("color", s.getColor().serialize());
        Boolean[] flags = {s.bold(), s.italic(), s.underlined(), s.strikethrough(), s.obfuscated()};
        for (int i = 0; i < FORMATS.length; i++) if (flags[i] != null) o.addProperty(FORMATS[i], flags[i]);
        if (!c.getSiblings().isEmpty()) {
            JsonArray extra = new JsonArray();
            c.getSiblings().forEach(x -> extra.add(toJson(x)));
            o.add("extra", extra);
        }
        return o;
    }

    private static JsonElement wrapped(JsonElement e) {
        if (!e.isJsonPrimitive()) return e;
        JsonObject o = new JsonObject();
        o.add("text", e);
        return o;
    }

    public static MutableComponent fromJson(JsonElement json) {
        if (json.isJsonPrimitive()) return Component.literal(json.getAsString());
        if (json.isJsonArray()) {
            JsonArray a = json.getAsJsonArray();
            MutableComponent first = fromJson(a.get(0));
            for (int i = 1; i < a.size(); i++) first.append(fromJson(a.get(i)));
            return first;
        }
        JsonObject o = json.getAsJsonObject();
        MutableComponent c;
        // Only text and translate are read here; keybind, score, selector and nbt objects throw,
        // while Minecraft reads them.
        if (o.has("text")) c = Component.literal(o.get("text").getAsString());
        else if (o.has("translate")) {
            JsonArray with = o.has("with") ? o.getAsJsonArray("with") : new JsonArray();
            Object[] args = new Object[with.size()];
            for (int i = 0; i < args.length; i++) args[i] = with.get(i).isJsonPrimitive() ? value(with.get(i).getAsJsonPrimitive()) : fromJson(with.get(i));
            c = Component.translatableWithFallback(o.get("translate").getAsString(), o.has("fallback") ? o.get("fallback").getAsString() : null, args);
        } else throw new IllegalArgumentException("no text or translate in " + json);
        Style s = o.has("color") ? Style.EMPTY.withColor(TextColor.parseColor(o.get("color").getAsString())) : Style.EMPTY;
        for (int i = 0; i < FORMATS.length; i++) if (o.has(FORMATS[i])) s = WITH_FORMAT.get(i).apply(s, o.get(FORMATS[i]).getAsBoolean());
        c.setStyle(s);
        if (o.has("extra")) o.getAsJsonArray("extra").forEach(x -> c.append(fromJson(x)));
        return c;
    }

    private static Object value(JsonPrimitive p) {
        if (p.isBoolean()) return p.getAsBoolean();
        if (!p.isNumber()) return p.getAsString();
        if (!p.getAsString().matches("-?\\d+")) return p.getAsDouble();
        long l = p.getAsLong();
        return l == (int) l ? (Object) (int) l : (Object) l;
    }
}
