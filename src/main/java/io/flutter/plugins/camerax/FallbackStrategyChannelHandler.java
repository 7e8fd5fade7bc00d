package io.flutter.plugins.camerax;

import h7.c_2;

/**
 * Picks one of four PigeonApiFallbackStrategy handlers. The index is final, so an instance always
 * routes to the same one.
 */
public final class FallbackStrategyChannelHandler implements h7.b_2
{
    public final int index;
    public final PigeonApiFallbackStrategy strategy;

    public FallbackStrategyChannelHandler(PigeonApiFallbackStrategy strategy, int index) {
        this.index = index;
        this.strategy = strategy;
    }

    @Override
    public final void onMessage(Object obj, c_2 reply) {
        // The mapping is 0→d, 1→a and 2→c. 3 and anything else reach b through the default.
        switch (index) {
            case 0:
                PigeonApiFallbackStrategy.Companion.d(strategy, obj, (h5.b_2) reply);
                return;
            case 1:
                PigeonApiFallbackStrategy.Companion.a(strategy, obj, (h5.b_2) reply);
                return;
            case 2:
                PigeonApiFallbackStrategy.Companion.c(strategy, obj, (h5.b_2) reply);
                return;
            default:
                PigeonApiFallbackStrategy.Companion.b(strategy, obj, (h5.b_2) reply);
                return;
        }
    }
}
