// Stand-in for PMWeather's weather renderer: draws nothing, keeps its last pass.
package dev.protomanly.pmweather.shaders;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Camera;

import org.joml.Matrix4f;

public class ModShaders {
    public static float partialTicks;
    public static Camera camera;
    public static Matrix4f projection, modelView;
    public static boolean blend, depthMask;

    public static void renderShaders(float partialTicks, Camera camera, Matrix4f projection, Matrix4f modelView) {
        ModShaders.partialTicks = partialTicks;
        ModShaders.camera = camera;
        ModShaders.projection = projection;
        ModShaders.modelView = modelView;
        blend = RenderSystem.blend;
        depthMask = RenderSystem.depthMask;
    }
}
