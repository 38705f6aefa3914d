// Stand-in for Minecraft 1.20.1's Entity.
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private final EntityType<?> type;
    private final SynchedEntityData entityData = new SynchedEntityData();
    protected Level level;
    private boolean removed;
    private double x;
    private double y;
    private double z;
    private float yRot;
    public float f_19859_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean noGravity;
    private boolean invisible;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int m_19879_() {
        return id;
    }

    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public SynchedEntityData m_20088_() {
        return entityData;
    }

    /**
     * Each call makes a new factory, unlike the game, which returns the level's shared damage
     * sources.
     */
    public DamageSources m_269291_() {
        return new DamageSources();
    }

    public boolean m_213877_() {
        return removed;
    }

    public void m_146870_() {
        if (!removed) {
            removed = true;
            if (level != null) {
                level.removeEntity(this);
            }
        }
    }

    public boolean m_6084_() {
        return !removed;
    }

    /** Called by the level right after the entity joined it. */
    public void onAddedToWorld() {
    }

    /**
     * This does nothing in the stub, unlike the game's Entity.tick, which runs baseTick.
     */
    public void tick() {
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public BlockPos m_20183_() {
        return BlockPos.containing(x, y, z);
    }

    public AABB m_20191_() {
        double half = type.width() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    public double m_20280_(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void m_146884_(Vec3 pos) {
        m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yRot, 0.0F);
    }

    /**
     * xRot is ignored here, unlike the game's moveTo, which stores it and also resets the
     * previous-tick position.
     */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
    }

    /**
     * The motion is only stored, because the empty tick never applies it.
     */
    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void m_6842_(boolean invisible) {
        this.invisible = invisible;
    }

    public float m_146908_() {
        return yRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }
}
