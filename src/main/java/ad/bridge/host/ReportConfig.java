/*
 * Immutable start options made through Builder. Logging and analytics default to on and verbose to
 * off, so new Builder().build() gives logging=true, verbose=false, analytics=true.
 * AdSdkBridge.isDebugMode reads verbose.
 */
package ad.bridge.host;

/** What the SDK start is told: logging, verbose output, analytics. */
public class ReportConfig {
    public final boolean logging;
    public final boolean verbose;
    public final boolean analytics;

    /**
     * Copies the builder's values, so later changes to the builder do not reach a built config.
     */
    public ReportConfig(Builder builder) {
        this.logging = builder.logging;
        this.verbose = builder.verbose;
        this.analytics = builder.analytics;
    }

    public static class Builder {
        private boolean logging = true;
        private boolean verbose;
        private boolean analytics = true;

        public Builder disableLogging() {
            logging = false;
            return this;
        }

        public Builder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        public Builder disableAnalytics() {
            analytics = false;
            return this;
        }

        public ReportConfig build() {
            return new ReportConfig(this);
        }
    }
}
