// Stand-in for Minecraft 1.21.1's Items: the vanilla items the mod names, registered as minecraft:<name> with their stack sizes.
package net.minecraft.world.item;

import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

public final class Items {
    public static final Item AIR = item("air"), ARROW = item("arrow"), IRON_NUGGET = item("iron_nugget"), GOLD_NUGGET = item("gold_nugget"),
            EMERALD = item("emerald"), BARRIER = item("barrier"), FIREWORK_ROCKET = item("firework_rocket"), HOPPER = item("hopper"),
            LIGHTNING_ROD = item("lightning_rod"), NETHER_STAR = item("nether_star//UNCOMMON///glint");
    public static final Item WHITE_STAINED_GLASS_PANE = pane("white"), ORANGE_STAINED_GLASS_PANE = pane("orange"),
            MAGENTA_STAINED_GLASS_PANE = pane("magenta"), LIGHT_BLUE_STAINED_GLASS_PANE = pane("light_blue"), YELLOW_STAINED_GLASS_PANE = pane("yellow"),
            LIME_STAINED_GLASS_PANE = pane("lime"), PINK_STAINED_GLASS_PANE = pane("pink"), GRAY_STAINED_GLASS_PANE = pane("gray"),
            CYAN_STAINED_GLASS_PANE = pane("cyan"), PURPLE_STAINED_GLASS_PANE = pane("purple"), BLUE_STAINED_GLASS_PANE = pane("blue"),
            GREEN_STAINED_GLASS_PANE = pane("green"), RED_STAINED_GLASS_PANE = pane("red"), BLACK_STAINED_GLASS_PANE = pane("black");
    public static final Item BOOK = item("book////1"), ENCHANTED_BOOK = item("enchanted_book/1/UNCOMMON///glint");

    static {
        for (String spec : ("stone copper_ingot raw_copper coal bread cooked_beef torch leather string lapis_lazuli iron_ingot gold_ingot redstone golden_carrot"
                + " gold_block iron_block diamond blaze_rod amethyst_shard emerald_block shulker_shell diamond_block beacon heavy_core name_tag ender_pearl/16"
                + " saddle/1 spyglass/1 diamond_horse_armor/1 shulker_box/1 totem_of_undying/1/UNCOMMON golden_apple//RARE ancient_debris netherite_scrap"
                + " netherite_ingot netherite_upgrade_smithing_template//UNCOMMON experience_bottle//UNCOMMON///glint enchanted_golden_apple//EPIC///glint"
                + " stone_pickaxe///131/5 iron_pickaxe///250/14 iron_sword///250/14 diamond_pickaxe///1561/10 diamond_sword///1561/10 iron_chestplate///240/9"
                + " diamond_helmet///363/10 diamond_chestplate///528/10 diamond_boots///429/10 shield///336 bow///384/1 crossbow///465/1 trident//EPIC/250/1"
                + " elytra//EPIC/432").split(" "))
            item(spec);
    }

    private static Item pane(String color) { return item(color + "_stained_glass_pane"); }

    private static Item item(String spec) {
        String[] f = (spec + "//////end").split("/");
        Item.Properties properties = new Item.Properties();
        if (!f[1].isEmpty()) properties.stacksTo(Integer.parseInt(f[1]));
        if (!f[2].isEmpty()) properties.rarity(Rarity.valueOf(f[2]));
        if (!f[3].isEmpty()) properties.durability(Integer.parseInt(f[3]));
        if (!f[5].isEmpty()) properties.component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        // Every entry is a plain Item with only a stack size, rarity, durability, glint and
        // enchantability. In Minecraft, block, tool, armour and food items are subclasses that
        // carry more components.
        Item item = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(f[0]), new Item(properties));
        item.enchantmentValue = f[4].isEmpty() ? 0 : Integer.parseInt(f[4]);
        return item;
    }
}
