// Stand-in for Minecraft 1.21.1's item Rarity: the colour of an item's name.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.*;
import net.minecraft.util.*;

public enum Rarity implements StringRepresentable {
    COMMON(ChatFormatting.WHITE), UNCOMMON(ChatFormatting.YELLOW), RARE(ChatFormatting.AQUA), EPIC(ChatFormatting.LIGHT_PURPLE);

    private final ChatFormatting color;

    Rarity(ChatFormatting color) { this.color = color; }

    public ChatFormatting color() { return color; }
    @Override public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
