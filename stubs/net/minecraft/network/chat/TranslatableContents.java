// Stand-in for Minecraft 1.21.1's TranslatableContents: a language key with %s / %n$s arguments.
package net.minecraft.network.chat;

import java.util.*;
import java.util.regex.*;
import net.minecraft.locale.Language;

public record TranslatableContents(String getKey, String getFallback, Object[] getArgs) implements ComponentContents {
    /**
     * Only %s, %n$s and %% match; other letters stay as typed, while Minecraft then shows the
     * whole format unformatted.
     */
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    @Override
    public String resolve() {
        String format = Language.getInstance().getOrDefault(getKey, getFallback != null ? getFallback : getKey);
        Matcher m = FORMAT.matcher(format);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            int i = m.group(2).equals("%") ? -1 : m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            String arg = i < 0 ? "%" : i < getArgs.length ? getArgs[i] instanceof Component c ? c.getString() : String.valueOf(getArgs[i]) : m.group();
            m.appendReplacement(out, Matcher.quoteReplacement(arg));
        }
        return m.appendTail(out).toString();
    }

    @Override public boolean equals(Object o) { return o instanceof TranslatableContents t && t.getKey.equals(getKey) && Objects.equals(t.getFallback, getFallback) && Arrays.equals(t.getArgs, getArgs); }
    @Override public int hashCode() { return Objects.hash(getKey, getFallback) * 31 + Arrays.hashCode(getArgs); }
}
