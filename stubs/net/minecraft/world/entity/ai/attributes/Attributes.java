// Stand-in for Minecraft 1.20.1's Attributes: the attributes the code sets.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute f_22276_ = new Attribute("max_health", 20.0);
    public static final Attribute f_22284_ = new Attribute("armor", 0.0);
    public static final Attribute f_22281_ = new Attribute("attack_damage", 2.0);

    private Attributes() {
    }
}
