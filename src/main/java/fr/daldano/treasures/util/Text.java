/*
 * Builds chat components from text with & codes. raw splits the text into styled runs. msg looks
 * up a configured message, fills its {placeholders}, adds the prefix and passes the result through
 * raw. tier gives a tier's coloured name for use inside messages, and duration formats a number of
 * seconds.
 */
package fr.daldano.treasures.util;

import fr.daldano.treasures.TreasureTier;
import fr.daldano.treasures.config.TreasureConfig;

import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/** Texte des messages : codes couleur "&", messages configurables et durées lisibles. */
public final class Text {
    private Text() {}

    /**
     * Turns "&" codes into styles: a colour code starts a fresh style, &l &o &n &m &k add to it and
     * &r resets. Unknown codes stay as written.
     */
    public static MutableComponent raw(String s) {
        MutableComponent out = Component.empty();
        Style style = Style.EMPTY;
        StringBuilder run = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // An & at the end of the string, or one followed by a character that is not a
            // formatting code, gives null and is kept as literal text.
            ChatFormatting f = c == '&' && i + 1 < s.length() ? ChatFormatting.getByCode(s.charAt(i + 1)) : null;
            if (f == null) {
                run.append(c);
                continue;
            }
            // The pending run is flushed with the old style before the code changes that style.
            if (run.length() > 0) out.append(Component.literal(run.toString()).withStyle(style));
            run.setLength(0);
            if (f == ChatFormatting.RESET) style = Style.EMPTY;
            else if (f.isColor()) style = Style.EMPTY.withColor(f);
            else style = style.applyFormat(f);
            // Skips the code character so it is not appended as text.
            i++;
        }
        if (run.length() > 0) out.append(Component.literal(run.toString()).withStyle(style));
        return out;
    }

    /** The configured message, after the prefix, with each {name} replaced by the value after name in kv. */
    public static MutableComponent msg(String key, Object... kv) {
        Map<String, String> m = TreasureConfig.messages();
        // A missing key falls back to the key itself, so the message still shows something
        // readable.
        String s = m.getOrDefault(key, key);
        // Arguments are read in name/value pairs, and an odd last element is ignored. Values are
        // inserted before raw runs, so & codes inside values, such as those in tier(), are styled
        // too.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            s = s.replace("{" + kv[i] + "}", String.valueOf(kv[i + 1]));
        }
        // The prefix goes in front before parsing, so its last style carries into the message
        // unless the message starts with its own colour code.
        return raw(m.getOrDefault("prefix", "") + s);
    }

    /** Colour code and display name of the tier, e.g. "&bDiamant". */
    public static String tier(TreasureTier t) {
        TreasureConfig.TierSettings s = TreasureConfig.get().tier(t);
        return s.colorCode + s.displayName;
    }

    /** Short French duration: "45 s", "5 min", "1 h 30 min", "1 j 2 h"; "0 s" for 0. */
    public static String duration(long seconds) {
        long s = Math.max(0, seconds);
        // For 5400 this gives d=0, h=1, m=30, sec=0, so the result is "1 h 30 min". For 93784 it
        // gives d=1, h=2, m=3, sec=4, so only "1 j 2 h" is shown.
        long d = s / 86400, h = s % 86400 / 3600, m = s % 3600 / 60, sec = s % 60;
        StringBuilder b = new StringBuilder();
        if (d > 0) b.append(d).append(" j ");
        if (h > 0) b.append(h).append(" h ");
        // Minutes and seconds are only shown below a day, seconds only below an hour.
        if (m > 0 && d == 0) b.append(m).append(" min ");
        if (sec > 0 && d == 0 && h == 0) b.append(sec).append(" s ");
        // A negative input was clamped to 0 above, so it also gives "0 s". The trim removes the
        // trailing space left by the last part.
        return b.length() == 0 ? "0 s" : b.toString().trim();
    }
}
