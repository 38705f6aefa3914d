// Stand-in for Minecraft 1.20.1's ServerBossEvent: a boss bar, with the boss mod's bar type.
package net.minecraft.server.level;

public class ServerBossEvent {
    private boolean visible = true;
    private int bossType;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getBossType() {
        return bossType;
    }

    public void setBossType(int bossType) {
        this.bossType = bossType;
    }
}
