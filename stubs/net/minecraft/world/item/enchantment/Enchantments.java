// Stand-in for Minecraft 1.21.1's Enchantments: the table enchantments (name, items, weight, max level, min cost, cost per level, cost spread, exclusive groups).
package net.minecraft.world.item.enchantment;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;

public final class Enchantments {
    /**
     * Minecraft loads enchantments from data packs into a dynamic registry and its Enchantments
     * class holds only keys. This stub builds a fixed registry from the table below when the class
     * loads and adds it to the built-in registries.
     */
    public static final MappedRegistry<Enchantment> REGISTRY = new MappedRegistry<>(Registries.ENCHANTMENT);
    private static final String TABLE = """
        protection armor 10 4 1 11 11 prot
        fire_protection armor 5 4 10 8 8 prot
        feather_falling boots 5 4 5 6 6
        blast_protection armor 2 4 5 8 8 prot
        projectile_protection armor 5 4 3 6 6 prot
        respiration helmet 2 3 10 10 30
        aqua_affinity helmet 2 1 1 0 40
        thorns chestplate 1 3 10 20 50
        sharpness sword 10 5 1 11 20 damage
        smite sword 5 5 5 8 20 damage
        bane_of_arthropods sword 5 5 5 8 20 damage
        knockback sword 5 2 5 20 50
        fire_aspect sword 2 2 10 20 50
        looting sword 2 3 15 9 50
        sweeping_edge sword 2 3 5 9 15
        efficiency mining 10 5 1 10 50
        silk_touch mining 1 1 15 0 50 drops
        unbreaking durability 5 3 5 8 50
        fortune mining 2 3 15 9 50 drops
        power bow 10 5 1 10 15
        punch bow 2 2 12 20 25
        flame bow 2 1 20 0 30
        infinity bow 1 1 20 0 30
        loyalty trident 5 3 12 7 38 riptide_loyalty
        impaling trident 2 5 1 8 20
        riptide trident 2 3 17 7 33 riptide_loyalty riptide_channeling
        channeling trident 1 1 25 0 25 riptide_channeling
        multishot crossbow 2 1 20 0 30 crossbow_shot
        quick_charge crossbow 5 3 12 20 38
        piercing crossbow 10 4 1 10 49 crossbow_shot""";

    static {
        Registry.register((Registry) BuiltInRegistries.REGISTRY, Registries.ENCHANTMENT.location(), REGISTRY);
        for (String line : TABLE.split("\n")) {
            String[] f = line.split(" ");
            int[] n = Arrays.stream(f, 2, 7).mapToInt(Integer::parseInt).toArray();
            REGISTRY.register(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(f[0])),
                    new Enchantment(Component.translatableWithFallback("enchantment.minecraft." + f[0], Item.englishName(f[0])),
                            f[1], n[0], n[1], n[2], n[3], n[4], Set.of(Arrays.copyOfRange(f, 7, f.length))));
        }
    }
}
