// Stand-in for the game's client entry point: loads a world, turns a shader pack on, lets Iris capture, runs a frame.
package net.minecraft.client.main;

import dev.protomanly.pmweather.shaders.ModShaders;
import dev.roch.pmweatherfoliage.render.foliage.FoliageAnimationManager;

import net.irisshaders.iris.api.v0.IrisApi;
import net.irisshaders.iris.pipeline.IrisRenderingPipeline;
import net.irisshaders.iris.uniforms.CapturedRenderingState;
import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;

public class Main {
    /**
     * Ignores its arguments, which the game's entry point parses for launch options, and prints
     * the matrices the two passes received.
     */
    public static void main(String[] args) throws Exception {
        Minecraft.getInstance().level = new Level();
        IrisApi.getInstance().shaderPackInUse = true;
        CapturedRenderingState iris = CapturedRenderingState.INSTANCE;
        iris.gbufferProjection = new Matrix4f().perspective(1.2f, 16f / 9, 0.05f, 1000);
        iris.gbufferModelView = new Matrix4f().rotateY(0.5f).translate(-8, -70, -8);
        iris.tickDelta = 0.25f;
        new IrisRenderingPipeline().finalizeLevelRendering();
        FoliageAnimationManager foliage = FoliageAnimationManager.getInstance();
        System.out.println("weather projection:\n" + ModShaders.projection + "weather model-view:\n" + ModShaders.modelView
                + "foliage projection:\n" + foliage.projection + "foliage shader model-view:\n" + foliage.shader.modelView);
    }
}
