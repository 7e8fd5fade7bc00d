/*
 * Declares a crash model's operations: probability scoring of a feature list, a thresholded crash
 * decision, and its feature names and tree count.
 */
package uniffi.tracelet_core;

import java.util.List;

public interface CrashModelInterface {

    final class Companion {
        static final Companion INSTANCE = new Companion();
        private Companion() {}
    }

    List<String> featureNames();

    boolean isCrash(List<Double> features, double threshold);

    double predictProba(List<Double> features);

    int treeCount();
}
