// Stand-in for Minecraft 1.20.1's AttributeInstance: an entity's value of one attribute.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.baseValue = attribute.defaultValue();
    }

    public void m_22100_(double value) {
        baseValue = value;
    }

    /**
     * This gives the base value only, with no modifiers and no range clamp, unlike the game.
     */
    public double getValue() {
        return baseValue;
    }
}
