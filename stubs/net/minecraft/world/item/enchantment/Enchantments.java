// Stand-in for Minecraft 1.21.1's Enchantments: the keys of the enchanting-table enchantments, and (stand-in) their registry.
package net.minecraft.world.item.enchantment;

import java.util.Arrays;
import java.util.Set;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    public static final MappedRegistry<Enchantment> REGISTRY = createRegistry();
    // Each line: name, items it applies to, weight, max level, min cost, min cost per level, cost spread, exclusive groups.
    public static final ResourceKey<Enchantment> PROTECTION = register("protection armor 10 4 1 11 11 prot"),
            FIRE_PROTECTION = register("fire_protection armor 5 4 10 8 8 prot"),
            FEATHER_FALLING = register("feather_falling feet 5 4 5 6 6"),
            BLAST_PROTECTION = register("blast_protection armor 2 4 5 8 8 prot"),
            PROJECTILE_PROTECTION = register("projectile_protection armor 5 4 3 6 6 prot"),
            RESPIRATION = register("respiration head 2 3 10 10 30"),
            AQUA_AFFINITY = register("aqua_affinity head 2 1 1 0 40"),
            THORNS = register("thorns chest 1 3 10 20 50"),
            SHARPNESS = register("sharpness sword 10 5 1 11 20 damage"),
            SMITE = register("smite sword 5 5 5 8 20 damage"),
            BANE_OF_ARTHROPODS = register("bane_of_arthropods sword 5 5 5 8 20 damage"),
            KNOCKBACK = register("knockback sword 5 2 5 20 50"),
            FIRE_ASPECT = register("fire_aspect sword 2 2 10 20 50"),
            LOOTING = register("looting sword 2 3 15 9 50"),
            SWEEPING_EDGE = register("sweeping_edge sword 2 3 5 9 15"),
            EFFICIENCY = register("efficiency mining 10 5 1 10 50"),
            SILK_TOUCH = register("silk_touch mining 1 1 15 0 50 drops"),
            UNBREAKING = register("unbreaking durability 5 3 5 8 50"),
            FORTUNE = register("fortune mining 2 3 15 9 50 drops"),
            POWER = register("power bow 10 5 1 10 15"),
            PUNCH = register("punch bow 2 2 12 20 25"),
            FLAME = register("flame bow 2 1 20 0 30"),
            INFINITY = register("infinity bow 1 1 20 0 30"),
            LOYALTY = register("loyalty trident 5 3 12 7 38 riptide_loyalty"),
            IMPALING = register("impaling trident 2 5 1 8 20"),
            RIPTIDE = register("riptide trident 2 3 17 7 33 riptide_loyalty riptide_channeling"),
            CHANNELING = register("channeling trident 1 1 25 0 25 riptide_channeling"),
            MULTISHOT = register("multishot crossbow 2 1 20 0 30 crossbow_shot"),
            QUICK_CHARGE = register("quick_charge crossbow 5 3 12 20 38"),
            PIERCING = register("piercing crossbow 10 4 1 10 49 crossbow_shot");

    private Enchantments() { }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static MappedRegistry<Enchantment> createRegistry() {
        MappedRegistry<Enchantment> registry = new MappedRegistry<>(Registries.ENCHANTMENT);
        if (!BuiltInRegistries.REGISTRY.containsKey(Registries.ENCHANTMENT.location()))
            Registry.register((Registry) BuiltInRegistries.REGISTRY, Registries.ENCHANTMENT.location(), registry);
        return registry;
    }

    private static ResourceKey<Enchantment> register(String line) {
        String[] f = line.split(" ");
        int[] n = Arrays.stream(f, 2, 7).mapToInt(Integer::parseInt).toArray();
        StringBuilder english = new StringBuilder();
        for (String w : f[0].split("_")) english.append(english.length() > 0 ? " " : "").append(w.equals("of") ? w : Character.toUpperCase(w.charAt(0)) + w.substring(1));
        ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(f[0]));
        REGISTRY.register(key, new Enchantment(Component.translatableWithFallback("enchantment.minecraft." + f[0], english.toString()),
                f[1], n[0], n[1], n[2], n[3], n[4], Set.of(Arrays.copyOfRange(f, 7, f.length))));
        return key;
    }
}
