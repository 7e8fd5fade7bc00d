/*
 * Wraps an untyped function object as a Kotlin Function1. Its invoke hands the argument to one of
 * six static targets chosen by a fixed index, casting both the stored object and the argument to
 * the types that target expects.
 */
package io.flutter.plugins.camerax;

public final class ResultInvoker implements kotlin.jvm.functions.Function1
{
    public final int index;
    public final Object function;

    public ResultInvoker(int i, Object obj) {
        this.index = i;
        this.function = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // Routing is 0 to Analyzer, 1 to DeviceOrientationManager, 2 to Observer, 3 to
        // SystemServicesManager and 4 to VideoRecordEventListener. The other five branches cast
        // the argument to ResultCompat, while the fallback takes a kotlin.Result.
        int i = this.index;
        if (i != 0) {
            if (i == 1) {
                return DeviceOrientationManager$2.a((DeviceOrientationManager$2) function, (ResultCompat) obj);
            }
            if (i == 2) {
                return ObserverProxyApi$ObserverImpl$1.a((ObserverProxyApi$ObserverImpl$1) function, (ResultCompat) obj);
            }
            if (i == 3) {
                return SystemServicesManagerProxyApi$SystemServicesManagerImpl$1.a((SystemServicesManagerProxyApi$SystemServicesManagerImpl$1) function, (ResultCompat) obj);
            }
            // Tested before the i == 4 return, so this branch covers every index except 0 to 4,
            // such as 5 or -1.
            if (i != 4) {
                return ((ResultCompat.Companion) null).a((kotlin.jvm.functions.Function1) function, (kotlin.Result) obj);
            }
            return VideoRecordEventListenerProxyApi$VideoRecordEventListenerImpl$1.a((VideoRecordEventListenerProxyApi$VideoRecordEventListenerImpl$1) function, (ResultCompat) obj);
        } else {
            return AnalyzerProxyApi$AnalyzerImpl$1.a((AnalyzerProxyApi$AnalyzerImpl$1) function, (ResultCompat) obj);
        }
    }
}
