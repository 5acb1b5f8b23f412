// Stand-in for Minecraft 1.21.1's TooltipFlag: whether tooltips show advanced details.
package net.minecraft.world.item;

public interface TooltipFlag {
    Default NORMAL = new Default(false);
    Default ADVANCED = new Default(true);

    boolean isAdvanced();

    /**
     * Has no creative flag, unlike Minecraft.
     */
    record Default(boolean isAdvanced) implements TooltipFlag { }
}
