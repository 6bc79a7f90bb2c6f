/*
 * Robolectric application that runs MonkeyApplication's setup and then brings Fresco up again
 * without native code.
 */
package co.touchlab.inputmethod.latin;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/** Host adaptation for Robolectric: MonkeyApplication runs whole, with Fresco decoding on the JVM. */
public class TestMonkeyApplication extends MonkeyApplication {
    @Override
    public void onCreate() {
        // Runs before super.onCreate so that SoLoader is already in test mode when the app's own
        // setup starts.
        SoLoader.setInTestMode();
        super.onCreate();
        // Shutting Fresco down first lets the configuration below replace whatever super.onCreate
        // set up.
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
