// Stand-in for Minecraft 1.20.1's Direction: the four horizontal facings and their yaw.
package net.minecraft.core;

/**
 * This stub has only four facings, without UP and DOWN, so ordinals and values() differ from
 * Minecraft's.
 */
public enum Direction {
    SOUTH(0.0F),
    WEST(90.0F),
    NORTH(180.0F),
    EAST(270.0F);

    private final float yRot;

    Direction(float yRot) {
        this.yRot = yRot;
    }

    public float m_122435_() {
        return yRot;
    }
}
