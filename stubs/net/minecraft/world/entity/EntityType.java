// Stand-in for Minecraft 1.20.1's EntityType: a registered kind of entity and its size.
package net.minecraft.world.entity;

public record EntityType<T extends Entity>(String m_147048_, float width, float height) {
}
