package com.sy.check.plugin;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric instruments every class in com.android.internal, which would put the risk engine's
 * clock reads on the paused Android clock; this runner leaves the engine's classes as written
 * (android-all's only class there, R, stays instrumented).
 */
public class RiskTestRunner extends RobolectricTestRunner {
    public RiskTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .setDoNotInstrumentClassRegex("com\\.android\\.internal\\.(?!R\\$|R$)[^.]+")
                // the regex is not part of the configuration's equals(): this makes the sandbox its own, not a cached one
                .doNotAcquireClass(RiskTestRunner.class.getName())
                .build();
    }
}
