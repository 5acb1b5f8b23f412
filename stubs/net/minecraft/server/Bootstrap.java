// Stand-in for Minecraft 1.21.1's Bootstrap: loads the vanilla registries' content once, before any mod.
package net.minecraft.server;

public final class Bootstrap {
    public static void bootStrap() throws ClassNotFoundException {
        for (String name : new String[] {"net.minecraft.core.registries.BuiltInRegistries", "net.minecraft.sounds.SoundEvents",
                "net.minecraft.core.particles.ParticleTypes", "net.minecraft.world.level.block.Blocks",
                "net.minecraft.core.component.DataComponents", "net.minecraft.world.item.Items",
                "net.minecraft.world.item.enchantment.Enchantments", "net.minecraft.world.inventory.MenuType"})
            Class.forName(name, true, Bootstrap.class.getClassLoader());
    }
}
