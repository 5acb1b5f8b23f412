// Stand-in for Minecraft 1.21.1's TagParser: reads SNBT text back into tags (numbers: 1b, 1, 1L; anything else unquoted is a string).
package net.minecraft.nbt;

import com.mojang.brigadier.*;
import com.mojang.brigadier.exceptions.*;
import java.util.*;
import java.util.regex.*;

public class TagParser {
    private static final Pattern NUMBER = Pattern.compile("([-+]?(?:0|[1-9][0-9]*))([bl]?)", Pattern.CASE_INSENSITIVE);
    private final StringReader reader;

    public TagParser(StringReader reader) { this.reader = reader; }

    private static CommandSyntaxException error(StringReader at, String message) {
        return new SimpleCommandExceptionType(new LiteralMessage(message)).createWithContext(at);
    }

    public static CompoundTag parseTag(String text) throws CommandSyntaxException {
        TagParser p = new TagParser(new StringReader(text));
        CompoundTag tag = p.readStruct();
        p.reader.skipWhitespace();
        if (p.reader.canRead()) throw error(p.reader, "Unexpected trailing data");
        return tag;
    }

    public Tag readValue() throws CommandSyntaxException {
        reader.skipWhitespace();
        if (!reader.canRead()) throw error(reader, "Expected value");
        if (reader.peek() == '{') return readStruct();
        if (reader.peek() == '[') return readList();
        if (StringReader.isQuotedStringStart(reader.peek())) return StringTag.valueOf(reader.readQuotedString());
        String s = reader.readUnquotedString();
        if (s.isEmpty()) throw error(reader, "Expected value");
        // Only byte, int and long forms count as numbers here; text such as 1.5, 2f or 3s, which
        // the game reads as double, float and short tags, stays a string.
        Matcher m = NUMBER.matcher(s);
        try {
            if (m.matches()) return switch (m.group(2).toLowerCase(Locale.ROOT)) {
                case "b" -> ByteTag.valueOf(Byte.parseByte(m.group(1)));
                case "l" -> LongTag.valueOf(Long.parseLong(m.group(1)));
                default -> IntTag.valueOf(Integer.parseInt(m.group(1)));
            };
        } catch (NumberFormatException ignored) {
        }
        if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) return ByteTag.valueOf(s.equalsIgnoreCase("true"));
        return StringTag.valueOf(s);
    }

    public CompoundTag readStruct() throws CommandSyntaxException {
        reader.skipWhitespace();
        reader.expect('{');
        CompoundTag tag = new CompoundTag();
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != '}') {
            String key = StringReader.isQuotedStringStart(reader.peek()) ? reader.readQuotedString() : reader.readUnquotedString();
            if (key.isEmpty()) throw error(reader, "Expected key");
            reader.skipWhitespace();
            reader.expect(':');
            tag.put(key, readValue());
            if (!separator()) break;
        }
        reader.skipWhitespace();
        reader.expect('}');
        return tag;
    }

    private boolean separator() {
        reader.skipWhitespace();
        if (!reader.canRead() || reader.peek() != ',') return false;
        reader.skip();
        reader.skipWhitespace();
        return true;
    }

    private Tag readList() throws CommandSyntaxException {
        reader.expect('[');
        // Only the [I; prefix is recognised; the game also reads [B; and [L; as byte and long
        // arrays, and such text fails to parse here because the B or L is read as a string and the
        // ';' after it is not a separator.
        boolean ints = reader.canRead(2) && reader.peek() == 'I' && reader.peek(1) == ';';
        if (ints) reader.setCursor(reader.getCursor() + 2);
        List<Tag> items = new ArrayList<>();
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != ']') {
            int start = reader.getCursor();
            Tag t = readValue();
            if (ints ? !(t instanceof IntTag) : !items.isEmpty() && t.getId() != items.get(0).getId()) {
                reader.setCursor(start);
                throw error(reader, "Can't mix tag types in a list");
            }
            items.add(t);
            if (!separator()) break;
        }
        reader.skipWhitespace();
        reader.expect(']');
        if (ints) return new IntArrayTag(items.stream().mapToInt(t -> ((IntTag) t).getAsInt()).toArray());
        ListTag list = new ListTag();
        list.addAll(items);
        return list;
    }
}
