// Stand-in for Minecraft's client.
package net.minecraft.client;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft instance = new Minecraft();
    public Level level;
    public GameRenderer gameRenderer = new GameRenderer();
    /**
     * Not final here, unlike the game's, so a test can set it to null.
     */
    public LevelRenderer levelRenderer = new LevelRenderer();

    public static Minecraft getInstance() { return instance; }
}
