// Stand-in for Minecraft 1.21.1's ComponentSerialization: Component codecs over the JSON text form (gson).
package net.minecraft.network.chat;

import com.google.gson.*;
import com.mojang.serialization.*;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
    public static final Codec<Component> FLAT_CODEC = Codec.STRING.comapFlatMap(s -> attempt(() -> fromJson(JsonParser.parseString(s))), c -> toJson(c).toString());
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = StreamCodec.of(
            (buf, c) -> buf.writeUtf(toJson(c).toString(), Integer.MAX_VALUE), buf -> fromJson(JsonParser.parseString(buf.readUtf(Integer.MAX_VALUE))));

    private static DataResult<Component> attempt(Supplier<Component> parse) {
        try {
            return DataResult.success(parse.get());
        } catch (RuntimeException e) {
            return DataResult.error(() -> "Invalid text component: " + e.getMessage());
        }
    }

    public static JsonElement toJson(Component c) {
        Style s = c.getStyle();
        if (c.getContents() instanceof PlainTextContents p && s.isEmpty() && c.getSiblings().isEmpty()) return new JsonPrimitive(p.text());
        JsonObject o = new JsonObject();
        if (c.getContents() instanceof TranslatableContents t) {
            o.addProperty("translate", t.getKey());
            if (t.getFallback() != null) o.addProperty("fallback", t.getFallback());
            JsonArray with = new JsonArray();
            for (Object a : t.getArgs()) {
                if (a instanceof Component ac) {
                    JsonElement e = toJson(ac);
                    with.add(e.isJsonPrimitive() ? object("text", e) : e);
                } else with.add(a instanceof Number n ? new JsonPrimitive(n) : a instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive(String.valueOf(a)));
            }
            if (!with.isEmpty()) o.add("with", with);
        } else o.addProperty("text", c.getContents().resolve());
        if (s.getColor() != null) o.addProperty("color", s.getColor().serialize());
        String[] names = {"bold", "italic", "underlined", "strikethrough", "obfuscated"};
        Boolean[] flags = {s.bold(), s.italic(), s.underlined(), s.strikethrough(), s.obfuscated()};
        for (int i = 0; i < names.length; i++) if (flags[i] != null) o.addProperty(names[i], flags[i]);
        if (s.getClickEvent() != null) {
            JsonObject e = object("action", new JsonPrimitive(s.getClickEvent().getAction().name().toLowerCase(Locale.ROOT)));
            e.addProperty("value", s.getClickEvent().getValue());
            o.add("clickEvent", e);
        }
        Component hover = s.getHoverEvent() == null ? null : s.getHoverEvent().getValue(HoverEvent.Action.SHOW_TEXT);
        if (hover != null) {
            JsonObject e = object("action", new JsonPrimitive(HoverEvent.Action.SHOW_TEXT.getName()));
            e.add("contents", toJson(hover));
            o.add("hoverEvent", e);
        }
        if (!c.getSiblings().isEmpty()) {
            JsonArray extra = new JsonArray();
            c.getSiblings().forEach(x -> extra.add(toJson(x)));
            o.add("extra", extra);
        }
        return o;
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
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
        if (o.has("text")) c = Component.literal(o.get("text").getAsString());
        else if (o.has("translate")) {
            JsonArray with = o.has("with") ? o.getAsJsonArray("with") : new JsonArray();
            Object[] args = new Object[with.size()];
            for (int i = 0; i < args.length; i++) args[i] = with.get(i).isJsonPrimitive() ? value(with.get(i).getAsJsonPrimitive()) : fromJson(with.get(i));
            c = Component.translatableWithFallback(o.get("translate").getAsString(), o.has("fallback") ? o.get("fallback").getAsString() : null, args);
        } else throw new IllegalArgumentException("no text or translate in " + json);
        Style s = Style.EMPTY;
        if (o.has("color")) s = s.withColor(TextColor.parseColor(o.get("color").getAsString()));
        if (o.has("bold")) s = s.withBold(bool(o.get("bold")));
        if (o.has("italic")) s = s.withItalic(bool(o.get("italic")));
        if (o.has("underlined")) s = s.withUnderlined(bool(o.get("underlined")));
        if (o.has("strikethrough")) s = s.withStrikethrough(bool(o.get("strikethrough")));
        if (o.has("obfuscated")) s = s.withObfuscated(bool(o.get("obfuscated")));
        if (o.has("clickEvent")) {
            JsonObject e = o.getAsJsonObject("clickEvent");
            s = s.withClickEvent(new ClickEvent(ClickEvent.Action.valueOf(e.get("action").getAsString().toUpperCase(Locale.ROOT)), e.get("value").getAsString()));
        }
        if (o.has("hoverEvent") && o.getAsJsonObject("hoverEvent").get("action").getAsString().equals(HoverEvent.Action.SHOW_TEXT.getName()))
            s = s.withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, fromJson(o.getAsJsonObject("hoverEvent").get("contents"))));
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

    private static boolean bool(JsonElement e) { return e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : e.getAsDouble() != 0; }
}
