// Stand-in for Minecraft 1.21.1's Items: the vanilla items the mod names, registered as minecraft:<name> with their stack sizes.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = item("air"), ARROW = item("arrow"), IRON_NUGGET = item("iron_nugget"), GOLD_NUGGET = item("gold_nugget"),
            EMERALD = item("emerald"), BARRIER = item("barrier"), FIREWORK_ROCKET = item("firework_rocket"), HOPPER = item("hopper"),
            LIGHTNING_ROD = item("lightning_rod"), NETHER_STAR = register("nether_star", glint().rarity(Rarity.UNCOMMON));
    public static final Item WHITE_STAINED_GLASS_PANE = pane("white"), ORANGE_STAINED_GLASS_PANE = pane("orange"),
            MAGENTA_STAINED_GLASS_PANE = pane("magenta"), LIGHT_BLUE_STAINED_GLASS_PANE = pane("light_blue"), YELLOW_STAINED_GLASS_PANE = pane("yellow"),
            LIME_STAINED_GLASS_PANE = pane("lime"), PINK_STAINED_GLASS_PANE = pane("pink"), GRAY_STAINED_GLASS_PANE = pane("gray"),
            CYAN_STAINED_GLASS_PANE = pane("cyan"), PURPLE_STAINED_GLASS_PANE = pane("purple"), BLUE_STAINED_GLASS_PANE = pane("blue"),
            GREEN_STAINED_GLASS_PANE = pane("green"), RED_STAINED_GLASS_PANE = pane("red"), BLACK_STAINED_GLASS_PANE = pane("black");
    public static final Item BOOK = item("book"), ENCHANTED_BOOK = register("enchanted_book", glint().stacksTo(1).rarity(Rarity.UNCOMMON));

    static {
        for (String name : ("stone copper_ingot raw_copper coal bread cooked_beef torch leather string lapis_lazuli iron_ingot gold_ingot redstone"
                + " golden_carrot gold_block iron_block diamond blaze_rod amethyst_shard emerald_block shulker_shell diamond_block beacon heavy_core name_tag").split(" "))
            item(name);
        register("ender_pearl", new Item.Properties().stacksTo(16));
        for (String name : "saddle spyglass diamond_horse_armor shulker_box".split(" ")) register(name, new Item.Properties().stacksTo(1));
        register("totem_of_undying", new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON));
        register("golden_apple", new Item.Properties().rarity(Rarity.RARE));
        for (String name : "ancient_debris netherite_scrap netherite_ingot".split(" ")) register(name, new Item.Properties().fireResistant());
        register("netherite_upgrade_smithing_template", new Item.Properties().rarity(Rarity.UNCOMMON));
        register("experience_bottle", glint().rarity(Rarity.UNCOMMON));
        register("enchanted_golden_apple", glint().rarity(Rarity.EPIC));
        for (String tool : ("stone_pickaxe 131 5,iron_pickaxe 250 14,iron_sword 250 14,diamond_pickaxe 1561 10,diamond_sword 1561 10,iron_chestplate 240 9,"
                + "diamond_helmet 363 10,diamond_chestplate 528 10,diamond_boots 429 10,shield 336 0,bow 384 1,crossbow 465 1").split(",")) {
            String[] f = tool.split(" ");
            register(f[0], new Item.Properties().durability(Integer.parseInt(f[1]))).enchantmentValue = Integer.parseInt(f[2]);
        }
        register("trident", new Item.Properties().durability(250).rarity(Rarity.EPIC)).enchantmentValue = 1;
        BOOK.enchantmentValue = 1;
        register("elytra", new Item.Properties().durability(432).rarity(Rarity.EPIC));
    }

    private static Item.Properties glint() { return new Item.Properties().component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true); }
    private static Item item(String name) { return register(name, new Item.Properties()); }
    private static Item pane(String color) { return item(color + "_stained_glass_pane"); }
    private static Item register(String name, Item.Properties properties) { return register(name, new Item(properties)); }

    private static Item register(String name, Item item) { return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item); }
}
