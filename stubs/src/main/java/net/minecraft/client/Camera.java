// Stand-in for Minecraft's camera.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    /**
     * Fixed here; the game's camera gets a new position as it moves.
     */
    private final Vec3 position = new Vec3();

    public Vec3 getPosition() { return position; }
}
