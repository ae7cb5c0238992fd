// Stand-in for Iris's captured matrices and tick delta.
package net.irisshaders.iris.uniforms;

import org.joml.Matrix4f;

public class CapturedRenderingState {
    public static final CapturedRenderingState INSTANCE = new CapturedRenderingState();
    /**
     * Public and set by hand here; Iris fills these while rendering a frame.
     */
    public Matrix4f gbufferProjection, gbufferModelView;
    public float tickDelta;

    public Matrix4f getGbufferProjection() { return gbufferProjection; }
    public Matrix4f getGbufferModelView() { return gbufferModelView; }
    public float getTickDelta() { return tickDelta; }
}
