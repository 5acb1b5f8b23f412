// Stand-in for Minecraft 1.21.1's Bootstrap: loads the vanilla registries' content once, before any mod.
package net.minecraft.server;

public final class Bootstrap {
    public static void bootStrap() throws ClassNotFoundException {
        for (String name : ("core.registries.BuiltInRegistries sounds.SoundEvents core.particles.ParticleTypes world.level.block.Blocks "
                + "core.component.DataComponents world.item.Items world.item.enchantment.Enchantments world.inventory.MenuType").split(" "))
            Class.forName("net.minecraft." + name, true, Bootstrap.class.getClassLoader());
    }
}
