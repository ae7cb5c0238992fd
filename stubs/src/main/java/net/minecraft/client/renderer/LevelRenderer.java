// Stand-in for Minecraft's level renderer.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.culling.Frustum;

public class LevelRenderer {
    private final Frustum frustum = new Frustum();

    public Frustum getFrustum() { return frustum; }
}
