// Stand-in for Minecraft 1.21.1's Items: the vanilla items the mod names, registered as minecraft:<name> with their stack sizes.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = item("air"), STONE = item("stone"), ARROW = item("arrow"), IRON_NUGGET = item("iron_nugget"),
            GOLD_NUGGET = item("gold_nugget"), EMERALD = item("emerald"), BARRIER = item("barrier"),
            FIREWORK_ROCKET = item("firework_rocket"), HOPPER = item("hopper"), LIGHTNING_ROD = item("lightning_rod");
    public static final Item WHITE_STAINED_GLASS_PANE = item("white_stained_glass_pane"),
            ORANGE_STAINED_GLASS_PANE = item("orange_stained_glass_pane"), MAGENTA_STAINED_GLASS_PANE = item("magenta_stained_glass_pane"),
            LIGHT_BLUE_STAINED_GLASS_PANE = item("light_blue_stained_glass_pane"), YELLOW_STAINED_GLASS_PANE = item("yellow_stained_glass_pane"),
            LIME_STAINED_GLASS_PANE = item("lime_stained_glass_pane"), PINK_STAINED_GLASS_PANE = item("pink_stained_glass_pane"),
            GRAY_STAINED_GLASS_PANE = item("gray_stained_glass_pane"), CYAN_STAINED_GLASS_PANE = item("cyan_stained_glass_pane"),
            PURPLE_STAINED_GLASS_PANE = item("purple_stained_glass_pane"), BLUE_STAINED_GLASS_PANE = item("blue_stained_glass_pane"),
            GREEN_STAINED_GLASS_PANE = item("green_stained_glass_pane"), RED_STAINED_GLASS_PANE = item("red_stained_glass_pane"),
            BLACK_STAINED_GLASS_PANE = item("black_stained_glass_pane");
    public static final Item COPPER_INGOT = item("copper_ingot"), RAW_COPPER = item("raw_copper"), COAL = item("coal"),
            BREAD = item("bread"), COOKED_BEEF = item("cooked_beef"), TORCH = item("torch"), LEATHER = item("leather"),
            STRING = item("string"), LAPIS_LAZULI = item("lapis_lazuli"), IRON_INGOT = item("iron_ingot"), GOLD_INGOT = item("gold_ingot"),
            REDSTONE = item("redstone"), GOLDEN_CARROT = item("golden_carrot"), GOLD_BLOCK = item("gold_block"),
            IRON_BLOCK = item("iron_block"), DIAMOND = item("diamond"), BLAZE_ROD = item("blaze_rod"), AMETHYST_SHARD = item("amethyst_shard"),
            EMERALD_BLOCK = item("emerald_block"), SHULKER_SHELL = item("shulker_shell"), DIAMOND_BLOCK = item("diamond_block"),
            BEACON = item("beacon"), HEAVY_CORE = item("heavy_core"), NAME_TAG = item("name_tag");
    public static final Item ENDER_PEARL = register("ender_pearl", new Item.Properties().stacksTo(16)),
            SADDLE = register("saddle", new Item.Properties().stacksTo(1)),
            SPYGLASS = register("spyglass", new Item.Properties().stacksTo(1)),
            DIAMOND_HORSE_ARMOR = register("diamond_horse_armor", new Item.Properties().stacksTo(1)),
            SHULKER_BOX = register("shulker_box", new Item.Properties().stacksTo(1)),
            TOTEM_OF_UNDYING = register("totem_of_undying", new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)),
            GOLDEN_APPLE = register("golden_apple", new Item.Properties().rarity(Rarity.RARE)),
            ANCIENT_DEBRIS = register("ancient_debris", new Item.Properties().fireResistant()),
            NETHERITE_SCRAP = register("netherite_scrap", new Item.Properties().fireResistant()),
            NETHERITE_INGOT = register("netherite_ingot", new Item.Properties().fireResistant()),
            NETHERITE_UPGRADE_SMITHING_TEMPLATE = register("netherite_upgrade_smithing_template", new Item.Properties().rarity(Rarity.UNCOMMON)),
            EXPERIENCE_BOTTLE = register("experience_bottle", glint().rarity(Rarity.UNCOMMON)),
            ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple", glint().rarity(Rarity.EPIC)),
            NETHER_STAR = register("nether_star", glint().rarity(Rarity.UNCOMMON));
    public static final Item STONE_PICKAXE = tool("stone_pickaxe", 131, 5), IRON_PICKAXE = tool("iron_pickaxe", 250, 14),
            IRON_SWORD = tool("iron_sword", 250, 14), DIAMOND_PICKAXE = tool("diamond_pickaxe", 1561, 10),
            DIAMOND_SWORD = tool("diamond_sword", 1561, 10), IRON_CHESTPLATE = tool("iron_chestplate", 240, 9),
            DIAMOND_HELMET = tool("diamond_helmet", 363, 10), DIAMOND_CHESTPLATE = tool("diamond_chestplate", 528, 10),
            DIAMOND_BOOTS = tool("diamond_boots", 429, 10), SHIELD = tool("shield", 336, 0), BOW = tool("bow", 384, 1),
            CROSSBOW = tool("crossbow", 465, 1), TRIDENT = tool("trident", 250, 1, Rarity.EPIC), ELYTRA = tool("elytra", 432, 0, Rarity.EPIC);
    public static final Item BOOK = register("book", new Item(new Item.Properties()) {
        @Override
        public boolean isEnchantable(ItemStack stack) { return stack.getCount() == 1; }
    });
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item(glint().stacksTo(1).rarity(Rarity.UNCOMMON)) {
        @Override
        public boolean isEnchantable(ItemStack stack) { return false; }
    });

    static {
        BOOK.enchantmentValue = 1;
    }

    private Items() { }

    private static Item.Properties glint() {
        return new Item.Properties().component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
    }

    private static Item item(String name) { return register(name, new Item.Properties()); }
    private static Item register(String name, Item.Properties properties) { return register(name, new Item(properties)); }

    private static Item tool(String name, int durability, int enchantability) { return tool(name, durability, enchantability, Rarity.COMMON); }

    private static Item tool(String name, int durability, int enchantability, Rarity rarity) {
        Item item = register(name, new Item.Properties().durability(durability).rarity(rarity));
        item.enchantmentValue = enchantability;
        return item;
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
