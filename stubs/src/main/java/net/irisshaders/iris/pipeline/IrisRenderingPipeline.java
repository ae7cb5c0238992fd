// Stand-in for Iris's pipeline; ends in IrisPipelineMixin's handler, as woven in the game.
package net.irisshaders.iris.pipeline;

import com.example.pmshaders.mixin.IrisPipelineMixin;

import java.lang.reflect.Method;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class IrisRenderingPipeline {
    public void finalizeLevelRendering() throws Exception {
        Method handler = IrisPipelineMixin.class.getDeclaredMethod("pmshaders$renderPMWeatherAndFoliageAfterIris", CallbackInfo.class);
        handler.setAccessible(true);
        handler.invoke(new IrisPipelineMixin(), new CallbackInfo("finalizeLevelRendering", false));
    }
}
