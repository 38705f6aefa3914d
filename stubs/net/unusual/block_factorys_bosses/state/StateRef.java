// Stand-in for the boss mod's StateRef: a named state of a state-driven boss.
package net.unusual.block_factorys_bosses.state;

public record StateRef<T>(String name) {
}
